/*
 * Drives the login in steps. onCreate installs the static handler, reads the meeting parameters
 * from the intent URI, then connects and sends the server login. The handler logs into the room
 * once the room list arrives, and returns the room name when that succeeds. Credentials and the
 * room password are encoded as GBK, while the server address is sent in the platform charset.
 */
package com.peldatro.android.ActiveMeeting7;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.lanrator.vo.MeetingInfo;

import com.privivia.android.domain.ConfigService;

import java.nio.charset.Charset;

/**
 * 登录会议服务器: started by the meeting screen for result 10 with the MeetingInfo in the data URI.
 * It connects to the meeting server and logs in; the engine answers through the meeting screen,
 * which forwards to myHandler: 101 room list ready (→ enter the room), 102 failure (Bundle int
 * ERRORCODE), 103 in the room. Answers RESULT_OK with extra "roomName", or RESULT_CANCELED.
 */
public class LoginActivity extends Activity {

	public static Handler myHandler = null;

	private static final Charset SERVER_CHARSET = Charset.forName("GBK");

	private MeetingInfo mMeetingInfo = new MeetingInfo();

	public native void nativeLoginServer(byte[] userName, byte[] userPass, byte[] nickName, int isAnonymous);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// Static and bound to the main looper, so the meeting screen can reach it from any thread
		// while the handling runs on the UI thread. It must exist before the login is sent,
		// because the answers come back through it.
		myHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case ActiveMeeting7Activity.NOTIFY_SHOWROOMLIST:
					// The room login uses the room id, room password and user type taken from the
					// URI.
					ActiveMeeting7Activity.nativeLoginRoom(mMeetingInfo.roomId,
							mMeetingInfo.roompass.getBytes(SERVER_CHARSET), mMeetingInfo.userType);
					break;
				case ActiveMeeting7Activity.NOTIFY_LoginFailed:
					showLoginError(msg.getData().getInt("ERRORCODE"));
					break;
				case ActiveMeeting7Activity.NOTIFY_LoginSuccess:
					Intent data = new Intent();
					// The room name is read from the meeting screen's static field at the moment
					// of success.
					data.putExtra("roomName", ActiveMeeting7Activity.mRoomName);
					setResult(RESULT_OK, data);
					finish();
					break;
				}
			}
		};

		Uri uri = getIntent().getData();
		if (uri != null) {
			// A missing or empty number becomes 0 and a missing string becomes the empty string,
			// so the getBytes calls below never see null.
			mMeetingInfo.roomId = toInt(uri.getQueryParameter("roomId"));
			mMeetingInfo.roompass = text(uri.getQueryParameter("roompass"));
			mMeetingInfo.username = text(uri.getQueryParameter("username"));
			mMeetingInfo.userpass = text(uri.getQueryParameter("userpass"));
			mMeetingInfo.nickname = text(uri.getQueryParameter("nickname"));
			mMeetingInfo.isAnonymous = toInt(uri.getQueryParameter("isAnonymous"));
			mMeetingInfo.userType = toInt(uri.getQueryParameter("userType"));
		} else {
			mMeetingInfo.roompass = "";
			mMeetingInfo.username = "";
			mMeetingInfo.userpass = "";
			mMeetingInfo.nickname = "";
		}

		// protocol 0 is TCP, 1 UDP
		int isTcp = ConfigService.LoadConfig(this).protocol == 0 ? 1 : 0;
		// The server address and port come from string resources, and the port text must parse as
		// an integer or parseInt throws here.
		ActiveMeeting7Activity.nativeConnectServer(
				getString(R.string.login_serverip_default).getBytes(),
				Integer.parseInt(getString(R.string.login_serverport_default)), isTcp);
		// Sent right after the connect call; the answer comes back as 101 or 102 on myHandler.
		nativeLoginServer(mMeetingInfo.username.getBytes(SERVER_CHARSET),
				mMeetingInfo.userpass.getBytes(SERVER_CHARSET),
				mMeetingInfo.nickname.getBytes(SERVER_CHARSET), mMeetingInfo.isAnonymous);
	}

	/**
	 * Error codes of CNTS_LoginFailed, in the order of the login_error_* strings; any other code is
	 * a network failure. Closing the dialog ends the login, and the meeting screen exits.
	 */
	private void showLoginError(int nErrorCode) {
		int resId;
		// For example, code 3 shows login_error_countlimit, while 0 or 6 fall through to
		// login_error_internet.
		switch (nErrorCode) {
		case 1:
			resId = R.string.login_error_userwrong;
			break;
		case 2:
			resId = R.string.login_error_userlogined;
			break;
		case 3:
			resId = R.string.login_error_countlimit;
			break;
		case 4:
			resId = R.string.login_error_noslaver;
			break;
		case 5:
			resId = R.string.login_error_nopower;
			break;
		default:
			resId = R.string.login_error_internet;
			break;
		}
		// The dialog cannot be cancelled, so the only way out is the button, which always ends the
		// screen with RESULT_CANCELED.
		new AlertDialog.Builder(this).setTitle(R.string.prompt).setMessage(resId)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setResult(RESULT_CANCELED);
						finish();
					}
				}).show();
	}

	private static int toInt(String value) {
		// Non-numeric text is not caught here and makes parseInt throw.
		return value == null || value.length() == 0 ? 0 : Integer.parseInt(value);
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}
}
