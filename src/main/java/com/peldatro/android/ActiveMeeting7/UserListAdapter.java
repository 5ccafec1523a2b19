/*
 * Renders each meeting participant in userList.mUserList as a row with icon, nickname and
 * audio/video indicators, and turns taps on those images into video or voice commands on the
 * owning ActiveMeeting7Activity. getView stores two tags on every clickable image: a status tag
 * naming which image it is and a position tag naming the row. The single shared listener reads
 * both tags to find the user and the action. Video toggling goes through SetAdminMode, which picks
 * the capture channel(s) and first tries SetCastUserVideo; only when that declines does it fall
 * back to nativeOpenCloseVideo.
 */
package com.peldatro.android.ActiveMeeting7;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class UserListAdapter extends BaseAdapter {
	private static final String TAG_AUDIO = "tag_sound";
	private static final String TAG_VIDEO = "tag_video";
	private static final String TAG_ICON = "tag_icon";
	private static final String TAG_DESK = "tag_desk";
	private static final String TAG_HANDUP = "tag_hand";
	private static final String TAG = "userlistAdapter";
	LayoutInflater mLayoutInflater;
	/**
	 * Set by casting the constructor's Context, so the adapter can only be built from an
	 * ActiveMeeting7Activity; any other context throws ClassCastException.
	 */
	private ActiveMeeting7Activity mContext;

	public static final class UserHolder {
		ImageView imgeIcon;
		TextView tvName;
		ImageView imgeAudio;
		ImageView imgeVideo;
	}

	public UserList userList;
	/**
	 * -1 means no selection; the value is only stored and returned through the accessors below and
	 * is never read by getView.
	 */
	private int selectPostion = -1;
	public int getSelectPostion() {
		return selectPostion;
	}

	public void setSelectPostion(int selectPostion) {
		this.selectPostion = selectPostion;
	}
	public UserListAdapter(Context context, UserList list) {
		this.mContext = (ActiveMeeting7Activity) context;
		this.userList = list;
		mLayoutInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		return userList.mUserList.size();
	}

	@Override
	public Object getItem(int position) {
		return userList.mUserList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the index itself, so ids shift whenever users are added to or removed from the
		// list.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UserHolder userHolder = new UserHolder();
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.list_user_item, null);
			userHolder.imgeIcon = (ImageView) convertView.findViewById(R.id.userIcon);
			userHolder.tvName = (TextView) convertView.findViewById(R.id.userName);
			userHolder.imgeAudio = (ImageView) convertView.findViewById(R.id.imageAudio);
			userHolder.imgeVideo = (ImageView) convertView.findViewById(R.id.imageVideo);
			// Status tags are written once at inflation and survive recycling; onClick uses them
			// to tell which image was tapped, and the name view gets none.
			userHolder.imgeAudio.setTag(R.string.TAG_Status, TAG_AUDIO);
			userHolder.imgeVideo.setTag(R.string.TAG_Status, TAG_VIDEO);
			userHolder.imgeIcon.setTag(R.string.TAG_Status, TAG_ICON);
			convertView.setTag(userHolder);
		} else {
			userHolder = (UserHolder) convertView.getTag();
		}
		UserList.UserInfo user = null;
		try {
			// An out-of-range position returns the row unbound, and an exception while fetching
			// the user returns null instead of a row.
			if (position > getCount() - 1) {
				return convertView;
			}
			user = userList.mUserList.get(position);
		} catch (Exception e) {
			e.printStackTrace();
			convertView = null;
			return convertView;
		}

		// The local user's own row is drawn with a red name.
		if (user.userID == UserStatus.mMyUserID) {
			userHolder.tvName.setTextColor(Color.RED);
		} else {
			userHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.vhome_color_gray));
		}
		// Position tags are rewritten on every bind because a recycled row may now show another
		// user; they are stored as strings and parsed back in onClick.
		userHolder.imgeIcon.setTag(R.string.TAG_Position, position + "");
		userHolder.imgeAudio.setTag(R.string.TAG_Position, position + "");
		userHolder.imgeVideo.setTag(R.string.TAG_Position, position + "");
		userHolder.tvName.setText(user.nickName);
		userHolder.imgeIcon.setOnClickListener(listener);

		if ((user.status & UserStatus.ST_VOICECAST) == UserStatus.ST_VOICECAST) {
			userHolder.imgeAudio.setVisibility(View.VISIBLE);
			userHolder.imgeAudio.setBackgroundResource(R.drawable.vhome_user_status_audio);
			userHolder.imgeAudio.setOnClickListener(listener);
		} else {
			userHolder.imgeAudio.setVisibility(View.INVISIBLE);
		}
		// In admin mode the icon is tied to the ST_VIDEOCAST bit: on or off by isShowing, hidden
		// when the bit is clear.
		if (UserStatus.bAdminMode) {
			userHolder.imgeVideo.setVisibility(View.VISIBLE);
			if ((user.status & UserStatus.ST_VIDEOCAST) == UserStatus.ST_VIDEOCAST) {
				if (user.isShowing) {
					userHolder.imgeVideo.setBackgroundResource(R.drawable.vhome_user_status_video_on);
				} else {
					userHolder.imgeVideo
							.setBackgroundResource(R.drawable.user_status_video_off);
				}
				userHolder.imgeVideo.setOnClickListener(listener);
			} else {
				userHolder.imgeVideo.setVisibility(View.GONE);
			}
			// 如果其它有共享的，改变用户状态信息
			try {
				// Captures after index 0 are scanned, and if any is showing the icon is forced
				// visible and on, even when ST_VIDEOCAST hid it above; exceptions are swallowed so
				// the row still renders.
				if (user.getCapArray() != null && user.getCapArray().size() > 1) {
					for (int i = 1; i < user.getCapArray().size(); i++) {
						if (user.getCapArray().get(i).isShowing()) {
							userHolder.imgeVideo.setVisibility(View.VISIBLE);
							userHolder.imgeVideo.setBackgroundResource(R.drawable.vhome_user_status_video_on);
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ((user.status & UserStatus.ST_HAVE_CAMERA) == UserStatus.ST_HAVE_CAMERA) {
			userHolder.imgeVideo.setVisibility(View.VISIBLE);
			if (user.isShowing) {
				userHolder.imgeVideo.setBackgroundResource(R.drawable.vhome_user_status_video_on);
			}else {
				userHolder.imgeVideo.setBackgroundResource(R.drawable.user_status_video_off);
			}
			userHolder.imgeVideo.setOnClickListener(listener);
		} else {
			userHolder.imgeVideo.setVisibility(View.GONE);
		}
		// The local user's row overrides everything above: visibility follows the activity's
		// m_ShowMyVideoCloseBtn flag alone.
		if (user.userID == UserStatus.mMyUserID) {
			if (ActiveMeeting7Activity.m_ShowMyVideoCloseBtn) {
				userHolder.imgeVideo.setVisibility(View.VISIBLE);
				userHolder.imgeVideo.setBackgroundResource(R.drawable.vhome_user_status_video_on);
			} else {
				userHolder.imgeVideo.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int position = Integer.valueOf((String) v
					.getTag(R.string.TAG_Position));
			String who = (String) v.getTag(R.string.TAG_Status);

			UserList.UserInfo user = userList.mUserList.get(position);
			// Video taps on the local user's own row do nothing; for others, two or more captures
			// use the channel of capture index 1, otherwise channel 0.
			if (who.equals(TAG_VIDEO)) // 视频
			{
				if (user.userID != UserStatus.mMyUserID)
				{
					if (UserStatus.bAdminMode)
					{
						if ((user.status & UserStatus.ST_VIDEOCAST) != 0) {
							if (user.getCapCount() >= 2)
							{
								mContext.nativeOpenCloseVideo(user.userID, user.getCapArray().get(1).getChannel());
							}
							else
							{
								mContext.nativeOpenCloseVideo(user.userID, 0);
							}

						} 
					}
					else
					{
						if ((user.status & UserStatus.ST_HAVE_CAMERA) != 0) {
							if (user.getCapCount() >= 2)
							{
								mContext.nativeOpenCloseVideo(user.userID, user.getCapArray().get(1).getChannel());
							}
							else
							{
								mContext.nativeOpenCloseVideo(user.userID, 0);
							}
						}
					}
				}
			}
			else if (who.equals(TAG_ICON)) // 头像
			{
				// Icon taps are ignored entirely when m_roomtype is 1.
				if (ActiveMeeting7Activity.m_roomtype != 1) {
					// For type 9 users (when not anonymous) the tap toggles isSpeaking between 0
					// and 1 and pushes it as the ST_VOICECAST status, e.g. 0 becomes 1 and
					// nativeSetUserStatus(userID, ST_VOICECAST, 1) is sent.
					if (user.type == 9 && !ActiveMeeting7Activity.isAnonymous) {
						if (user.isSpeaking == 0) {
							user.isSpeaking = 1;
						} else {
							user.isSpeaking = 0;
						}
						ActiveMeeting7Activity.nativeSetUserStatus(user.userID,
								UserStatus.ST_VOICECAST, user.isSpeaking);
					} else {
						// Admins in admin mode can always toggle another user's video; other users
						// in admin mode need ST_VIDEOCAST, and outside admin mode ST_HAVE_CAMERA.
						if (user.userID != UserStatus.mMyUserID) {
							// 布置视频显示
							if (UserStatus.bIsAdmin && UserStatus.bAdminMode) {
								SetAdminMode(user, position);
							} else {
								if (UserStatus.bAdminMode) {
									if ((user.status & UserStatus.ST_VIDEOCAST) != 0) {
										SetAdminMode(user, position);
									}
								} else {
									if ((user.status & UserStatus.ST_HAVE_CAMERA) != 0) {
										SetAdminMode(user, position);
									}
								}
							}
						} else {
							// 切换自己的视频
							mContext.check_video_bottom.setChecked(!mContext.check_video_bottom.isChecked());
							// The local user's own icon flips the bottom video checkbox and posts
							// an OPEN_CLOSE_VIDEO command under the "CMD" key to the activity's
							// handler.
							Bundle bundle = new Bundle();
							Message msg = new Message();
							bundle.putString("CMD", "OPEN_CLOSE_VIDEO");
							msg.setData(bundle);
							ActiveMeeting7Activity.mHandler.sendMessage(msg);
						}
					}
				}
			}
		}
	};

	public void SetAdminMode(UserList.UserInfo user, int position) {
		// With more than two captures, row 0 toggles every capture from index 1 upward (capCount 3
		// gives indices 1 and 2), while other rows toggle only mainVidCap.
		if (user.getCapCount() > 2)
		{
			if (position == 0)
			{
				for (int i = 1;i<user.getCapCount(); i ++)
				{
					int channel = user.getCapArray().get(i).getChannel();
					boolean isTrue = SetCastUserVideo(user, user.userID, channel, true);
					if(!isTrue)
					{
						mContext.nativeOpenCloseVideo(user.userID, channel);
					}
				}

			}
			else
			{
				boolean isTrue = SetCastUserVideo(user, user.userID, user.getUos().mainVidCap, true);
				if(!isTrue)
				{
					mContext.nativeOpenCloseVideo(user.userID, user.getUos().mainVidCap);
				}
			}
		}
		else if (user.getCapCount() == 2)
		{
			int channel = user.getUos().mainVidCap;
			Log.i("meetinggridview", "user.userID=" + user.userID + "   cannel=" + channel);
			boolean isTrue = SetCastUserVideo(user, user.userID, channel, true);
			if(!isTrue)
			{
				mContext.nativeOpenCloseVideo(user.userID, channel);
			}
		}
		else
		{
			// With fewer than two captures channel 0 is used and isMoreInfo is false, so the cast
			// decision rests on the ST_VIDEOCAST bit.
			boolean isTrue = SetCastUserVideo(user, user.userID, 0, false);
			if(!isTrue)
			{
				mContext.nativeOpenCloseVideo(user.userID, 0);
			}
		}

	}
	/**
	 * Acts only when m_roomtype is 0 and the user is an admin in admin mode, then returns true
	 * even if no capture matched the channel; false tells the caller to open or close the video
	 * locally instead.
	 */
	public boolean SetCastUserVideo(UserList.UserInfo user, int userID, int userchannel,
			boolean isMoreInfo) {
		boolean isSet = false;
		if (ActiveMeeting7Activity.m_roomtype == 0 && UserStatus.bAdminMode && UserStatus.bIsAdmin) {
			if (isMoreInfo) {
				// The matching capture is found by channel in getCapArray, and its showing flag is
				// read from uos.arrVidCap at that same index: showing stops casting video and
				// voice, otherwise both start.
				for (int i = 0; i < user.getCapArray().size(); i++) {
					if (user.getCapArray().get(i).getChannel() == userchannel) {
						if (user.uos.arrVidCap.get(i).isShowing()) {
							mContext.nativeCastUserVideo(userID, userchannel,
									false);
							mContext.nativeCastUserVoice(userID, false);
						} else {
							mContext.nativeCastUserVideo(userID, userchannel,
									true);
							mContext.nativeCastUserVoice(userID, true);
						}
					}
				}

			} else {
				if ((user.status & UserStatus.ST_VIDEOCAST) != 0) {
					mContext.nativeCastUserVideo(userID, userchannel, false);
					mContext.nativeCastUserVoice(userID, false);
				} else {
					mContext.nativeCastUserVideo(userID, userchannel, true);
					mContext.nativeCastUserVoice(userID, true);
				}
			}
			isSet = true;
		}
		return isSet;
	}

	/**
	 * Exceptions from observers during a refresh are printed and swallowed so they never reach the
	 * caller.
	 */
	@Override
	public void notifyDataSetChanged() {
		try {
			super.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
