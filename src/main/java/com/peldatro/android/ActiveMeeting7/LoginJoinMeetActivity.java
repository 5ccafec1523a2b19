/*
 * Shows the signed-in user's rooms and a join button. On start it asks the server for rooms using
 * the userId saved by login, with type 2, and fills the list through RoomListAdapter. Clicking
 * join opens JoinMeetActivity with the stored nickname. Some key presses on the join button are
 * forwarded to RoomListActivity's shared handler.
 */
package com.peldatro.android.ActiveMeeting7;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.lanrator.adapter.RoomListAdapter;
import cn.com.lanrator.parser.RoomParser;
import cn.com.lanrator.vo.Request;
import cn.com.lanrator.vo.Room;

import java.util.List;
import java.util.TreeMap;

/**
 * 
 * 登录后：加入会议页面。
 * 
 */

public class LoginJoinMeetActivity extends BaseActivity {
	private Button but_loginjoin_join;
	private SharedPreferences sp;
	private RoomListAdapter roomListAdapter;
	private LinearLayout list_item_empty;
	private ListView lv_myroom_myroom;

	@Override
	protected void findViewById() {
		this.but_loginjoin_join = (Button) this.findViewById(R.id.but_loginjoin_join);
		this.lv_myroom_myroom = (ListView) this.findViewById(R.id.lv_myroom_myroom2);
		list_item_empty = (LinearLayout) this.findViewById(R.id.list_item_empty);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key codes 21 or 22 pressed while the join button has focus send a message with what = 1
		// to the static RoomListActivity.m_mainHandler2; the key still goes on to super.
		if (keyCode == 21 || keyCode == 22) {
			View focus = getCurrentFocus();
			if (focus != null && but_loginjoin_join.getId() == focus.getId()) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				msg.setData(bundle);
				msg.what = 1;
				RoomListActivity.m_mainHandler2.sendMessage(msg);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_loginjoin);
	}

	@Override
	protected void processLogic() {
		sp = getSharedPreferences("loginInfo", 0);
		// userId is written by Login1Activity's success callback; it is 0 when no login has been
		// stored.
		int userId = sp.getInt("userId", 0);
		Request request = new Request();
		request.context = this;
		request.requestUrl = R.string.api_method_room_get;
		request.jsonParser = new RoomParser();
		TreeMap<String, String> requestDataMap = new TreeMap<String, String>();
		requestDataMap.put("userId", userId + "");
		requestDataMap.put("type", 2 + "");
		request.requestDataMap = requestDataMap;

		getDataFromServer(request, new DataCallback<List<Room>>() {
			@Override
			public void processData(List<Room> rooms,boolean success) {
				// A null or empty result shows the empty view, but an adapter is still built and
				// set with the same list.
				if (rooms == null || rooms.size() == 0) {
					// 显示空的View
					list_item_empty.setVisibility(View.VISIBLE);
				}
				roomListAdapter = new RoomListAdapter(LoginJoinMeetActivity.this, rooms, 2);
				lv_myroom_myroom.setAdapter(roomListAdapter);
			}
		});
	}

	@Override
	protected void setListener() {
		but_loginjoin_join.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_loginjoin_join:
			Intent intent = new Intent(LoginJoinMeetActivity.this, JoinMeetActivity.class);
			// The nickname comes from the stored login profile and is empty if none was saved.
			String nickname = sp.getString("nickname", "");
			intent.putExtra("nickname", nickname);
			startActivity(intent);
			overridePendingTransition(0, 0);
			break;
		default:
			break;
		}
	}
}
