/*
 * Shows the room list layout with a RoomListAdapter built from a null list and the flag 1; no data
 * is loaded and no listeners are set here.
 */
package com.peldatro.android.ActiveMeeting7;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.widget.ListView;

import cn.com.lanrator.adapter.RoomListAdapter;

public class DefRoomActivity extends ActivityGroup {

	private RoomListAdapter adapter;

	private ListView lv_myroom_myroom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myroom);
		lv_myroom_myroom = (ListView) findViewById(R.id.lv_myroom_myroom);
		adapter = new RoomListAdapter(this, null,
				1);
		lv_myroom_myroom.setAdapter(adapter);
	}
}
