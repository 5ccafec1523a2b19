/*
 * Main screen of the meeting app: it shows a local camera preview, a row of image buttons that log
 * in with saved credentials and open other screens, and a badge with a room count. Two polls keep
 * it current. onResume posts runnables on the main-looper handler, each runnable sends a message
 * to the static InviteHandler, and the handler does the work and reposts the runnable, every 30 s
 * for rooms and 60 s for invites. User data lives in the "loginInfo" SharedPreferences, which the
 * login callbacks overwrite and the polls read. The camera is opened during view setup, released
 * in onStop and reopened in onRestart.
 */
package com.peldatro.android.ActiveMeeting7;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.parser.InviteCheckParser;
import cn.com.lanrator.parser.LoginParser;
import cn.com.lanrator.parser.RoomParser;
import cn.com.lanrator.utils.CameraPreview;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.ExitApplication;
import cn.com.lanrator.utils.HttpUtil;
import cn.com.lanrator.vo.InviteRoom;
import cn.com.lanrator.vo.LoginInfo;
import cn.com.lanrator.vo.Request;
import cn.com.lanrator.vo.Room;

import com.privivia.android.dialog.Audio_parameter_Dlg;
import com.privivia.android.dialog.ShowIntiveMeetingDialog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * The HandlerLeak suppression covers InviteHandler, a non-static inner Handler subclass that keeps
 * a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends BaseActivity {
	private static final String TAG = "MainActivity";
	/**
	 * Filled from preferences on each invite poll and sent as the invite-check request fields;
	 * being public static, their last values are visible to other classes.
	 */
	public static String m_UserNamestatic = "";
	public static String m_Phonestatic = "";
	public static String m_Emailstatic = "";
	/**
	 * Number of rooms returned by the last room-count poll, reset to zero when the list was empty
	 * or no user id is stored.
	 */
	public static int m_joinmeetingCount = 0;
	/**
	 * Read here only as the owner passed to the invite dialog; when it equals
	 * InviteActivityInput's current instance, no invite dialog is built.
	 */
	public static Activity m_STATICACTIVITY = null;
	/**
	 * Kept static so a new dialog can dismiss the one shown before it, even when that one was
	 * opened by another instance of this activity.
	 */
	public static ShowIntiveMeetingDialog m_showIntiveMeetingDialog = null;
	public static Audio_parameter_Dlg m_Audio_parameter_Dlg = null;
	/**
	 * Target of both polling runnables; findViewById replaces it with a handler bound to the
	 * looper of the thread that creates it.
	 */
	public static InviteHandler m_inviteHandler = null;
	private LinearLayout activemain;
	private ImageView open_meeting_btn_id, video_parameter_id,
			audio_parameter_id, home_set_btn_id, contact_parameter_id,
			voice_ceshi_id;
	private Context m_context;
	private TextView m_main_tab_unread_tv;
	private Camera camera = null;
	/**
	 * Schedules the polling runnables on the main thread; onResume, onPause and onStop add and
	 * remove callbacks only on this handler.
	 */
	private Handler _mainHandler = new Handler(Looper.getMainLooper());
	private TextView banbenhao_id;
	boolean m_isfirstconnect = true;

	private SurfaceHolder sh;
	private SurfaceView sv;
	/**
	 * Message codes for InviteHandler: room-count poll, invite poll, and the network-error dialog.
	 */
	public static final int handler_room_count = 1;
	public static final int handler_invite_check = 2;
	public static final int handler_net_error = 3;
	private String username, password;
	private SharedPreferences sp;
	private String mobiles = "";

	/**
	 * Set in onPause and cleared in onResume; SetBottonCountHandle skips the room request while it
	 * is true.
	 */
	public boolean m_isPause = false;
	private Typeface tf;
	public static final String ISFROM_MAIN = "isFromMain";
	public static final String ISFROM_MEETING = "isFromMeeting";

	public void SetConnect() {
	}

	/**
	 * Posted by onResume after 1 s and then by InviteHandler every 30 s; it only hands off to the
	 * handler, which does the work and reposts.
	 */
	Runnable roomCountRunnable = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = handler_room_count;
			m_inviteHandler.sendMessage(message);
		}
	};

	/**
	 * Same pattern as roomCountRunnable, with the handler reposting it every 60 s.
	 */
	Runnable inviteCheckRunnable = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = handler_invite_check;
			m_inviteHandler.sendMessage(message);
		}
	};

	/**
	 * Each poll case does its work first and reposts its runnable afterwards, so a poll that
	 * swallows an exception still keeps the cycle going, and the next run is timed from the end of
	 * this one.
	 */
	public class InviteHandler extends Handler {
		public InviteHandler() {
			super();
		}

		public InviteHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message nMsg) {
			super.handleMessage(nMsg);
			switch (nMsg.what) { // 获取消息
			case handler_room_count:
				SetBottonCountHandle();
				_mainHandler.postDelayed(roomCountRunnable, 30 * 1000);
				break;
			case handler_invite_check:
				SetIntiveMeeting();
				_mainHandler.postDelayed(inviteCheckRunnable, 60 * 1000);
				break;
			// Sent by hasNetWork when no network is available; shows a one-button info dialog.
			case handler_net_error:
				CommonUtil.showInfoDialog(m_context,
						getString(R.string.net_error),
						R.string.comm_dialog_title,
						R.string.comm_dialog_positive, null);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The view lookups here rely on loadViewLayout having already set activity_main as the content
	 * view; otherwise findViewById returns null and the listener calls throw.
	 */
	@Override
	protected void findViewById() {
		try {
			// 每个新建的主界面都换上自己的handler：旧实例暂停后不再刷新角标
			m_inviteHandler = new InviteHandler();
		} catch (Exception e) {
		}
		// The window is made full screen and kept awake so the preview stays visible and the
		// display does not sleep.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去除信息栏
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		m_context = this;
		m_main_tab_unread_tv = (TextView) findViewById(R.id.main_tab_unread_tv);
		open_meeting_btn_id = (ImageView) this
				.findViewById(R.id.open_meeting_btn_id);
		video_parameter_id = (ImageView) this
				.findViewById(R.id.video_parameter_id);

		audio_parameter_id = (ImageView) this
				.findViewById(R.id.audio_parameter_id);

		home_set_btn_id = (ImageView) this.findViewById(R.id.home_set_btn_id);
		voice_ceshi_id = (ImageView) this.findViewById(R.id.voice_ceshi_id);

		contact_parameter_id = (ImageView) this
				.findViewById(R.id.contact_parameter_id);

		activemain = (LinearLayout) this.findViewById(R.id.activemain);
		banbenhao_id = (TextView) this.findViewById(R.id.banbenhao_id);
		// All six image buttons route to this activity's onClick, which switches on the view id.
		open_meeting_btn_id.setOnClickListener(this);
		video_parameter_id.setOnClickListener(this);
		audio_parameter_id.setOnClickListener(this);
		home_set_btn_id.setOnClickListener(this);
		voice_ceshi_id.setOnClickListener(this);

		contact_parameter_id.setOnClickListener(this);

		// 55 of 255 leaves the background about 22% opaque (55 / 255 ≈ 0.22); the layout must have
		// a background, or getBackground returns null here.
		activemain.getBackground().setAlpha(55);// 0~255透明度值

		sv = (SurfaceView) this.findViewById(R.id.sv_main_video);
		sp = this.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);

		Editor ed = sp.edit();

		// Size-0 UNSPECIFIED specs make the layout report its natural size before it is drawn;
		// that width and height are saved as bottomWidth and bottomHeight in the loginInfo
		// preferences.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// 重新测量
		activemain.measure(w, h);
		// 获取宽高
		int bottomWidth = activemain.getMeasuredWidth();
		int bottomHeight = activemain.getMeasuredHeight();
		ed.putInt("bottomWidth", bottomWidth);
		ed.putInt("bottomHeight", bottomHeight);
		ed.commit();

		// Shows an empty version when getVersionName cannot find the package.
		banbenhao_id.setText("版本号:" + getVersionName());
		// Prefer camera 1 when more than one camera is present
		int nCameraID = 1;
		// Camera.getNumberOfCameras and Camera.open(int) exist only from API level 9; older
		// devices use the no-argument open, which picks the first back-facing camera.
		if (Build.VERSION.SDK_INT >= 9) {
			// With two or more cameras index 1 is opened, otherwise index 0; a failure to open is
			// only logged and leaves camera null.
			if (Camera.getNumberOfCameras() > 1) {
				try {
					camera = Camera.open(nCameraID);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					camera = Camera.open(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				camera = Camera.open();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Without a camera the user gets a toast and no preview; otherwise a CameraPreview is
		// built on sv, the instance is not kept, and exceptions from its constructor are ignored.
		if (camera == null) {
			Toast.makeText(this, "没有发现摄像头", Toast.LENGTH_SHORT).show();
		} else {
			try {
				new CameraPreview(this, camera, sv);
			} catch (Exception e) {
			}
		}
	}


	/**
	 * Returns the package's versionName, or "" when the lookup throws NameNotFoundException.
	 */
	public String getVersionName() {
		PackageManager pm = getPackageManager();
		PackageInfo info = null;
		String versionName = "";
		try {
			info = pm.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;

	}

	/**
	 * Only the first back press (repeat count 0) opens the exit dialog; key repeats and other keys
	 * get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return backListener(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Always returns true, so the back key is consumed and the system never closes the activity on
	 * its own; leaving happens only through the OK button.
	 */
	private Boolean backListener(int nTmp) {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.prompt))
				.setMessage(getString(R.string.exit_not))
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// System.exit(0) ends the process right after finish, before
								// onStop could run, so the camera is released here first.
								SetCameraRelease();
								MainActivity.this.finish();
								System.exit(0);
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
		return true;
	}

	/**
	 * Stops the preview, detaches the buffer callback, releases the camera and nulls the field, so
	 * a second call does nothing; any exception is ignored.
	 */
	public void SetCameraRelease() {
		try {
			if (camera != null) {
				camera.stopPreview();
				camera.setPreviewCallbackWithBuffer(null);
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void loadViewLayout() {
		// Sets the layout that findViewById later searches, and registers the activity with
		// ExitApplication.
		setContentView(R.layout.activity_main);// 设置该activity在手机上的主页面
		ExitApplication.getInstance().addActivity(this);

	}

	/**
	 * Removing pending callbacks first keeps a single pending copy of each runnable when the
	 * activity resumes more than once; both polls then restart after 1 s (1 * 1000 ms).
	 */
	protected void onResume()// 用户交互从此刻开始，这个资源一直保持到Activity停止在调用onPause()方法
	{
		super.onResume();
		try
		{
			_mainHandler.removeCallbacks(roomCountRunnable);
			_mainHandler.removeCallbacks(inviteCheckRunnable);
		} catch (Exception e) {
		}
		_mainHandler.postDelayed(roomCountRunnable, 1 * 1000);
		_mainHandler.postDelayed(inviteCheckRunnable, 1 * 1000);
		m_isPause = false;
	}

	/**
	 * Only the room-count runnable is cancelled here; the invite poll keeps running until onStop,
	 * and a room message already in flight still reposts its runnable, but m_isPause makes each
	 * such run skip the request.
	 */
	protected void onPause()// activity is partially invisible.
	{
		super.onPause();
		m_isPause = true;
		_mainHandler.removeCallbacks(roomCountRunnable);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void setListener() {

	}

	private void buttonFoceView(Button button) {
	}

	/**
	 * Returns whether HttpUtil reports a network; when it does not, it also queues the
	 * network-error dialog through m_inviteHandler, so callers only need to skip their action on
	 * false.
	 */
	public boolean hasNetWork() {
		boolean isTag = true;
		if (!HttpUtil.hasNetwork(context)) {
			Message message = new Message();
			message.what = handler_net_error;
			m_inviteHandler.sendMessage(message);
			isTag = false;
		}
		return isTag;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		// Each networked button reloads loginname and password into the fields the login methods
		// check, so values stored by an earlier login callback are used on the next click.
		case R.id.video_parameter_id:
			if (hasNetWork()) {
				username = sp.getString("loginname", null);
				password = sp.getString("password", null);
				login(true);
			}
			break;
		// The saved nickname is passed on as-is and is null when no login has stored one.
		case R.id.open_meeting_btn_id:
			if (hasNetWork()) {
				String nickname = sp.getString("nickname", null);
				Intent intent = new Intent(this, JoinMeetActivity.class);
				intent.putExtra("nickname", nickname);
				startActivity(intent);
			}
			break;
		case R.id.contact_parameter_id:
			if (hasNetWork()) {
				username = sp.getString("loginname", null);
				password = sp.getString("password", null);
				loginToContacts(true);
			}
			break;
		// The audio dialog opens without a network check.
		case R.id.voice_ceshi_id:
			showAudio_parameter_Dlg();
			break;
		case R.id.audio_parameter_id:
			if (hasNetWork()) {
				username = sp.getString("loginname", null);
				password = sp.getString("password", null);
				loginToUserSet(true);
			}
			break;
		case R.id.home_set_btn_id:
			// When no activity handles the system settings intent, startActivityForResult throws
			// and the user gets a toast instead.
			try {
				Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
				startActivityForResult(intent, 0);
			} catch (Exception e) {
				Toast.makeText(this, "系统隐藏了该功能", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			Toast.makeText(getApplicationContext(),
					getString(R.string.main_msg), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Logs in with the saved credentials through getDataFromServer; code 200 overwrites the stored
	 * profile and opens StartRoomActivity, anything else opens Login1Activity with pagename
	 * "login". Missing or empty credentials go straight to Login1Activity when isShowLoginDg is
	 * true, which every caller here passes.
	 */
	private void login(final boolean isShowLoginDg) {
		if ((username != null && password != null)
				&& (!(username.equals("") || password.equals("")))) {
			sp = this.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			String enterprisename = sp.getString("enterprisename", "");
			int userId = sp.getInt("userId", 0);
			if (userId != 0) {
				if (!enterprisename.equals(""))
				{
				}
			}
			final Request request = new Request();
			request.context = this.context;
			request.requestUrl = R.string.api_method_login;
			TreeMap<String, String> user = new TreeMap<String, String>();
			user.put("username", username);
			user.put("password", password);
			request.requestDataMap = user;
			request.jsonParser = new LoginParser();
			getDataFromServer(request, new DataCallback<LoginInfo>() {

				@Override
				public void processData(LoginInfo loginInfo,
						boolean success) {
					// resCode starts at 0, so a null result counts as a failed login just like any
					// non-200 code.
					int resCode = 0;
					if (loginInfo != null)
						resCode = loginInfo.requestCode;
					if (resCode == 200) {
						// Stores the server's copy of the user fields; SetButtonCount and
						// SetIntiveMeeting later read userId, username, mphone and email from
						// here.
						Editor ed = MainActivity.this.sp.edit();
						ed.putInt("userId", loginInfo.userId);
						ed.putString("loginname", loginInfo.loginname);
						ed.putString("password", loginInfo.password);
						ed.putString("nickname", loginInfo.nickname);
						ed.putString("username", loginInfo.username);
						ed.putString("email", loginInfo.mailaddr);
						ed.putString("mphone", loginInfo.mphone);
						ed.commit();
						Intent intent = new Intent(MainActivity.this,
								StartRoomActivity.class);
						intent.putExtra("isFromType", ISFROM_MAIN);
						startActivity(intent);
						overridePendingTransition(0, 0);
					} else {
						Intent intent = new Intent(MainActivity.this,
								Login1Activity.class);
						intent.putExtra("username", username);
						intent.putExtra("pagename", "login");
						MainActivity.this.startActivity(intent);
					}
				}

			});
		} else {
			if (isShowLoginDg) {
				Intent intent = new Intent(this, Login1Activity.class);
				intent.putExtra("username", username);
				intent.putExtra("pagename", "login");
				this.startActivity(intent);
			}
		}
	}

	/**
	 * Same login request as login, but success writes nothing to preferences and opens
	 * UserSetActivity; failures open Login1Activity with pagename "userset".
	 */
	private void loginToUserSet(final boolean isShowLoginDg) {
		if ((username != null && password != null)
				&& (!(username.equals("") || password.equals("")))) {
			final Request request = new Request();
			request.context = this.context;
			request.requestUrl = R.string.api_method_login;
			TreeMap<String, String> user = new TreeMap<String, String>();
			user.put("username", username);
			user.put("password", password);
			request.requestDataMap = user;
			request.jsonParser = new LoginParser();
			getDataFromServer(request, new DataCallback<LoginInfo>() {

				@Override
				public void processData(LoginInfo loginInfo,
						boolean success) {
					int resCode = 0;
					if (loginInfo != null)
						resCode = loginInfo.requestCode;
					if (resCode == 200) {
						Intent intent = new Intent(MainActivity.this,
								UserSetActivity.class);// 第一个参数是 上下文，第二个是指定启动的目标activity
						MainActivity.this.startActivity(intent);
						overridePendingTransition(0, 0);
					} else {
						Intent intent = new Intent(MainActivity.this,
								Login1Activity.class);
						intent.putExtra("username", username);
						intent.putExtra("pagename", "userset");
						MainActivity.this.startActivity(intent);
					}
				}

			});
		} else {
			if (isShowLoginDg) {
				Intent intent = new Intent(this, Login1Activity.class);
				intent.putExtra("username", username);
				intent.putExtra("pagename", "userset");
				this.startActivity(intent);
			}
		}
	}

	/**
	 * Same as login, including saving the returned profile, but success opens
	 * ContactGroupActivity.
	 */
	private void loginToContacts(final boolean isShowLoginDg) {
		if ((username != null && password != null)
				&& (!(username.equals("") || password.equals("")))) {
			sp = this.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			String enterprisename = sp.getString("enterprisename", "");
			int userId = sp.getInt("userId", 0);
			if (userId != 0) {
				if (!enterprisename.equals("")) {
				}
			}
			final Request request = new Request();
			request.context = this.context;
			request.requestUrl = R.string.api_method_login;
			TreeMap<String, String> user = new TreeMap<String, String>();
			user.put("username", username);
			user.put("password", password);
			request.requestDataMap = user;
			request.jsonParser = new LoginParser();
			getDataFromServer(request, new DataCallback<LoginInfo>() {

				@Override
				public void processData(LoginInfo loginInfo,
						boolean success) {
					int resCode = 0;
					if (loginInfo != null)
						resCode = loginInfo.requestCode;
					if (resCode == 200) {
						Editor ed = MainActivity.this.sp.edit();
						ed.putInt("userId", loginInfo.userId);
						ed.putString("loginname", loginInfo.loginname);
						ed.putString("password", loginInfo.password);
						ed.putString("nickname", loginInfo.nickname);
						ed.putString("username", loginInfo.username);
						ed.putString("email", loginInfo.mailaddr);
						ed.putString("mphone", loginInfo.mphone);
						ed.commit();
						Intent intent = new Intent(MainActivity.this,
								ContactGroupActivity.class);// 第一个参数是 上下文，第二个是指定启动的目标activity
						MainActivity.this.startActivity(intent);
						overridePendingTransition(0, 0);
					} else {
						Intent intent = new Intent(MainActivity.this,
								Login1Activity.class);
						intent.putExtra("username", username);
						intent.putExtra("pagename", "login");
						MainActivity.this.startActivity(intent);
					}
				}

			});
		} else {
			if (isShowLoginDg) {
				Intent intent = new Intent(this, Login1Activity.class);
				intent.putExtra("username", username);
				intent.putExtra("pagename", "login");
				this.startActivity(intent);
			}
		}
	}

	/**
	 * Entry point of the 30 s room poll; it does nothing while paused and swallows any exception,
	 * so the handler still reposts the next poll.
	 */
	public void SetBottonCountHandle() {
		try {
			if (m_isPause == false) {
				SetButtonCount();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Without a network nothing changes. With no stored userId (0) the badge is hidden and the
	 * count reset without any request. Otherwise the room request with type "2" runs silently, and
	 * the callback shows the list size on the badge, so three rooms show "3", or hides it when the
	 * list is null or empty.
	 */
	public void SetButtonCount() {
		if (HttpUtil.hasNetwork(context)) {
			int userId = sp.getInt("userId", 0);
			Request request = new Request();
			request.context = this;
			request.requestUrl = R.string.api_method_room_get;
			request.jsonParser = new RoomParser();
			TreeMap<String, String> room = new TreeMap<String, String>();
			room.put("userId", userId + "");
			room.put("type", "2");
			request.requestDataMap = room;

			closeProgressDialog();
			if (userId != 0) {
				getDataFromServerSilently(request, new DataCallback<List<Room>>() {

					@Override
					public void processData(List<Room> rooms,
							boolean success) {
						closeProgressDialog();
						if (rooms != null && rooms.size() != 0) {
							m_main_tab_unread_tv.setVisibility(View.VISIBLE);
							m_joinmeetingCount = rooms.size();
							m_main_tab_unread_tv.setText(m_joinmeetingCount
									+ "");

						} else
						{
							m_joinmeetingCount = 0;

							m_main_tab_unread_tv.setVisibility(View.GONE);
						}

					}

				});
			} else {
				m_joinmeetingCount = 0;
				m_main_tab_unread_tv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Entry point of the 60 s invite poll; it returns quietly unless there is a network, a
	 * non-zero userId and a non-empty stored username, and the stored username, phone and email
	 * fill both the statics and the request.
	 */
	public void SetIntiveMeeting() {
		try {
			if (HttpUtil.hasNetwork(context)) {
				int userId = sp.getInt("userId", 0);
				if (userId == 0) {
					return;
				}

				m_UserNamestatic = sp.getString("username", null);
				m_Phonestatic = sp.getString("mphone", null);
				m_Emailstatic = sp.getString("email", null);
				if (m_UserNamestatic == null || m_UserNamestatic.equals("")) {
					return;
				}

				Request request = new Request();
				request.context = this.context;
				request.requestUrl = R.string.api_method_online_userinfo;
				TreeMap<String, String> user = new TreeMap<String, String>();
				user.put("username", m_UserNamestatic);
				user.put("mphone", m_Phonestatic);
				user.put("email", m_Emailstatic);
				request.requestDataMap = user;
				request.jsonParser = new InviteCheckParser();
				getDataFromServerSilently(request, new DataCallback<List<InviteRoom>>() {
					@Override
					public void processData(List<InviteRoom> inviteRooms,
							boolean success) {
						try {
							// SetMeetingIntiveDialogShow runs only for a non-empty list and
							// records the rooms as a side effect, so the same rooms do not raise
							// the dialog again on later polls.
							if (inviteRooms != null && inviteRooms.size() != 0
									&& SetMeetingIntiveDialogShow(inviteRooms)) {
								// A dialog still showing from an earlier poll is dismissed before
								// a new one is built.
								if (m_showIntiveMeetingDialog != null
										&& m_showIntiveMeetingDialog
												.isShowing()) {
									m_showIntiveMeetingDialog.dismiss();
								}
								if (m_STATICACTIVITY == null
										|| (!m_STATICACTIVITY
												.equals(InviteActivityInput.m_InviteActivityInput))) {
									m_showIntiveMeetingDialog = new ShowIntiveMeetingDialog(
											m_STATICACTIVITY,
											R.style.FullHeightDialog1);
									m_showIntiveMeetingDialog
											.SetAdapterData(inviteRooms);
									m_showIntiveMeetingDialog
											.setCanceledOnTouchOutside(true);
									// The dialog is centred and offset by -getPxY, alpha 0.9 keeps
									// it slightly translucent, and the empty BitmapDrawable
									// replaces the window's default background.
									int pxY = m_showIntiveMeetingDialog
											.getPxY();
									WindowManager.LayoutParams lp = m_showIntiveMeetingDialog
											.getWindow().getAttributes();
									lp.gravity = Gravity.CENTER;
									lp.alpha = 0.9f;
									lp.y = -pxY;
									m_showIntiveMeetingDialog.getWindow()
											.setAttributes(lp);
									Window window = m_showIntiveMeetingDialog
											.getWindow();
									window.setBackgroundDrawable(new BitmapDrawable());
									m_showIntiveMeetingDialog.show();
								}
							}
						} catch (Exception e) {
						}
					}
				});
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Walks interfaces and their addresses in enumeration order and returns the first non-loopback
	 * address whose text is IPv4, skipping IPv6; returns null when none qualifies or a
	 * SocketException occurs.
	 */
	public static String getLocalIpAddress() {

		try {
			List<NetworkInterface> nilist = Collections
					.list(NetworkInterface.getNetworkInterfaces());

			for (int i = 0; i < nilist.size(); i++) {

				NetworkInterface ni = nilist.get(i);

				List<InetAddress> ialist = Collections.list(ni
						.getInetAddresses());

				for (int j = 0; j < ialist.size(); j++) {
					InetAddress address = (InetAddress) ialist.get(j);

					if (!address.isLoopbackAddress()) {

						String ipv4 = address.getHostAddress();

						if (InetAddressUtils.isIPv4Address(ipv4))
							return ipv4;
					}
				}

			}

		} catch (SocketException ex) {

			Log.e(TAG, "ip 获取有问题");

		}

		return null;

	}

	/**
	 * Keeps "roomId,startTime,endTime;" entries of announced rooms in the meeting_id_time
	 * preference and returns false only when a record exists and every given room is already in
	 * it. With "5,s1,e1;" stored and rooms 5 and 7, "7,s2,e2;" is appended and the result is true;
	 * with only room 5 the result is false and nothing is written.
	 */
	public boolean SetMeetingIntiveDialogShow(List<InviteRoom> inviteRooms) {
		try {
			String strmeeting_it_time = sp.getString("meeting_id_time", "");
			String strmeeting_it_time1 = strmeeting_it_time;

			boolean isShowMeeting = false;
			String strtime_id_item = "";
			String[] strtimelist = null;
			if (!(strmeeting_it_time == null || strmeeting_it_time.equals(""))) {
				strtimelist = getNode(strmeeting_it_time, ";");
			}

			if (strtimelist != null && strtimelist.length > 0) {
				// For each room the inner loop stops at the first stored entry equal to its key;
				// rooms without a match are appended, and the flag is reset before the next room.
				for (int j = 0; j < inviteRooms.size(); j++) {
					strtime_id_item = inviteRooms.get(j).roomId + ","
							+ inviteRooms.get(j).startTime + ","
							+ inviteRooms.get(j).endTime;
					for (int i = 0; i < strtimelist.length; i++) {
						if (strtimelist[i].equals(strtime_id_item)) {
							isShowMeeting = true;
							break;
						} else
							isShowMeeting = false;
					}
					if (isShowMeeting == false) {
						strmeeting_it_time1 += strtime_id_item + ";";
					}
					isShowMeeting = false;
				}

				// Unchanged text means every room was already recorded, so no dialog is shown and
				// nothing is written.
				if (strmeeting_it_time1.equals(strmeeting_it_time))
					return false;
			} else {
				// With no stored record every room counts as new, so the method goes on to write
				// and returns true.
				for (int j = 0; j < inviteRooms.size(); j++) {
					strtime_id_item = inviteRooms.get(j).roomId + ","
							+ inviteRooms.get(j).startTime + ","
							+ inviteRooms.get(j).endTime;
					strmeeting_it_time1 += strtime_id_item + ";";
				}
			}

			// Keep the stored list bounded by dropping the oldest entry
			strtimelist = getNode(strmeeting_it_time1, ";");
			// Only the first entry is dropped per call, so 21 entries become 20, while a longer
			// list still loses just one.
			if (strtimelist != null && strtimelist.length > 20) {
				String strtime = "";
				for (int i = 1; i < strtimelist.length; i++) {
					strtime = strtime + strtimelist[i] + ";";
				}
				strmeeting_it_time1 = strtime;
			}

			Editor ed = sp.edit();
			ed.putString("meeting_id_time", strmeeting_it_time1);
			ed.commit();
		} catch (Exception e) {
		}
		// Also reached after a caught exception, which skips the write but still lets the dialog
		// show.
		return true;
	}

	/**
	 * Splits str on splid and drops a trailing empty piece: "a,b;c;" on ";" finds index 3 for
	 * "a,b", then index 5 for "c", then no separator with begin 6 equal to the length, giving
	 * ["a,b","c"]. The loop tests indexOf > 0, so with a separator at index 0 the whole string,
	 * e.g. ";a;b", becomes one piece. A null str gives null.
	 */
	public static String[] getNode(String str, String splid) {
		int begin;
		int end;
		int splidlength;
		@SuppressWarnings({ "rawtypes", "unchecked" })
		Vector<String> v = new Vector();
		begin = 0;
		if (str != null) {
			splidlength = splid.length();
			while (str.indexOf(splid, begin) > 0) {
				end = str.indexOf(splid, begin);
				v.addElement(str.substring(begin, end));
				begin = end + splidlength;
			}
			if (begin < str.length()) {
				v.addElement(str.substring(begin));
			}
			String[] result = new String[v.size()];
			for (int i = 0; i < v.size(); i++) {
				result[i] = v.elementAt(i);
			}
			return result;
		}
		return null;
	}

	/**
	 * Dismisses any audio dialog still showing, then builds a fresh one, fully opaque (alpha 1.0),
	 * centred and offset by -getPxY like the invite dialog.
	 */
	private void showAudio_parameter_Dlg() {
		if (m_Audio_parameter_Dlg != null
				&& m_Audio_parameter_Dlg.isShowing())
			m_Audio_parameter_Dlg.dismiss();
		m_Audio_parameter_Dlg = new Audio_parameter_Dlg(this,
				R.style.FullHeightDialog1);// 创建Dialog并设置样式主题
		m_Audio_parameter_Dlg.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = m_Audio_parameter_Dlg.getWindow()
				.getAttributes();
		lp.alpha = 1.0f;
		int pxY = m_Audio_parameter_Dlg.getPxY();
		lp.gravity = Gravity.CENTER;
		lp.y = -pxY;
		m_Audio_parameter_Dlg.getWindow().setAttributes(lp);
		Window window = m_Audio_parameter_Dlg.getWindow();
		window.setBackgroundDrawable(new BitmapDrawable());
		m_Audio_parameter_Dlg.show();
	}
	
	/**
	 * Both polls are cancelled here, including the invite poll that onPause leaves running.
	 */
	@Override
	protected void onStop() {

		super.onStop();
		_mainHandler.removeCallbacks(roomCountRunnable);
		_mainHandler.removeCallbacks(inviteCheckRunnable);
		// 离开主界面时释放摄像头，会议等界面才能打开它；回来时重新打开
		SetCameraRelease();
	}

	/**
	 * Reopens the camera released in onStop, with index 1 when more than one camera exists and 0
	 * otherwise; on failure camera stays null and no toast appears, and onResume then restarts the
	 * polls.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			camera = Camera.open(Camera.getNumberOfCameras() > 1 ? 1 : 0);
			new CameraPreview(this, camera, sv);
		} catch (Exception e) {
		}
	}

}
