/*
 * Packs a MeetingInfo into a data URI and starts an explicit intent at the component named by two
 * string resources, so no intent filter is needed to reach it.
 */
package cn.com.lanrator.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.peldatro.android.ActiveMeeting7.R;

import cn.com.lanrator.vo.MeetingInfo;

/**
 * 进入会议: opens the meeting screen with the MeetingInfo carried in the data URI
 * activemeeting://meeting?roomId=..&roompass=..&username=..&userpass=..&nickname=..&isAnonymous=..&userType=..
 */
public class StartMeeting {

	public void start(Context context, MeetingInfo info) {
		// appendQueryParameter percent-encodes each value, so a space or & in a password or
		// nickname cannot break the query. The int fields go in as decimal text.
		Uri uri = new Uri.Builder().scheme("activemeeting").authority("meeting")
				.appendQueryParameter("roomId", info.roomId + "")
				.appendQueryParameter("roompass", text(info.roompass))
				.appendQueryParameter("username", text(info.username))
				.appendQueryParameter("userpass", text(info.userpass))
				.appendQueryParameter("nickname", text(info.nickname))
				.appendQueryParameter("isAnonymous", info.isAnonymous + "")
				.appendQueryParameter("userType", info.userType + "")
				.build();
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(context.getString(R.string.meeting_component_package),
				context.getString(R.string.meeting_component_class)));
		intent.setData(uri);
		// From a non-Activity context, such as a service or the application, startActivity throws
		// unless FLAG_ACTIVITY_NEW_TASK is set.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * A null string becomes empty, so the parameter is still present, with no value.
	 */
	private static String text(String value) {
		return value == null ? "" : value;
	}
}
