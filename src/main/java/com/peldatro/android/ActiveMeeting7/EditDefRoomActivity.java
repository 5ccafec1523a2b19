/*
 * Edits a room's name and subject. The starting intent supplies "roomname", "theme" and "roomId"
 * (0 when absent), which findViewById puts into the fields. Confirm sends the userId from the
 * "loginInfo" preferences, the trimmed name and subject, and roomId to the room edit API, then
 * maps the returned status to a message. A status of 200 and the cancel button both return to
 * MyRoomListActivity through close(). The D-pad handling posts to RoomListActivity.m_mainHandler2,
 * so that handler must already exist.
 */
package com.peldatro.android.ActiveMeeting7;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.lanrator.parser.IntegerParser;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.vo.Request;

import java.util.TreeMap;

public class EditDefRoomActivity extends BaseActivity {

	/**
	 * Public static, so these point at the fields of whichever instance last ran findViewById.
	 */
	public static EditText et_createroom_roomname;
	public static EditText et_createroom_roomtheme;
	private Button but_createroom;
	private Button but_createroom_cancel;
	private LinearLayout ll_roomlist_main;
	private int roomId;
	private String roomname;
	private String theme;
	private SharedPreferences sp;

	public boolean onTouchEvent(MotionEvent event) {

		try {

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(et_createroom_roomname
					.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(et_createroom_roomtheme
					.getWindowToken(), 0);
		} catch (Exception ex) {
		}

		return super.onTouchEvent(event);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Message msg;
		Bundle data;

		// Pressing left while the confirm button has focus, or right while the cancel button has
		// focus, sends a message with what set to 0 to RoomListActivity's handler. The key is
		// still passed on to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
				&& (but_createroom.getId() == getCurrentFocus().getId()))// 左移
		{
			msg = new Message();
			data = new Bundle();
			msg.setData(data);
			msg.what = 0;
			RoomListActivity.m_mainHandler2.sendMessage(msg);

		}

		if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
				&& (but_createroom_cancel.getId() == getCurrentFocus().getId()))// 右移
		{
			msg = new Message();
			data = new Bundle();
			msg.setData(data);
			msg.what = 0;
			RoomListActivity.m_mainHandler2.sendMessage(msg);

		}

		return super.onKeyDown(keyCode, event);
	};

	@Override
	protected void findViewById() {

		et_createroom_roomname = (EditText) findViewById(R.id.et_createroom_roomname);

		et_createroom_roomtheme = (EditText) findViewById(R.id.et_createroom_roomtheme);

		but_createroom = (Button) findViewById(R.id.but_createroom);
		but_createroom_cancel = (Button) findViewById(R.id.but_createroom_cancel);

		Intent intent = getIntent();
		roomname = intent.getStringExtra("roomname");
		theme = intent.getStringExtra("theme");
		roomId = intent.getIntExtra("roomId", 0);

		et_createroom_roomname.setText(roomname);
		et_createroom_roomtheme.setText(theme);

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_editdefroom);
	}

	@Override
	protected void processLogic() {
		// Mode 0 is Context.MODE_PRIVATE, matching the other screens that read "loginInfo".
		sp = getSharedPreferences("loginInfo", 0);
	}

	@Override
	protected void setListener() {
		but_createroom.setOnClickListener(this);
		but_createroom_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.but_createroom:// 确认

				Request request = new Request();
				request.context = this;
				TreeMap<String, String> data = new TreeMap<String, String>();
				request.requestDataMap = data;

				int userId = sp.getInt("userId", 0);
				roomname = et_createroom_roomname.getText().toString().trim();
				theme = et_createroom_roomtheme.getText().toString().trim();

				data.put("userId", userId + "");
				data.put("roomName", roomname);
				data.put("roomSubject", theme);
				data.put("roomId", roomId+"");
				request.jsonParser = new IntegerParser();
				request.requestUrl = R.string.api_method_room_edit;
				
				getDataFromServer(request, new DataCallback<Integer>() {
					
					public void processData(Integer code, boolean success) {
						int message;
						// The Integer is unboxed for the switch. A status of 200 calls close()
						// before the dialog is shown. The codes 400, 405, 406 and 407 keep the
						// form open with their own message, and any other code shows the generic
						// failure text.
						switch (code) {
						case 200:
							message = R.string.edit_room_OK;
							// 关闭！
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
						CommonUtil.showInfoDialog(EditDefRoomActivity.this,
								getString(message));
					}
				});
				break;
			case R.id.but_createroom_cancel:
				close();
				break;
			default:
				break;
		}

	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing MyRoomListActivity in the task to the top and
	 * removes the activities above it. overridePendingTransition(0, 0) suppresses the switch
	 * animation.
	 */
	private void close() {
		Intent intent = new Intent(this, MyRoomListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
	}
}
