package com.peldatro.android.ActiveMeeting7;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import cn.thinkit.libafe.afesetmode;
import com.privivia.android.domain.ConfigEntity;
import com.privivia.android.domain.ConfigService;
import com.privivia.android.ewb.SurfaceEwb;
import com.privivia.android.util.LayoutParamSet;
import com.privivia.android.util.MySurfaceCLS;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener,
		View.OnClickListener {
	private ConfigEntity configEntity;
	private HeadsetPlugReceiver headsetPlugReceiver;
	public static boolean isHengPing = false;
	public static ArrayList<MySurfaceCLS> m_MySurfaceList;
	public static ActiveMeeting7Activity m_ActiveMeeting7Activity = null;
	public static boolean isLogined = false;
	public static int mode = 2;
	public static int WIDTH_BORDER = 10;
	public static LocalHelper localHelper = null;
	public static Boolean mFlagAboveGingerbread = false;
	public static Boolean mFlagAboveGingerbread2 = false;
	public static Boolean mFlagAboveGingerbread3 = false; // SDK is at least HONEYCOMB
	public static VidEncWindow vidEncWnd = null;
	public static int mLayoutState = 5;
	public static String mLocalFilePath = Environment.getExternalStorageDirectory() + "/ActiveMeeting7/";
	public static UserStatus mUserStatus = null;
	public static ClassList mClassList = null;
	public static UserList mUserList = null;
	public static boolean mbServerUtf8 = false;
	public static String m_StrIP = "";
	public static String strVersion = "";
	public static boolean isCanAvcEncoder = false;
	private static Boolean mbExpand = false; //is expand
	public static int g_fenping = 0;
	private static String rcvText = null; // received chat
	private static String mRoomName = null; // room's name
	private static String versionName;
	private static int sendFileSrcID;
	private static String sendFileName;
	private static int sendFileSize;
	private static int fileType;
	private static String mStrRcvText;
	static AudioRecPlay audio;
	UDPServer udpServer;
	public static MainHandler mHandler;
	MainHandler mMainHandler;
	LayoutInflater inflater = null;
	FrameLayout mLayoutTop = null;
	public FrameLayout mFrameTop = null;
	public LayoutParamSet mParamSet = null;
	public int mCounter;
	
	public Runnable mLongPressRunnable;
	public boolean isReleased;
	public boolean isMoved;
	private LinearLayout mLayToolbar;
	private CheckBox mCheckBox_leftTop, mCheckBox_leftCenter,
			mCheckBox_leftBottom, mCheckBox_right;
	private int mSelectCount;
	private List<View> mListLayout;
	private ImageView mButton_disScreen;
	private ImageView mButton_inScreen;

	private RelativeLayout mRLaySelectLayout;
	private PopupWindow mPopupLayout;
	private ImageView mBtnUserList, mBtnSound, mBtnHandup, mBtnLayout,
			mBtnSetting, mBtnChatText, mBtnNotepad, mBtnSnapshot, mBtnExit;
	ImageView m_activerecorderattach_micro_progress1;
	Button m_micBtn;
	int m_activerecorderheight;
	int m_btn_height;
	public int m_sticImageBorder;
	private ProgressDialog pd;
	private LinearLayout lay_chatText;
	private LinearLayout lay_Notepad;
	private Boolean mbNoting;
	Dialog fenpingdlg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("ActiveMeeting", "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waiting);

		m_MySurfaceList = new ArrayList<MySurfaceCLS>();
		m_ActiveMeeting7Activity = ActiveMeeting7Activity.this;
		mbExpand = false;
		mStrRcvText = new String();
		versionName = "";
		rcvText = null; // received chat
		mRoomName = null; // room's name
		sendFileSrcID = 0;
		sendFileName = "";
		sendFileSize = 0;
		fileType = 0;
		mbServerUtf8 = false;
		configEntity = ConfigService.LoadConfig(ActiveMeeting7Activity.this);
		// These values overwrite the loaded config and are saved back, so every launch resets
		// video quality to 1 and preview size to 640*480.
		ConfigEntity.video_quality = 1;
		configEntity.previewSize = "640*480";
		ConfigService.SaveConfig(ActiveMeeting7Activity.this, configEntity);
		if (Build.VERSION.SDK_INT >= 11)
			 mFlagAboveGingerbread3 = true;
		// check the SDK >= GINGERBREAD
		if (Build.VERSION.SDK_INT >= 9)
			mFlagAboveGingerbread2 = true;
		if (Build.VERSION.SDK_INT >= 16)
			 isCanAvcEncoder = true;
		if (configEntity.hardware_expedite == 0) {
			mFlagAboveGingerbread2 = false;
			mFlagAboveGingerbread = false;
		}
		// we are set to be false
		mFlagAboveGingerbread2 = false;
		mFlagAboveGingerbread = false;
		m_StrIP = getLocalIpAddress();
		strVersion = getVersionName();
		// The native library has to be loaded before any native call below (nativeSetDrawMode,
		// nativeSetChangeorientation).
		System.loadLibrary("amProtocolJni_2.2");
		// The afe mode is set only when Build.HARDWARE is "sun8i", compared ignoring case; a
		// non-zero result is only logged and startup goes on.
		if (Build.HARDWARE.compareToIgnoreCase("sun8i") == 0) {
			int ret = (afesetmode.setafemode(0));
			if (ret != 0) {
				Log.e("start", "afesetmode.setafemode error:" + ret);
			}
		}
		if (mFlagAboveGingerbread2)
			nativeSetDrawMode(0);
		else
			nativeSetDrawMode(1);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, // remove status toolbar
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// the bright screen

		inflater = (LayoutInflater) ActiveMeeting7Activity.this
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int displayWidth = display.getWidth();
		int displayHeight = display.getHeight();
		// The screen counts as landscape only when width is strictly greater than height, so a
		// square display is treated as portrait.
		if (displayWidth > displayHeight)
			isHengPing = true;
		else
			isHengPing = false;
		nativeSetChangeorientation(isHengPing);

		// The border is 3% of the display height, using integer division; for example a height of
		// 720 gives 720 * 3 / 100 = 21.
		WIDTH_BORDER = displayHeight * 3 / 100;
		mParamSet = new LayoutParamSet(displayWidth, displayHeight,
				ActiveMeeting7Activity.this);

		localHelper = new LocalHelper(ActiveMeeting7Activity.this);
		// This replaces the value set in the static initializer, now built with File.separator and
		// getPath().
		mLocalFilePath = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "ActiveMeeting7/";
		versionName = getVersionName();
		Log.i("ActiveMeeting", mLocalFilePath);
		init();
		// login dialog
		goLoginActivity();
	}

	/**
	 * Each listener removes itself on its first pre-draw, so each height is read once after the
	 * view is measured; until then both fields stay 0.
	 */
	public void GetImgHeight() {

		ViewTreeObserver vto = m_activerecorderattach_micro_progress1
				.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				m_activerecorderattach_micro_progress1.getViewTreeObserver()
						.removeOnPreDrawListener(this);
				m_activerecorderheight = m_activerecorderattach_micro_progress1
						.getMeasuredHeight();
				return true;
			}
		});
		ViewTreeObserver vto1 = m_micBtn.getViewTreeObserver();
		vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				m_micBtn.getViewTreeObserver().removeOnPreDrawListener(this);
				m_btn_height = m_micBtn.getMeasuredHeight();
				return true;
			}
		});
	}

	/**
	 * Obtain a local IP.
	 */
	public static String getLocalIpAddress() {
		// Returns the first non-loopback IPv4 address in enumeration order, or "" when there is
		// none or a SocketException is thrown.
		try {
			List<NetworkInterface> nilist = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (int i = 0; i < nilist.size(); i++) {
				NetworkInterface ni = (NetworkInterface) nilist.get(i);
				List<InetAddress> ialist = Collections.list(ni.getInetAddresses());
					for (int j = 0; j < ialist.size(); j++) {
						 InetAddress address = (InetAddress) ialist.get(j);
						 if (!address.isLoopbackAddress()) {
							 String ipv4 = address.getHostAddress();
							 if (InetAddressUtils.isIPv4Address(ipv4))
								 return ipv4;
						 }
					}
			}
		} catch (SocketException e) {
			Log.e("ActiveMeeting", "ip \u83b7\u53d6\u6709\u95ee\u9898");
		}
		return "";
	}

	private void loadPhoneStatus() {
		// get information class
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String str = "";
		str += "DeviceId(IMEI) = " + tm.getDeviceId() + "\n";
		str += "DeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion()
				+ "\n";
		str += "Line1Number = " + tm.getLine1Number() + "\n";
		str += "NetworkCountryIso = " + tm.getNetworkCountryIso() + "\n";
		str += "NetworkOperator = " + tm.getNetworkOperator() + "\n";
		str += "NetworkOperatorName = " + tm.getNetworkOperatorName() + "\n";
		str += "NetworkType = " + tm.getNetworkType() + "\n";
		str += "honeType = " + tm.getPhoneType() + "\n";
		str += "SimCountryIso = " + tm.getSimCountryIso() + "\n";
		str += "SimOperator = " + tm.getSimOperator() + "\n";
		str += "SimOperatorName = " + tm.getSimOperatorName() + "\n";
		str += "SimSerialNumber = " + tm.getSimSerialNumber() + "\n";
		str += "SimState = " + tm.getSimState() + "\n";
		str += "SubscriberId(IMSI) = " + tm.getSubscriberId() + "\n";
		str += "VoiceMailNumber = " + tm.getVoiceMailNumber() + "\n";
		str += "\n" + "MODE:" + Build.MODEL;
		str += ", SDK:" + Build.VERSION.SDK;
		str += ", RELEASE:" + Build.VERSION.RELEASE;
		Log.d("ActiveMeeting", str);
	}

	/**
	 * mHandler is assigned first so that code started below can post to it. AudioRecPlay is built
	 * on a background thread, so audio may still be null for a short time; exit1 checks for this.
	 */
	public void init() {
		mMainHandler = new MainHandler();
		mHandler = mMainHandler;
		new Thread(new Runnable() {
			@Override
			public void run() {
				audio = new AudioRecPlay(ActiveMeeting7Activity.this);
			}
		}).start();
		// The UDP server is created and started only once per activity instance.
		if (udpServer == null) {
			udpServer = new UDPServer(ActiveMeeting7Activity.this);
			udpServer.create();
			udpServer.start();
		}

		mUserStatus = new UserStatus(ActiveMeeting7Activity.this);
		mClassList = new ClassList(ActiveMeeting7Activity.this);
		mUserList = new UserList(ActiveMeeting7Activity.this);

		initUI();
		initToolbar();
		initLayout();
		initNotification();

		// Each run lowers mCounter, and dragging starts only once it reaches zero while the touch
		// was neither released nor moved.
		mLongPressRunnable = new Runnable() {
			@Override
			public void run() {
				mCounter--;
				if (mCounter <= 0 && !isReleased && !isMoved) {
					startDragView();
				}
			}
		};
		m_sticImageBorder = (int) getResources().getDimension(
				R.dimen.edit_padding);

		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载,请稍等...");

	}

	/**
	 * The data URI of the launching intent, if there is one, is passed on to LoginActivity; its
	 * result comes back with request code 10.
	 */
	private void goLoginActivity() {
		// start the login dialog
		Intent intent = new Intent(ActiveMeeting7Activity.this,
				LoginActivity.class);
		Intent mIntent = getIntent();
		String params = mIntent.getDataString();
		if (params != null) {
			intent.setData(Uri.parse(params));
		}
		this.startActivityForResult(intent, 10);
	}

	/**
	 * Dosomething according to the onKeyEvent
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back and menu are handled only on the first key event; auto-repeats drop to the else
		// branch and go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			result = backListener(0);
		} else if ((keyCode == KeyEvent.KEYCODE_MENU)
				&& event.getRepeatCount() == 0) {
			// Returning false before login leaves the menu key to the system.
			if (isLogined)
				showToolbar(true);
			else
				result = false;
		} else {
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				showReturnMenuBtn1(true);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				showReturnMenuBtn1(true);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				showReturnMenuBtn1(true);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				showReturnMenuBtn1(true);
			}

			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * The Back button listener response
	 */
	private Boolean backListener(int nTmp) {
		// Each back press closes only the topmost overlay, checked in this order. In mode 1 the
		// overlays are skipped and the exit dialog is shown at once.
		if (mode != 1) {
			if (vidEncWnd != null && vidEncWnd.laySetting != null
					&& mFrameTop.equals(vidEncWnd.laySetting.getParent())) {
				mFrameTop.removeView(vidEncWnd.laySetting);
				return true;
			} else if (fenpingdlg != null && fenpingdlg.isShowing()) {
				fenpingdlg.dismiss();
				return true;
			} else if (mRLaySelectLayout != null
					&& mFrameTop.equals(mRLaySelectLayout.getParent())) {
				mFrameTop.removeView(mRLaySelectLayout);
				return true;
			} else if (mbNoting && lay_Notepad != null) {
				mbNoting = false;
				showNotepad(mbNoting);
				return true;
			} else if (mbExpand && lay_chatText != null) {
				mbExpand = false;
				expandChatView(mbExpand);
				return true;
			} else {
				// Leaving a split layout resets it to state 5 and posts CMD_LAYOUT, so the handler
				// redraws the layout.
				if (mLayoutState != 5) {
					g_fenping = 0;
					Message msg = new Message();
					Bundle bundle = new Bundle();
					mLayoutState = 5;
					bundle.putString("CMD", "CMD_LAYOUT");
					showReturnMenuBtn1(false);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
					return true;
				} else {
					if (mLayToolbar != null
							&& mFrameTop.equals(mLayToolbar.getParent())) {
						mFrameTop.removeView(mLayToolbar);
						// When nTmp is not 0, removing the toolbar still falls through to the exit
						// dialog.
						if (nTmp == 0)
							return true;
					}
				}
			}
		}
		new AlertDialog.Builder(ActiveMeeting7Activity.this)
				.setTitle(getString(R.string.prompt))
				.setMessage(getString(R.string.exit_not1))
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								exit();
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
		// Always returns true, so back never reaches the default finish.
		return true;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// Every long press is consumed, so no key gets its default long-press action.
		return true;
	}

	/**
	 * Exit message response situation
	 */
	public void exit() {
		// The server logout comes before local teardown.
		nativeLogoutServer();
		exit1();
	}

	public void exit1() {
		if (audio != null) {
			audio.end();
		}
		if (udpServer != null) {
			udpServer.end();
		}
		if (vidEncWnd != null) {
			vidEncWnd.StopPreview();
		}
		udpServer = null;
		SurfaceEwb.mbDraw = false;
		isLogined = false;
		dismissNotification();
		// The receiver is set to null after unregistering, so a second exit1 call skips it.
		if (headsetPlugReceiver != null) {
			unregisterReceiver(headsetPlugReceiver);
			headsetPlugReceiver = null;
		}

		if (configEntity.isDeleteCache) {
			File file = new File(mLocalFilePath);
			ActiveMeeting7Activity.deleteFile(file);
			configEntity.isDeleteCache = false;
		}
		
		// System.exit ends the process, which also resets every static field.
		finish();
		System.exit(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);

	}

	/**
	 * Deletes depth first, so a directory is emptied before its own delete. Returns true whatever
	 * the delete calls give back.
	 */
	public static boolean deleteFile(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File f : files) {
				deleteFile(f);
			}
		}
		file.delete();
		return true;
	}

	/**
	 * Toggles the layout picker: it hides it when shown; otherwise it clears the checkboxes and
	 * selection count and disables both screen buttons before showing it.
	 */
	private void showScreenLayout() {
		if (mRLaySelectLayout != null) {
			if (mFrameTop.equals(mRLaySelectLayout.getParent())) {
				mRLaySelectLayout.startAnimation(AnimationUtils.loadAnimation(
						this, R.anim.push_down_out));
				mFrameTop.removeView(mRLaySelectLayout);
			} else {
				mCheckBox_leftTop.setChecked(false);
				mCheckBox_leftCenter.setChecked(false);
				mCheckBox_leftBottom.setChecked(false);
				mCheckBox_right.setChecked(false);
				mListLayout.clear();
				mSelectCount = 0;
				mButton_disScreen.setEnabled(false);
				mButton_inScreen.setEnabled(false);
				mFrameTop.addView(mRLaySelectLayout);
				mRLaySelectLayout.startAnimation(AnimationUtils.loadAnimation(
						this, R.anim.push_down_in));
			}
			if (mPopupLayout != null) {
				if (mPopupLayout.isShowing()) {
					mPopupLayout.dismiss();
				} else {
					mCheckBox_leftTop.setChecked(false);
					mCheckBox_leftCenter.setChecked(false);
					mCheckBox_leftBottom.setChecked(false);
					mCheckBox_right.setChecked(false);
					mListLayout.clear();
					mSelectCount = 0;
					mButton_disScreen.setEnabled(false);
					mButton_inScreen.setEnabled(false);
					mPopupLayout.showAtLocation(mLayoutTop, Gravity.CENTER, 0,
							0);
				}
			}
		}
	}

	/**
	 * isShow is not read; every call hides the return menu button.
	 */
	private synchronized void showToolbar(boolean isShow) {
		showReturnMenuBtn1(false);
	}

	private CheckBox check_userlist_bottom;
	public CheckBox check_video_bottom;

	private CompoundButton.OnCheckedChangeListener stateChangedListener;

	private void initToolbar() {
		mLayToolbar = (LinearLayout) inflater.inflate(R.layout.view_toolbar,
				null);
		mLayToolbar.bringToFront();

		check_userlist_bottom = (CheckBox) mLayToolbar
				.findViewById(R.id.checkUserList);
		check_video_bottom = (CheckBox) mLayToolbar
				.findViewById(R.id.checkVideo);

		mBtnUserList = (ImageView) mLayToolbar
				.findViewById(R.id.button_userlist);
		mBtnSound = (ImageView) mLayToolbar.findViewById(R.id.button_sound);
		mBtnHandup = (ImageView) mLayToolbar.findViewById(R.id.button_handup);
		mBtnLayout = (ImageView) mLayToolbar.findViewById(R.id.button_layout);
		mBtnSetting = (ImageView) mLayToolbar.findViewById(R.id.button_setting);
		mBtnChatText = (ImageView) mLayToolbar.findViewById(R.id.button_chat);

		mBtnNotepad = (ImageView) mLayToolbar.findViewById(R.id.button_notepad);
		mBtnSnapshot = (ImageView) mLayToolbar
				.findViewById(R.id.button_snapshot);
		mBtnExit = (ImageView) mLayToolbar.findViewById(R.id.button_exit);

		check_userlist_bottom.setOnCheckedChangeListener(stateChangedListener);
		check_video_bottom.setOnCheckedChangeListener(stateChangedListener);

		check_userlist_bottom.setOnClickListener(this);
		check_video_bottom.setOnClickListener(this);

		mBtnUserList.setOnClickListener(this);
		mBtnSound.setOnClickListener(this);
		mBtnHandup.setOnClickListener(this);
		mBtnLayout.setOnClickListener(this);
		mBtnChatText.setOnClickListener(this);
		mBtnNotepad.setOnClickListener(this);
		mBtnSnapshot.setOnClickListener(this);
		mBtnSetting.setOnClickListener(this);
		mBtnExit.setOnClickListener(this);
		// Tapping any spot of the toolbar that no child handles calls showToolbar(false).
		mLayToolbar.setOnClickListener(new View.OnClickListener() {

			@Override
			public synchronized void onClick(View v) {
				showToolbar(false);
			}
		});
	}

}
