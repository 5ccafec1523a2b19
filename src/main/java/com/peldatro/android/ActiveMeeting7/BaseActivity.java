/*
 * Gives screens a fixed start-up order and a background request helper. onCreate sets context and
 * then calls loadViewLayout, findViewById, processLogic and setListener in that order, so a
 * subclass can rely on its views existing by the time processLogic runs. getDataFromServer hands a
 * BaseTask to the thread pool. The task posts a Message to a BaseHandler that was created on the
 * calling thread, and that handler either calls the DataCallback or shows an error dialog. The
 * progress dialog is shared by show, close and onDestroy.
 */
package com.peldatro.android.ActiveMeeting7;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.HttpUtil;
import cn.com.lanrator.utils.ThreadPoolManager;
import cn.com.lanrator.vo.Request;

/**
 * 界面基类：加载布局、初始化控件、处理逻辑、设置监听，并提供后台请求。
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener
{
	protected Context context;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		loadViewLayout();
		findViewById();
		processLogic();
		setListener();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Each resumed screen registers itself as MainActivity's current activity, so the screen
		// shown last is the one held there.
		MainActivity.m_STATICACTIVITY = this;
	}

	@Override
	protected void onDestroy()
	{
		// 界面关闭时收起进度条：界面已不在时，请求回来再关会出错
		closeProgressDialog();
		super.onDestroy();
	}

	/** 加载布局 */
	protected abstract void loadViewLayout();

	/** 初始化控件 */
	protected abstract void findViewById();

	/** 处理逻辑 */
	protected abstract void processLogic();

	/** 设置监听 */
	protected abstract void setListener();

	/**
	 * 提取呼叫后台的方法：显示进度条，失败时提示，成功时回调
	 */
	protected <T> void getDataFromServer(Request request, DataCallback<T> callBack)
	{
		// Shown before the task is queued, so it is up before any result can arrive; BaseHandler
		// closes it again.
		showProgressDialog();
		ThreadPoolManager.getInstance().addTask(new BaseTask(request, new BaseHandler(callBack, true)));
	}

	/**
	 * 后台轮询用：不显示任何对话框，结果（可能为null）直接回调
	 */
	protected <T> void getDataFromServerSilently(Request request, DataCallback<T> callBack)
	{
		// The handler is built with showDialog false, so the result goes to the callback as it is;
		// msg.obj is null when there was no network.
		ThreadPoolManager.getInstance().addTask(new BaseTask(request, new BaseHandler(callBack, false)));
	}

	class BaseHandler extends Handler
	{
		@SuppressWarnings("rawtypes")
		private DataCallback callBack;
		private boolean showDialog;

		public BaseHandler(@SuppressWarnings("rawtypes") DataCallback callBack, boolean showDialog)
		{
			this.callBack = callBack;
			this.showDialog = showDialog;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			// Silent requests skip the checks below and always pass success true, whatever
			// msg.what is.
			if (!showDialog)
			{
				callBack.processData(msg.obj, true);
				return;
			}
			closeProgressDialog();
			// Only a request that reached the network and got a non-null result reaches the
			// callback; what 1 with a null result shows get_data_from_fail, and what 2 shows
			// net_error.
			if (msg.what == 1 && msg.obj != null)
			{
				callBack.processData(msg.obj, true);
			}
			else
			{
				int message = msg.what == 2 ? R.string.net_error : R.string.get_data_from_fail;
				CommonUtil.showInfoDialog(context, getString(message), R.string.comm_dialog_title, R.string.comm_dialog_positive, null);
			}
		}
	}

	class BaseTask implements Runnable
	{
		private Request request;
		private Handler handler;

		public BaseTask(Request request, Handler handler)
		{
			this.request = request;
			this.handler = handler;
		}

		@Override
		public void run()
		{
			// 在线程池中运行，结果经handler回到界面线程；无网络时what为2
			Message message = new Message();
			if (HttpUtil.hasNetwork(context))
			{
				message.what = 1;
				// what 1 means the post was made; its result, which may be null, travels in obj.
				message.obj = HttpUtil.post(request);
			}
			else
			{
				message.what = 2;
			}
			handler.sendMessage(message);
		}
	}

	/**
	 * 显示进度条
	 */
	protected void showProgressDialog()
	{
		// The dialog is reused while it exists, so a second call only resets the message and shows
		// it again.
		if (progressDialog == null)
		{
			progressDialog = new ProgressDialog(this, R.style.dialog);
		}
		progressDialog.setMessage(getString(R.string.LoadContent));
		progressDialog.show();
	}

	/**
	 * 关闭进度条
	 */
	protected void closeProgressDialog()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			// Dropping the reference means the next showProgressDialog builds a fresh dialog, and
			// a second close does nothing.
			progressDialog = null;
		}
	}

	public interface DataCallback<T>
	{
		void processData(T result, boolean success);
	}
}
