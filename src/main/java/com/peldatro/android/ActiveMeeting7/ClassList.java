/*
 * Parses the engine's room list record into an ordered map from room id to room name and replaces
 * the previous map with a single assignment.
 */
package com.peldatro.android.ActiveMeeting7;

import android.util.Log;

import java.util.LinkedHashMap;

/**
 * 服务器的会议室列表 (CNTS_RoomList), room id to room name in the order the engine sends them.
 * The activity posts "NotifyRoomList" itself after the list is read.
 */
public class ClassList {

	private static final String TAG = "ClassList";

	public LinkedHashMap<Integer, String> mRoomList = new LinkedHashMap<Integer, String>();
	private LocalHelper mLocalHelper = null;

	public ClassList(ActiveMeeting7Activity context) {
		mLocalHelper = new LocalHelper(context);
	}

	/**
	 * int32 count, then count x (int32 roomId, int32 nameLen, name bytes), little-endian; the
	 * names are in the server charset. The new list replaces the old one.
	 */
	public void OnGetRoomListData(byte[] lpData, int nLen) {
		LinkedHashMap<Integer, String> list = new LinkedHashMap<Integer, String>();
		try {
			int nOff = 0;
			int nCount = UDPServer.toIntegerLE2(lpData, nOff);
			nOff += 4;
			// With two rooms the count sits at offset 0, the first id at 4, its name length at 8
			// and the name from 12; with a 6-byte name the second id starts at 18.
			for (int i = 0; i < nCount; i++) {
				int nRoomID = UDPServer.toIntegerLE2(lpData, nOff);
				nOff += 4;
				int nNameLen = UDPServer.toIntegerLE2(lpData, nOff);
				nOff += 4;
				list.put(nRoomID, mLocalHelper.getStringFromeServerString(lpData, nOff, nNameLen));
				nOff += nNameLen;
			}
		} catch (Exception e) {
			Log.e(TAG, "room list", e);
		}
		// The assignment comes after the catch, so on malformed data the rooms read before the
		// error still replace the old list.
		mRoomList = list;
	}
}
