package com.peldatro.android.ActiveMeeting7;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import cn.com.lanrator.utils.HttpUtil;

import com.privivia.android.dialog.Screen_laymenuDialog;
import com.privivia.android.ewb.SurfaceEwb;
import com.privivia.android.util.LayoutParamSet;
import com.privivia.android.util.MySurfaceCLS;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Meeting activity. These methods manage speaking, toast messages, screen layout
 * switching, the admin-mode buttons and the video and menu display state.
 */
public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener,
		View.OnClickListener {
	public static ActiveMeeting7Activity m_ActiveMeeting7Activity = null;
	public static Boolean mFlagAboveGingerbread = false;
	public static Boolean mFlagAboveGingerbread2 = false;

	public static SurfaceEwb surfaceEwb = null;

	public static int mLayoutState = 5;
	static int SCR_MODE_SCR = 1;
	static int mCurScreenMode = 0;

	// 当前分屏模式
	public static int g_fenping = 0;

	Handler timerHandler;

	public static ArrayList<MySurfaceCLS> m_MySurfaceList;
	public LayoutParamSet mParamSet = null;

	public static UserList mUserList = null;

	public static boolean m_ShowLay_EwbScr = true;

	public static boolean m_ShowMyVideoCloseBtn = true;

	public boolean isShowEwbScr = false;
	public static int m_roomtype = 0;

	public static int m_nShowMyVideoImg = -1;
	public static boolean m_sticCanSpeak = true;

	boolean m_firstSpeakOpen;
	public static boolean is_speak_open = false;
	public static int m_ShowVideoIndex = 2;
	LayoutInflater inflater = null;
	public static MainHandler mHandler = null;

	View toastRoot;

	Screen_laymenuDialog m_Screen_laymenuDialog;

	FrameLayout mLayoutMain = null;
	FrameLayout mLayoutTop = null;
	LinearLayout layout_bottom = null;

	private LinearLayout lay_chatText;

	private LinearLayout lay_EwbScr;
	private LinearLayout mBottomLayChat;
	private LinearLayout lay_Notepad;
	private TextView mTvlost_pack;
	public ImageView m_is_speak_open;
	public ImageView m_imageViewspeak;
	public ImageView m_imageViewwb;

	Timer timer5;
	private Button m_AdminMode_Btn;

	private TextView admin_textview;

	PopupWindow popupWindow;

	private Button bottom_mic_id;

	/**
	 * 切换麦克风开关状态，禁止发言模式下普通用户不能打开
	 */
	public void SetVoiceSpeak() {
		String lpsText = null;
		// Speaking is refused only when all five hold: speaking is disabled, the user is not
		// admin, not assistant, not in free mode, and the mic is currently closed. Closing an open
		// mic is always allowed.
		if ( !m_sticCanSpeak && !UserStatus.bIsAdmin
				&& !mUserList.isASSISTANT()
				&& !UserStatus.bSpeakFreeMode
				&&  is_speak_open != true) {
			lpsText = "现在是禁止发言模式";
			Toast.makeText(this, lpsText, Toast.LENGTH_SHORT).show();
		} else {
			if (is_speak_open) {
				bottom_mic_id.setBackgroundResource(R.drawable.activerecorderattach_micro_off);
				m_is_speak_open
						.setImageDrawable(getResources().getDrawable(R.drawable.speakclose));
				// This runs while is_speak_open is still true; in the open branch it runs after
				// the flag is set.
				showIsShowSpeakImage();
				is_speak_open = false;
				m_imageViewspeak
						.setBackgroundResource(R.drawable.btn_click_menu1);
			} else {
				is_speak_open = true;
				m_is_speak_open.setImageDrawable(getResources().getDrawable(
						R.drawable.speakopen));
				showIsShowSpeakImage();
				bottom_mic_id
						.setBackgroundResource(R.drawable.activerecorderattach_micro_on);
				m_imageViewspeak
						.setBackgroundResource(R.drawable.btn_click_menu9);
			}
			// The message carries only the command name, so the receiver learns the new on/off
			// state only from is_speak_open, which must already be flipped.
			Bundle bundle = new Bundle();
			Message msg = new Message();
			bundle.putString("CMD", "OpenCloseVoice");
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}

	private void initToast(String message) {
		// 判断是否已有视图包含toastRoot
		Boolean flag;
		// A new toast is built only when the previous custom toast is gone or not shown. Messages
		// arriving while one is visible are dropped, not queued.
		flag = toastRoot == null || !toastRoot.isShown();
		if (flag) {
			toastRoot = getLayoutInflater().inflate(R.layout.toast_layout, null);
			TextView tv = (TextView) toastRoot.findViewById(R.id.message);
			tv.setText(message);
			// new的Toast实例已含toast_layout的视图
			Toast toast = new Toast(this);
			toast.setGravity(Gravity.BOTTOM, 0, 120);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(toastRoot);
			toast.show();
		}
	}

	/**
	 * 设置普通分屏的切换位置
	 */
	public void Setall_menu_fenping() {
		if (m_roomtype == 0) {
			Boolean flag;
			// In room type 0, switching is refused when there is no whiteboard permission and the
			// screen mode is not SCR_MODE_SCR.
			flag = !surfaceEwb.GetmPermission()&& mCurScreenMode != SCR_MODE_SCR;
			if (flag) {
				initToast("当前模式，无法切换布局");
			} else {
				// Cycles 0 → 1 → 2 → 0; for example 2 becomes 3 % 3 = 0.
				g_fenping = ++g_fenping % 3;
				switch (g_fenping) {
				case 0:
					mLayoutState = 5;
					m_ShowLay_EwbScr = true;
					SetSurfaceIndex();
                    break;
				case 1:
					Setlay_EwbScr();
					break;
				case 2:
					mLayoutState = 5;
					m_ShowLay_EwbScr = false;
					SetSurfaceIndex();
					break;
				default:
					break;
				}
			}
		} else {
			// Other room types use list slots 1 and 2. When both are closed there is nothing to
			// switch.
			if (!m_MySurfaceList.get(1).isOpen()
					&& !m_MySurfaceList.get(2).isOpen()) {
				initToast("当前模式，无法切换布局");
				return;
			}
			else if (m_MySurfaceList.get(1).isOpen()
					&& m_MySurfaceList.get(2).isOpen()) {
					// A value of -1 is treated as 0, so the next step lands on 1. The cycle is 0,
					// 1, 2, and 2 wraps to 0.
					if (m_ShowVideoIndex == -1) {
						m_ShowVideoIndex = 0;
					}
					m_ShowVideoIndex = ++m_ShowVideoIndex % 3;

					SetSurfaceIndex();
					return;
			} else {
				
				// Exactly one of slots 1 and 2 is open here. The toggle is refused while
				// m_nShowMyVideoImg is 0.
				if (m_nShowMyVideoImg == 0) {
					initToast("当前模式，无法切换布局");
					return;
				}
				m_ShowMyVideoCloseBtn = !m_ShowMyVideoCloseBtn;
				SetSurfaceIndex();
				return;
			}
		}
	}

	/**
	 * 显示布局菜单对话框
	 */
	public void OpenCloseEwbScrBtn() {
		// The old dialog is dismissed before its reference is replaced, otherwise it would stay on
		// screen with no field pointing to it.
		if (m_Screen_laymenuDialog != null
				&& m_Screen_laymenuDialog.isShowing()) {
			m_Screen_laymenuDialog.dismiss();

		}
		m_Screen_laymenuDialog = new Screen_laymenuDialog(this,
				R.style.FullHeightDialog);
		m_Screen_laymenuDialog.setCanceledOnTouchOutside(true); // 点击屏幕后退出窗口
		WindowManager.LayoutParams lp = m_Screen_laymenuDialog.getWindow()
				.getAttributes();
		lp.alpha = 0.9f;
		m_Screen_laymenuDialog.getWindow().setAttributes(lp);
		m_Screen_laymenuDialog.show();
	}

	/**
	 * 分屏
	 */
	Dialog fenpingdlg;

	private void ShowFenpingDialog() {
		fenpingdlg = new Dialog(ActiveMeeting7Activity.this,
				android.R.style.Theme_Dialog);
		LinearLayout layout_sendfile = null;
		layout_sendfile = (LinearLayout) inflater
						.inflate(R.layout.fenpingdlg, null);
		fenpingdlg.setContentView(layout_sendfile);
		fenpingdlg.setTitle("分屏选择");
		fenpingdlg.show();
	}

	private void showPopUp(View v) {
		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundColor(Color.GRAY);
		/**
		 * 添加数据
		 */
		LinearLayout layout_sendfile = null;
		layout_sendfile = (LinearLayout) inflater
				.inflate(R.layout.fenpingdlg, null);
		layout.addView(layout_sendfile);
		final int wd = 120;
		final int hg = 120;
		final int xOffset = 0;
		int yOffset = 0; // 初始值
		popupWindow = new PopupWindow(layout, wd, hg);
		popupWindow.setFocusable(true);
		/**
		 * 设置透明背景
		 */
		popupWindow.setOutsideTouchable(true);
		// Outside-touch dismissal of a PopupWindow depends on a background drawable being set, on
		// older platform levels.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		/**
		 * 获取控件在屏幕上的位置
		 */
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Places the popup directly above v: a view top at y = 800 with a 120 px popup gives y =
		// 680.
		yOffset = location[1] - popupWindow.getHeight();
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
								location[0] + xOffset, yOffset); // 设置layout在PopupWindow中显示的位置
	}

	Meeting_GridView_Dlg m_Meeting_GridView_Dlg;

	private void showPopUpList() {

		m_Meeting_GridView_Dlg = new Meeting_GridView_Dlg(this,
				R.style.FullHeightDialog1);
		m_Meeting_GridView_Dlg.setCanceledOnTouchOutside(true); // 点击屏幕后退出窗口
		WindowManager.LayoutParams lp = m_Meeting_GridView_Dlg.getWindow()
				.getAttributes();
		lp.alpha = 1f;

		int yn = m_Meeting_GridView_Dlg.getPxY();
		lp.gravity = Gravity.CENTER;
		// With CENTER gravity, a negative y moves the dialog up from the centre by getPxY()
		// pixels.
		lp.y = -yn;
		m_Meeting_GridView_Dlg.getWindow().setAttributes(lp);

		Window w = m_Meeting_GridView_Dlg.getWindow();
		w.setBackgroundDrawable((new BitmapDrawable()));

		m_Meeting_GridView_Dlg.show();
	}

	/**
	 * 刷新指定序号的视频显示
	 */
	private void notifyVideoCast(int nVideoIndex) {

		// Gingerbread set and Gingerbread2 clear refreshes m_videoRender. Both clear refreshes
		// m_VidDecWindow. Gingerbread2 set refreshes nothing. Index n maps to list slot n + 1, and
		// indexes outside 0..2 are ignored.
		Boolean flag = !mFlagAboveGingerbread2 && mFlagAboveGingerbread;
		if (flag) {
			if(nVideoIndex==0)
			{
				m_MySurfaceList.get(1).m_videoRender.refresh();
			}else if(nVideoIndex==1){
				m_MySurfaceList.get(2).m_videoRender.refresh();
			}else if(nVideoIndex==2){
				m_MySurfaceList.get(3).m_videoRender.refresh();
			}
		} else {
			if (!mFlagAboveGingerbread2) {
				if(nVideoIndex==0){
					m_MySurfaceList.get(1).m_VidDecWindow.refresh();
				}else if(nVideoIndex==1){
					m_MySurfaceList.get(2).m_VidDecWindow.refresh();
				}else if(nVideoIndex==2){
					m_MySurfaceList.get(3).m_VidDecWindow.refresh();
				}
			}
		}
	}

	public FrameLayout mFrameTop=null;
	/**
	 * 配置屏幕
	 */

	private void refreshUI() {

		// Every state other than 1, 6 and 7 ends in layoutNormal, which resets mLayoutState to 5.
		switch (mLayoutState) {
		case 0:
			layoutNormal(true);
			break;
		case 1:
			/**
			 * 显示白板界面
			 */
			layoutViewFullScreen(lay_EwbScr);
			break;
        case 5:
                layoutNormal(true);
            break;
		case 6:
			layoutThreeScreens();
			break;
		case 7:
            layoutFourScreens();
            break;
		default:
			layoutNormal(true);
			break;
		}
	}

	/**
	 * 主模式
	 */
	public void layoutNormal(boolean bshowReturnMenuBtn) {
		// The state is forced to 5 whatever the caller's previous state was.
		mLayoutState = 5;
		FrameLayout.LayoutParams params = null;
		// Slot 0 is taken off the top Z-order and later stretched to fill the parent. The
		// whiteboard and slots 1–3 all share the same small parameters.
		m_MySurfaceList.get(0).getM_mySurface().setZOrderOnTop(false);
		// -------------------------白板界面-----------------
		params = mParamSet.fpm_minEncVideo();
		updateViewPosition(lay_EwbScr, params);
		// -------------------------------------all videoRender -----------------
		updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), params);
		updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), params);
		updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), params);
		// ------------------------指示条------------------
		updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, params);
		updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, params);
		updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, params);
		updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, params);

		// 笔迹聊天区域
		params = mParamSet.fpm_left_botton_left();
		updateViewPosition(mBottomLayChat, params);
		// 布局控制区域全屏
		params = mParamSet.fpm_match_parent();
		updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), params);

		// 上面的线条

		params = mParamSet.fpm_top();
		updateViewPosition(mLayoutTop, params);

		// --------------------布局---------------------
		params = mParamSet.fpm_match_parent();

		updateViewPosition(mLayoutMain, params);
		updateViewPosition(mFrameTop, params);

		// 笔记本模式
		updateViewPosition(lay_Notepad, mParamSet.fpm_lay_chatText());

		// 聊天文本模式
		updateViewPosition(lay_chatText, mParamSet.fpm_lay_chatText());

		params = mParamSet.fpm_moving_video();
		if (bshowReturnMenuBtn) {
			showReturnMenuBtn(false);
		}
		mLayoutTop.setBackgroundColor(getResources().getColor(R.color.black));
	}
	
	public void showReturnMenuBtn(boolean isgurationChanged){
		// Without a network, ReLoginFailure is posted but the method still continues and rearms
		// the timer.
		if(!HttpUtil.hasNetwork(m_ActiveMeeting7Activity))
		{

			mTvlost_pack.setText("无网络");

			Bundle tBundle = new Bundle();
			Message tMsg = new Message();
			tBundle.putString("CMD", "ReLoginFailure");
			tMsg.setData(tBundle);
			mHandler.sendMessage(tMsg);
		}
		// A cancelled java.util.Timer cannot schedule again, so a fresh one is created. Cancelling
		// first keeps only one pending timer message.
		if (timer5 != null)
			timer5.cancel();
		timer5 = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {

				// The task runs on the Timer thread and only posts what = 3, so any view work
				// happens on timerHandler's thread.
				Message message = new Message();
				message.what = 3;  // 3：Timer5
				timerHandler.sendMessage(message);
			}
		};
		
		if (layout_bottom.getVisibility() == View.GONE) {
			layout_bottom.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.push_down_in));
			layout_bottom.setVisibility(View.VISIBLE);
		}
		Setm_AdminMode_BtnShowlay();
		SetSurfaceIndex();
		// After 8000 ms the what = 3 message is sent to timerHandler.
		timer5.schedule(task, 8000);
	}
	
	private void ShowLost_pack(boolean isShow,int ntimer){
	}

	
	public void showReturnMenuBtn1(boolean isShowMenu){
		if(!HttpUtil.hasNetwork(m_ActiveMeeting7Activity))
		{

			mTvlost_pack.setText("无网络");

			Bundle tBundle = new Bundle();
			Message tMsg = new Message();
			tBundle.putString("CMD", "ReLoginFailure");
			tMsg.setData(tBundle);
			mHandler.sendMessage(tMsg);
		}
		if (timer5 != null)
			timer5.cancel();
		timer5 = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {

				Message message = new Message();
				message.what = 3;  // 3：Timer5
				timerHandler.sendMessage(message);
			}
		};
		if (layout_bottom.getVisibility() == View.GONE) {
			layout_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.push_down_in));
			layout_bottom.setVisibility(View.VISIBLE);
			// Unlike showReturnMenuBtn, the admin button is refreshed only when the bottom bar was
			// hidden and is now shown.
			Setm_AdminMode_BtnShowlay();
		}else{
			// With the bar already visible and isShowMenu false, the same what = 3 message is sent
			// after 100 ms instead of 8000.
			if(!isShowMenu){
				timer5.schedule(task, 100);
				return;
			}
		}
		timer5.schedule(task, 8000);
	}
	
	/**
	 * Same visibility rules as Setm_AdminMode_BtnShowlay, but in admin mode this also casts the
	 * presenter's video and voice.
	 */
	public void Setm_AdminMode_BtnShow(boolean isBtnClick){
		if(m_roomtype==0){
			/**
			 * 是主讲人和助教
			 */
			if (UserStatus.bIsAdmin || mUserList.isASSISTANT()) {
				m_AdminMode_Btn.setVisibility(View.VISIBLE);
				if(!UserStatus.bAdminMode){
					admin_textview.setVisibility(View.GONE);
					admin_textview.setText("");
					m_AdminMode_Btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.master_layout));
					// Re-armed whenever admin mode is off, so SpeakOpen runs once per entry into
					// admin mode, and only when this user is the one FindAdminID returns.
					m_firstSpeakOpen=true;
				}else{
					admin_textview.setVisibility(View.VISIBLE);
					admin_textview.setText("主控模式");			
					// FindAdminID rescans the whole list on each call. A result of -1 means nobody
					// is cast.
					if(FindAdminID()==UserStatus.mMyUserID){
						if(m_ShowMyVideoCloseBtn){
							nativeCastUserVideo(UserStatus.mMyUserID, 0, true);
							nativeCastUserVoice(UserStatus.mMyUserID, true);
						}else{
							nativeCastUserVideo(UserStatus.mMyUserID, 0, false);
							nativeCastUserVoice(UserStatus.mMyUserID, false);
						}
						if(m_firstSpeakOpen){
							m_firstSpeakOpen=false;
							SpeakOpen();							
						}
					}else if(FindAdminID()!=-1){
						nativeCastUserVideo(FindAdminID(), 0, true);
						nativeCastUserVoice(FindAdminID(), true);
					}
					m_AdminMode_Btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.masterno_layout));
				}
			}else{
				m_AdminMode_Btn.setVisibility(View.GONE);
			}
		}
		else
			m_AdminMode_Btn.setVisibility(View.GONE);
	}
	
	/**
	 * Returns the first user with the camera status bit and type 1. It returns -1 when admin mode
	 * is off, when no user matches, or when the list is null.
	 */
	public int FindAdminID()
	{
		int nWBUserID = -1;
		List<UserList.UserInfo> ul = mUserList.getUserList();
		if (ul != null) {
			Iterator<UserList.UserInfo> iterator = ul.iterator();
			while (iterator.hasNext()) {
				UserList.UserInfo user1 = iterator.next();
				if (UserStatus.bAdminMode&&(user1.status & UserStatus.ST_HAVE_CAMERA) != 0
						&& user1.type == 1) {
					nWBUserID =user1.userID;
					break;
				}
			}
		}
		return nWBUserID;
	}
	
	public void Setm_AdminMode_BtnShowlay(){
		if(m_roomtype==0){
			/**
			 * 是主讲人和助教
			 */
			if (UserStatus.bIsAdmin || mUserList.isASSISTANT()) {
				m_AdminMode_Btn.setVisibility(View.VISIBLE);
				if(!UserStatus.bAdminMode){
					admin_textview.setVisibility(View.GONE);
					admin_textview.setText("");
					m_AdminMode_Btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.master_layout));
				}else{
					admin_textview.setVisibility(View.VISIBLE);
					admin_textview.setText("主控模式");
					m_AdminMode_Btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.masterno_layout));
				}
			}else{
				m_AdminMode_Btn.setVisibility(View.GONE);
			}
		}
		else
			m_AdminMode_Btn.setVisibility(View.GONE);
	}
	
	/**
	 * 切换白板显示状态
	 */
	public void layoutViewlay_EwbScr() {

		// 切换白板按钮图标和显示标志
		if(!isShowEwbScr){
			m_imageViewwb.setImageResource(R.drawable.btn_click_menu8);
			isShowEwbScr=true;
		}else{
			m_imageViewwb.setImageResource(R.drawable.btn_click_menu3);
			isShowEwbScr=false;
		}
		
		SetSurfaceIndex();
	}

	private void floatingView(View floatView) {
	}

	private void floatNomalButton() {
	}

	public void layoutViewFullScreen(View view) {
		
	}

	/**
	 * Counts open surfaces in slots 1 through size - 2. With four slots that is slots 1 and 2, so
	 * slots 0 and 3 are never counted.
	 */
	public static int getVideoCount() {
		int nIndexSum = 0;
		int i;
		for (i = 1; i < m_MySurfaceList.size() - 1; i++) {

			if (m_MySurfaceList.get(i).isOpen())
				nIndexSum++;
		}
		return nIndexSum;
	}
}
