/*
 * Shows the signed-in user's own room and offers edit, invite and join actions on it. processLogic
 * asks the server for the rooms of the userId stored in the "loginInfo" preferences, and the
 * callback writes the first room into four TextViews. Those TextViews are the only state onClick
 * has: it reads the id, name, theme and password back from them. Edit opens EditDefRoomActivity,
 * invite opens StartRoomActivity with a newly built Room, and join hands a MeetingInfo to
 * StartMeeting. onKeyDown passes D-pad moves past the outer buttons on to RoomListActivity's
 * handler.
 */
package com.peldatro.android.ActiveMeeting7;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lanrator.parser.RoomParser;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.StartMeeting;
import cn.com.lanrator.vo.MeetingInfo;
import cn.com.lanrator.vo.Request;
import cn.com.lanrator.vo.Room;

import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class MyRoomListActivity extends BaseActivity {

	private TextView tv_roomlist_item_roomname_id, tv_roomlist_item_roomtheme_id, room_id_tv, room_pass_tv;

	private Button but_defroom_setroom, but_defroom_messageroom,
			but_defroom_joinroom;
	private SharedPreferences sp;
	private LinearLayout ll_roomlist_main;
	private ProgressDialog progressDialog;

	private static final int YES_UPDATE = 1;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case YES_UPDATE:
					progressDialog.dismiss();
					break;
			}

		}
	};

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_myroomlist);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		View focus = getCurrentFocus();
		// D-pad left on the edit button or D-pad right on the join button posts message 0 to
		// RoomListActivity.m_mainHandler2. The event still goes to the default handling
		// afterwards.
		if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && focus != null
				&& (but_defroom_setroom.getId() == focus.getId())) {
			Message msg = new Message();
			Bundle data = new Bundle();
			msg.setData(data);
			msg.what = 0;
			RoomListActivity.m_mainHandler2.sendMessage(msg);
		}
		if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && focus != null
				&& (but_defroom_joinroom.getId() == focus.getId())) {
			Message msg = new Message();
			Bundle data = new Bundle();
			msg.setData(data);
			msg.what = 0;
			RoomListActivity.m_mainHandler2.sendMessage(msg);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void findViewById() {
		but_defroom_setroom = (Button) findViewById(R.id.but_defroom_setroom);
		but_defroom_messageroom = (Button) findViewById(R.id.but_defroom_messageroom);
		but_defroom_joinroom = (Button) findViewById(R.id.but_defroom_joinroom);

		tv_roomlist_item_roomname_id = (TextView) findViewById(R.id.tv_roomlist_item_roomname_id);
		tv_roomlist_item_roomtheme_id = (TextView) findViewById(R.id.tv_roomlist_item_roomtheme_id);
		room_id_tv = (TextView) findViewById(R.id.tv_roomlist_item_roomid_id);
		room_pass_tv = (TextView) findViewById(R.id.tv_roomlist_item_roompassword_id);


	}

	@Override
	protected void processLogic() {
		sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
		// If no userId has been stored, 0 is sent.
		int userId = sp.getInt("userId", 0);
		Request request = new Request();
		request.requestUrl = R.string.api_method_room_get;
		request.context = context;
		// A TreeMap keeps the request parameters sorted by key.
		TreeMap<String, String> requestDataMap = new TreeMap<String, String>();
		requestDataMap.put("userId", userId + "");
		request.requestDataMap = requestDataMap;
		request.jsonParser = new RoomParser();

		getDataFromServer(request, new DataCallback<List<Room>>() {

			@Override
			public void processData(List<Room> rooms, boolean success) {
				// Only the first room returned is shown. A null or empty result leaves the fields
				// unchanged.
				if (rooms != null && !rooms.isEmpty()) {
					Room room = rooms.get(0);
					if (room != null) {

						// The int id becomes text here, and onClick turns it back into a number
						// with Integer.parseInt. Because it started as an int, any non-empty value
						// written here parses back.
						room_id_tv.setText(room.roomId + "");

						tv_roomlist_item_roomname_id.setText(room.roomName);
						room_pass_tv.setText(room.roomPass);
						tv_roomlist_item_roomtheme_id.setText(room.roomSubject);
					}
				}
			}
		});


	}

	@Override
	protected void setListener() {
		but_defroom_setroom.setOnClickListener(this);
		but_defroom_messageroom.setOnClickListener(this);
		but_defroom_joinroom.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 会议室数据到达之前（或请求失败后）没有会议室号，三个按钮都不动作
		if ("".equals(room_id_tv.getText().toString().trim())) {
			return;
		}
		switch (v.getId()) {
			case R.id.but_defroom_setroom:// 设置
				String roomname = tv_roomlist_item_roomname_id.getText().toString().trim();
				String theme = tv_roomlist_item_roomtheme_id.getText().toString().trim();
				// The room id is read back from its TextView, which the server data has filled.
				String rId = room_id_tv.getText().toString().trim();
				// The editor gets the name, theme and numeric id, and this screen finishes with no
				// transition animation.
				Intent intent2 = new Intent(this, EditDefRoomActivity.class);
				intent2.putExtra("roomname", roomname);
				intent2.putExtra("theme", theme);
				intent2.putExtra("roomId", Integer.parseInt(rId));
				intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent2);
				overridePendingTransition(0, 0);
				finish();
				break;
			case R.id.but_defroom_messageroom:// 邀请
				// Invite sends a newly built Room, not the one from the server. It keeps only the
				// id and is named after the user's nickname plus a suffix string. courseId is 0,
				// the start is now, and the end is computed by getEndValidDate4Day from now with
				// 1.
				Room room = new Room();
				String rmId = room_id_tv.getText().toString().trim();
				String nick = sp.getString("nickname", "");
				String rname = nick + getString(R.string.create_room_default_name_suffix);
				room.roomName = rname;
				int id = Integer.parseInt(rmId);
				room.roomId = id;
				room.courseId = 0;

				String startTime = CommonUtil.dateTime2StringNotS(new Date());
				String endTime = CommonUtil.dateTime2StringNotS(CommonUtil
						.getEndValidDate4Day(new Date(), 1));
				room.startTime = startTime;
				room.endTime = endTime;

				Intent intent1 = new Intent(this, StartRoomActivity.class);
				intent1.putExtra("isFromType", StartRoomActivity.ISFROM_MEETING);
				// Passing the Room as an extra requires it to be Serializable or Parcelable.
				// backType is set to 1.
				intent1.putExtra("room", room);
				intent1.putExtra("backType", 1);
				intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent1);
				overridePendingTransition(0, 0);
				finish();
				break;
			case R.id.but_defroom_joinroom:// 加入
				String roomname3 = tv_roomlist_item_roomname_id.getText().toString().trim();
				String theme3 = tv_roomlist_item_roomtheme_id.getText().toString().trim();
				String roompass = room_pass_tv.getText().toString().trim();
				String roomId = room_id_tv.getText().toString().trim();

				String nickname = sp.getString("nickname", "");
				String username = sp.getString("loginname", "");
				String password = sp.getString("password", "");
				// If no nickname is stored, the login name is shown instead.
				if ("".equals(nickname)) {
					nickname = username;
				}
				// The meeting is joined as a non-anonymous user of type 1, with the stored login
				// name and password and the room password shown on screen. Unlike the other two
				// actions, this one leaves the activity running.
				StartMeeting startMeeting = new StartMeeting();
				MeetingInfo meetingInfo = new MeetingInfo();
				meetingInfo.isAnonymous = 0;
				meetingInfo.roomId = Integer.parseInt(roomId);
				meetingInfo.username = username;
				meetingInfo.userpass = password;
				meetingInfo.userType = 1;
				meetingInfo.roompass = roompass;
				meetingInfo.nickname = nickname;
				startMeeting.start(this, meetingInfo);
				break;
		}
	}

}
