/*
 * Holds a main-thread Handler that does not override handleMessage, so every message sent to it is
 * ignored.
 */
package com.peldatro.android.ActiveMeeting7;

import android.os.Handler;
import android.os.Looper;

/**
 * 会议室标签页的处理器：我的会议室、加入会议等界面按方向键移出时发来what（0、1）。
 * 程序中没有标签页界面，这些消息无需处理。
 */
public class RoomListActivity {
	public static Handler m_mainHandler2 = new Handler(Looper.getMainLooper());
}
