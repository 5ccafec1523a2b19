/*
 * Holds the own user id and the room flags as statics and turns the engine's status records into
 * commands for the meeting screen. Each incoming record is decoded here and the static state is
 * updated. A Bundle with a "CMD" string is then sent to ActiveMeeting7Activity.mHandler. Changes
 * to the own status go out to the engine through nativeUserStatus. Creating an instance resets all
 * the statics.
 */
package com.peldatro.android.ActiveMeeting7;

import android.os.Bundle;
import android.os.Message;

import com.privivia.android.ewb.SurfaceEwb;

/**
 * 用户状态与会议室状态。
 * The ST_* values are the bits of a user's status mask (UserList.UserInfo.status), the TUT_* values
 * the bits of the room status (CNTS_ClassStatus). Both are shared with the meeting engine.
 */
public class UserStatus {

	// 用户状态位
	public static final int ST_VOICECAST = 0x01;		// 正在发言
	public static final int ST_VIDEOCAST = 0x02;		// 视频已广播
	public static final int ST_HAVE_CAMERA = 0x04;		// 有摄像头
	public static final int ST_HANDUP = 0x08;			// 举手
	public static final int ST_WBDRAW = 0x10;			// 可在白板上画

	// 会议室状态位
	public static final int TUT_ADMIN_MODE = 0x01;		// 主控模式
	public static final int TUT_SPEAKFREE_MODE = 0x02;	// 自由发言
	public static final int TUT_BANTEXT_MODE = 0x04;	// 禁止文字交流

	public static int mMyUserID = 0;
	public static boolean bAdminMode = false;
	public static boolean bSpeakFreeMode = true;
	public static boolean bBanText = false;
	public static boolean bIsAdmin = false;

	/**
	 * A new meeting starts with admin mode off and free speaking, matching the activity's own start
	 * values (m_sticCanSpeak true).
	 */
	public UserStatus(ActiveMeeting7Activity context) {
		mMyUserID = 0;
		bAdminMode = false;
		bSpeakFreeMode = true;
		bBanText = false;
		bIsAdmin = false;
	}

	/**
	 * CNTS_UserStatus: int32 userID, int32 statusBit, int32 bSet (1 set, 0 clear), little-endian.
	 * For the own user the server also switches the sending of the own video (ST_VIDEOCAST) and the
	 * whiteboard right (ST_WBDRAW, stored in SurfaceEwb.mbDraw before its command is posted).
	 */
	public void OnSetUserStatus(byte[] lpData, int nLen) {
		// Reads fixed offsets 0, 4 and 8, so the record must hold at least 12 bytes.
		int nUserID = UDPServer.toIntegerLE2(lpData, 0);
		int nStatus = UDPServer.toIntegerLE2(lpData, 4);
		int bSet = UDPServer.toIntegerLE2(lpData, 8);

		// A status mask may carry several bits, so the video and whiteboard checks are separate
		// and both can fire for one record.
		if (nUserID == mMyUserID && (nStatus & ST_VIDEOCAST) != 0)
			postCmd(bSet == 1 ? "EnableCastVideo" : "DisableCastVideo");
		if (nUserID == mMyUserID && (nStatus & ST_WBDRAW) != 0) {
			SurfaceEwb.mbDraw = bSet == 1;
			postCmd(bSet == 1 ? "EnableWbDraw" : "DisableWbDraw");
		}
		// Every status record, for any user, is forwarded as NOTIFY_USER_STATUSCHAGNE with the
		// user, the bits and bSet, after the own-user commands.
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("CMD", "NOTIFY_USER_STATUSCHAGNE");
		bundle.putInt("UserID", nUserID);
		bundle.putInt("Status", nStatus);
		bundle.putInt("bSet", bSet);
		msg.setData(bundle);
		ActiveMeeting7Activity.mHandler.sendMessage(msg);
	}

	/**
	 * CNTS_ClassStatus: int32 flags (TUT_* bits), int32 adminUserID, little-endian. Each flag is
	 * stored before its command is posted, because the handlers read the flags; a command goes out
	 * only when its flag changes.
	 */
	public void OnSetRoomStatus(byte[] lpData, int nLen) {
		int nFlags = UDPServer.toIntegerLE2(lpData, 0);
		int nAdminID = UDPServer.toIntegerLE2(lpData, 4);

		// Becoming the admin and ceasing to be the admin both post "bIsAdmin"; the handler reads
		// the new value from the static.
		boolean bIsAdminNew = (nAdminID == mMyUserID);
		if (bIsAdminNew != bIsAdmin) {
			bIsAdmin = bIsAdminNew;
			postCmd("bIsAdmin");
		}

		// For example, flags 0x03 mean admin mode on, free speaking on and text allowed. From the
		// start values this posts only EnableAdminMode, because free speaking and text were
		// already in that state.
		boolean bAdminModeNew = (nFlags & TUT_ADMIN_MODE) != 0;
		if (bAdminModeNew != bAdminMode) {
			bAdminMode = bAdminModeNew;
			if (bAdminMode)
				postCmd("EnableAdminMode");
			else
				postCmd("DisableAdminMode");
		}

		boolean bSpeakFreeModeNew = (nFlags & TUT_SPEAKFREE_MODE) != 0;
		if (bSpeakFreeModeNew != bSpeakFreeMode) {
			bSpeakFreeMode = bSpeakFreeModeNew;
			if (bSpeakFreeMode)
				postCmd("EnableSpeakFreeMode");
			else
				postCmd("DisableSpeakFreeMode");
		}

		boolean bBanTextNew = (nFlags & TUT_BANTEXT_MODE) != 0;
		if (bBanTextNew != bBanText) {
			bBanText = bBanTextNew;
			// The text flag is inverted: a set bit posts DisableText.
			if (bBanText)
				postCmd("DisableText");
			else
				postCmd("EnableText");
		}
	}

	/**
	 * 举手(1)/放下(0): only the server is told; the list changes when it answers with CNTS_UserStatus.
	 */
	public void SetHandup(int nHandup) {
		// Any value other than 1 is sent as false.
		ActiveMeeting7Activity.nativeUserStatus(mMyUserID, ST_HANDUP, nHandup == 1);
	}

	/**
	 * 摄像头打开(1)/关闭(0)
	 */
	public void SetHaveCamera(int nHave) {
		ActiveMeeting7Activity.nativeUserStatus(mMyUserID, ST_HAVE_CAMERA, nHave == 1);
	}

	/**
	 * 开始(1)/停止(0)发言. Only the user's own switch is reported; when the server gave or took the
	 * floor (StartVoice/StopVoice) it already knows.
	 */
	public void SetStartVoice(int nStart, boolean isMine) {
		// With isMine false nothing is sent.
		if (isMine) {
			ActiveMeeting7Activity.nativeUserStatus(mMyUserID, ST_VOICECAST, nStart == 1);
		}
	}

	private void postCmd(String cmd) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("CMD", cmd);
		msg.setData(bundle);
		// Commands go out as plain messages with what 0, and the handler tells them apart by the
		// "CMD" string.
		ActiveMeeting7Activity.mHandler.sendMessage(msg);
	}
}
