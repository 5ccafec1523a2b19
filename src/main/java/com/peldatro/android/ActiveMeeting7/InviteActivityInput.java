/*
 * Runs the StartRoomActivity screen in its in-meeting mode and keeps a static pointer to itself
 * while it is in front.
 */
package com.peldatro.android.ActiveMeeting7;

import android.app.Activity;
import android.os.Bundle;

/**
 * 会议中按号码邀请：与StartRoomActivity的会议中邀请（isFromMeeting）相同的界面。
 * 显示期间m_InviteActivityInput指向本界面，邀请提醒不在其上弹出。
 */
public class InviteActivityInput extends StartRoomActivity {
	public static Activity m_InviteActivityInput = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, because the parent screen reads isFromType while it is being
		// created.
		getIntent().putExtra("isFromType", ISFROM_MEETING);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_InviteActivityInput = this;
	}

	@Override
	protected void onPause() {
		// Cleared on pause, so the pointer is null whenever this screen is not in front.
		m_InviteActivityInput = null;
		super.onPause();
	}
}
