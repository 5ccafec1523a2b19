/*
 * Keeps the room's users and turns the engine's byte records into UserInfo and UserOtherStatus
 * objects. Every parser walks the bytes with readInt. Its one-element offset array lets readUser
 * move a shared cursor across several records. The parsers return new objects, or null on
 * malformed data. addUserList, addUser and setUserOtherStatus merge such objects into the list,
 * and getUserById and removeUserById match entries by userID.
 */
package com.peldatro.android.ActiveMeeting7;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议室用户列表, plus the parsers of the engine's user records (little-endian int32, strings as
 * int32 length + bytes in the server charset):
 * user record = userID, type, status, vidCapStatus, capCount, capCount x channel, nameLen, name.
 * The parsers run on the engine's callback thread and only build new objects; the list itself is
 * changed on the UI thread by the handler.
 */
public class UserList {

	private static final String TAG = "UserList";
	// 用户类型: 1 主讲人, 2 助教, 9 电话用户
	private static final int USER_TYPE_ASSISTANT = 2;

	public List<UserInfo> mUserList = new ArrayList<UserInfo>();
	private LocalHelper mLocalHelper = null;

	public UserList(ActiveMeeting7Activity context) {
		mLocalHelper = new LocalHelper(context);
	}

	/**
	 * 一路视频: a capture channel of a user and whether it is showing.
	 */
	public static class VideoShowInfo {
		private int channel;
		private boolean showing;

		public VideoShowInfo(int channel, boolean showing) {
			this.channel = channel;
			this.showing = showing;
		}

		public int getChannel() {
			return channel;
		}

		public boolean isShowing() {
			return showing;
		}

		public void setShowing(boolean showing) {
			this.showing = showing;
		}
	}

	/**
	 * 用户的其它状态: the main capture channel and the showing state of every channel, in the order
	 * of the user's capture array.
	 */
	public static class UserOtherStatus {
		public int userID;
		public int mainVidCap;
		public List<VideoShowInfo> arrVidCap = new ArrayList<VideoShowInfo>();
	}

	public static class UserInfo {
		public int userID;
		public int type;
		public int status;
		public int vidCapStatus;
		public int nCapCount;
		public String nickName;
		public UserOtherStatus uos;
		public boolean isShowing = false;
		public boolean isShowing1 = false;
		public int isSpeaking = 0;
		/**
		 * Filled by readUser. uos gets separate VideoShowInfo objects for the same channels, so a
		 * showing flag changed in one list does not change the other.
		 */
		private List<VideoShowInfo> arrCap = new ArrayList<VideoShowInfo>();

		public List<VideoShowInfo> getCapArray() {
			return arrCap;
		}

		public int getCapCount() {
			return nCapCount;
		}

		/**
		 * Returns the first entry with that channel, or null when the user has no such channel.
		 */
		public VideoShowInfo findByChannel(int channel) {
			for (VideoShowInfo info : arrCap) {
				if (info.getChannel() == channel)
					return info;
			}
			return null;
		}

		public UserOtherStatus getUos() {
			return uos;
		}
	}

	public List<UserInfo> getUserList() {
		return mUserList;
	}

	/**
	 * Linear search that returns the first match, or null.
	 */
	public UserInfo getUserById(int userID) {
		for (UserInfo user : mUserList) {
			if (user.userID == userID)
				return user;
		}
		return null;
	}

	public void addUser(UserInfo user) {
		mUserList.add(user);
	}

	/**
	 * A user already in the list is replaced by the new record.
	 */
	public void addUserList(List<UserInfo> list) {
		// Removing before adding means a user sent again appears once, at the end of the list,
		// holding the new record.
		for (UserInfo user : list) {
			removeUserById(user.userID);
			mUserList.add(user);
		}
	}

	public void removeUserById(int userID) {
		// Walks backwards so that removing an entry does not shift the next one to check, and
		// every entry with the id is removed.
		for (int i = mUserList.size() - 1; i >= 0; i--) {
			if (mUserList.get(i).userID == userID)
				mUserList.remove(i);
		}
	}

	/**
	 * 自己是否助教
	 */
	public boolean isASSISTANT() {
		// false while the own user is not in the list yet.
		UserInfo me = getUserById(UserStatus.mMyUserID);
		return me != null && me.type == USER_TYPE_ASSISTANT;
	}

	/**
	 * Sets (bSet 1) or clears (bSet 0) the status bits of one user.
	 */
	public void onSetStatus(int userID, int status, int bSet) {
		UserInfo user = getUserById(userID);
		if (user == null)
			return;
		// For example, status 0x05 cleared with 0x04 gives 0x01; any bSet other than 1 clears, and
		// unknown ids are ignored.
		if (bSet == 1)
			user.status |= status;
		else
			user.status &= ~status;
	}

	public void setUserOtherStatus(UserOtherStatus uos) {
		// Ignored when the user is not in the list.
		UserInfo user = getUserById(uos.userID);
		if (user != null)
			user.uos = uos;
	}

	/**
	 * CNTS_USERLIST: int32 count, then count user records. null when the data is malformed.
	 */
	public List<UserInfo> onGetUserListData(byte[] lpData, int nLen) {
		try {
			int[] off = { 0 };
			int nCount = readInt(lpData, off);
			List<UserInfo> list = new ArrayList<UserInfo>();
			// Records follow one another, and the shared offset carries each readUser call on to
			// where the previous record ended.
			for (int i = 0; i < nCount; i++) {
				list.add(readUser(lpData, off));
			}
			return list;
		} catch (Exception e) {
			Log.e(TAG, "user list", e);
			return null;
		}
	}

	/**
	 * CNTS_UserLogin: one user record. null when the data is malformed.
	 */
	public UserInfo onUserLogin(byte[] lpData, int nLen) {
		try {
			int[] off = { 0 };
			return readUser(lpData, off);
		} catch (Exception e) {
			Log.e(TAG, "user login", e);
			return null;
		}
	}

	/**
	 * CNTS_UserLogout: int32 userID; -1 when shorter than 4 bytes.
	 */
	public int onUserLogout(byte[] lpData, int nLen) {
		// Only the length is checked; the first 4 bytes are read as the id.
		if (nLen < 4)
			return -1;
		return UDPServer.toIntegerLE2(lpData, 0);
	}

	/**
	 * CNTS_USER_OTHER_STATUS: int32 userID, int32 mainVidCap, int32 count, count x (int32 channel,
	 * int32 showing). null when the data is malformed.
	 */
	public UserOtherStatus onUserOtherStatus(byte[] lpData, int nLen) {
		try {
			int[] off = { 0 };
			UserOtherStatus uos = new UserOtherStatus();
			uos.userID = readInt(lpData, off);
			uos.mainVidCap = readInt(lpData, off);
			int nCount = readInt(lpData, off);
			// Each channel entry takes 8 bytes after the 12-byte header, so with count 2 the
			// entries start at offsets 12 and 20.
			for (int i = 0; i < nCount; i++) {
				int channel = readInt(lpData, off);
				int showing = readInt(lpData, off);
				uos.arrVidCap.add(new VideoShowInfo(channel, showing != 0));
			}
			return uos;
		} catch (Exception e) {
			Log.e(TAG, "user other status", e);
			return null;
		}
	}

	/**
	 * Until the engine sends the user's other status, the main channel is the one after the whole
	 * user (index 1) if there is one, and no channel is showing.
	 */
	private UserInfo readUser(byte[] lpData, int[] off) throws Exception {
		UserInfo user = new UserInfo();
		user.userID = readInt(lpData, off);
		user.type = readInt(lpData, off);
		user.status = readInt(lpData, off);
		user.vidCapStatus = readInt(lpData, off);
		user.nCapCount = readInt(lpData, off);
		UserOtherStatus uos = new UserOtherStatus();
		uos.userID = user.userID;
		// Channels fill both lists with showing false. With capCount 2 the channels sit at offsets
		// 20 and 24, the name length at 28 and the name from 32.
		for (int i = 0; i < user.nCapCount; i++) {
			int channel = readInt(lpData, off);
			user.arrCap.add(new VideoShowInfo(channel, false));
			uos.arrVidCap.add(new VideoShowInfo(channel, false));
		}
		// With channels [5, 7] mainVidCap becomes 7; with fewer than two channels it stays 0.
		if (user.nCapCount >= 2)
			uos.mainVidCap = user.arrCap.get(1).getChannel();
		user.uos = uos;
		int nNameLen = readInt(lpData, off);
		user.nickName = mLocalHelper.getStringFromeServerString(lpData, off[0], nNameLen);
		// Moves the cursor past the name, so the next record starts right after it.
		off[0] += nNameLen;
		return user;
	}

	private static int readInt(byte[] lpData, int[] off) {
		int value = UDPServer.toIntegerLE2(lpData, off[0]);
		// Each int takes 4 bytes, and the caller's offset moves forward as a side effect.
		off[0] += 4;
		return value;
	}
}
