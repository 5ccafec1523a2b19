package com.peldatro.android.ActiveMeeting7;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TabHost;

/**
 * 会议室标签页：我的会议室、加入会议。各标签页的界面按方向键移出时发来what（0、1），
 * 焦点移到对应的标签上。
 */
@SuppressWarnings("deprecation")
public class RoomListActivity extends TabActivity {
	public static Handler m_mainHandler2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("myroom").setIndicator(getString(R.string.myRoom))
				.setContent(new Intent(this, MyRoomListActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("join").setIndicator(getString(R.string.but_roomlist_joinroom))
				.setContent(new Intent(this, LoginJoinMeetActivity.class)));
		m_mainHandler2 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				tabHost.getTabWidget().getChildTabViewAt(msg.what).requestFocus();
			}
		};
	}
}
