/*
 * Collects the settings for a meeting room in a form: name, start and end time, type, scope, user
 * count, subject and invitees. It then either edits the room passed in the intent or, after
 * fetching the fee and having the user confirm it against the balance, creates a new room.
 * onCreate calls loadViewLayout, findViewById, processLogic and setListener in that order, because
 * each step reads fields the one before it set. Every server call goes through getDataFromServer:
 * it shows a progress dialog, a BaseTask posts the Request on the shared thread pool, and a
 * BaseHandler on the main thread closes the dialog and passes the parsed result to a DataCallback.
 * The field type picks the mode, with 1 meaning edit and any other value meaning create.
 */
package com.peldatro.android.ActiveMeeting7;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.com.lanrator.parser.FeeParser;
import cn.com.lanrator.parser.IntegerParser;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.HttpUtil;
import cn.com.lanrator.utils.ThreadPoolManager;
import cn.com.lanrator.vo.FeeInfo;
import cn.com.lanrator.vo.Request;
import cn.com.lanrator.vo.Room;
import cn.com.lanrator.vo.RoomDict;

import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;

public class CreateRoomActivity extends ActivityGroup implements View.OnClickListener
{
	private static final String TAG = "CreateRoomActivity";
	private Button but_createroom;
	private Button but_createroom_cancel;
	private TextView tv_createroom_createroom;

	private TextView tv_create_room_usermoney_id;
	private TextView tv_layout_create_room_usermoneyyue_id;// 帐户余额
	private Button m_but_userset_userset;
	private LinearLayout ll_createroom_roomnum;
	private LinearLayout ll_createroom_roomtype;
	private LinearLayout ll_createroom_roomsoc;
	private LinearLayout ll_layout_create_room_usermoney_id;
	private LinearLayout ll_layout_create_room_usermoneyyue_id;
	private TextView tv_createroom_editroom;

	/**
	 * Shared pool that runs every BaseTask off the main thread, so HttpUtil.post never blocks the
	 * UI.
	 */
	private ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();

	/**
	 * Room read from the intent extra "room"; it may be null. When present, its name, times and
	 * subject prefill the form. In edit mode its roomId and courseId go into the edit request, so
	 * edit mode needs a non-null room.
	 */
	private Room room;
	/**
	 * The "loginInfo" preferences, opened in processLogic. They must be open before any request is
	 * built, since every request reads "userId" from them.
	 */
	private SharedPreferences sp;

	private String nickname;

	/**
	 * Static, so this and the other static EditText fields point at the views of the most recently
	 * created instance of this activity.
	 */
	public static EditText ed_createroom_starttime;
	public static EditText ed_createroom_endtime;
	public static EditText et_createroom_roomtheme;
	/**
	 * Read from the intent extra "type" and 0 when it is missing; only the value 1 switches the
	 * form to edit mode.
	 */
	private Integer type = 0;

	public static EditText sp_createroom_roomtype;
	/**
	 * Labels for the type selector; m_roomtype holds the index of the chosen label so the dialog
	 * reopens with it checked.
	 */
	String[] roomType;
	public static EditText sp_createroom_roomtscope;
	String[] roomscope;
	private Button sp_createroom_roomusernum;
	String[] roomusernum;
	/**
	 * Selected indices for the three choice dialogs; all start at 0 to match the first labels set
	 * in findViewById.
	 */
	int m_roomtype = 0;
	int m_roomusernum = 0;
	int m_roomtscope = 0;
	public static EditText et_createroom_roomname;
	public static EditText et_create_room_invited;// 被邀约人
    /**
     * Set to the user's balance when a fee check finds the balance large enough and the payment
     * prompt is shown.
     */
    public Float m_zhangzonge=0f;
    /**
	 * 触摸时隐藏软键盘
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		// Hides the soft keyboard for each input on a touch the views themselves did not consume.
		// If a view is still null, the catch swallows the exception and the event still reaches
		// the superclass.
		try
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(ed_createroom_starttime.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(ed_createroom_endtime.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(sp_createroom_roomtype.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(sp_createroom_roomtscope.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(sp_createroom_roomusernum.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(et_createroom_roomname.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(et_createroom_roomtheme.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(et_create_room_invited.getWindowToken(), 0);

		}
		catch (Exception e)
		{
		}

		return super.onTouchEvent(event);
	}


	private void showSetStartTime()
	{
		// Opens the picker at the time already in the start field, parsed by
		// CommonUtil.stringTime2DateNotss, or at the current time when the field is empty.
		String str_starttime = ed_createroom_starttime.getText().toString().trim();
		Date curTime = null;
		if (!str_starttime.equals(""))
		{
			curTime = CommonUtil.stringTime2DateNotss(str_starttime);
		}
		else
		{
			curTime = new Date();
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(curTime);
		// The dialog uses the parent activity as its context, or this activity when it runs alone.
		builder = new Dialog(getParent() != null ? getParent() : this);// 创建Dialog
		builder.setTitle(getString(R.string.starttime));
		builder.setCancelable(false);
		// The inflater comes from loadViewLayout, so this dialog can only open after onCreate has
		// run.
		View view = this.inflater.inflate(R.layout.activity_datetime_dialog, null);
		builder.setContentView(view);

		timePicker = (TimePicker) view.findViewById(R.id.time);
		timePicker.setIs24HourView(true);
		// Date.getHours and getMinutes give local time, which matches the Calendar used for the
		// date part.
		timePicker.setCurrentMinute(curTime.getMinutes());
		timePicker.setCurrentHour(curTime.getHours());
		datePicker = (DatePicker) view.findViewById(R.id.date);
		// DatePicker takes the same 0-based month that Calendar.MONTH returns, so no adjustment is
		// needed here.
		datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		Button bt = (Button) view.findViewById(R.id.but_settime);
		bt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The month is shifted back to 1-based, and no part is zero-padded. Hour 9 and
				// minute 5 give "9:5", and month index 0 gives "1".
				String str_date = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
				String str_time = timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute();
				String starttime = str_date + " " + str_time;
				String userUseDate = ed_createroom_endtime.getText().toString();
				// "".endsWith(x) is true only when x is empty, so an empty end field accepts any
				// start time without a comparison.
				if (userUseDate == null || "".endsWith(userUseDate))
					ed_createroom_starttime.setText(starttime);
				else
				{
					long time_et_end = CommonUtil.dateTimeString2LongNotss(userUseDate);
					long time_et_start = CommonUtil.dateTimeString2LongNotss(starttime);
					// The start must be strictly earlier than the end. An equal or later start
					// shows a toast and leaves the field unchanged, and the dialog closes either
					// way.
					if (time_et_end > time_et_start)
						ed_createroom_starttime.setText(starttime);
					else
						Toast.makeText(CreateRoomActivity.this, R.string.time_end_et_start, Toast.LENGTH_SHORT).show();
				}
				builder.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Mirrors showSetStartTime for the end field, but always compares the picked end against the
	 * start field, with no empty-field branch.
	 */
	private void showSetEndTimd()
	{
		String str_endtime = ed_createroom_endtime.getText().toString().trim();
		Date curTime = null;
		if (!str_endtime.equals(""))
		{
			curTime = CommonUtil.stringTime2DateNotss(str_endtime);
		}
		else
		{
			curTime = new Date();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(curTime);
		builder = new Dialog(getParent() != null ? getParent() : this);// 创建Dialog
		builder.setTitle(getString(R.string.endtime));
		builder.setCancelable(false);
		View view = this.inflater.inflate(R.layout.activity_datetime_dialog, null);
		builder.setContentView(view);

		timePicker = (TimePicker) view.findViewById(R.id.time);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentMinute(curTime.getMinutes());
		timePicker.setCurrentHour(curTime.getHours());
		datePicker = (DatePicker) view.findViewById(R.id.date);
		datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		Button bt = (Button) view.findViewById(R.id.but_settime);
		bt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String userUseDate = ed_createroom_starttime.getText().toString();
				String str_date = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
				String str_time = timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute();
				String endtime = str_date + " " + str_time;
				long time_et_start = CommonUtil.dateTimeString2LongNotss(userUseDate);
				long time_et_end = CommonUtil.dateTimeString2LongNotss(endtime);

				// The end must be strictly later than the start; otherwise a toast is shown and
				// the old end text stays.
				if (time_et_end > time_et_start)
					ed_createroom_endtime.setText(endtime);
				else
					Toast.makeText(CreateRoomActivity.this, R.string.time_end_et_start, Toast.LENGTH_SHORT).show();
				builder.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Must run first in onCreate: it sets the inflater used by the date dialogs, plus type and
	 * room, which findViewById and processLogic read.
	 */
	protected void loadViewLayout()
	{
		setContentView(R.layout.activity_createroom);
		this.inflater = LayoutInflater.from(this);
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		room = intent.getParcelableExtra("room");
	}

	/**
	 * Overwritten with the current time and the CommonUtil.getEndValidDate4Day(now, 1) value by
	 * processLogic and each fee request. The confirm handler uses same-named locals read from the
	 * text fields instead.
	 */
	String startTime;
	String endTime;

	/**
	 * 获取界面中显示的内容
	 */
	protected void findViewById()
	{
		// This no-argument overload is separate from Activity.findViewById(int), which it calls
		// for each view. It also loads the label arrays the choice dialogs index into.
		roomType = getResources().getStringArray(R.array.roomtype);
		roomscope = getResources().getStringArray(R.array.roomscope);
		roomusernum = getResources().getStringArray(R.array.roomusernum);
		et_createroom_roomname = (EditText) findViewById(R.id.et_createroom_roomname);
		sp_createroom_roomtype = (EditText) findViewById(R.id.sp_createroom_roomtype);
		sp_createroom_roomtscope = (EditText) findViewById(R.id.sp_createroom_roomtscope);
		sp_createroom_roomusernum = (Button) findViewById(R.id.sp_createroom_roomusernum);

		ed_createroom_starttime = (EditText) findViewById(R.id.ed_createroom_starttime);
		ed_createroom_endtime = (EditText) findViewById(R.id.ed_createroom_endtime);
		tv_createroom_createroom = (TextView) findViewById(R.id.tv_createroom_createroom);
		m_join_login_title_id = (TextView) findViewById(R.id.join_login_title_id);
		tv_create_room_usermoney_id = (TextView) findViewById(R.id.create_room_usermoney_id);
		tv_layout_create_room_usermoneyyue_id = (TextView) findViewById(R.id.create_room_usermoneyyue_id);

		et_createroom_roomtheme = (EditText) findViewById(R.id.et_createroom_roomtheme);
		tv_createroom_editroom = (TextView) findViewById(R.id.tv_createroom_editroom);
		ll_createroom_roomtype = (LinearLayout) findViewById(R.id.ll_createroom_roomtype);
		ll_createroom_roomsoc = (LinearLayout) findViewById(R.id.ll_createroom_roomsoc);
		ll_createroom_roomnum = (LinearLayout) findViewById(R.id.ll_createroom_roomnum);
		ll_layout_create_room_usermoney_id = (LinearLayout) findViewById(R.id.layout_create_room_usermoney_id);
		ll_layout_create_room_usermoneyyue_id = (LinearLayout) findViewById(R.id.layout_create_room_usermoneyyue_id);
		
		et_create_room_invited=(EditText)findViewById(R.id.et_create_room_invited);
		
		// Each selector starts on the first label, matching the initial index 0 kept in
		// m_roomtype, m_roomtscope and m_roomusernum.
		sp_createroom_roomtype.setText(roomType[0]);
		sp_createroom_roomtscope.setText(roomscope[0]);
		sp_createroom_roomusernum.setText(roomusernum[0]);
		but_createroom = (Button) findViewById(R.id.but_createroom);
		but_createroom_cancel = (Button) findViewById(R.id.but_createroom_cancel);
		m_but_userset_userset = (Button) findViewById(R.id.but_userset_userset);
		// Edit mode hides the creation heading and the type, scope and count rows, since the edit
		// request sends none of those values.
		if (type.intValue() == 1)
		{
			m_join_login_title_id.setText(getResources().getString(R.string.defroom_setroom));
			tv_createroom_createroom.setVisibility(View.GONE);
			ll_createroom_roomtype.setVisibility(View.GONE);
			ll_createroom_roomsoc.setVisibility(View.GONE);
			ll_createroom_roomnum.setVisibility(View.GONE);
			
			tv_createroom_editroom.setVisibility(View.VISIBLE);

		}

		// In create mode, processLogic later replaces the start and end times written here with
		// fresh defaults; only the name and subject survive.
		if (room != null)
		{
			et_createroom_roomname.setText(room.roomName);
			ed_createroom_endtime.setText(room.endTime);
			ed_createroom_starttime.setText(room.startTime);
			et_createroom_roomtheme.setText(room.roomSubject);
		}

		// Giving the create button focus at start keeps every text field unfocused when the form
		// opens.
		but_createroom.setFocusable(true);
		but_createroom.setFocusableInTouchMode(true);
		but_createroom.requestFocus();
		but_createroom.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// The button stays focusable in touch mode only while it holds focus. Once focus
				// moves on, a tap on it clicks straight away instead of first taking focus.
				if (hasFocus)
				{
					but_createroom.setFocusableInTouchMode(true);
					but_createroom.requestFocus();
				}
				else
				{
					but_createroom.setFocusableInTouchMode(false);
				}
			}
		});

	}

	private void processLogic()
	{
		// Only create mode fills default times: start is now, end is whatever
		// CommonUtil.getEndValidDate4Day gives for now and 1. Edit mode keeps the room's own
		// times.
		if (type.intValue() != 1)
		{
			// 开始时间和结束时间
			startTime = CommonUtil.dateTime2StringNotS(new Date());
			endTime = CommonUtil.dateTime2StringNotS(CommonUtil.getEndValidDate4Day(new Date(), 1));
			ed_createroom_starttime.setText(startTime);
			ed_createroom_endtime.setText(endTime);
		}

		sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);

		nickname = sp.getString("nickname", null);
		// Falls back to the login name when no nickname is stored. The default room name below is
		// set only when one of the two exists and no room was passed.
		if (nickname == null)
			nickname = sp.getString("loginname", null);
		if (nickname != null && room == null)
		{
			// Without a room to fill the name from, a stored nickname or login name gives this
			// default name.
			et_createroom_roomname.setText(nickname + getString(R.string.create_room_default_name_suffix));
		}
		// Fetches the fee for the default selections right away, so the fee and balance rows can
		// appear as the form opens. The fetch is skipped with a toast if the name field is empty.
		GetMeetingData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_context = this;
		loadViewLayout();
		findViewById();
		processLogic();
		setListener();
	}

	/**
	 * 监听事件
	 */
	protected void setListener()
	{
		sp_createroom_roomtype.setOnClickListener(this);
		sp_createroom_roomtscope.setOnClickListener(this);
		sp_createroom_roomusernum.setOnClickListener(this);
		ed_createroom_starttime.setOnClickListener(this);
		ed_createroom_endtime.setOnClickListener(this);
		but_createroom.setOnClickListener(this);
		but_createroom_cancel.setOnClickListener(this);
		m_but_userset_userset.setOnClickListener(this);
	}

	/**
	 * Asks the fee API what the current type, scope and user count would cost. Only userId and
	 * those three values are sent; the name, subject and invitees are read but not included in the
	 * request.
	 */
	public void GetMeetingData()
	{
		String roomName = et_createroom_roomname.getText().toString().trim();
		if (roomName == null || "".equals(roomName))
		{

			Toast toast = Toast.makeText(this, R.string.create_room_roomname_isnotnull, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		// 开始时间和结束时间
		startTime = CommonUtil.dateTime2StringNotS(new Date());
		endTime = CommonUtil.dateTime2StringNotS(CommonUtil.getEndValidDate4Day(new Date(), 1));

		// 获取用户输入的参数
		String roomType = sp_createroom_roomtype.getText().toString().trim();
		String roomStd = sp_createroom_roomtscope.getText().toString().trim();
		String roomUsercount = sp_createroom_roomusernum.getText().toString().trim();
		String roomSubject = et_createroom_roomtheme.getText().toString().trim();
		String invited=et_create_room_invited.getText().toString().trim();
		// 校验参数
		if (roomName == null || "".equals(roomName))
		{
			Toast toast = Toast.makeText(this, R.string.create_room_roomname_isnotnull, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}

		// 构建请求参数和请求内容
		Request request = new Request();
		request.context = this;
		TreeMap<String, String> params = new TreeMap<String, String>();
		request.requestDataMap = params;

		// 用户id
		int userId = sp.getInt("userId", 0);
		params.put("userId", userId + "");

		request.jsonParser = new FeeParser();
		request.requestUrl = R.string.api_method_room_create_fee;

		// RoomDict.getValue turns the displayed label into the value the server expects. The user
		// count is sent as its label text unchanged.
		params.put("roomType", RoomDict.getValue(roomType) + "");
		params.put("roomStd", RoomDict.getValue(roomStd) + "");
		params.put("roomUCount", roomUsercount);

		// 开始连接获取数据
		getDataFromServer(request, new DataCallback<FeeInfo>()
		{
			@Override
			public void processData(FeeInfo fee, boolean success)
			{
				// The handler only calls back with a non-null result, so fee is never null here.
				// Code 200 reveals the fee and balance rows; any other code shows a failure dialog
				// and leaves them as they were.
				if (fee.returnCode == 200)
				{
					ll_layout_create_room_usermoney_id.setVisibility(View.VISIBLE);
					ll_layout_create_room_usermoneyyue_id.setVisibility(View.VISIBLE);
					tv_create_room_usermoney_id.setText(fee.currentFee + "");
					tv_layout_create_room_usermoneyyue_id.setText(fee.userBalance + "");
				}
				else
				{
					CommonUtil.showInfoDialog(CreateRoomActivity.this, getString(R.string.get_data_from_fail));
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.but_userset_userset:
			// Removes only the stored password, with a synchronous commit, before finishing; the
			// other login values stay in the preferences.
			SharedPreferences.Editor ed = sp.edit();
			ed.remove("password");
			ed.commit();
			
			finish();
			break;
		case R.id.sp_createroom_roomtype:
			// Choosing a type updates the label and the remembered index but does not refetch the
			// fee; only a new user count does that.
			new AlertDialog.Builder(this).setTitle(R.string.create_room_type_select).setSingleChoiceItems(roomType, m_roomtype, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					sp_createroom_roomtype.setText(roomType[which]);
					dialog.dismiss();
					m_roomtype = which;
				}

			}).setCancelable(false).show();
			break;
		case R.id.sp_createroom_roomusernum:
			// Unlike the other two choice dialogs, this one is left cancelable, so back or an
			// outside tap closes it without changing the count.
			new AlertDialog.Builder(this).setTitle(R.string.create_room_usercount_select).setSingleChoiceItems(roomusernum, m_roomusernum, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					sp_createroom_roomusernum.setText(roomusernum[which]);
					dialog.dismiss();
					m_roomusernum = which;
					
					// Repeats the same fee request as GetMeetingData, built from the count just
					// chosen, so the shown fee tracks the selected user count.
					String roomName = et_createroom_roomname.getText().toString().trim();
					if (roomName == null || "".equals(roomName))
					{

						Toast toast = Toast.makeText(CreateRoomActivity.this, R.string.create_room_roomname_isnotnull, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
					// 开始时间和结束时间
					startTime = CommonUtil.dateTime2StringNotS(new Date());
					endTime = CommonUtil.dateTime2StringNotS(CommonUtil.getEndValidDate4Day(new Date(), 1));

					// 获取用户输入的参数
					String roomType = sp_createroom_roomtype.getText().toString().trim();
					String roomStd = sp_createroom_roomtscope.getText().toString().trim();
					String roomUsercount = sp_createroom_roomusernum.getText().toString().trim();
					String roomSubject = et_createroom_roomtheme.getText().toString().trim();
					String invited=et_create_room_invited.getText().toString().trim();
					// 校验参数
					if (roomName == null || "".equals(roomName))
					{
						Toast toast = Toast.makeText(CreateRoomActivity.this, R.string.create_room_roomname_isnotnull, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}

					// 构建请求参数和请求内容
					Request request = new Request();
					request.context = CreateRoomActivity.this;
					TreeMap<String, String> params = new TreeMap<String, String>();
					request.requestDataMap = params;

					// 用户id
					int userId = sp.getInt("userId", 0);
					params.put("userId", userId + "");

					request.jsonParser = new FeeParser();
					request.requestUrl = R.string.api_method_room_create_fee;

					params.put("roomType", RoomDict.getValue(roomType) + "");
					params.put("roomStd", RoomDict.getValue(roomStd) + "");
					params.put("roomUCount", roomUsercount);

					// 开始连接获取数据
					getDataFromServer(request, new DataCallback<FeeInfo>()
					{
						@Override
						public void processData(FeeInfo fee, boolean success)
						{
							if (fee.returnCode == 200)
							{
								ll_layout_create_room_usermoney_id.setVisibility(View.VISIBLE);
								ll_layout_create_room_usermoneyyue_id.setVisibility(View.VISIBLE);
								tv_create_room_usermoney_id.setText(fee.currentFee + "");
								tv_layout_create_room_usermoneyyue_id.setText(fee.userBalance + "");
							}
							else
							{
								CommonUtil.showInfoDialog(CreateRoomActivity.this, getString(R.string.get_data_from_fail));
							}
						}
					});
			
				}
				}).show();
			break;
		case R.id.sp_createroom_roomtscope:
			new AlertDialog.Builder(this).setTitle(R.string.create_room_std_select).setSingleChoiceItems(roomscope, m_roomtscope, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					sp_createroom_roomtscope.setText(roomscope[which]);
					dialog.dismiss();
					m_roomtscope = which;
				}

			}).setCancelable(false).show();
			break;

		case R.id.ed_createroom_starttime:
			// 开始时间。
			showSetStartTime();
			break;
		case R.id.ed_createroom_endtime:
			// 结束时间
			showSetEndTimd();

			break;
			// 确认
		case R.id.but_createroom:
			// These locals shadow the startTime and endTime fields and hold exactly what the text
			// fields show when confirm is pressed.
			String roomName = et_createroom_roomname.getText().toString().trim();
			String startTime = ed_createroom_starttime.getText().toString().trim();
			String endTime = ed_createroom_endtime.getText().toString().trim();
			String roomType = sp_createroom_roomtype.getText().toString().trim();
			String roomStd = sp_createroom_roomtscope.getText().toString().trim();
			String roomUsercount = sp_createroom_roomusernum.getText().toString().trim();
			String roomSubject = et_createroom_roomtheme.getText().toString().trim();
			String invited=et_create_room_invited.getText().toString().trim();
			// 校验参数
			if (roomName == null || "".equals(roomName))
			{
				Toast toast = Toast.makeText(this, R.string.create_room_roomname_isnotnull, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			else if (startTime == null || "".equals(startTime))
			{
				Toast toast = Toast.makeText(this, R.string.create_room_startTime_isnotnull, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			else if (endTime == null || "".equals(endTime))
			{
				Toast toast = Toast.makeText(this, R.string.create_room_endTime_isnotnull, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;

			}

			// 构建请求参数和请求内容
			Request request = new Request();
			request.context = this;
			TreeMap<String, String> params = new TreeMap<String, String>();
			request.requestDataMap = params;

			// 用户id
			int userId = sp.getInt("userId", 0);
			params.put("userId", userId + "");

			// Edit mode sends a single edit request, and its IntegerParser result is the server's
			// status code.
			if (type.intValue() == 1)
			{
				request.jsonParser = new IntegerParser();
				request.requestUrl = R.string.api_method_room_edit;
				params.put("roomName", roomName);
				params.put("startTime", startTime);
				params.put("endTime", endTime);
				// Dereferences room, so edit mode depends on a room having been passed in the
				// intent.
				params.put("roomId", room.roomId + "");
				params.put("courseId", room.courseId + "");
				params.put("roomSubject", roomSubject);
				params.put("roomInvites", invited);
				

				// 开始连接获取数据
				getDataFromServer(request, new DataCallback<Integer>()
				{
					@Override
					public void processData(Integer code, boolean success)
					{
						int message = R.string.get_data_from_fail;
						// A null code from the parser would fail on unboxing here; known codes map
						// to specific messages and any other code to the generic failure text.
						switch (code)
						{
						case 200:
							message = R.string.edit_room_OK;
							// On success close() runs before the message dialog is shown, so the
							// activity is already finishing when the dialog appears.
							close();
							break;
						case 400:
							message = R.string.create_room_user_notexits;
							break;
						case 405:
							message = R.string.room_isMeeting;
							break;
						case 406:
							message = R.string.create_room_time_toolong;
							break;
						case 407:
							message = R.string.create_room_time_sp;
							break;
						default:
							message = R.string.get_data_from_fail;
							break;
						}

						CommonUtil.showInfoDialog(CreateRoomActivity.this, getString(message));

					}
				});
			}
			else
			{
				// Create mode works in two rounds. First the fee request, then a payment prompt,
				// and only after the user confirms, the create request itself.
				request.jsonParser = new FeeParser();
				request.requestUrl = R.string.api_method_room_create_fee;

				params.put("roomType", RoomDict.getValue(roomType) + "");
				params.put("roomStd", RoomDict.getValue(roomStd) + "");
				params.put("roomUCount", roomUsercount);

				// 开始连接获取数据
				getDataFromServer(request, new DataCallback<FeeInfo>()
				{
					@Override
					public void processData(FeeInfo fee, boolean success)
					{
						if (fee.returnCode == 200)
						{
							// The balance must cover the fee exactly or better. A balance of 10
							// with a fee of 10 gives 0 and proceeds, while a fee of 10.5 gives
							// -0.5 and shows the top-up message.
							if((fee.userBalance-fee.currentFee)>=0f)
							{
							   AlertDialog.Builder builder=new AlertDialog.Builder(CreateRoomActivity.this);
							   builder.setTitle(getString(R.string.title));
							   
							   m_zhangzonge=fee.userBalance;
							   
							   // The prompt tells the user how much this meeting will cost, in
							   // yuan, using the fee just returned.
							   builder.setMessage("您本次开会需支付" + fee.currentFee + "元");
							   builder.setCancelable(false);
							   builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
							   {					
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									Request request = new Request();
									request.context = CreateRoomActivity.this;

									request.jsonParser = new IntegerParser();
									request.requestUrl = R.string.api_method_room_create;
									// This local map shadows the room field. Its values are the
									// form contents captured when confirm was pressed, not read
									// again at this point.
									TreeMap<String, String> room = new TreeMap<String, String>();
									room.put("userId", userId + "");
									room.put("roomName", roomName);
									room.put("startTime", startTime);
									room.put("endTime", endTime);
									room.put("roomType", RoomDict.getValue(roomType) + "");
									room.put("roomStd", RoomDict.getValue(roomStd) + "");
									room.put("roomUCount", roomUsercount);
									room.put("roomSubject", roomSubject);
									room.put("roomInvites", invited);
									request.requestDataMap = room;

									// Clears any progress dialog still referenced before
									// getDataFromServer opens a fresh one for the create call.
									closeProgressDialog();
									// 开始连接获取数据
									getDataFromServer(request, new DataCallback<Integer>()
									{
										@Override
										public void processData(Integer code,
												boolean success)
										{
											int message = R.string.get_data_from_fail;
											switch (code)
											{
											// On success close() finishes the activity, launching
											// StartRoomActivity only in edit mode or while
											// StartRoomActivity.m_ismeeting is set. The lines
											// below start it in every case, clearing the
											// activities above it.
											case 200:
												message = R.string.create_room_OK;
												close();
												
												Intent intent = new Intent(CreateRoomActivity.this, StartRoomActivity.class);
												intent.putExtra("isFromType", StartRoomActivity.ISFROM_MAIN);
												intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(intent);
												overridePendingTransition(0, 0); // 不使用切换动画
												break;
											case 400:
												message = R.string.create_room_user_notexits;
												break;
											case 405:
												message = R.string.create_room_user_account_notexits;
												break;
											case 406:
												message = R.string.create_room_user_balance_isnotfull;
												break;
											case 407:
												message = R.string.create_room_time_sp;
												break;
											case 408:
												message = R.string.create_room_time_toolong;
												break;
											case 409:
												message = R.string.create_room_preroom;
												break;
											case 410:
												message = R.string.create_room_roomnotexits;
												break;
											default:
												message = R.string.get_data_from_fail;
												break;
											}
											CommonUtil.showInfoDialog(CreateRoomActivity.this, getString(message));

										}
									});
								}
							});   
							   // Cancel only dismisses the prompt, so no create request is sent.
							   builder.setNegativeButton(getString(R.string.tv_cancel), new DialogInterface.OnClickListener()
							   {									
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									
								}
							});
							   builder.create().show();
						}
							else
							{
								AlertDialog.Builder builder=new AlertDialog.Builder(CreateRoomActivity.this);
								builder.setTitle(getString(R.string.title));
							    // Tells the user the balance is too low and to log in on a
							    // computer to top up online; the OK button just closes the dialog.
							    builder.setMessage("您的账户余额不足，请用电脑登录，在线充值");
							    builder.setCancelable(false);
							    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
								{
									
									@Override
									public void onClick(DialogInterface dialog, int which)
									{										
									}
								});
							   builder.create().show(); 
							}
						}
						else
						{
							CommonUtil.showInfoDialog(CreateRoomActivity.this, getString(R.string.get_data_from_fail));
						}
					}
				});

			}

			break;
		case R.id.but_createroom_cancel:
			close();

			break;
		default:
			break;
		}

	}

	/**
	 * Returns to StartRoomActivity, clearing the activities above it, after an edit or while
	 * StartRoomActivity.m_ismeeting is true, then finishes this activity in every case.
	 */
	private void close()
	{
		if (type.intValue() == 1 || StartRoomActivity.m_ismeeting)
		{
			Intent intent = new Intent(CreateRoomActivity.this, StartRoomActivity.class);
			intent.putExtra("isFromType", StartRoomActivity.ISFROM_MAIN);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(0, 0); // 不使用切换动画
		}
		finish();
	}

	/**
	 * 提取呼叫后台的方法
	 * 
	 * @param request
	 *            请求实体类
	 */
	@SuppressWarnings(value = { "rawtypes" })
	protected void getDataFromServer(Request request, DataCallback callBack)
	{
		showProgressDialog();
		// The handler is built on the calling thread, which is the main thread here, so its
		// handleMessage runs on the UI thread where views may be touched.
		BaseHandler handler = new BaseHandler(this, callBack, request);
		BaseTask task = new BaseTask(this, request, handler);
		threadPoolManager.addTask(task);
	}

	/**
	 * Receives the one message each BaseTask sends and turns it into a dialog or a callback.
	 */
	class BaseHandler extends Handler
	{
		private Context context;
		@SuppressWarnings("rawtypes")
		private DataCallback callBack;
		private Request request;

		public BaseHandler(Context context, @SuppressWarnings("rawtypes") DataCallback callBack, Request request)
		{
			this.context = context;
			this.callBack = callBack;
			this.request = request;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			// The progress dialog closes before any result is handled, whatever the outcome.
			closeProgressDialog();
			// what 1 means the post ran; a null object there is reported as a failed load. what 2
			// means there was no network, and any other value gets the generic failure dialog.
			if (msg.what == 1)
			{
				if (msg.obj == null)// 处理空指针
				{
					CommonUtil.showInfoDialog(context, getString(R.string.get_data_from_fail), R.string.comm_dialog_title, R.string.comm_dialog_positive, null);
				}
				else
				{
					// success is always passed as true, so callbacks decide by the status inside
					// the result rather than by this flag.
					callBack.processData(msg.obj, true);
				}
			}
			else if (msg.what == 2)
			{
				CommonUtil.showInfoDialog(context, getString(R.string.net_error), R.string.comm_dialog_title, R.string.comm_dialog_positive, null);
			}
			else
			{
				CommonUtil.showInfoDialog(context, getString(R.string.get_data_from_fail), R.string.comm_dialog_title, R.string.comm_dialog_positive, null);
			}
		}
	}

	/**
	 * Runs on the pool thread and communicates only by sending one Message to the handler; it
	 * never touches views.
	 */
	class BaseTask implements Runnable
	{
		private Context context;
		private Request request;
		private Handler handler;

		public BaseTask(Context context, Request request, Handler handler)
		{
			this.context = context;
			this.request = request;
			this.handler = handler;
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void run()
		{
			Message message = new Message();
			// With no network it skips the post entirely and reports what 2, which the handler
			// shows as a network error.
			if (HttpUtil.hasNetwork(context))
			{
				Object obj = HttpUtil.post(request);
				message.what = 1;
				message.obj = obj;
			}
			else
			{
				message.what = 2;
				message.obj = null;
			}
			handler.sendMessage(message);
		}

	}

	/**
	 * Holds the dialog opened by the latest showProgressDialog call; it is null once closed.
	 */
	private ProgressDialog progressDialog;

	/**
	 * 显示进度条
	 */
	protected void showProgressDialog()
	{
		// Builds a new dialog unless the activity is finishing and one already exists, in which
		// case the existing dialog is reused.
		if (!isFinishing() || progressDialog == null)
		{
			progressDialog = new ProgressDialog(this, R.style.dialog);
		}
		progressDialog.setMessage(getString(R.string.LoadContent)); // 设置/更换加载提示
		progressDialog.show();// 显示
	}

	/**
	 * 关闭进度条
	 */
	protected void closeProgressDialog()
	{
		// Clearing the reference makes a second call do nothing, as happens when the confirm step
		// closes the dialog and the handler later closes it again.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Receives the object parsed from the server reply on the main thread; T is the type the
	 * request's parser produces.
	 */
	public interface DataCallback<T>
	{
		void processData(T result, boolean success);
	}

	private TextView m_join_login_title_id;
	
	/**
	 * Set to this activity at the start of onCreate.
	 */
	Context m_context;
	/**
	 * The date and time dialog; each call to showSetStartTime or showSetEndTimd replaces it, and
	 * its button dismisses the current one.
	 */
	private Dialog builder;
	/**
	 * 用来加载制定的Layout文件。
	 */
	private LayoutInflater inflater;
	/**
	 * Both pickers are reassigned from each newly inflated dialog and read back by that dialog's
	 * button handler.
	 */
	private TimePicker timePicker;// 获取时间
	private DatePicker datePicker;// 获取日期
}
