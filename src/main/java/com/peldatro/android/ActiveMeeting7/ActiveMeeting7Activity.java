/*
 * Runs the meeting screen of a conferencing client and bridges it to a native protocol library.
 * onCreate loads that library, builds every view and helper through init(), then opens
 * LoginActivity; the meeting layout replaces the waiting screen only when the first "LoginSuccess"
 * command arrives. Native code calls the static callback methods, which parse little-endian byte
 * payloads and post Messages whose data Bundle carries a "CMD" string to mHandler. MainHandler
 * handles a few commands itself and passes the rest to HandleStatusMessage, which updates views
 * and recomputes the layout through SetSurfaceIndex or layoutTwoScreens. State the callbacks need,
 * such as the four-entry surface list (own camera at index 0, decoders at 1 to 3), the user list
 * and the layout flags, is kept in static fields. Timers post to timerHandler so the bottom bar
 * and indicators hide again on the UI thread.
 */
package com.peldatro.android.ActiveMeeting7;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.HttpUtil;
import cn.thinkit.libafe.afesetmode;
import com.privivia.android.dialog.Screen_laymenuDialog;
import com.privivia.android.domain.ConfigEntity;
import com.privivia.android.domain.ConfigService;
import com.privivia.android.domain.UpdataInfo;
import com.privivia.android.engine.DownLoadFileTask;
import com.privivia.android.engine.UpdataInfoService;
import com.privivia.android.ewb.SurfaceEwb;
import com.privivia.android.util.AlwaysMarqueeTextView;
import com.privivia.android.util.LayoutParamSet;
import com.privivia.android.util.MySurfaceCLS;
import com.privivia.android.util.MyTimer;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.apache.http.conn.util.InetAddressUtils;

/**
 * Activity that owns the meeting screen and its layout, chat, notepad, snapshot and timer-driven
 * hiding. The constructor builds every listener and handler up front, so none of them is null once
 * the activity exists.
 *
 * The main meeting screen. It is also the touch and click listener for the video surfaces and the
 * menu button.
 *
 * Meeting activity. These methods manage speaking, toast messages, screen layout
 * switching, the admin-mode buttons and the video and menu display state.
 *
 * Places up to four video surfaces, their info labels and the share area lay_EwbScr. Index 0 is
 * handled apart from indices 1 to 3, and the layout depends on how many are open and whether one
 * carries channel 110. The state is kept in static fields, so it is shared by every instance.
 *
 * Meeting activity. Holds the shared decoding state and the callbacks that receive
 * video, screen, audio and EWB data from native code.
 */
public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener,View.OnClickListener{
	
	protected static final String TAG = "ActiveMeeting";
	public static final int IACTIVESIPPHONE = 23;
	
	/**
	 * Upper bounds checked by callbackScrData: a screen frame wider than 1920 or taller than 1080
	 * is ignored before any buffer is allocated for it.
	 */
	public static final int MAX_SCREEN_WIDTH = 1920;
	public static final int MAX_SCREEN_HEIGHT = 1080;
	public static final int MAX_VID_DECODE_WIDTH = 1280;
	public static final int MAX_VID_DECODE_HEIGHT = 720;
	/**
	 * mPixelScreen is handed to native code through nativeSetVideoBuffer and bmpBufferScreen wraps
	 * that same array, so copying from the buffer into the bitmap reads what native code wrote. It
	 * holds 2 bytes per pixel and is replaced whenever the frame size changes.
	 */
	static ByteBuffer bmpBufferScreen;
	static byte[] mPixelScreen;
	/**
	 * One wrapped pixel array per decoder index (0, 1, 2 map to list entries 1, 2, 3).
	 * callbackVideoData uses them only on the path where neither renderer flag is set, and sizes
	 * each one as width times height times 2.
	 */
	static ByteBuffer bmpBufferVideo;
	static ByteBuffer bmpBufferVideo1;//video1
	static ByteBuffer bmpBufferVideo2;//video2
	static byte[] mPixelVideo;
	static byte[] mPixelVideo1;//video1
	static byte[] mPixelVideo2;//video2
	public static Bitmap m_encodeViewBitmap;
	public static final int TOUCH_SLOP =20;
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;
	
	/**
	 * Target of every static callback and of many UI methods; it is assigned in init(), so it is
	 * null until onCreate has reached init. Each message carries its command as the "CMD" string
	 * of its data Bundle.
	 */
	public static MainHandler mHandler;
	
	/**
	 * Built on a separate thread started in init(), so it can still be null for a short time after
	 * onCreate; callbackVocData, speakStateChanged and exit1 all test for null before using it.
	 */
	static AudioRecPlay audio;
	
	/**
	 * Mode 1 hides the guest-only toolbar buttons in startWorkView and makes backListener go
	 * straight to the exit dialog; the default value 2 is MODE_MEETING.
	 */
	public static final int MODE_P2P = 1;
	public static final int MODE_MEETING = 2;
    /**
     * Codes sent in Message.what to LoginActivity.myHandler; RESULT_LoginSuccess is instead a
     * result code that onActivityResult compares for the login request.
     */
    public final static int NOTIFY_SHOWROOMLIST = 101;
    public final static int NOTIFY_LoginFailed = 102;
    public final static int NOTIFY_LoginSuccess = 103;
    public final static int RESULT_LoginSuccess = 21;

    /**
     * Request codes passed to startActivityForResult; onActivityResult branches on login, setting
     * and snapshot, and has no branch for the invite or call-phone results.
     */
    private static final int REQ_LOGIN = 10;
    private static final int REQ_SNAPSHOT = 11;
    private static final int REQ_SETTING = 12;	
    private static final int REQ_INVITE = 13;
    private static final int REQ_CALLPHONE = 14;
    
    /**
     * Item ids that onMenuItemSelected switches on; only MENU_LAYOUT, MENU_OPENCAMERA,
     * MENU_CHAT_TEXT, MENU_NOTEPAD and MENU_EXIT have a case there.
     */
    private static final int MENU_LAYOUT_NORMAL = 1;
    private static final int MENU_LAYOUT_MYVIDFULL = 2;
    private static final int MENU_LAYOUT_EWBFULL = 3;
    private static final int MENU_LAYOUT_VIDDECFULL = 4;
    private static final int MENU_LAYOUT_VIDDECFULL2 = 5;
    private static final int MENU_NOTEPAD = 14;
    private static final int MENU_CHAT_TEXT = 13;
    private static final int MENU_OPENCAMERA = 12;
    private static final int MENU_LAYOUT = 11;
    private static final int MENU_EXIT = 15;
    
	/**
	 * Type byte of the last file offer parsed from a CNT_SEND_FILE payload; it is passed back to
	 * nativeDownloadFile when the user accepts the offer.
	 */
	private static int fileType;
	/**
	 * Whole chat history as one HTML string. sendText appends the user's own lines and
	 * callbackStatus appends received ones; NotifyWebChat reloads the web view from the full
	 * string each time, so it grows for the session and is only reset in onCreate.
	 */
	private static String mStrRcvText;
	/**
	 * Index 0 is laid out separately from entries 1 to 3. layoutTwoScreens needs at least four
	 * entries here.
	 */
	//所有窗口列表
	public static ArrayList<MySurfaceCLS> m_MySurfaceList;
	/**
	 * Package version name, filled in onCreate and combined with the device model by
	 * getVersionInfo.
	 */
	private static String versionName;
	
	/**
	 * The running instance, set in onCreate, so static callbacks can show Toasts and
	 * HttpUtil.hasNetwork has a context.
	 */
	public static ActiveMeeting7Activity m_ActiveMeeting7Activity = null;
	//是否已登录
	public static boolean isLogined = false;
	//设置音量
	static int  audio_volume=0;
	/** 以下参数为公共参数声明   START */
	public static int mode = 2;
	/**
	 * Recomputed as 3 percent of the display height in onCreate and SetSurfaceIndex; a
	 * 1080-pixel-high display gives 1080 * 3 / 100 = 32.
	 */
	public static int WIDTH_BORDER = 10;
	/**
	 * Used by the CNTS_RoomName branch of callbackStatus to turn the room-name bytes from the
	 * server into a String.
	 */
	public static LocalHelper localHelper = null;
	/**
	 * Gates decoder indices 1 and 2 in callbackVideoData; index 0 is processed whatever its value.
	 * Nothing in this class assigns it after initialisation.
	 */
	private static Boolean mFlagDecode2 = true;
	/**
	 * mFlagAboveGingerbread2 selects GL renderers and mFlagAboveGingerbread selects VideoRender
	 * objects for the three decoder surfaces; with both false, initUI gives each decoder a
	 * VidDecWindow. onCreate clears both after its SDK checks.
	 */
	public static Boolean mFlagAboveGingerbread = false;
	public static Boolean mFlagAboveGingerbread2 = false;
	public static Boolean mFlagAboveGingerbread3 = false; // SDK is at least HONEYCOMB
	
	/**
	 * Camera capture window created in initUI on surface list entry 0; OPEN_CLOSE_VIDEO toggles
	 * its preview and EnableCastVideo starts its encoder.
	 */
	public static VidEncWindow vidEncWnd = null;
	/**
	 * Whiteboard view that shares lay_EwbScr with screenView; whiteboard pages from native code
	 * are fed to it and its permission flag decides whether the share area gets a slot in
	 * layoutTwoScreens.
	 */
	public static SurfaceEwb surfaceEwb = null;
	// 桌面重定向解码窗口
	static VidDecWindow screenDecWnd = null;
    public static String m_roomid="";
    /**
     * True when the display is wider than it is tall; recomputed in onCreate, SetSurfaceIndex,
     * layoutTwoScreens and onConfigurationChanged, and passed to nativeSetChangeorientation.
     */
    public static boolean isHengPing = false;
    public static boolean isAnonymous = false;
    
    /**
     * 用来设置布局的状态：
     * 5:默认布局
     * 1:电子白板界面
     */
    public static int mLayoutState = 5;
    /**
     * Holds the first byte of a login-failure payload received after login; it is only written to
     * the debug log.
     */
    static int nErrorCode = 0;
    /**
     * Rebuilt in onCreate with File.separator and created with mkdirs. Snapshot photos are written
     * here, download notices name it, and exit1 deletes the whole directory when the configuration
     * asks for the cache to be cleared.
     */
    public static String mLocalFilePath = Environment.getExternalStorageDirectory()+ "/ActiveMeeting7/";
    /**
     * A file in the external storage root; it does not depend on mLocalFilePath.
     */
    static String mNotefilePath = Environment.getExternalStorageDirectory() + "/note.txt";
	    /**
	     * Details of the last file offer parsed from a CNT_SEND_FILE payload, shown by
	     * showRcvFileDialog; a finished download of type 0 also overwrites sendFileName.
	     */
	    private static String sendFileName;
	    private static int sendFileSize;
	    private static int sendFileSrcID;
	    /**
	     * Values for mCurScreenMode; CNTS_ScreenCast switches to SCR_MODE_SCR and a whiteboard
	     * page switches back to SCR_MODE_WEB, and layoutTwoScreens gives the share area a slot
	     * when the mode is screen or the whiteboard grants permission.
	     */
	    static int SCR_MODE_WEB = 0;
	    static int SCR_MODE_SCR = 1;
	    // 默认使用web方式
	    static int mCurScreenMode = SCR_MODE_WEB;
    /**
     * Created in init(); they are static so callbackStatus and SetCNTS_VideoCast can reach them
     * from static code.
     */
    public static UserStatus mUserStatus = null;
    public static ClassList mClassList = null;
    public static UserList mUserList = null;
    
    public static boolean mbServerUtf8 = false;

	public static final Object xlock = new Object();

	
	public static int m_fontsize = 0;
	/**
	 * Whether the share area (lay_EwbScr) should be shown in the room-type-0 layouts. A
	 * screen-cast start and the whiteboard menu set it, CMD_CLOSEEWB clears it, and the
	 * split-screen cycle sets it per step.
	 */
	public static boolean m_ShowLay_EwbScr = true;
	/**
	 * In the layouts, true gives the user's own camera a slot of its own; in admin mode it also
	 * decides whether the admin's own video is cast as well as voice. Setall_menu_fenping toggles
	 * it for non-zero room types.
	 */
	public static boolean m_ShowMyVideoCloseBtn = true;
	/** 信息是否处于显示状态 **/
	public static boolean m_ShowVideoInfo = false;

	/**
	 * Third little-endian int of the login payload.
	 */
	public static int m_MaxRate = 64;
	
	/**
	 * Second int of the login payload. Room type 0 uses layoutTwoScreens, the admin-mode button
	 * and automatic opening of other users' video; any other value uses the layout branch inside
	 * SetSurfaceIndex.
	 */
	public static int m_roomtype = 0;
	/** 0是小视频组0pos,1是多方会议里的大视频位置0pos,2要显示的视频index */
	public static int m_ShowIndex0 = 0;
	/**
	 * -1 until the first CNTS_CNT_PopWinShow report. The value 0 places the user's own video
	 * inside the rectangle m_cx..m_ch through SetMyVideoLayout; 1 shows it in a corner slot
	 * together with m_imageView1.
	 */
	public static int m_nShowMyVideoImg = -1;
	/**
	 * Set when admin mode is first turned on from the button; SetVideoShow then no longer opens
	 * other users' video automatically, and nothing in this class clears it again.
	 */
	public static boolean m_firstIsAdmin = false;
	
	/**
	 * First non-loopback IPv4 address found at startup, or an empty string.
	 */
	public static String m_StrIP="";
	public static String strVersion="";
	/**
	 * True from SDK 16 on.
	 */
	public static boolean isCanAvcEncoder = false;
	/**
	 * Template size from the last window-show report; callbackStatus compares new values with
	 * these and with m_cx..m_ch and posts a relayout only when one of them changed.
	 */
	public static int nMouldWidth=0;
	public static int nMouldHeight=0;

	/**
	 * Rectangle of the user's own video inside the reported template; SetMyVideoLayout passes
	 * these four values to GetRelative_position2.
	 */
	public static int m_cx = 0;
	public static int m_cy = 0;
	public static int m_cw = 0;
	public static int m_ch = 0;
	/** 是否需要展开状态，点击图标以后，此状态有效 */
	/**
	 * Static, so the chat's expanded state carries over to the next instance. expandListener flips
	 * it.
	 *
	 * Static, so the chat expansion state is shared by every instance of this activity.
	 *
	 * Being static, the expand state carries over to a new instance of this activity.
	 */
	private static Boolean mbExpand = false;
	
	/** 丢包率统计计数 */
	public static int m_GetLOSTPACK=0;
	
	/** 预讲模式，可以讲话 */
	public static boolean m_sticCanSpeak = true;
	
	/**
	 * Static so code that only has the class, not an instance, can change the attendees icon.
	 */
	public static ImageView m_imageViewattendees = null;
	
	/** 麦克风状态的标识，true为打开状态 */
	public static boolean is_speak_open = false;
	
	/**
	 * Cycled through 0, 1 and 2 by Setall_menu_fenping when decoders 1 and 2 are both open. In
	 * SetSurfaceIndex, 1 shows one decoder full size, 2 puts the two decoders side by side, and 0
	 * or -1 falls through to the single default decoder.
	 */
	public static int m_ShowVideoIndex = 2;
	// 当前分屏模式
	public static int g_fenping = 0;
	
	/** 获取聊天消息 */
	private static String rcvText = null;
	/**
	 * Room name from the login result or from a CNTS_RoomName payload; NotifyRoomName copies it
	 * into the meeting-name label.
	 */
	static String mRoomName = null;
	// packet loss statistics, -1 means not yet reported
	private static int nUpLostRate = -1;
	/**
	 * Only the "real" up and down rates are used for the network display; the plain and restore
	 * rates are stored but not read elsewhere in this class.
	 */
	private static int nUpRealLostRate = -1;
	private static int nUpRestoreLostRate = -1;
	private static int nDownLostRate = -1;
	private static int nDownRealLostRate = -1;
	private static int nDownRestoreLostRate = -1;
	/**
	 * Sums of the real loss rates over five reports; the sixth report divides each by 5 for the
	 * percentage labels and then clears both.
	 */
	private static int nUpLostRateSum = 0;
	private static int nDownLostRateSum = 0;
	/**
	 * Set to true once the login payload has been parsed.
	 */
	public static boolean isInput = false;
	
	// message codes handled by MainHandler
	public static int CNTS_LoginFailed = 1;      // 登录失败，错误码
	/**
	 * callbackStatus compares its status argument with these values; H264 video data is matched by
	 * the literal 149 instead of a constant.
	 */
	public static int CNTS_LoginInit = 2;      // 登录会议成功，返回当前用户账号
	public static int CNTS_UserLogin = 3;      // 用户登录会议室
	public static int CNTS_UserLogout = 4;     // 用户退出会议室
	public static int CNTS_UserStatus = 5;		// 用户状态
	public static int CNTS_StartVoice = 6;			// 开始发言
	public static int CNTS_StopVoice = 7;			// 停止发言
	public static int CNTS_EWBPage = 8;			// 服务器发来白板数据
	public static int CNTS_EWBFileDown = 9;		// 文件下载完成	4 + 文件名(长度为4算出来的值)
	public static int CNTS_ClassStatus = 10;		// 房间状态
	public static int CNTS_HtmlText = 11;		// 聊天消息
	public static int CNTS_RoomList = 12;		// 房间列表
	public static int CNTS_VideoCast = 13;			// 视频广播
	public static int CNTS_USERLIST = 14;			// 用户列表
	public static int CNTS_USER_OTHER_STATUS = 15;			// 其他用户状态信息
	public static int CNTS_RoomName = 16;			// 当前房间名称
	public static int CNTS_ScreenCast = 17;			// 屏幕广播
	public static int CNTS_KICKOUT = 18;          // 通知客户端，您已被踢出
	public static int CNTS_CALLPHONE = 19;			// 拨打电话返回值  4(四个字节)
	public static int CNTS_CALLPHONETIMEOUT = 20;			// 拨号超时
	public static int CNTS_CALLPHONEDOWNGKFAILURE = 21; // 拨号失败
	public static int CNTS_CALLPHONEGETGKFAILURE = 23;		// 获取网关信息失败
	public static int CNTS_CALLLOSTPACK = 24;		// 掉包率	24(六个int integer型)
	public static int CNTS_CALLLOSTPACK_INDEX = 25;		// 各个画面的流量
	public static int CNTS_CALLMYVIDEOLENGTH = 26;		// 本地视频的流量  4
	public static int CNTS_CALLCALCVOLUME =27;		// 音量  8
	public static int CNTS_CNT_PopWinShow = 28;		// 窗口显示
	public static int CNTS_BandwidthChanged = 35; // 带宽变化
	/**
	 * Status code of a file offer; its payload is parsed into the sendFile* fields.
	 */
	public static int CNT_SEND_FILE = 22;
	
	private AudioManager am;
	private ConfigEntity configEntity;
	/**
	 * Registered in init() and unregistered in exit1, which nulls it so a second exit does not
	 * unregister it again.
	 */
	private HeadsetPlugReceiver headsetPlugReceiver;
	/**
	 * Set by onTouch (false on press, isReleased true on release) and read by mLongPressRunnable,
	 * which starts a drag only when the finger is still down and has not moved.
	 */
	public boolean isMoved;
	public boolean isReleased;
	private ImageView mButton_cancelScreen;
	private ImageView mButton_disScreen;
	private ImageView mButton_inScreen;
	private Intent mIntent;
	/**
	 * Position of the last ACTION_DOWN inside the touched view.
	 */
	private int mLastMotionX;
	private int mLastMotionY;
	/**
	 * Decrements mCounter and starts a drag only when the counter has dropped to 0 or below while
	 * the touch is neither released nor moved; onTouch increments the counter on every press.
	 */
	public Runnable mLongPressRunnable;
	MainHandler mMainHandler;
	private Notification mNotification;
	private NotificationManager mNotificationManager;
	private PendingIntent mPendingIntent;
	/**
	 * Screen coordinates of the latest touch, written on press and on release.
	 */
	public int mRawX;
	public int mRawY;
	/**
	 * Created in initLayout with the admin-mode id; its visibility and background follow
	 * bAdminMode through the Setm_AdminMode_BtnShow methods.
	 */
	private Button m_AdminMode_Btn;
	AlwaysMarqueeTextView m_AlwaysMarqueeTextView;
	ImageView m_activerecorderattach_micro_progress1;
	/**
	 * Measured in GetImgHeight; with m_activerecorderheight it bounds the height of the volume
	 * bars.
	 */
	int m_btn_height;
	public ImageView m_imageView1;
	public TextView m_imageViewattendees_text;
	Dialog m_settingDialog;
	LinearLayout m_settingLayout;
	/**
	 * Horizontal progress dialog shown while a new package downloads; DownLoadFileThreadTask
	 * passes it to the download and dismisses it when the download ends or fails.
	 */
	private ProgressDialog pd;
	PopupWindow popupWindow;
	/**
	 * Created and started at most once, in init(); exit1 ends it and sets it to null.
	 */
	UDPServer udpServer;
	LayoutInflater inflater = null;
	/** 以上参数为公共参数声明   END */
	FrameLayout mFrameMain = null;
	// 显示方案
	FrameLayout mLayoutMain = null;
	/**
	 * Overlay frames for the several screen layouts; only mLayoutFull is created in this class.
	 */
	public FrameLayout mLayoutFull = null;
	FrameLayout mLayoutTwo = null;
	FrameLayout mLayoutThree = null;
	FrameLayout mLayoutFour = null;
	// FrameLayout 用户代理处理view
	FrameLayout mLayoutTop = null;
	FrameLayout mLayoutLeft = null;
	public FrameLayout mLayoutRight = null;
	public FrameLayout mLayoutLeft_top = null;
	public FrameLayout mLayoutLeft_center = null;
	public FrameLayout mLayoutLeft_bottom = null;
	public FrameLayout mLayoutTwo_left = null;
	public FrameLayout mLayoutTwo_right = null;
	public FrameLayout mLayoutThree_left_top = null;
	public FrameLayout mLayoutThree_left_bottom = null;
	public FrameLayout mLayoutThree_right = null;
	public FrameLayout mLayoutFour_left = null;
	public FrameLayout mLayoutFour_right = null;
	public FrameLayout mLayoutFour_left_top = null;
	public FrameLayout mLayoutFour_left_bottom = null;
	public FrameLayout mLayoutFour_right_top = null;
	public FrameLayout mLayoutFour_right_bottom = null;
	//////////////////////////////////////////////////////////////////////////
	//mLayMenu_Bottom and Normal
	LinearLayout layout_bottom = null;
	/**
	 * mFrameTop is the overlay above the meeting view: the toolbar, the snapshot panel, the camera
	 * switch panel and the layout selector are added to and removed from it.
	 */
	FrameLayout mFrameTop_top = null;
	/**
	 * Added to mFrameMain after mLayoutMain, so everything attached to it is drawn above the video
	 * layout.
	 */
	public FrameLayout mFrameTop = null;
	// 控制参数
	private Button mBtnNormal = null;
	/**
	 * Factory for the LayoutParams of every slot, sized to the display; it is built in onCreate
	 * and built again in onConfigurationChanged with the new display size.
	 */
	public LayoutParamSet mParamSet = null;
	// layout states, assigned when the activity is constructed
	public final int LS_NORMAL;
	/**
	 * Assigned in the constructor. Setlay_EwbScr stores LS_EWBFULL (1) in mLayoutState;
	 * LS_TWOSCREENS has the value 5, the same default state that SetSurfaceIndex and backListener
	 * test as a literal.
	 */
	public final int LS_EWBFULL;
	public final int LS_MYVIDFULL;
	public final int LS_DECVIDFULL;
	public final int LS_DECVIDFULL2;
	public final int LS_TWOSCREENS;
	public final int LS_THREESCREENS;
	public final int LS_FOURSCREENS;
	public final int LS_SCREENINSCREEN;
	/**
	 * Screen-state values; mScreenState starts at SCRS_NORMAL and nothing else in this class reads
	 * or changes it.
	 */
	private final int SCRS_NORMAL;
	private final int SCRS_MYVIDEO;
	private final int SCRS_DECVIDEO;
	private final int SCRS_DECVIDEO2;
	private int mScreenState;
	/*截屏*/
	public String imageFilePath;
	/**
	 * Nickname from the launching intent's data URI; it becomes the sender name in chat HTML and
	 * the notification title, which falls back to the app name while it is null.
	 */
	protected String mUserName;
	/**
	 * -1 until GetImgHeight measures the volume-level image.
	 */
	int m_activerecorderheight;
	Button m_micBtn;
	/**
	 * Read from the edit_padding dimension in init().
	 */
	public int m_sticImageBorder;
	/**
	 * Controls of the screen-layout selector; showScreenLayout unchecks all four boxes, empties
	 * mListLayout, zeroes mSelectCount and disables both buttons every time it opens the selector,
	 * and does nothing while mRLaySelectLayout is null.
	 */
	private PopupWindow mPopupLayout;
	private RelativeLayout mRLaySelectLayout;
	private CheckBox mCheckBox_leftTop;
	private CheckBox mCheckBox_leftCenter;
	private CheckBox mCheckBox_leftBottom;
	private CheckBox mCheckBox_right;
	private int mSelectCount;
	private List<View> mListLayout;
	/**
	 * mLayToolbar is inflated once in initToolbar and attached to mFrameTop only while
	 * showToolbar(true) is in effect.
	 */
	private PopupWindow mPopToolbar;
	private LinearLayout mLayToolbar;
	private FrameLayout mFlayToolBar;
	private ImageView mImageTool;
	private Boolean isFloatTool;
	private Boolean isShowToolBar;
	//////////////////////////////////////////////////////////////////////////
	//Snapshot
	RelativeLayout laySnapshot;
	/**
	 * Inflated lazily the first time a snapshot comes back, then reused for every later snapshot.
	 */
	ImageView imageSnapshot;
	/** 快照时是否关掉了自己的视频（拍完要重新打开） */
	boolean mSnapshotStoppedVideo;
	/**
	 * Shared by the three snapshot panel buttons.
	 */
	private View.OnClickListener snapshotListener;
	/**
	 * Registered on both toolbar check boxes; only the hand-up id has a case, so the other boxes
	 * do nothing here and act through onClick instead.
	 */
	private CompoundButton.OnCheckedChangeListener stateChangedListener;
	//////////////////////////////////////////////////////////////////////////
	public boolean isDown;
	/**
	 * Press counter shared with mLongPressRunnable.
	 */
	public int mCounter;
	public FrameLayout.LayoutParams params_floating;
	/**
	 * Drag state: bFloating is set by startDragView for any pressed view except the user's own
	 * surface, and viewPress is the view under the current press, cleared by dropView.
	 */
	private boolean bViewFloating;
	public boolean bFloating;
	public View viewPress;
	private View viewDes;
	private View mViewFloating;
	private FrameLayout frameSrc;
	private FrameLayout frameDes;
	/**
	 * Created in the constructor, so its looper is the thread that builds the activity; every
	 * Timer task posts here so that view changes run on that thread rather than on a Timer thread.
	 */
	Handler timerHandler;
	/**
	 * Each timer is replaced, never reused, because a java.util.Timer cannot schedule tasks after
	 * it has been cancelled.
	 */
	Timer timer1 = null;
	Timer timer2;
	Timer timer3;
	/**
	 * Double-click timing fields; DOUBLE_CLICK_TIME is fixed at 500 milliseconds in the
	 * constructor.
	 */
	private long firClick;
	private long secClick;
	private long distanceTime;
	private final int DOUBLE_CLICK_TIME;
	/**
	 * Id of the view under the latest press, recorded by onTouch.
	 */
	private int pressViewId;
	public View _destSurfaceView;
	public View _curSurfaceView;
	/**
	 * Listeners built in the constructor so that the views created in initUI can be wired to them.
	 */
	private View.OnClickListener expandListener;
	private View.OnClickListener sendTextListener;
	private EditText editFile;
	private View.OnClickListener saveNoteListener;
	private View.OnClickListener closeNoteListener;
	//////////////////////////////////////////////////////////////////////////
	private TextView admin_textview;
	/**
	 * Ids given to views created in code; onClick matches several of them as number literals (1260
	 * to 1263, 1201 and 1014), so a changed value here must also be changed in those case labels.
	 */
	public final int ID_BUTTON_ADMIN_MODE;
	public final int ID_BUTTON_SEETING_MENU;
	public final int ID_BUTTON_QUIT_MENU;
	public final int ID_BUTTON_ORIENTATION;
	public final int ID_BUTTON_NORMAL;
	public final int ID_SCREEN;
	public final int ID_EWB;
	public final int ID_ENCODE;
	public final int ID_DECODE;
	public final int ID_DECODE2;
	public final int ID_DECODE3;
	public final int ID_EWBLAYOUT;
	public final int ID_CLOSEVIDEO1;
	public final int ID_CLOSEVIDEO2;
	public final int ID_CLOSEVIDEO3;
	public final int ID_CLOSEVIDEO4;
	public final int ID_CLOSEVIDEO5;
	/**
	 * Screen-share surface decoded through screenDecWnd; it sits in lay_EwbScr beside surfaceEwb
	 * and only one of the two is visible at a time.
	 */
	private SurfaceView screenView;
	private int m_index;
	private int m_indexup;
	/** 桌面共享 */
	private LinearLayout lay_EwbScr;
	/**聊天*/
	private LinearLayout lay_chatText;
	/**
	 * Loss panel hidden by timer message 6.
	 */
	private LinearLayout lay_lost_pack;
	/**
	 * Shows the whole chat history; every update reloads mStrRcvText into it and a finished page
	 * load scrolls it to the end.
	 */
	private WebView web_chat;
	/**接收包显示*/
	/** 发送丢包率	 */
	private TextView m_lost_pack_1;
	/** 接收丢包率 */
	private TextView m_lost_pack_2;
	/**
	 * Chat input; pressing send, or an enter key that reports no action, calls sendText.
	 */
	private EditText mChatInput;
	private Button mBtnSendText;
	/**笔记*/
	private LinearLayout lay_Notepad;
	private Button mBtnLoad;
	private Button mBtnSave;
	private Button mBtnClose;
	private EditText mEditNote;
	/**
	 * Notepad visibility flag toggled by the menu and toolbar and cleared by the close button and
	 * by Back.
	 */
	private Boolean mbNoting;
	/**视频上显示的按钮*/
	public LinearLayout lay_Menu_Btn;
	/**
	 * Toolbar check boxes; check_video_bottom tracks whether the user's camera is on and the
	 * snapshot flow reads and sets it.
	 */
	private CheckBox check_userlist_bottom;
	public CheckBox check_video_bottom;
	/**底部控制菜单*/
	private ImageView mBtnUserList;//显示人员和共享
	private ImageView mBtnSound;
	private ImageView mBtnHandup;//举手
	private ImageView mBtnLayout;//布局
	private ImageView mBtnSetting;
	/** 打开聊天 */
	private ImageView mBtnChatText;
	private ImageView mBtnNotepad;//笔记
	private ImageView mBtnSnapshot;//快照
	private ImageView mBtnExit;
	//////////////////////////////////////////////////////////////////////////
	private MyTimer mDcTime;
	/** 会议名称 */
	private TextView mTvMeetingName;
	/** 网络质量 */
	private TextView mTvlost_pack;
	/** 底部布局聊天内容 */
	private LinearLayout mBottomLayChat;
	/**
	 * Containers inside the bottom bar: lay_Menu_Btn is placed in menulayoutidLayout, and
	 * menulayoutidLayout1 is hidden by initLayout.
	 */
	private LinearLayout menulayoutidLayout;
	private LinearLayout menulayoutidLayout1;
	//桌面共享 布局
	private LinearLayout TableLayout01;
	/** 麦克风按钮 */
	private Button bottom_mic_id;
	/**
	 * Speaker button of the bottom bar; setAudioVoice switches its icon between on and off.
	 */
	private Button bottom_mic_out_id;
	/**
	 * Cleared when setAudioVoice mutes the speaker; the playback level bar stays hidden while it
	 * is false.
	 */
	boolean can_bottom_mic_out;
	/** 存储聊天内容 */
	private TextView mTvChat;
	/**
	 * Label for the online count.
	 */
	public TextView mCountOnline;
	/**
	 * Hides the soft keyboard on the Done action and returns true for every action, so the editor
	 * performs no default action.
	 */
	public TextView.OnEditorActionListener editorActionListener;
	/** 界面上方的麦克图标 */
	public ImageView m_imageViewspeak;
	/**
	 * Speak indicator shown for three seconds by showIsShowSpeakImage; timer message 12 hides it
	 * again.
	 */
	public ImageView m_is_speak_open;
	public ImageView m_imageViewchat;
	public ImageView m_imageViewwb;
	public ImageView m_imageViewfenping;
	public ImageView m_imageView_system_audio_voice;//系统声音开关
	public ImageView m_imageViewsetting;
	public TextView m_imageViewsetting_text;
	public ImageView m_imageViewend;
	// 此全局变量用于检测当前远程麦克图标是否需要打开
	public boolean all_menu_voicetospeak;
	/**
	 * Hand-up toggle used by onAllMenuClick: true means the next click raises the hand.
	 */
	public boolean all_menu_electronic_hands;
	/**
	 * Three-second timer that posts message 12 to hide the speak indicator.
	 */
	Timer timer12;
	View toastRoot;
	Screen_laymenuDialog m_Screen_laymenuDialog;
	/**
	 * 分屏
	 */
	Dialog fenpingdlg;
	/**
	 * The attendee dialog; updateUserList refreshes it only while it is showing.
	 */
	Meeting_GridView_Dlg m_Meeting_GridView_Dlg;
	/**
	 * timer5 posts message 3 to hide the bottom bar, after 8 seconds normally or after 100 ms from
	 * showReturnMenuBtn1(false); timer6 posts message 6 to hide the loss panel.
	 */
	Timer timer5;
	Timer timer6;
	/**
	 * Makes Setm_AdminMode_BtnShow open the admin's own microphone only the first time it runs in
	 * admin mode; it is set back to true whenever admin mode is found off.
	 */
	boolean m_firstSpeakOpen;
	/**
	 * Whiteboard button state flipped by layoutViewlay_EwbScr, which also swaps the button icon.
	 */
	public boolean isShowEwbScr;
	/**
	 * Flag passed to nativeIsSendVoice; timer message 13 clears it.
	 */
	public boolean smallvoice;
	/**
	 * timer13 posts message 13 half a second after the last PlayTimerVolume(int) call to reset
	 * voice detection; timer14 posts message 14, which timerHandler has no case for.
	 */
	Timer timer13;
	Timer timer14;
	
	/**
	 * time1 and time2 hold the current and window-start times in milliseconds for the one-second
	 * window used by PlayTimerVolume(int).
	 */
	public long time1;
	public long time2;
	 /**
	  * Volume accumulated within the current one-second window of PlayTimerVolume(int).
	  */
	 int nSum_voice;
	 int nRecorderSum;
	 int nRecordernvoice;
	/**
	 * Set when the accumulated volume passed 10 within one window; message 13 clears it.
	 */
	boolean m_stopVoice;
	long time3;
	long time4;
	
    /**
     * Built in the constructor and bound to the same thread as timerHandler. Message 1 checks for
     * an update and shows the dialog if one is needed, message 2 shows the dialog, and message 3
     * reports that the installed version is current.
     */
    public Handler updateHandler;
	/**
	 * Filled by isNeedUpdate; showUpdataDialog reads its description and download address, so the
	 * dialog may only open after a successful check.
	 */
	UpdataInfo info;
	String versionname;
	long lastInstallTime;

	/**
	 * Assigns every final id and layout constant and creates the listeners and handlers; it
	 * touches no view, since none exists before onCreate.
	 */
	public ActiveMeeting7Activity() {
		LS_NORMAL = 0;
		LS_EWBFULL = 1;
		LS_MYVIDFULL = 2;
		LS_DECVIDFULL = 3;
		LS_DECVIDFULL2 = 4;
		LS_TWOSCREENS = 5;
		LS_THREESCREENS = 6;
		LS_FOURSCREENS = 7;
		LS_SCREENINSCREEN = 8;
		SCRS_NORMAL = 0;
		SCRS_MYVIDEO = 1;
		SCRS_DECVIDEO = 2;
		SCRS_DECVIDEO2 = 3;
		mScreenState = SCRS_NORMAL;
		imageFilePath = null;
		mUserName = null;
		m_activerecorderheight = -1;
		m_micBtn = null;
		m_sticImageBorder = 0;
		mPopupLayout = null;
		mRLaySelectLayout = null;
		mCheckBox_leftTop = null;
		mCheckBox_leftCenter = null;
		mCheckBox_leftBottom = null;
		mCheckBox_right = null;
		mSelectCount = 0;
		mListLayout = new ArrayList<View>();
		mPopToolbar = null;
		mLayToolbar = null;
		mFlayToolBar = null;
		mImageTool = null;
		isFloatTool = true;
		isShowToolBar = false;
		laySnapshot = null;
		imageSnapshot = null;
		// Every snapshot panel button first removes the panel; only the whiteboard button does
		// more, so the send and cancel buttons simply close it.
		snapshotListener = new OnClickListener(){
			@Override
			public void onClick(View v){
				mFrameTop.removeView(laySnapshot);
				switch(v.getId()){
					case R.id.button_snapshot_ewb:
					{
						// The target size is the whiteboard's background size, read from
						// surfaceEwb.
						int dw = surfaceEwb.mBkgSizeX;
						int dh = surfaceEwb.mBkgSizeY;

						// The first decode only reads the image's width and height into the
						// options, without allocating pixels.
						BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
						bmpFactoryOptions.inJustDecodeBounds = true;
						BitmapFactory.decodeFile( imageFilePath, bmpFactoryOptions);

						// scale by the smaller of the two ratios so the image fits the board
						float heightRatio = (float) dh / bmpFactoryOptions.outHeight;
						float widthRatio = (float) dw / bmpFactoryOptions.outWidth;
						// Taking the smaller ratio keeps the whole photo inside the board. A 1600
						// x 900 photo on an 800 x 600 board gives 600/900 = 0.667 and 800/1600 =
						// 0.5; 0.5 wins and the pasted bitmap is 800 x 450.
						float ratio = (heightRatio < widthRatio) ? heightRatio:widthRatio;
						
						bmpFactoryOptions.inJustDecodeBounds = false;
						// The full-size decode uses RGB_565, 2 bytes per pixel instead of 4 for
						// ARGB_8888, which halves the memory for the large camera image before it
						// is scaled.
						bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
						Bitmap bmp = BitmapFactory.decodeFile( imageFilePath, bmpFactoryOptions);

						Matrix matrix = new Matrix();
						matrix.setScale(ratio, ratio);
						// createBitmap with the scale matrix returns a new scaled copy, which is
						// then pasted onto the whiteboard.
						bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
						surfaceEwb.pasteBmp(bmp);
					}
					break;
				}
			}
		};
		stateChangedListener = new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton v, boolean isChecked) {
				switch(v.getId()){
				case R.id.checkHand:
					// Checked sends hand-up value 1 and unchecked sends 0; nothing is sent until
					// init() has created mUserStatus.
					if(isChecked)
					{
						if(mUserStatus != null){
							mUserStatus.SetHandup(1); 
						}
					}else{
						if(mUserStatus != null){
							mUserStatus.SetHandup(0); 
						}
					}
					break;
				}

			}
		};
		isDown = false;
		mCounter = 0;
		params_floating = null;
		bViewFloating = false;
		bFloating = false;
		viewPress = null;
		viewDes = null;
		mViewFloating = null;
		frameSrc = null;
		frameDes = null;
		timerHandler = new Handler(){
			public void handleMessage(Message msg){
				switch(msg.what){
				// Message 2 hides the return-to-normal button and cancels the timer that scheduled
				// it.
				case 2://Normaltop get the Visibility to shownone or downhide
					if(mBtnNormal.getVisibility()==View.VISIBLE){
						mBtnNormal.setVisibility(View.GONE);
						if(timer2 != null){
							timer2.cancel();
							timer2 = null;
						}
					}
					break;
				// Message 3 is the bottom-bar timeout: it slides the bar out and hides the admin
				// button, then falls through to the speak indicator case.
				case 3://top bottom get the Visibility to shownone or downhide
					if(layout_bottom.getVisibility()==View.VISIBLE){
						layout_bottom.setVisibility(View.GONE);
						m_AdminMode_Btn.setVisibility(View.GONE);
						layout_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_down_out));
						if(timer5 != null){
							timer5.cancel();
						    timer5 = null;
						}
					}
					// falls through: also hides the speak indicator
				case 12:
					m_is_speak_open.setVisibility(View.GONE);
					if (timer12 != null)
					{
						timer12.cancel();
						timer12 = null;
					}
					// Both timeout paths finish with SetSurfaceIndex, so the layout is recomputed
					// once the bar no longer takes space.
					SetSurfaceIndex();
					break;
				// Message 13 ends a voice burst: it stops sending voice to native code and resets
				// the timing window and sum used by PlayTimerVolume(int).
				case 13:
					smallvoice = false;
					m_stopVoice = false;
					nativeIsSendVoice(smallvoice);
					time1 = 0;
					time2 = 0;
					nSum_voice = 0;
					if (timer13 != null)
					{
						timer13.cancel();
						timer13 = null;
					}
					break;
				// Message 6 hides the packet-loss panel with a slide-out animation.
				case 6://lostbottom  get the Visibility to shownone or hide
					lay_lost_pack.setVisibility(View.GONE);
					lay_lost_pack.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_down_out));
					if(timer6 != null)
					{
						timer6.cancel();
						timer6 = null;
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
		timer1 = null;
		timer2 = null;
		timer3 = null;
		firClick = 0L;
		secClick = 0L;
		distanceTime = 0L;
		DOUBLE_CLICK_TIME = 500;
		pressViewId = 0;
		_destSurfaceView = null;
		_curSurfaceView = null;
		// Toggles the chat panel from the bottom chat preview.
		expandListener = new OnClickListener(){
			@Override
			public void onClick(View v){
				expandChatView( !mbExpand );
			}
		};
		sendTextListener = new OnClickListener(){
			@Override
			public void onClick(View v){
				sendText();
			}
		};
		editFile = null;
		// Load and Save share this listener; the button's id decides, and any id other than the
		// load button's saves.
		saveNoteListener = new OnClickListener(){
			@Override
			public void onClick(View v){
				if( v.getId() == mBtnLoad.getId())
					loadNote();
				else
					saveNote();
			}
		};
		// Closing the notepad clears mbNoting first, so a later Back press does not try to close
		// it again.
		closeNoteListener = new OnClickListener(){
			@Override
			public void onClick(View v){
				mbNoting = false;
				showNotepad( mbNoting );
			}
		};
		admin_textview = null;
		// ID_CLOSEVIDEO5 (1014) is the id onClick handles for closing the user's own video; the
		// other ID_CLOSEVIDEO values have no case there.
		ID_BUTTON_ADMIN_MODE = 1263;
		ID_BUTTON_SEETING_MENU = 1260;
		ID_BUTTON_QUIT_MENU = 1261;
		ID_BUTTON_ORIENTATION = 1262;
		ID_BUTTON_NORMAL = 1201;
		ID_SCREEN = 1001;
		ID_EWB = 1002;
		ID_ENCODE = 1003;
		ID_DECODE = 1004;
		ID_DECODE2 = 1005;
		ID_DECODE3 = 1006;
		ID_EWBLAYOUT = 1009;
		ID_CLOSEVIDEO1 = 1010;
		ID_CLOSEVIDEO2 = 1011;
		ID_CLOSEVIDEO3 = 1012;
		ID_CLOSEVIDEO4 = 1013;
		ID_CLOSEVIDEO5 = 1014;
		screenView = null;
		m_index = -1;
		m_indexup = -1;
		lay_EwbScr = null;
		lay_chatText = null;
		lay_lost_pack = null;
		web_chat = null;
		m_lost_pack_1 = null;
		m_lost_pack_2 = null;
		mChatInput = null;
		mBtnSendText = null;
		lay_Notepad = null;
		mBtnLoad = null;
		mBtnSave = null;
		mBtnClose = null;
		mEditNote = null;
		mbNoting = false;
		lay_Menu_Btn = null;
		check_userlist_bottom = null;
		check_video_bottom = null;
		mBtnUserList = null;
		mBtnSound = null;
		mBtnHandup = null;
		mBtnLayout = null;
		mBtnSetting = null;
		mBtnChatText = null;
		mBtnNotepad = null;
		mBtnSnapshot = null;
		mBtnExit = null;
		mDcTime = null;
		mTvMeetingName = null;
		mTvlost_pack = null;
		mBottomLayChat = null;
		menulayoutidLayout = null;
		menulayoutidLayout1 = null;
		TableLayout01 = null;
		bottom_mic_id = null;
		bottom_mic_out_id = null;
		can_bottom_mic_out = true;
		mTvChat = null;
		mCountOnline = null;
		// Not attached to any view in this class; mChatInput gets its own listener in initUI.
		editorActionListener = new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
			    InputMethodManager imm = (InputMethodManager)getSystemService(
			            INPUT_METHOD_SERVICE);
			    switch (actionId) {
			    case EditorInfo.IME_ACTION_DONE:
			        // hide virtual keyboard
			        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			        System.out.println("action done for number_content: "
			                + v.getText());
			        break;
			    }
			    return true;
			}
		};
		m_imageViewspeak = null;
		m_is_speak_open = null;
		m_imageViewchat = null;
		m_imageViewwb = null;
		m_imageViewfenping = null;
		m_imageView_system_audio_voice = null;
		m_imageViewsetting = null;
		m_imageViewsetting_text = null;
		m_imageViewend = null;
		all_menu_voicetospeak = true;
		all_menu_electronic_hands =true;
		timer12 = null;
		toastRoot = null;
		m_Screen_laymenuDialog = null;
		fenpingdlg = null;
		m_Meeting_GridView_Dlg = null;
		timer5 = null;
		timer6 = null;
		m_firstSpeakOpen = true;
		isShowEwbScr = false;
		smallvoice = false;
		timer13 = null;
		timer14 = null;
		time1 = 0;
		time2 = 0;
		nSum_voice = 0;
		nRecorderSum = 0;
		nRecordernvoice = 0;
		m_stopVoice = false;
		time3 = 0;
		time4 = 0;
		updateHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// Message 1 does the version check inside the handler and shows the dialog only
				// when a newer version exists; CheckRunnable instead reports its result with
				// messages 2 and 3.
				if(msg.what == 1)
				{
			           if(isNeedUpdate(getVersionCode())){
			        	   showUpdataDialog();
			           }
				}
				else if(msg.what == 2)
				{
					// Message 2 relies on info having been filled by the check that sent it.
					Log.i("ActiveMeeting", "弹出来升级对话框");
			        showUpdataDialog();
				}
				else if(msg.what == 3)
				{
			    	Toast.makeText(getApplicationContext(), "当前为最新版本", Toast.LENGTH_SHORT).show();
				}
			}
		};//end updatehandler
		info = null;
		versionname = null;
		lastInstallTime = 0;
	}//end public ActiveMeeting7Activity()

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("ActiveMeeting", "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waiting);

		// A new list is created on each onCreate; because it is static, any older instance sees
		// the new list too. initUI fills it with four entries.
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
		// video quality to 0 (SD) and preview size to 640*480.
		ConfigEntity.video_quality = 0;
		// These values overwrite the loaded configuration before it is saved.
		configEntity.previewSize = "640*480";
		ConfigService.SaveConfig(ActiveMeeting7Activity.this, configEntity);
		// SDK 11 and SDK 9 are tested with their numbers; the renderer flags set here are cleared
		// again a few lines below.
		if (Build.VERSION.SDK_INT >= 11)
			 mFlagAboveGingerbread3 = true;
		// check the SDK >= GINGERBREAD
		if (Build.VERSION.SDK_INT >= 9)
			mFlagAboveGingerbread2 = true;
		// Marks hardware AVC encoding as possible from SDK 16 on.
		if (Build.VERSION.SDK_INT >= 16)
			 isCanAvcEncoder = true;
		if (configEntity.hardware_expedite == 0) {
			mFlagAboveGingerbread2 = false;
			mFlagAboveGingerbread = false;
		}
		// we are set to be false
		mFlagAboveGingerbread2 = false;
		// With both flags cleared here, initUI always takes the VidDecWindow path and draw mode 1
		// is selected below.
		mFlagAboveGingerbread = false;
		// Both values are computed once at startup and not refreshed later.
		m_StrIP = getLocalIpAddress();
		strVersion = getVersionName();
		// The native methods called just below, such as nativeSetDrawMode and
		// nativeSetChangeorientation, need this library loaded first; calling a native method
		// before loading throws UnsatisfiedLinkError.
		System.loadLibrary("amProtocolJni_2.2");
		// For one hardware name only, a front-end mode is set to 0 through a helper library; a
		// non-zero return value is logged and startup continues.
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

		// Full-screen and keep-screen-on flags are set before any content view is replaced, so
		// both the waiting screen and the meeting screen keep them.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, // remove status toolbar
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// the bright screen

		inflater = (LayoutInflater) ActiveMeeting7Activity.this
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// The orientation is taken from the display size and told to native code before any video
		// is drawn.
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int displayWidth = display.getWidth();
		int displayHeight = display.getHeight();
		if (displayWidth > displayHeight)
			isHengPing = true;
		else
			isHengPing = false;
		nativeSetChangeorientation(isHengPing);

		// A 720-pixel-high display gives 720 * 3 / 100 = 21.
		WIDTH_BORDER = displayHeight * 3 / 100;
		mParamSet = new LayoutParamSet(displayWidth, displayHeight,
				ActiveMeeting7Activity.this);

		localHelper = new LocalHelper(ActiveMeeting7Activity.this);
		// The result of mkdirs is ignored; if the directory cannot be created, later file writes
		// into it fail on their own.
		mLocalFilePath = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "ActiveMeeting7/";
		new File(mLocalFilePath).mkdirs();
		versionName = getVersionName();
		Log.i("ActiveMeeting", mLocalFilePath);
		// init() builds every view and helper before the login screen opens, so commands that
		// arrive during login find existing views; the meeting layout is only shown by
		// startWorkView after LoginSuccess.
		init();
		// login dialog
		goLoginActivity();
	}

	/**
	 * Call it once the views are attached, as startWorkView does after setContentView. Each
	 * pre-draw listener removes itself on the first draw, so the two heights are measured once and
	 * kept for the volume bars.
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
		// Walks every interface and address in order and returns the first non-loopback address
		// whose text is IPv4; IPv6 addresses are skipped, and an empty string is returned if none
		// is found or enumeration throws SocketException.
		try {
			List<NetworkInterface> nilist = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (int i = 0; i < nilist.size(); i++) {
				NetworkInterface ni = nilist.get(i);
				List<InetAddress> ialist = Collections.list(ni.getInetAddresses());
					for (int j = 0; j < ialist.size(); j++) {
						 InetAddress address = ialist.get(j);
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

	/**
	 * Collects device, SIM and build details into one string and writes it to the debug log; it
	 * changes no state.
	 */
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

	public void init() {
		// The handler is created first, because the UDP server and the native callbacks post to
		// mHandler as soon as they start.
		mMainHandler = new MainHandler();
		mHandler = mMainHandler;
		// AudioRecPlay is built off the UI thread; audio stays null until that thread finishes,
		// which is why users of it check for null.
		new Thread(new Runnable() {
			@Override
			public void run() {
				audio = new AudioRecPlay(ActiveMeeting7Activity.this);
			}
		}).start();
		// The null check keeps a second init call from starting a second server.
		if (udpServer == null) {
			udpServer = new UDPServer(ActiveMeeting7Activity.this);
			udpServer.create();
			udpServer.start();
		}

		mUserStatus = new UserStatus(ActiveMeeting7Activity.this);
		mClassList = new ClassList(ActiveMeeting7Activity.this);
		mUserList = new UserList(ActiveMeeting7Activity.this);

		// initLayout reparents the views that initUI creates, so initUI must run before it;
		// initToolbar only needs the inflater.
		initUI();
		initToolbar();
		initLayout();
		initNotification();
		registerHeadsetPlugReceiver();

		mLongPressRunnable = new Runnable() {
			@Override
			public void run() {
				mCounter--;
				// A drag begins only after every press counted by mCounter has been matched and
				// the finger has neither lifted nor moved.
				if (mCounter <= 0 && !isReleased && !isMoved) {
					startDragView();
				}
			}
		};
		m_sticImageBorder = (int) getResources().getDimension(
				R.dimen.edit_padding);

		// The progress dialog must exist before the update check can lead to a download.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载,请稍等...");
		// update check on this thread's looper: isNeedUpdate shows Toasts
		if (getResources().getBoolean(R.bool.isUpdate))
			updateHandler.post(new CheckRunnable());

	}

	/**
	 * The data URI of the launching intent, if there is one, is passed on to LoginActivity; its
	 * result comes back with request code 10. Its nickname is the user name in the meeting.
	 */
	private void goLoginActivity() {
		// start the login dialog
		Intent intent = new Intent(ActiveMeeting7Activity.this,
				LoginActivity.class);
		// getDataString is null when the activity starts without a data URI; the nickname then
		// stays null and the notification falls back to the app name.
		String params = getIntent().getDataString();
		if (params != null) {
			intent.setData(Uri.parse(params));
			mUserName = intent.getData().getQueryParameter("nickname");
		}
		this.startActivityForResult(intent, REQ_LOGIN);
	}

	/**
	 * Dosomething according to the onKeyEvent
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held key is handled (repeat count 0). Back goes to
		// backListener, Menu opens the toolbar once logged in, and any arrow key shows the bottom
		// bar before passing the key on to the default handling.
		boolean result = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			result = backListener(0);
		} else if ((keyCode == KeyEvent.KEYCODE_MENU)
				&& event.getRepeatCount() == 0) {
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
		// Each Back press closes only the topmost item, in this order: camera switch panel, split
		// dialog, layout selector, notepad, chat, then a non-default layout and then the toolbar.
		// Only when none applies does the exit dialog appear; mode 1 skips straight to it.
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
				// Returning to the default layout goes through mHandler as CMD_LAYOUT, so
				// refreshUI runs after showReturnMenuBtn1 has hidden the bar.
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
						// With nTmp 1, as from the toolbar's exit button, removing the toolbar
						// does not return and the exit dialog follows.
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
		// The key is always reported as handled, so the activity is never finished by the default
		// Back behaviour.
		return true;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// Consuming every long press keeps the default long-press behaviour from running.
		return true;
	}

	/**
	 * Exit message response situation
	 */
	public void exit() {
		// Tells the server about the logout before the local shutdown in exit1.
		nativeLogoutServer();
		exit1();
	}

	/**
	 * Stops audio, the UDP server and the camera preview, clears the login and drawing flags,
	 * removes the notification and unregisters the headset receiver before finishing.
	 */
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
		if (headsetPlugReceiver != null) {
			unregisterReceiver(headsetPlugReceiver);
			headsetPlugReceiver = null;
		}

		// Deletes the local download and snapshot directory recursively when the configuration
		// asks for it.
		if (configEntity.isDeleteCache) {
			File file = new File(mLocalFilePath);
			ActiveMeeting7Activity.deleteFile(file);
			configEntity.isDeleteCache = false;
		}
		
		finish();
		// System.exit ends the whole process right after finish, so nothing queued after this
		// point runs, including pending handler messages and timers.
		System.exit(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);

	}

	public static boolean deleteFile(File file) {
		// Children are deleted first because File.delete fails on a directory that is not empty.
		// The result of each delete is ignored and the method always returns true.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File f : files) {
				deleteFile(f);
			}
		}
		file.delete();
		return true;
	}

	private void showScreenLayout() {
		// Opening the selector resets all four check boxes, the chosen-layout list and its count,
		// and disables both action buttons, so every opening starts from an empty choice; the
		// popup variant does the same.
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
	 * Shows or hides the toolbar over the meeting; every call hides the return menu button.
	 */
	private synchronized void showToolbar(boolean isShow) {
		showReturnMenuBtn1(false);
		// Removing first keeps the toolbar from being added twice; removeView on a view that is
		// not a child does nothing.
		mFrameTop.removeView(mLayToolbar);
		if (isShow)
			mFrameTop.addView(mLayToolbar, mParamSet.fpm_bottom2());
	}

	private void initToolbar() {
		mLayToolbar = (LinearLayout) inflater.inflate(R.layout.view_toolbar,
				null);
		// bringToFront has no effect until the toolbar has a parent; its order comes from being
		// added last to mFrameTop.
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

		// The check boxes get two listeners: the checked-change listener handles hand-up, while
		// the click listener (this activity) closes the toolbar and toggles the video.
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
		// Tapping the toolbar's background, outside any button, hides it.
		mLayToolbar.setOnClickListener(new View.OnClickListener() {

			@Override
			public synchronized void onClick(View v) {
				showToolbar(false);
			}
		});
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId())
		{
		case MENU_LAYOUT:
			showScreenLayout();
			break;

		// After toggling the camera, the user's camera status sent to the server follows whether
		// the preview is now running (1) or not (0).
		case MENU_OPENCAMERA:
			vidEncWnd.startOrStopCamera();
			if(mUserStatus != null)
			{
				if(vidEncWnd.mPreviewRunning)
				{
					mUserStatus.SetHaveCamera(1);
				}
				else
				{
					mUserStatus.SetHaveCamera(0);
				}
			}
			break;
		case MENU_CHAT_TEXT:
			if(lay_chatText != null)
			{
				mbExpand = !mbExpand;
				expandChatView(mbExpand);
			}
			break;
		case MENU_NOTEPAD:
			// 记事本
			mbNoting = !mbNoting;
			showNotepad(mbNoting);
			break;
		case MENU_EXIT:
			// 退出
			backListener(0);
			break;
		default:
			break;
		}

		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public  synchronized void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.button_setting:
		// The toolbar's setting button and the setting-menu id (1260) both close the toolbar and
		// open the settings dialog.
		case 1260:
			showToolbar(false);
			goSettingActivity();
			break;
		// 1261 is the quit-menu id; confirming calls exit(), which logs out and ends the process.
		case 1261:
			new AlertDialog.Builder(this)
			.setTitle(getString(R.string.prompt))
			.setMessage(getString(R.string.exit_not1))
			.setPositiveButton(getString(R.string.ok), 
					new android.content.DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							exit();
						}
					})
					.setNegativeButton(getString(R.string.cancel), 
							new android.content.DialogInterface.OnClickListener() 
							{
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
			break;

		// 1263 is the admin-mode button. Only the admin or an assistant in room type 0 can use it;
		// it flips bAdminMode and sends two class-status changes in opposite directions, so admin
		// mode on means free-speak off and the reverse.
		case 1263:
			if(m_roomtype == 0 && (UserStatus.bIsAdmin || mUserList.isASSISTANT()))
			{
				if(UserStatus.bAdminMode == true)
				{
					UserStatus.bAdminMode = !UserStatus.bAdminMode;
					CloseAdminMode(true);
					nativeChangeClassStatus(UserStatus.TUT_ADMIN_MODE,false);
					nativeChangeClassStatus(UserStatus.TUT_SPEAKFREE_MODE,true);
				}
				else
				{
					UserStatus.bAdminMode = !UserStatus.bAdminMode;		
					OpenbAdminMode(true);
					nativeChangeClassStatus(UserStatus.TUT_ADMIN_MODE,true);
					nativeChangeClassStatus(UserStatus.TUT_SPEAKFREE_MODE,false);
				}
				// m_firstIsAdmin stays true after the first time admin mode is turned on from
				// here.
				if(UserStatus.bAdminMode)
				{
					m_firstIsAdmin = true;
				}
				Setm_AdminMode_BtnShow(true);
			}
			break;
		// 1262 swaps between landscape and portrait; when the requested orientation is neither,
		// for example unspecified, nothing changes.
		case 1262:
			// 横竖屏
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			break;
		// 1201 is the return-to-normal button.
		case 1201:
			mLayoutState = 5;
			refreshUI();
			break;
		// 1014 closes the user's own video after confirmation: the surface is moved to the
		// fpm_minEncVideo position, the video box is flipped and OPEN_CLOSE_VIDEO toggles the
		// camera.
		case 1014:
			new AlertDialog.Builder(ActiveMeeting7Activity.this)
			.setTitle(getString(R.string.prompt))
			.setMessage("视频关闭后，他人无法查看")
			.setPositiveButton(getString(R.string.ok), 
					new android.content.DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(),mParamSet.fpm_minEncVideo());
							check_video_bottom.setChecked(!check_video_bottom.isChecked());
							Bundle 		bundle = new Bundle();
							Message 	msg = new Message();
							bundle.putString("CMD", "OPEN_CLOSE_VIDEO");
							msg.setData(bundle);
							mHandler.sendMessage(msg);
						}
					})
					.setNegativeButton(getString(R.string.cancel), 
							new android.content.DialogInterface.OnClickListener() 
							{
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
			break;
			// bottom tool bar start
		case R.id.btnCancel:
			// Finishes only this activity, without the logout done by exit().
			finish();
			break;
		// Hand-up has no own statements and shares the user-list case: both only close the
		// toolbar, since the hand state itself changes in the checked-change listener.
		case R.id.checkHand:
			// 举手
		case R.id.checkUserList:
			// 在线人列表
			showToolbar(false);
			break;
		// speakStateChanged toggles between starting and stopping voice depending on
		// all_menu_voicetospeak.
		case R.id.checkSpeak:
			speakStateChanged(true);
			showToolbar(false);
			break;
		// The box has already changed its checked state when the click arrives; OPEN_CLOSE_VIDEO
		// toggles the camera to follow it.
		case R.id.checkVideo:
		{
			showToolbar(false);
			Bundle bundle = new Bundle();
			Message msg = new Message();
			bundle.putString("CMD", "OPEN_CLOSE_VIDEO");
			msg.setData(bundle);
			mHandler.sendMessage(msg);
			break;
		}
		// bottom menu start
		case R.id.button_exit:
			showToolbar(false);
			backListener(1);
			break;
		case R.id.button_layout:
			showScreenLayout();
			showToolbar(false);
			break;
		case R.id.button_notepad:
			mbNoting = !mbNoting;
			showNotepad(mbNoting);
			showToolbar(false);
			break;
		case R.id.button_userlist:
			check_userlist_bottom.setChecked(!check_userlist_bottom.isChecked());
			showToolbar(false);
			break;
		case R.id.button_snapshot:
		{
			// If the camera is on, it is switched off before the capture intent starts, and
			// mSnapshotStoppedVideo remembers to switch it back when the photo returns.
			showToolbar(false);
			mSnapshotStoppedVideo = check_video_bottom.isChecked();
			if (check_video_bottom.isChecked())
			{
				check_video_bottom.setChecked(false);
				Bundle bundle = new Bundle();
				Message msg = new Message();
				bundle.putString("CMD", "OPEN_CLOSE_VIDEO");
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
			// A new file name from the current time in milliseconds, inside mLocalFilePath, is
			// given to the camera app as its output; the same path is read back in
			// onActivityResult.
			imageFilePath = mLocalFilePath+File.separator+"snapshot"+System.currentTimeMillis()+".jpg";
			File imageFile = new File(imageFilePath);
			Uri imageFileUri = Uri.fromFile(imageFile);
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);  
			startActivityForResult(i, REQ_SNAPSHOT);
			break;
		}
		case R.id.button_sound:
			showToolbar(false);
			break;
		case R.id.button_handup:
			showToolbar(false);
			break;
		case R.id.button_chat:
			if(lay_chatText != null)
			{
				expandChatView(!mbExpand);
				showToolbar(false);
			}
			break;
		// Tapping the chat preview always expands the full chat panel.
		case R.id.tv_chat:
			expandChatView(true);
			break;
		// Opens the invite screen; its result has no branch in onActivityResult.
		case R.id.adduser:
			goInviteActivityInputActivity();
			break;
			
		default:
			break;
		}
	}
	
	public void goInviteActivityInputActivity()
	{
		Intent intent = new Intent(this, InviteActivityInput.class);
		startActivityForResult(intent, REQ_INVITE);
	}
	
	public void goCallPhoneActivity()
	{
		Intent intent = new Intent(this, CallPhoneActivity.class);
		startActivityForResult(intent, REQ_CALLPHONE);
	}
	
	private void goSettingActivity() 
	{
		ShowSettingDialog();
	}
	private void ShowSettingDialog()
	{
		// A new dialog is built on every call, with 90 percent opacity and an empty BitmapDrawable
		// as its background so its own layout shows through.
		m_settingDialog = new SeetingDialog(this, R.style.FullHeightDialog);  
		m_settingDialog.setCanceledOnTouchOutside(true);  
		WindowManager.LayoutParams lp = m_settingDialog.getWindow().getAttributes(); 
		lp.alpha = 0.9f; 
		m_settingDialog.getWindow().setAttributes(lp); 
		m_settingDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		m_settingDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// The login request has three outcomes: RESULT_OK shows the room name, RESULT_LoginSuccess
		// toggles the microphone through SetVoiceSpeak, and cancel exits the application.
		super.onActivityResult(requestCode, resultCode, intent);
		if(requestCode == REQ_LOGIN)
		{
			if(resultCode == RESULT_OK)
			{
				mRoomName = intent.getStringExtra("roomName");
				if(mTvMeetingName != null)
				{
					mTvMeetingName.setText(mRoomName);
				}
				return;
			}
			else if(resultCode == RESULT_LoginSuccess)
			{
				SetVoiceSpeak();
			}
			else if(resultCode==RESULT_CANCELED)
			{
				exit();
			}
		}
		else if(requestCode == REQ_SETTING)
		{
			// Returning from the setting request re-reads the video and audio parameters.
			vidEncWnd.setVideoParams();
			audio.setParams();
		}
		else if(resultCode ==RESULT_OK && requestCode ==REQ_SNAPSHOT)
		{
			int dw;
			int dh;
			// When the snapshot switched video off, this sets it back to checked and sends the
			// same command that switched it off before capture.
			if (mSnapshotStoppedVideo)
			{
				// The box is set back to checked and OPEN_CLOSE_VIDEO toggles the camera on again.
				check_video_bottom.setChecked(true);
				Bundle 		bundle = new Bundle();
				Message 	msg = new Message();
				bundle.putString("CMD", "OPEN_CLOSE_VIDEO");
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
			
			// The snapshot panel is inflated and its three buttons wired only on the first
			// snapshot.
			if(laySnapshot == null)
			{
				laySnapshot = (RelativeLayout) inflater.inflate(R.layout.view_snapshot, null);
				imageSnapshot = (ImageView) laySnapshot.findViewById(R.id.imageSnapshot);
				ImageView btnSend = (ImageView) laySnapshot.findViewById(R.id.button_snapshot_send);
				ImageView btnEwb = (ImageView) laySnapshot.findViewById(R.id.button_snapshot_ewb);
				ImageView btnCancel = (ImageView) laySnapshot.findViewById(R.id.button_snapshot_cancel);
				
				btnSend.setOnClickListener(snapshotListener);
				btnEwb.setOnClickListener(snapshotListener);
				btnCancel.setOnClickListener(snapshotListener);
			}
			// The photo is scaled for the current display size.
			Display currentDisplay = getWindowManager().getDefaultDisplay();
	        dw = currentDisplay.getWidth(); 
	        dh = currentDisplay.getHeight(); 
	          
	        int heightRatio;
	        int widthRatio;
	        Bitmap bmp;
	          
	        // first pass only reads the image bounds
	        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
	        bmpFactoryOptions.inJustDecodeBounds = true;
	        // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
	        // outHeight.
	        bmp = BitmapFactory.decodeFile(imageFilePath, bmpFactoryOptions);
	          
	        // The ratios are rounded up. A 3264 x 2448 photo on a 1280 x 720 display gives
	        // ceil(3.4) = 4 and ceil(2.55) = 3, so inSampleSize becomes 4 and the decoded image is
	        // about 816 x 612.
	        heightRatio = (int) Math.ceil((float)bmpFactoryOptions.outHeight / dh);
	        widthRatio = (int) Math.ceil((float)bmpFactoryOptions.outWidth / dw);
	          
	        // Subsampling applies only when both ratios exceed 1; a 1000 x 2000 photo on 1280 x
	        // 720 gives a width ratio of 1 and is decoded at full size.
	        if (heightRatio > 1 && widthRatio > 1) {
	            if (heightRatio > widthRatio) {
	                bmpFactoryOptions.inSampleSize = heightRatio;
	            } else {
	                bmpFactoryOptions.inSampleSize = widthRatio;
	            }
	        }
	          
	        bmpFactoryOptions.inJustDecodeBounds = false;
	        bmpFactoryOptions.inScaled = true;
	        bmp = BitmapFactory.decodeFile(imageFilePath, bmpFactoryOptions);
	          
			// The image shown is the subsampled decode; the whiteboard paste decodes the file
			// again at full size.
			imageSnapshot.setImageBitmap(bmp); 
			// a panel still open from the previous snapshot is taken off before it is added again
			mFrameTop.removeView(laySnapshot);
			mFrameTop.addView(laySnapshot);
			
		}
	}

	// bottom tool bar end
	private void speakStateChanged(boolean isMine)
	{
		Bundle bundle = new Bundle();
		Message msg = new Message();
		
		// all_menu_voicetospeak true means this call starts voice; the flag is flipped only when
		// mUserStatus exists, so nothing changes before init has run.
		if(all_menu_voicetospeak)
		{
			if(mUserStatus != null)
			{
				mUserStatus.SetStartVoice(1,isMine);
				if(audio!=null)
				{
					audio.startVoice();
				}
				all_menu_voicetospeak = !all_menu_voicetospeak;
			}
		}
		else
		{
			if(mUserStatus != null)
			{
				if(audio!=null)
				{
					audio.stopVoice();
				}
				mUserStatus.SetStartVoice(0,isMine);
				all_menu_voicetospeak = !all_menu_voicetospeak;
			}
		}
		// Posting a recorder volume of 0 makes RecorderTimerVolume hide the recording level bar
		// after every change.
		bundle.putString("CMD", "RecorderVolumeData");
		bundle.putInt("VOLUME", 0);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}
	
	
	public  synchronized  void startDragView() {	
		// Pressing any surface except the user's own (list entry 0) marks the press as floating.
		if (null != viewPress) {
			bFloating = true;
			if (viewPress == m_MySurfaceList.get(0).getM_mySurface()) {
				bFloating = false;
			}
		}
	}

	public static Bitmap convertViewToBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// The view is measured with no size limit and laid out at its measured size before its
		// drawing cache is built; the returned bitmap belongs to the view's cache.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}
	/**
	 * The view must already have a parent. The class-name test accepts only a plain FrameLayout
	 * parent, so a view inside a LinearLayout or a FrameLayout subclass keeps its current
	 * position.
	 */
	public  synchronized void updateViewPosition(View view,FrameLayout.LayoutParams params_floating) { // 更新floatView在
																// Windows中的位置
		if(view.getParent().getClass().getName().equals("android.widget.FrameLayout")) {
			((FrameLayout)view.getParent()).updateViewLayout(view,params_floating);
		}
	}
	
	public  synchronized  void dropView (View view,int nDropIndex) // 结束drop
	{
		try{
			// Dropping on the pressed view itself just ends the drag.
			if (view != viewPress)
			{
				if(viewPress.getClass().getName().equals("android.view.SurfaceView")) {
					((SurfaceView) viewPress).setZOrderOnTop(false);
				}
				int i;
				// The loop finds the pressed decoder among entries 1 to 3; if it is not found, i
				// ends at 4 and no swap is made.
				for ( i=1;i<4;i++) {
					if (viewPress == m_MySurfaceList.get(i).getM_mySurface()) {
						break;
					}
				}
				if(i>0 && i<4)
				{
					if(nDropIndex>0 && nDropIndex<4)
					{
						// List entries 1 to 3 become native surface indices 0 to 2; pressing entry
						// 2 and dropping on index 3 asks native code to swap 1 and 2.
						int nSurfaceIndex1 = i-1;
						int nSurfaceIndex2 = nDropIndex-1;
						if((nSurfaceIndex1>=0 && nSurfaceIndex1<3) && (nSurfaceIndex2>=0 && nSurfaceIndex2<3))
						{
							nativeSetChangeSurfaceIndex(nSurfaceIndex1,nSurfaceIndex2);
						}
					}
				}
				viewPress = null;
			}
			else
			{
				viewPress = null;
			}
		}
		catch (Exception e) {
			// Any failure, such as a missing pressed view, still clears viewPress so the next
			// press starts clean.
			viewPress = null;
		}
	}
	
	private void showCameraChange() {
		// The camera switch over the meeting; Back (backListener) or its own click removes it.
		if (vidEncWnd.laySetting.getParent() == null)
			mFrameTop.addView(vidEncWnd.laySetting, mParamSet.fpm_right_botton_center());
	}
	
	public void showReturnNormal() {
	}
	

	public  synchronized boolean onTouch(View v,MotionEvent e) {
		
		// A cancelled gesture is consumed and changes no drag state.
		if (e.getAction() == MotionEvent.ACTION_CANCEL) {
			Log.d("onTouch", "ACTION_CANCEL");
            return true;
		}
		
		// For decoder surfaces 1 to 3, false is returned while the renderer or decoder behind the
		// surface is closed, so touches on an empty slot are not consumed; the list must already
		// hold four entries.
		if(v == m_MySurfaceList.get(1).getM_mySurface())
		{
			if( mFlagAboveGingerbread2 ) 
		 	{ 
				if (m_MySurfaceList.get(1).getM_GLRenderer() != null)
				{
					if (!m_MySurfaceList.get(1).getM_GLRenderer().isUsed ) 
					{
						return  false; 
					}
				}
		 	}
			if( mFlagAboveGingerbread )
			{
				if(m_MySurfaceList.get(1).getM_videoRender() != null)
				{
					if(!m_MySurfaceList.get(1).getM_videoRender().isOpen())
						return  false;
				}
			}
			if(m_MySurfaceList.get(1).m_VidDecWindow != null)
			{
				if(!m_MySurfaceList.get(1).m_VidDecWindow.isOpen())
					return  false;
			}
		}
		else if(v == m_MySurfaceList.get(2).getM_mySurface())
		{
			if( mFlagAboveGingerbread2 ) 
		 	{ 
				if (m_MySurfaceList.get(2).getM_GLRenderer() != null)
				{
					if (!m_MySurfaceList.get(2).getM_GLRenderer().isUsed ) 
					{
						return  false; 
					}
				}
		 	}
			if( mFlagAboveGingerbread )
			{
				if(m_MySurfaceList.get(2).getM_videoRender() != null)
				{
					if(!m_MySurfaceList.get(2).getM_videoRender().isOpen())
						return  false;
				}
			}
			if(m_MySurfaceList.get(2).m_VidDecWindow != null)
			{
				if(!m_MySurfaceList.get(2).m_VidDecWindow.isOpen())
					return  false;
			}
		}
		else if(v == m_MySurfaceList.get(3).getM_mySurface())
		{
			if( mFlagAboveGingerbread2 ) 
		 	{ 
				if (m_MySurfaceList.get(3).getM_GLRenderer() != null)
				{
					if (!m_MySurfaceList.get(3).getM_GLRenderer().isUsed ) 
					{
						return  false; 
					}
				}
		 	}
			if( mFlagAboveGingerbread )
			{
				if(m_MySurfaceList.get(3).getM_videoRender() != null)
				{
					if(!m_MySurfaceList.get(3).getM_videoRender().isOpen())
						return  false;
				}
			}
			if(m_MySurfaceList.get(3).m_VidDecWindow != null)
			{
				if(!m_MySurfaceList.get(3).m_VidDecWindow.isOpen())
					return  false;
			}
		}
		// Only press and release are handled; move events are consumed without effect.
		Point point = new Point();
		point.x = mRawX = (int) e.getRawX();
		point.y = mRawY = (int) e.getRawY();

		int eventX = (int) e.getX();
		int eventY = (int) e.getY();
		int i = 0;
		int nTmp=mLayoutState;
		Message msg = new Message();
		Bundle bundle = new Bundle();
		 // The masked action ignores pointer-index bits, so a second finger's events do not look
		 // like a first press.
		 switch (e.getAction() & MotionEvent.ACTION_MASK) {
		    case MotionEvent.ACTION_DOWN:
		        isDown = true;
		        mLastMotionX = eventX;
		        mLastMotionY = eventY;
		        mCounter ++;
		        this.isReleased = false;
		        this.isMoved = false;
				viewPress =  v;// 取到被按下的View
				this.pressViewId = v.getId();// 如果viewPress为空，取Id也会Runtime Error
				// Every press shows the bottom bar again and restarts its 8-second timer.
				this.showReturnMenuBtn(false);
				// A press on a decoder surface whose rect is 0, the slot shown in the main
				// position, clears isDown, so its release is not processed.
				for(i=1;i<m_MySurfaceList.size();i++)
				{
					if(m_MySurfaceList.get(i).getM_mySurface()==viewPress)
					{
						if(m_MySurfaceList.get(i).getM_mySurfaceRect()==0)
						{
							isDown = false;
							break;
						}	
					}
				}
			
				// Touching the user's own surface while the bottom bar shows opens the camera
				// switch panel.
				if((layout_bottom.getVisibility() == View.VISIBLE) && (v.equals(m_MySurfaceList.get(0).getM_mySurface())))
				{
					showCameraChange();
				}

				startDragView();

				break;
		    case MotionEvent.ACTION_UP:		 
		    	this.isReleased = true;
		    	if (isDown) {
					    	isDown = false;
							mRawX = (int) e.getRawX();
							mRawY = (int) e.getRawY();
					        this.isMoved = false;
							if (bFloating) {
								// find the first surface whose rect is 0
								for (i = 0; i < m_MySurfaceList.size(); i++) {
									// Finds the first entry whose rect is 0. If it is one of
									// entries 1 to 3 the floating state ends; if it is entry 0 or
									// no entry has rect 0 (i reaches 4) the floating state stays.
									if (m_MySurfaceList.get(i).getM_mySurfaceRect()==0) {
										break;
									}
								}
								if ((i != 0) && (i != 4)) {
									bFloating = false;
								} 
							}
					}

		        break;
		}
		// All remaining events are consumed, so a surface with this listener never passes its
		// touches on.
		return true;
	}
	
	public void ClearCamara(View v)
	{
	}

	private void expandChatView(Boolean bExpand)  
	{
		if(bExpand)
		{
			mbExpand = true;
			lay_chatText.setVisibility(View.VISIBLE);
			lay_chatText.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.push_down_in));
			// Expanding the full chat hides the one-line preview at the bottom.
			if(mBottomLayChat.getVisibility() == View.VISIBLE)
			{
				mBottomLayChat.setVisibility(View.GONE);
			}
			m_imageViewchat.setImageResource(R.drawable.btn_click_menu7);
		}
		else
		{
			mbExpand = false;
			lay_chatText.setVisibility(View.GONE);
			lay_chatText.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.push_down_out));
			m_imageViewchat.setImageResource(R.drawable.btn_click_menu2);
		}
	}
	/**
	 * Collapses the chat without changing the chat menu icon, unlike expandChatView(false).
	 */
	public void initTopWindow()
	{
		if(mbExpand)
		{
			mbExpand = false;
			lay_chatText.setVisibility(View.GONE);
			lay_chatText.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.push_down_out));
		}
	}

    /**
     * Per-surface statistics: nGetDataLength sums reported byte counts and m_frame_rate counts
     * reports until the next loss message resets them; nWidth and nHeight hold the latest reported
     * size.
     */
    public class videoData
    {
        public int nIndex = 0;
        public int nWidth = 0;
        public int nHeight = 0;
        public int nGetDataLength = 0;//实际抢到的数据长度
        public int m_frame_rate = 0;
    }

    private void sendText(){
        String strText = mChatInput.getText().toString();
        // Empty text, or text while the server bans chat, only clears the field; nothing is sent.
        if(strText.equals("")|| UserStatus.bBanText){
            mChatInput.setText("");
        }else{
            // Only the typed text is HTML-escaped; the user id and nickname are placed into the
            // markup as they are.
            String strTextHtml = "<span style=\"font-size:10pt;line-height:18pt\"><Font face=宋体 color=228800>" +
                    "<a href=\"iapp:userid="+ UserStatus.mMyUserID +"\">"+mUserName+":</a>&nbsp;"+TextUtils.htmlEncode(strText)+"<br>" +
                    "  </Font></span>";
            // The own message is appended locally as well, since this class does not receive its
            // own line back.
            mStrRcvText+=strTextHtml;
            // getBytes uses the platform default charset; the byte array and its length go to
            // native code.
            byte[] bytBuf = strTextHtml.getBytes();
            nativeChatText(bytBuf,bytBuf.length);
            // NotifyWebChat reloads the chat view from mStrRcvText so the new line appears.
            Message msg = new Message();
            Bundle bd = new Bundle();
            bd.putString("CMD","NotifyWebChat");
            msg.setData(bd);
            mHandler.sendMessage(msg);
            mChatInput.setText("");
        }
    }

    private Boolean saveNote(){

        final String strText = mEditNote.getText().toString();
        // An empty note is not saved; the Toast shows the current path together with the
        // empty-note message.
        if(strText.equals("")){
            Toast.makeText(this , mNotefilePath+getString(R.string.note_empty), Toast.LENGTH_SHORT).show();
            return false;
        }else{
            // The path field starts with the last used path so the user can keep or change it.
            editFile = new EditText(this);
            if(!mNotefilePath.equals("")){
                editFile.setText(mNotefilePath);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dlg_note_title));
            builder.setView(editFile);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The typed path replaces mNotefilePath even if the write then fails.
                    mNotefilePath = editFile.getText().toString();
                    File mFile = new File(mNotefilePath);
                    try {
                        // FileOutputStream creates the file, so the exists() test after it passes
                        // whenever the stream opened.
                        FileOutputStream fos = new FileOutputStream(mFile);
                        if(mFile.exists()){
                            fos.write(strText.getBytes());
                            fos.flush();
                            fos.close();
                            Toast.makeText(ActiveMeeting7Activity.this, getString(R.string.note_save_success),
                                    Toast.LENGTH_SHORT).show();
                            SharedPreferences settings =
                                    getSharedPreferences("ACTIVEMEETING_PREF", MODE_PRIVATE);
                            // The chosen path is stored under NotePath in ACTIVEMEETING_PREF.
                            settings.edit().putString("NotePath", mNotefilePath).commit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder.create().show();
            // true only means the dialog was shown; the write happens later, when OK is pressed.
            return true;
        }

    }


    private Boolean loadNote(){
        // Returns false for an empty path, for a missing file (after a Toast) and for any read
        // error.
        if (mNotefilePath.equals("")){
            return false;
        }else{
            File mFile = new File(mNotefilePath);
            try {
                if(mFile.exists()){
                    FileInputStream fis = new FileInputStream(mFile);
                    // The buffer is sized from available() and filled by one read call, and the
                    // bytes are decoded with the platform default charset.
                    byte[] bytBuffer = new byte[fis.available()];
                    fis.read(bytBuffer);
                    String strText = new String(bytBuffer);
                    mEditNote.setText(strText);
                    fis.close();
                    return true;
                }else{
                    Toast.makeText(this,getString(R.string.note_not_fond),Toast.LENGTH_SHORT).show();
                    return false;
                }
            } catch (Exception e) {
                Log.d("ActiveMeeting","loadNote error!");
                e.printStackTrace();
                return false;
            }
        }
    }


    private void showNotepad(Boolean bShow){
        if(bShow){
            lay_Notepad.setVisibility(View.VISIBLE);
            lay_Notepad.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.push_down_in));
        }else{
            lay_Notepad.setVisibility(View.GONE);
            lay_Notepad.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_down_out));
        }
    }

    private void initUI(){

        // Builds views only; none is attached to the window until startWorkView calls
        // setContentView.
        mLayoutMain = (FrameLayout)inflater.inflate(R.layout.layout_main,null);
        m_imageView1  = (ImageView)mLayoutMain.findViewById(R.id.imageviewid1);
        m_is_speak_open  = (ImageView)mLayoutMain.findViewById(R.id.is_speak_open);
        mTvChat  = (TextView)mLayoutMain.findViewById(R.id.tv_chat);//聊天框。
        mBottomLayChat = (LinearLayout)mLayoutMain.findViewById(R.id.layChat);
        // Background alpha is on a 0 to 255 scale, so 100 leaves the chat preview about 40 percent
        // opaque.
        mBottomLayChat.getBackground().setAlpha(100);
        // mLayoutTop holds the video surfaces, the share area, chat, notepad and labels;
        // initLayout later fills it.
        mLayoutTop = new FrameLayout(this);
        mLayoutTop.setLayoutParams(mParamSet.fpm_match_parent());

        mFrameMain = new FrameLayout(this);
        mLayoutFull = new FrameLayout(this);
        mFrameTop = new FrameLayout(this);
        // This listener returns false for every event, so touches reach the views below the
        // overlay.
        mFrameTop.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public synchronized boolean onTouch(View view, MotionEvent motionEvent) {
                int nX = (int)motionEvent.getX();
                int nY = (int)motionEvent.getY();
                switch((MotionEvent.ACTION_MASK & motionEvent.getAction() )){
                    default:
                        return false;
                }
            }
        });
        // These first additions are undone by initLayout, which removes all children of mFrameMain
        // and adds them again.
        mFrameMain.addView(mLayoutMain,mParamSet.fpm_match_parent());
        mFrameMain.addView(mFrameTop, mParamSet.fpm_match_parent());

        mBtnNormal = new Button(this);
        mBtnNormal.setId(ID_BUTTON_NORMAL);
        mBtnNormal.setBackgroundResource(R.drawable.button_return_layout_normal);
        mBtnNormal.setOnClickListener(this);
        mFrameTop_top = new FrameLayout(this);
        // The bottom bar from view_bottom holds the timer, the meeting name, the network label and
        // the menu container.
        layout_bottom = (LinearLayout)inflater.inflate(R.layout.view_bottom, null);
        layout_bottom.bringToFront();
        layout_bottom.getBackground().setAlpha(255);


        // The level image and the mute button are measured later by GetImgHeight to size the
        // volume bars.
        m_activerecorderattach_micro_progress1  = (ImageView)mLayoutMain.findViewById(R.id.activerecorderattach_micro_progress1);
        m_micBtn = (Button)mLayoutMain.findViewById(R.id.activerecorderattach_micro_mute);//底部话筒。
        TableLayout01 = (LinearLayout) mLayoutMain.findViewById(R.id.TableLayout01);
        bottom_mic_id = (Button) mLayoutMain.findViewById(R.id.activerecorderattach_micro_mute);//底部话筒。
        bottom_mic_out_id = (Button) mLayoutMain.findViewById(R.id.activerecorderattach_louder_mute);
        TableLayout01.getBackground().setAlpha(150);




        mDcTime = (MyTimer)layout_bottom.findViewById(R.id.online_time);
        admin_textview = (TextView)layout_bottom.findViewById(R.id.admin_textview);
        m_AlwaysMarqueeTextView = (AlwaysMarqueeTextView) layout_bottom.findViewById(R.id.meeting_name);
        mTvMeetingName = (TextView)layout_bottom.findViewById(R.id.meeting_name);

        mTvlost_pack = (TextView)layout_bottom.findViewById(R.id.lostpack_id);
        menulayoutidLayout = (LinearLayout)layout_bottom.findViewById(R.id.menulayoutid);
         menulayoutidLayout1 = (LinearLayout)layout_bottom.findViewById(R.id.menu_id_layout);


        mTvChat.setOnClickListener(this);
        mBottomLayChat.setOnClickListener(expandListener);
        // The chat panel and two loss labels are inflated here and attached to mLayoutTop in
        // initLayout.
        lay_chatText = (LinearLayout)inflater
                .inflate(R.layout.view_chat_text,null);
        m_lost_pack_1 = (TextView)inflater
                .inflate(R.layout.textview_info,null);
        m_lost_pack_2 = (TextView)inflater
                .inflate(R.layout.textview_info,null);
        web_chat = (WebView)lay_chatText.findViewById(R.id.web_chat);
        mChatInput = (EditText)lay_chatText.findViewById(R.id.edit_input);
        mBtnSendText = (Button)lay_chatText.findViewById(R.id.btn_send);
        // IME_ACTION_SEND and IME_NULL, which an enter key can report, both send the text; Done
        // only hides the keyboard.
        mChatInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean bRet = false;
                if (i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_NULL) {
                    sendText();
                    bRet = true;
                } else if (i == EditorInfo.IME_ACTION_DONE) {
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(textView.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bRet = true;
                }
                return bRet;
            }
        });
        web_chat.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // 网页加载是异步的，所以需要延时一下再滚到页尾
                web_chat.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Content height is multiplied by the zoom scale to get pixels; content of
                        // 1500 at scale 1.5 is 2250 pixels, and in a 600-pixel view the scroll
                        // goes to 1650. Shorter content scrolls to 0.
                        int ch = (int)(web_chat.getContentHeight() * web_chat.getScale());
                        ch = (ch > web_chat.getHeight())?(ch - web_chat.getHeight()):0;
                        web_chat.scrollTo(0,ch);
                    }
                }, 80);
            }
        });
        mBtnSendText.setOnClickListener(sendTextListener);

        // The notepad's three buttons: load and save share one listener, close has its own.
        lay_Notepad = (LinearLayout)inflater.inflate(R.layout.view_notepad,null);
        mEditNote = (EditText)lay_Notepad.findViewById(R.id.edit_notepad);
        mBtnLoad = (Button)lay_Notepad.findViewById(R.id.btn_load);
        mBtnSave = (Button)lay_Notepad.findViewById(R.id.btn_save) ;
        mBtnClose = (Button)lay_Notepad.findViewById(R.id.btn_close);
        mBtnLoad.setOnClickListener(saveNoteListener);
        mBtnSave.setOnClickListener(saveNoteListener);
        mBtnClose.setOnClickListener(closeNoteListener);




        // 全部菜单
        lay_Menu_Btn = (LinearLayout)inflater
                .inflate(R.layout.layout_all_mueu,null);

        // Menu buttons from layout_all_mueu; the menu itself is placed into the bottom bar by
        // initLayout.
        m_imageViewspeak = (ImageView)lay_Menu_Btn.findViewById(R.id.all_menu_voicetospeak);
        m_imageViewchat = (ImageView)lay_Menu_Btn.findViewById(R.id.all_menu_written_communication);
        m_imageViewwb = (ImageView)lay_Menu_Btn.findViewById(R.id.all_menu_electronic_whiteboard);
        m_imageViewfenping = (ImageView)lay_Menu_Btn.findViewById(R.id.all_menu_fenping);
        m_imageView_system_audio_voice=(ImageView)lay_Menu_Btn.findViewById(R.id.system_audio_voice);

        m_imageViewattendees = (ImageView)lay_Menu_Btn.findViewById(R.id.all_menu_attendees);
        m_imageViewattendees_text=(TextView)lay_Menu_Btn.findViewById(R.id.all_menu_attendees_text);

        m_imageViewsetting = (ImageView)lay_Menu_Btn.findViewById(R.id.all_menu_setting);
        m_imageViewsetting_text=(TextView)lay_Menu_Btn.findViewById(R.id.all_menu_setting_text);
        m_imageViewend= (ImageView)lay_Menu_Btn.findViewById(R.id.all_menu_end_meeting);


        // The list order is fixed and used everywhere: index 0 is the user's camera and indices 1
        // to 3 are decoders for native indices 0 to 2.
        MySurfaceCLS myLocalCLS = new MySurfaceCLS();
        MySurfaceCLS myRemoteCLS = new MySurfaceCLS();
        MySurfaceCLS myOnLookersCLS = new MySurfaceCLS();
        MySurfaceCLS myOnLookersCLS1 = new MySurfaceCLS();
        myLocalCLS.m_mySurface = new SurfaceView(this);


        myLocalCLS.m_mySurface.setId(ID_ENCODE);
        myLocalCLS.m_videoData = new videoData();
        myLocalCLS.m_ShowVideoInfo = (TextView)inflater.inflate(R.layout.textview_info,null);
        myLocalCLS.m_ShowVideoInfo.setTextColor(this.getResources().getColor(R.color.white));
        myLocalCLS.m_ShowVideoInfo.setBackgroundColor(this.getResources().getColor(R.color.time_color));
        myLocalCLS.m_ShowVideoInfo.getBackground().setAlpha(150);

        // Rect 0 marks the surface currently in a visible slot and -1 a hidden one; the local
        // surface starts as 0 and the decoders as -1.
        myLocalCLS.setM_mySurfaceRect(0);

        m_MySurfaceList.add(myLocalCLS);
        m_imageViewspeak.setFocusable(true);
        m_imageViewspeak.setFocusableInTouchMode(true);
        m_imageViewspeak.requestFocus();

        // screenView and surfaceEwb both live in lay_EwbScr; screen-cast and whiteboard commands
        // switch which one is visible.
        screenView = new SurfaceView(this);
        surfaceEwb = new SurfaceEwb(this);
        screenView.setId(ID_SCREEN);
        surfaceEwb.setId(ID_EWB);
        // The capture window and the screen decoder are created before the surfaces are handed to
        // them below.
        vidEncWnd = new VidEncWindow(this); //采集摄影管理器。
        screenDecWnd = new VidDecWindow(this);
        // Chooses one renderer kind for all three decoders: GL views with GLRenderer, plain
        // SurfaceViews with VideoRender, or plain SurfaceViews with VidDecWindow.
        if(mFlagAboveGingerbread2)
        {
            myRemoteCLS.m_GLRenderer = new GLRenderer(this, 0,false);
            myOnLookersCLS.m_GLRenderer = new GLRenderer(this, 1,false);
            myOnLookersCLS1.m_GLRenderer = new GLRenderer(this, 2, false);

            myRemoteCLS.m_mySurface = new DrawGLSurfaceView(this, myRemoteCLS.m_GLRenderer);
            myOnLookersCLS.m_mySurface = new DrawGLSurfaceView(this, myOnLookersCLS.m_GLRenderer);
            myOnLookersCLS1.m_mySurface = new DrawGLSurfaceView(this,
                    myOnLookersCLS1.m_GLRenderer);
        }
        else
        {
            myRemoteCLS.m_mySurface = new SurfaceView(this);
            myOnLookersCLS.m_mySurface = new SurfaceView(this);
            myOnLookersCLS1.m_mySurface = new SurfaceView(this);
            if(mFlagAboveGingerbread)
            {
                myRemoteCLS.m_videoRender = new VideoRender(this, 0, myRemoteCLS.m_mySurface,false);
                myOnLookersCLS.m_videoRender = new VideoRender(this, 1, myOnLookersCLS.m_mySurface, false);
                myOnLookersCLS1.m_videoRender = new VideoRender(this, 2, myOnLookersCLS1.m_mySurface, false);
                myRemoteCLS.m_videoRender.setBackgroundBitmap(BitmapFactory.
                        decodeResource(this.getResources(),R.drawable.background_video_on));
                myOnLookersCLS.m_videoRender.setBackgroundBitmap(BitmapFactory.
                        decodeResource(this.getResources(), R.drawable.background_video_on));
                myOnLookersCLS1.m_videoRender.setBackgroundBitmap(BitmapFactory.
                        decodeResource(this.getResources(), R.drawable.background_video_on));
            }
            else
            {
                myRemoteCLS.m_VidDecWindow = new VidDecWindow(this);
                myOnLookersCLS.m_VidDecWindow = new VidDecWindow(this);
                myOnLookersCLS1.m_VidDecWindow = new VidDecWindow(this);
            }
        }
        // Each decoder entry gets the next id, rect -1, an empty statistics object and a
        // half-transparent info label.
        myRemoteCLS.m_mySurface.setId(ID_DECODE);
        myRemoteCLS.setM_mySurfaceRect(-1);
        myRemoteCLS.m_videoData = new videoData();
        myRemoteCLS.m_ShowVideoInfo = (TextView)inflater.inflate(R.layout.textview_info,null);
        myRemoteCLS.m_ShowVideoInfo.setTextColor(this.getResources().getColor(R.color.white));
        myRemoteCLS.m_ShowVideoInfo.setBackgroundColor(this.getResources().getColor(R.color.time_color));
        myRemoteCLS.m_ShowVideoInfo.getBackground().setAlpha(150);
        m_MySurfaceList.add(myRemoteCLS);

        myOnLookersCLS.m_mySurface.setId(ID_DECODE2);
        myOnLookersCLS.setM_mySurfaceRect(-1);
        myOnLookersCLS.m_videoData = new videoData();
        myOnLookersCLS.m_ShowVideoInfo = (TextView)inflater.inflate(R.layout.textview_info,null);
        myOnLookersCLS.m_ShowVideoInfo.setTextColor(this.getResources().getColor(R.color.white));
        myOnLookersCLS.m_ShowVideoInfo.setBackgroundColor(this.getResources().getColor(R.color.time_color));
        myOnLookersCLS.m_ShowVideoInfo.getBackground().setAlpha(150);
        m_MySurfaceList.add(myOnLookersCLS);

        myOnLookersCLS1.m_mySurface.setId(ID_DECODE3);
        myOnLookersCLS1.setM_mySurfaceRect(-1);
        myOnLookersCLS1.m_videoData = new videoData();
        myOnLookersCLS1.m_ShowVideoInfo = (TextView)inflater.inflate(R.layout.textview_info,null);
        myOnLookersCLS1.m_ShowVideoInfo.setTextColor(this.getResources().getColor(R.color.white));
        myOnLookersCLS1.m_ShowVideoInfo.setBackgroundColor(this.getResources().getColor(R.color.time_color));
        myOnLookersCLS1.m_ShowVideoInfo.getBackground().setAlpha(150);
        m_MySurfaceList.add(myOnLookersCLS1);

        // The share area receives touches through this activity's onTouch; its two children fill
        // it.
        lay_EwbScr = new LinearLayout(this);
        lay_EwbScr.setId(ID_EWBLAYOUT);
        lay_EwbScr.setOnTouchListener(this);
        lay_EwbScr.addView(surfaceEwb, new WindowManager.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT));
        lay_EwbScr.addView(screenView, new WindowManager.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT));

        int nWidth = mParamSet.width;
        int nHeight = mParamSet.height;


        // The capture and screen decode windows are created at full display size.
        vidEncWnd.createCv(m_MySurfaceList.get(0).getM_mySurface(), nWidth,
                nHeight,
                0);

        screenDecWnd.createVv(screenView, mParamSet.width,
                mParamSet.height,
                0);

        // Decoder windows exist only on the path with neither renderer flag, so createVv is called
        // only there.
        if (!mFlagAboveGingerbread2 && !mFlagAboveGingerbread) {
            m_MySurfaceList.get(1).m_VidDecWindow.createVv(
                    m_MySurfaceList.get(1).getM_mySurface(), nWidth, nHeight, 0);
            m_MySurfaceList.get(2).m_VidDecWindow.createVv(
                    m_MySurfaceList.get(2).getM_mySurface(), nWidth, nHeight, 0);
            m_MySurfaceList.get(3).m_VidDecWindow.createVv(
                    m_MySurfaceList.get(3).getM_mySurface(), nWidth, nHeight, 0);
        }

        // All four surfaces send touches to onTouch, which drives the drag and bottom-bar logic.
        m_MySurfaceList.get(1).getM_mySurface().setOnTouchListener(this);
        m_MySurfaceList.get(2).getM_mySurface().setOnTouchListener(this);
        m_MySurfaceList.get(3).getM_mySurface().setOnTouchListener(this);
        m_MySurfaceList.get(0).getM_mySurface().setOnTouchListener(this);

    }

    public void SetattendeesImage() {

		// The admin keeps the default icon and only gets the attendee text; other users also get a
		// different icon background.
		if (UserStatus.bIsAdmin) {
			m_imageViewattendees_text.setText(getResources().getString(
					R.string.menu_attendees_text));

		} else {
			m_imageViewattendees
					.setBackgroundResource(R.drawable.btn_click_menu4_2);

			m_imageViewattendees_text.setText(getResources().getString(
					R.string.menu_attendees_user_list_text));
		}
		Setm_AdminMode_BtnShowlay();
	}
    
    public Bitmap getHttpBitmap(String url) {
		URL myFileUrl = null;
		// The default image is decoded first and returned when the URL is malformed or the
		// download throws IOException.
		Bitmap bm = BitmapFactory.decodeResource(getResources(),
				R.drawable.ewb_back1);

		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// 地址无效时返回默认图片
		if (myFileUrl == null) {
			return bm;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			// A connect timeout of 0 means no timeout, so the call can block until the connection
			// is made or fails; this blocking network call must not run on the main thread.
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();

			// If the stream is not an image, decodeStream returns null and null replaces the
			// default image.
			bm = BitmapFactory.decodeStream(is);
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}
    public void initLayout() {

		/** 主面板 */
		mFrameMain.removeAllViews();
		// Rebuilds the hierarchy from scratch; the children removed here are added again below, so
		// calling it again does not leave duplicates.
		mFrameTop.removeAllViews();

		/** 焦点 */
		mLayoutFull.removeAllViews();
		mLayoutMain.removeAllViews();

		mParamSet.fpm_match_parent();
		mParamSet.fpm_moving_video();

		// For each view, the pattern is: detach it from any parent other than its target, then add
		// it only if it has no parent. addView would throw IllegalStateException for a view that
		// still has a parent.
		FrameLayout.LayoutParams params = mParamSet.fpm_match_parent();
		
		/** 把 屏幕共享的空间加到mLayoutTop 上面去 */
		if (screenView.getParent() != null
				&& !screenView.getParent().equals(lay_EwbScr))// 如果已经有父视图
		{
			((ViewGroup) screenView.getParent()).removeView(screenView);
			
		}
		// screenView and surfaceEwb are returned to lay_EwbScr if they were moved elsewhere.
		if (screenView.getParent() == null)// 如果已经没有父视图
		{
			lay_EwbScr.addView(screenView, params);
		}
		
		if (surfaceEwb.getParent() != null
				&& !surfaceEwb.getParent().equals(lay_EwbScr))// 如果已经有父视图
		{
			((ViewGroup) surfaceEwb.getParent()).removeView(surfaceEwb);
			
		}
		if (surfaceEwb.getParent() == null)// 如果已经没有父视图
		{
			lay_EwbScr.addView(surfaceEwb, params);
		}

		// lay_EwbScr and the four surfaces are detached from any parent other than mLayoutTop
		// before being placed.
		if (lay_EwbScr.getParent() != null
				&& !lay_EwbScr.getParent().equals(mLayoutTop)) {
			((ViewGroup) lay_EwbScr.getParent()).removeView(lay_EwbScr);
		}

		mParamSet.fpm_moving_video();
		if (m_MySurfaceList.get(1).getM_mySurface().getParent() != null
				&& !m_MySurfaceList.get(1).getM_mySurface().getParent()
						.equals(mLayoutTop)) {
			((ViewGroup) m_MySurfaceList.get(1).getM_mySurface().getParent())
					.removeView(m_MySurfaceList.get(1).getM_mySurface());
		}
		if (m_MySurfaceList.get(2).getM_mySurface().getParent() != null
				&& !m_MySurfaceList.get(2).getM_mySurface().getParent()
						.equals(mLayoutTop)) {
			((ViewGroup) m_MySurfaceList.get(2).getM_mySurface().getParent())
					.removeView(m_MySurfaceList.get(2).getM_mySurface());
		}
		if (m_MySurfaceList.get(3).getM_mySurface().getParent() != null
				&& !m_MySurfaceList.get(3).getM_mySurface().getParent()
						.equals(mLayoutTop)) {
			((ViewGroup) m_MySurfaceList.get(3).getM_mySurface().getParent())
					.removeView(m_MySurfaceList.get(3).getM_mySurface());
		}

		if (m_MySurfaceList.get(0).getM_mySurface().getParent() != null
				&& !m_MySurfaceList.get(0).getM_mySurface().getParent()
						.equals(mLayoutTop)) {
			((ViewGroup) m_MySurfaceList.get(0).getM_mySurface().getParent())
					.removeView(m_MySurfaceList.get(0).getM_mySurface());
		}
		/** 把 屏幕共享 或者 小视频区域 放在 mLayoutTop 上面去 */
		if (Build.VERSION.SDK_INT > 18) {
			// 4.3以上版本
			// 分享桌面
			params = mParamSet.fpm_minEncVideo();
			// FrameLayout draws later children above earlier ones. From SDK 19 on, the share area
			// and the user's own surface are added first and decoder 2 last; on older versions the
			// share area is added last, so the stacking of the surfaces differs.
			if (lay_EwbScr.getParent() == null)// 如果已经没有父视图
			{
				mLayoutTop.addView(lay_EwbScr, params);
			}
			if (m_MySurfaceList.get(0).getM_mySurface().getParent() == null)// 如果已经没有父视图
			{
				mLayoutTop
						.addView(m_MySurfaceList.get(0).getM_mySurface(), params);
			}
			// 取消置顶
			m_MySurfaceList.get(1).getM_mySurface().setZOrderOnTop(false);
			params = mParamSet.fpm_right_botton_center();

			if (m_MySurfaceList.get(3).getM_mySurface().getParent() == null)// 如果已经没有父视图
			{
				mLayoutTop.addView(m_MySurfaceList.get(3).getM_mySurface(),
						params);
			}
			params = mParamSet.fpm_right_botton_right();
			if (m_MySurfaceList.get(1).getM_mySurface().getParent() == null)// 如果已经没有父视图
			{
				mLayoutTop.addView(m_MySurfaceList.get(1).getM_mySurface(),
						params);
			}
			params = mParamSet.fpm_match_parent();
			if (m_MySurfaceList.get(2).getM_mySurface().getParent() == null)// 如果已经没有父视图
			{
				mLayoutTop.addView(m_MySurfaceList.get(2).getM_mySurface(),
						params);
			}
		} else {
			// 视频显示
			params = mParamSet.fpm_right_botton_center();
			if (m_MySurfaceList.get(2).getM_mySurface().getParent() == null)// 如果已经没有父视图
			{
				mLayoutTop.addView(m_MySurfaceList.get(2).getM_mySurface(),
						params);
			}

			params = mParamSet.fpm_right_botton_right();
			if (m_MySurfaceList.get(1).getM_mySurface().getParent() == null)// 如果已经没有父视图
			{
				mLayoutTop.addView(m_MySurfaceList.get(1).getM_mySurface(),
						params);
			}

			params = mParamSet.fpm_match_parent();
			if (m_MySurfaceList.get(3).getM_mySurface().getParent() == null)// 如果已经没有父视图
			{
				mLayoutTop.addView(m_MySurfaceList.get(3).getM_mySurface(),
						params);
			}
			params = mParamSet.fpm_match_parent();
			if (m_MySurfaceList.get(0).getM_mySurface().getParent() == null)// 如果已经没有父视图
			{
				mLayoutTop.addView(m_MySurfaceList.get(0).getM_mySurface(),
						params);
			}

			// 取消置顶
			m_MySurfaceList.get(1).getM_mySurface().setZOrderOnTop(false);

			// 分享桌面
			params = mParamSet.fpm_minEncVideo();
		
			if (lay_EwbScr.getParent() == null)// 如果已经没有父视图
			{
				mLayoutTop.addView(lay_EwbScr, params);
			}

		}

		// m_imageView1 is re-added on top and hidden; only the corner own-video layouts show it.
		if (m_imageView1.getParent() != null) {
			((FrameLayout) m_imageView1.getParent()).removeView(m_imageView1);
		}
		params = mParamSet.fpm_right_botton_right();
		mLayoutTop.addView(m_imageView1, params);
		m_imageView1.setVisibility(View.GONE);

		// 设置全屏大小
		LinearLayout.LayoutParams lp = mParamSet.lpm_match_parent();
		// The children of lay_EwbScr get LinearLayout parameters because their parent is a
		// LinearLayout.
		screenView.setLayoutParams(lp);
		surfaceEwb.setLayoutParams(lp);
		
		// Notepad and chat panels share the fpm_lay_chatText position.
		if (lay_Notepad.getParent() != null
				&& !lay_Notepad.getParent().equals(mLayoutTop)) {
			((ViewGroup) lay_Notepad.getParent()).removeView(lay_Notepad);
		}
		if (lay_Notepad.getParent() == null)
			mLayoutTop.addView(lay_Notepad, mParamSet.fpm_lay_chatText());
		
		//点击视频显示出来的菜单
		
		if (lay_Menu_Btn.getParent() != null) {
			((ViewGroup) lay_Menu_Btn.getParent()).removeView(lay_Menu_Btn);
		}
		// The full menu goes into the bottom bar, and its other container is hidden.
		if (lay_Menu_Btn.getParent() == null)
			menulayoutidLayout.addView(lay_Menu_Btn, mParamSet.fpm_menuhengping());
		 menulayoutidLayout1.setVisibility(View.GONE);
		 
		if (lay_chatText.getParent() != null
				&& !lay_chatText.getParent().equals(mLayoutTop)) {
			((ViewGroup) lay_chatText.getParent()).removeView(lay_chatText);
		}
		if (lay_chatText.getParent() == null)
			mLayoutTop.addView(lay_chatText, mParamSet.fpm_lay_chatText());
		/**********丢包率***************/
		if (m_lost_pack_1.getParent() != null) {
			((ViewGroup) m_lost_pack_1.getParent()).removeView(m_lost_pack_1);
		}
		if (m_lost_pack_2.getParent() != null) {
			((ViewGroup) m_lost_pack_2.getParent()).removeView(m_lost_pack_2);
		}
		// The loss labels are removed unconditionally above and added again here, so repeated
		// calls keep one copy.
		mLayoutTop.addView(m_lost_pack_1, mParamSet.fpm_lay_lock_pack());
		mLayoutTop.addView(m_lost_pack_2, mParamSet.fpm_lay_lock_pack1());
		m_lost_pack_1.setTextColor(getResources().getColor(R.color.white));
		m_lost_pack_1.setBackgroundColor(getResources().getColor(R.color.time_color));
		m_lost_pack_1.getBackground().setAlpha(150);
		m_lost_pack_2.setTextColor(getResources().getColor(R.color.white));
		m_lost_pack_2.setBackgroundColor(getResources().getColor(R.color.time_color));
		m_lost_pack_2.getBackground().setAlpha(150);

		if (mBottomLayChat.getParent() != null
				&& !mBottomLayChat.getParent().equals(mLayoutTop)) {
			((ViewGroup) mBottomLayChat.getParent()).removeView(mBottomLayChat);
		}
		if (mBottomLayChat.getParent() == null)
			mLayoutTop.addView(mBottomLayChat, mParamSet.fpm_minEncVideo());
		/**********丢包率***************/

		// 面板拼接
		params = mParamSet.fpm_top();
	
		mLayoutMain.addView(mLayoutTop, params);

		mParamSet.fpm_callquit();

		// A new admin-mode button is created on every call, starts hidden and reports clicks to
		// onClick.
		m_AdminMode_Btn = new Button(this);
		m_AdminMode_Btn.setId(ID_BUTTON_ADMIN_MODE);

		m_AdminMode_Btn.setVisibility(View.GONE);
		m_AdminMode_Btn.setOnClickListener(this);
 
		mParamSet.fpm_OrientationBtn();
	 
		params = mParamSet.fpm_bottom2();
		mLayoutMain.addView(layout_bottom, params);

		// The four info labels sit in mLayoutMain at the fpm_minEncVideo position until a layout
		// moves them.
		mLayoutMain.addView(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());

		mLayoutMain.addView(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());
		mLayoutMain.addView(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());
		mLayoutMain.addView(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());

		// The info-label setting is copied from the configuration and, when off, all four labels
		// and both loss labels are hidden.
		m_ShowVideoInfo = this.configEntity.isShowVideoInfo;

		if (!configEntity.isShowVideoInfo)// 显示设置为false
		{

			m_MySurfaceList.get(0).m_ShowVideoInfo.setVisibility(View.GONE);
			m_MySurfaceList.get(1).m_ShowVideoInfo.setVisibility(View.GONE);
			m_MySurfaceList.get(2).m_ShowVideoInfo.setVisibility(View.GONE);
			m_MySurfaceList.get(3).m_ShowVideoInfo.setVisibility(View.GONE);
			m_lost_pack_1.setVisibility(View.GONE);
			m_lost_pack_2.setVisibility(View.GONE);
		}

		mParamSet.SetHeightTop();
		// The microphone and speaker controls go into mLayoutTop at their own position.
		if (TableLayout01.getParent() != null
				&& !TableLayout01.getParent().equals(mLayoutTop)) {
			((ViewGroup) TableLayout01.getParent()).removeView(TableLayout01);
		}
		if (TableLayout01.getParent() == null)
			mLayoutTop
					.addView(TableLayout01,
							mParamSet.fpm_right_botton_TableLayout01());
		if (m_is_speak_open.getParent() != null
				&& !m_is_speak_open.getParent().equals(mLayoutTop)) {
			((ViewGroup) m_is_speak_open.getParent())
					.removeView(m_is_speak_open);
		}
		
		if (m_is_speak_open.getParent() == null) {
			mLayoutTop.addView(m_is_speak_open);
		}

		/** 视频框主面板 */
		FrameLayout.LayoutParams mainParams = mParamSet.fpm_match_parent();
 
		// mLayoutMain is added first and mFrameTop at index 1, so the overlay is drawn above the
		// video layout.
		mFrameMain.addView(mLayoutMain, mainParams);// 在底部显示视频
	
			mFrameMain.addView(mFrameTop, 1, mainParams);
		
		mFrameTop.bringToFront();
	} 
    
    //客人
	 private void startWorkView() {
	 
	  // Guests (mode 1) lose the user-list, hand-up, layout, chat, notepad, snapshot and normal
	  // buttons.
	  if(mode==1){
			 
			mBtnUserList.setVisibility(View.GONE);
			mBtnHandup.setVisibility(View.GONE);
			mBtnLayout.setVisibility(View.GONE);
			mBtnChatText.setVisibility(View.GONE);
			mBtnNotepad.setVisibility(View.GONE);
			mBtnSnapshot.setVisibility(View.GONE);
			mBtnNormal.setVisibility(View.GONE); 
		 }
    	
    	// Replaces the waiting screen with the meeting layout built in initLayout.
    	setContentView( mFrameMain );
 
		// 刷新界面
		refreshUI();
	    // Reapplies the stored chat and notepad visibility now that the views are on screen.
	    expandChatView(mbExpand);
	    showNotepad(mbNoting);
	    
		// Needs the views attached, which setContentView above has just done.
		GetImgHeight();

    }

	private void HandleStatusMessage(String tCmd, Message msg) {
		// If the user's own surface is not under mLayoutTop, it is taken off the top z-order so
		// overlays stay visible.
		if (m_MySurfaceList.get(0).getM_mySurface() != null
				&& m_MySurfaceList.get(0).getM_mySurface().getParent() != null
				&& !m_MySurfaceList.get(0).getM_mySurface().getParent()
						.equals(mLayoutTop)) {
			m_MySurfaceList.get(0).getM_mySurface().setZOrderOnTop(false);
		}
		if (tCmd == "LoginSuccess") {
			Log.d("ActiveMeeting7", "LoginSuccess!");

			// Only the first LoginSuccess builds the meeting screen; a later one, as after a
			// reconnect, only reapplies the gain setting.
			if (!isLogined) {
				isLogined = true;
				startWorkView();
			}
			SetVoiceAgcRatio(configEntity);
		} else if (tCmd == "ReLoginFailure") {
			isLogined = false;
			// 重新登录失败，提示用户
			CommonUtil.showInfoDialog(ActiveMeeting7Activity.this,
					"网络中断！请检查网络并重新登录", R.string.comm_dialog_title,
					R.string.comm_dialog_positive, null);

		} else if (tCmd == "NotifyKickout") {
			// The dialog cannot be cancelled; its button finishes this activity without the logout
			// in exit().
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("您被请出会议，退出！").setPositiveButton("确定", // 设置"确定"按钮
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									finish();
								}
							}).setCancelable(false).show();

		} else if (tCmd == "StartVoice") {
			{
				//开启麦克风
				m_sticCanSpeak = true;
				// The toggle is set to "start" so the call below opens voice; that call then flips
				// the toggle back to false.
				all_menu_voicetospeak = true;
				speakStateChanged ( false ) ;
				is_speak_open = true;
				bottom_mic_id.setBackgroundResource(R.drawable.activerecorderattach_micro_on);
				m_imageViewspeak.setBackgroundResource(R.drawable.btn_click_menu9);

				final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				int maxVolume = audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				int currentVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				Log.i("ActiveMeeting", "maxVolume=" + maxVolume + "  currentVolume"
						+ currentVolume);
				// Playback volume is capped at 70 percent of the maximum when voice starts: with a
				// maximum of 15 the cap is 10, so a level of 12 drops to 10 and a level of 9 is
				// left alone.
				if (currentVolume >= (maxVolume * 7 / 10)) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							(maxVolume * 7 / 10), 0);
				}

				maxVolume = audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				currentVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				Log.i("ActiveMeeting", "maxVolume=" + maxVolume + "  currentVolume"
						+ currentVolume);
			}
		}
		// 数据丢包率统计
		else if (tCmd == "SendCNTS_CALLLOSTPACK") {
			try {
				// Five reports only add to the sums and refresh the info labels; the sixth shows
				// the averages and resets, and its own rates are not added.
				if (m_GetLOSTPACK < 5) {
					nUpLostRateSum += nUpRealLostRate;
					nDownLostRateSum += nDownRealLostRate;
					m_GetLOSTPACK++;
					// 0-1kbps -> 1kbps
					if ( m_MySurfaceList.get(0).m_videoData.nGetDataLength < 1024 && m_MySurfaceList.get(0).m_videoData.nGetDataLength > 0){
						// Bandwidth is the byte count divided by 1024 and multiplied by 8, in
						// integer steps: 40960 bytes shows 320 and 1500 bytes shows 8. A positive
						// count below 1024 shows 1 instead of 0, and a count of 0 shows 0.
						m_MySurfaceList.get(0).m_ShowVideoInfo
								.setText("带宽" + ":1" + "kbps" + " 帧率" + ":"
										+ m_MySurfaceList.get(0).m_videoData.m_frame_rate + " 分辨率:" + m_MySurfaceList.get(0).m_videoData.nWidth + "*" + m_MySurfaceList.get(0).m_videoData.nHeight);
					}else{
						m_MySurfaceList.get(0).m_ShowVideoInfo
								.setText("带宽:" + m_MySurfaceList.get(0).m_videoData.nGetDataLength / 1024 * 8 + "kbps"
										+ " 帧率:" + m_MySurfaceList.get(0).m_videoData.m_frame_rate + " 分辨率:" + m_MySurfaceList.get(0).m_videoData.nWidth + "*" + m_MySurfaceList.get(0).m_videoData.nHeight);
					}
					if ( m_MySurfaceList.get(1).m_videoData.nGetDataLength < 1024 && m_MySurfaceList.get(1).m_videoData.nGetDataLength > 0){
						m_MySurfaceList.get(1).m_ShowVideoInfo
								.setText("带宽" + ":1" + "kbps" + " 帧率" + ":"
										+ m_MySurfaceList.get(1).m_videoData.m_frame_rate + " 分辨率:" + m_MySurfaceList.get(1).m_videoData.nWidth + "*" + m_MySurfaceList.get(1).m_videoData.nHeight);
					}else{
						m_MySurfaceList.get(1).m_ShowVideoInfo
								.setText("带宽:" + m_MySurfaceList.get(1).m_videoData.nGetDataLength / 1024 * 8 + "kbps"
										+ " 帧率:" + m_MySurfaceList.get(1).m_videoData.m_frame_rate + " 分辨率:" + m_MySurfaceList.get(1).m_videoData.nWidth + "*" + m_MySurfaceList.get(1).m_videoData.nHeight);
					}
					if ( m_MySurfaceList.get(2).m_videoData.nGetDataLength < 1024 && m_MySurfaceList.get(2).m_videoData.nGetDataLength > 0){
						m_MySurfaceList.get(2).m_ShowVideoInfo
								.setText("带宽" + ":1" + "kbps" + " 帧率" + ":"
										+ m_MySurfaceList.get(2).m_videoData.m_frame_rate + " 分辨率:" + m_MySurfaceList.get(2).m_videoData.nWidth + "*" + m_MySurfaceList.get(2).m_videoData.nHeight);
					}else{
						m_MySurfaceList.get(2).m_ShowVideoInfo
								.setText("带宽:" + m_MySurfaceList.get(2).m_videoData.nGetDataLength / 1024 * 8 + "kbps"
										+ " 帧率:" + m_MySurfaceList.get(2).m_videoData.m_frame_rate + " 分辨率:" + m_MySurfaceList.get(2).m_videoData.nWidth + "*" + m_MySurfaceList.get(2).m_videoData.nHeight);
					}
					if ( m_MySurfaceList.get(3).m_videoData.nGetDataLength < 1024 && m_MySurfaceList.get(3).m_videoData.nGetDataLength > 0){
						m_MySurfaceList.get(3).m_ShowVideoInfo
								.setText("带宽" + ":1" + "kbps" + " 帧率" + ":"
										+ m_MySurfaceList.get(3).m_videoData.m_frame_rate + " S:" + m_MySurfaceList.get(3).m_videoData.nWidth + "*" + m_MySurfaceList.get(3).m_videoData.nHeight);
					}else{
						m_MySurfaceList.get(3).m_ShowVideoInfo
								.setText("带宽:" + m_MySurfaceList.get(3).m_videoData.nGetDataLength / 1024 * 8 + "kbps"
										+ " 帧率:" + m_MySurfaceList.get(3).m_videoData.m_frame_rate + " 分辨率:" + m_MySurfaceList.get(3).m_videoData.nWidth + "*" + m_MySurfaceList.get(3).m_videoData.nHeight);
					}
					
				} else {
					m_GetLOSTPACK = 0;
					int nMaxLostRateSum = 0;
					nMaxLostRateSum = nUpLostRateSum;
					// Each label divides a five-report sum by 5; real rates of 2, 4, 0, 6 and 3
					// give a sum of 15 and show 3 percent.
					m_lost_pack_1.setText("发送丢包:" + nUpLostRateSum / 5 + "%");
					m_lost_pack_2.setText("接收丢包:" + nDownLostRateSum / 5 + "%");
					
					// The network label uses the larger of the two sums, not the averages: 0 is
					// the best label, 1 to 4, 5 to 14 and 15 to 24 are the middle grades, and 25
					// or more is the worst.
					if(nDownLostRateSum > nUpLostRateSum){
						nMaxLostRateSum = nDownLostRateSum;
					}
					
					if (nMaxLostRateSum == 0) {
						mTvlost_pack.setText("网络状态:很好");	
					} else if (nMaxLostRateSum < 5) {
						mTvlost_pack.setText("网络状态:较好");



					} else if (nMaxLostRateSum < 15) {
						mTvlost_pack.setText("网络状态:一般");

					} else if (nMaxLostRateSum < 25) {
						mTvlost_pack.setText("网络状态:较差");

					} else if (nMaxLostRateSum >= 25) {
						mTvlost_pack.setText("网络状态:很差");
					}
					nUpLostRateSum = 0;
					nDownLostRateSum = 0;
				}
			} 
			catch (Exception e) {
				
			}
			// 数据清零为了下次还可以继续接受数据
			m_MySurfaceList.get(3).m_videoData.nGetDataLength = 0;
			// Byte counts and frame counters are cleared after every report, so each label shows
			// one report period; the local entry's frame counter is not cleared here.
			m_MySurfaceList.get(2).m_videoData.nGetDataLength = 0;
			m_MySurfaceList.get(1).m_videoData.nGetDataLength = 0;
			m_MySurfaceList.get(0).m_videoData.nGetDataLength = 0;
			m_MySurfaceList.get(3).m_videoData.m_frame_rate = 0;
			m_MySurfaceList.get(2).m_videoData.m_frame_rate = 0;
			m_MySurfaceList.get(1).m_videoData.m_frame_rate = 0;

		} else if (tCmd == "OpenCloseVoice") {
			// The actual open or close happens in speakStateChanged, according to
			// all_menu_voicetospeak.
			speakStateChanged ( true ) ;
		} else if (tCmd == "StopVoice") {
			// The toggle is set to "stop" so the call below closes voice, after which it flips
			// back to start.
			all_menu_voicetospeak = false;
			is_speak_open = false;
			bottom_mic_id.setBackgroundResource(R.drawable.activerecorderattach_micro_off);
			speakStateChanged ( false ) ;
			smallvoice = false;
			m_imageViewspeak.setBackgroundResource(R.drawable.btn_click_menu1);
			// 并且有参加语音会议要开麦权限
			if (UserStatus.bAdminMode && (!UserStatus.bIsAdmin)) {
				// In admin mode, an ordinary user who is neither admin nor assistant loses
				// speaking permission when voice is stopped.
				if (!mUserList.isASSISTANT()) {
					m_sticCanSpeak = false;
				}
			}
		} else if (tCmd == "RecorderVolomeData") {
		} else if (tCmd == "CNTS_EWBPage") {
			// A whiteboard page switches the share area back to the whiteboard; msg.obj must hold
			// the page bytes.
			screenDecWnd.setOpen(false);
			screenView.setVisibility(View.GONE);
			surfaceEwb.setVisibility(View.VISIBLE);
			mCurScreenMode = SCR_MODE_WEB;
			byte[] data = (byte[]) msg.obj;
			if (null != surfaceEwb) {
				try {
					surfaceEwb.onRcvRawData(data, data.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Log.d("debug", "surfaceEwb = null");
			}
			SetSurfaceIndex();
		} else if (tCmd == "CNTS_ScreenCast") {
			// msg.obj holds the first int of the screen-cast payload; 1 shows the screen share and
			// any other value the whiteboard.
			if (((Integer) msg.obj).intValue() == 1) {
				screenDecWnd.setOpen(true);
				screenView.setVisibility(View.VISIBLE);
				surfaceEwb.setVisibility(View.GONE);
				mCurScreenMode = SCR_MODE_SCR;
				m_ShowLay_EwbScr = true;

			} else {
				screenDecWnd.setOpen(false);
				screenView.setVisibility(View.GONE);
				surfaceEwb.setVisibility(View.VISIBLE);
				mCurScreenMode = SCR_MODE_WEB;
			}
			SetSurfaceIndex();
		} else if (tCmd == "NotifyWebChat") {
			// While the chat is collapsed, the newest received line is also shown in the bottom
			// preview.
			if (!mbExpand) {
				// 没有展开，要提示
				if (rcvText != null) {
					mBtnChatText
							.setBackgroundResource(R.drawable.toolbar_chattext_on);
					int pos;
					String username = new String(); 
					String content = new String();
					try{
						// With "user1:</a>&nbsp;hi<br>  </Font>", the name is the text between the
						// last '>' before "</a>" and "</a>", "user1:" becoming "user1"; the
						// content runs from after "</a>" to "</Font>", and spaces markup, line
						// breaks and colons are removed, so "10:30" would show as "1030".
						pos = rcvText.indexOf("</a>");
						int pos1 = rcvText.substring(0, pos).lastIndexOf(">");
						username = rcvText.substring(pos1 + 1, pos);
						username = username.replace(":", "");
		
		
		
						int pos2 = rcvText.indexOf("</Font>");
						content = new String();
		
						// Without "</a>", substring throws and the catch leaves an empty name and
						// content.
						if (pos != -1 && pos2 != -1) {
							content = rcvText.substring(pos + 4, pos2);
							content = content.replaceAll("&nbsp;", "");
							content = content.replaceAll("<br>", "");
							content = content.replace(":", "");
						}
	

						
					}catch(Exception e){
						 e.printStackTrace(); 
					}
					String text = username + "说:" + content;
					mTvChat.setText(text);
					// rcvText is cleared so the same line is not shown again.
					rcvText = null;

					mBottomLayChat.setVisibility(View.VISIBLE);
				}

				try {
					// NUL characters are replaced by spaces before the history is loaded as UTF-8
					// HTML.
					web_chat.loadDataWithBaseURL(null,
							mStrRcvText.replaceAll("\0", " "), "text/html",
							"utf-8", null);
				} catch (Exception e) {
					e.printStackTrace(); 
				}

			} else {
				// Add text
				try {
					web_chat.loadDataWithBaseURL(null,
							mStrRcvText.replaceAll("\0", " "), "text/html",
							"utf-8", null);
				} catch (Exception e) {
					e.printStackTrace(); 
				}
			}
		} else if (tCmd == "CMD_LAYOUT") {
			// Layout commands are ignored until login, because the layout views are not on screen
			// yet.
			if (!isLogined) {
				return;
			}
			refreshUI();
		
			
		} else if (tCmd == "CMD_CLOSEEWB") {
			// The share area is moved to the fpm_minEncVideo position and marked hidden before the
			// relayout.
			updateViewPosition(lay_EwbScr, mParamSet.fpm_minEncVideo());
			m_ShowLay_EwbScr = false;
			SetSurfaceIndex();
		} else if (tCmd == "CMD_LAYMENU") {
			Setlay_EwbScr();
		} else if (tCmd == "CMD_DECODE12LAYOUT0") {
			SetSurfaceIndex();
		} else if (tCmd == "CMD_CHANGE") {	
		} else if (tCmd == "EnableWbDraw") {
			Log.d("ActiveMeeting7", "EnableWbDraw");
		} else if (tCmd == "DisableWbDraw") {
			Log.d("ActiveMeeting7", "DisableWbDraw");
		} else if (tCmd == "EnableRec") {
			Log.d("ActiveMeeting7", "EnableRec");
		} else if (tCmd == "DisableRec") {
			Log.d("ActiveMeeting7", "DisableRec");
		} else if (tCmd == "DisableText") {
			Log.d("ActiveMeeting7", "DisableText");
		} else if (tCmd == "EnableText") {
			Log.d("ActiveMeeting7", "EnableText");
		} else if (tCmd == "noDecoderCastVideo") {
			// msg.arg1 and msg.arg2 carry the source id and channel; the matching decoder switches
			// to software decoding, all decoder surfaces move to the fpm_minEncVideo position and
			// a relayout is posted.
			VidDecWindow wnd = null;
			
			for (int i = 1; i < 4; i++) {
				int id = m_MySurfaceList.get(i).getM_nSrcID();
				int channel = m_MySurfaceList.get(i).getnChannel();
				if ((id == msg.arg1) && (channel == msg.arg2)) {
					wnd = m_MySurfaceList.get(i).getM_VidDecWindow();
					break;
				}
			}

			if (null != wnd) {
				wnd.setSoftDecode();
			}
			for (int i = 1; i < 4; i++) {
				updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(),
						mParamSet.fpm_minEncVideo());
				updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(),
						mParamSet.fpm_minEncVideo());
				updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(),
						mParamSet.fpm_minEncVideo());
			}
			Message msg1 = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("CMD", "CMD_DECODE12LAYOUT0");
			msg1.setData(bundle);
			mHandler.sendMessage(msg1);

		} else if (tCmd == "changeEncodeSizeSmall") {
			// Both encoder commands are skipped while the capture window is missing.
			if (null != vidEncWnd)
				vidEncWnd.encodeSizeSmall();
		} else if (tCmd == "EnableCastVideo") {
			// Starting the preview is what creates the encoder, so the second test sees the new
			// encoder.
			if (null != vidEncWnd) {
				if (null == vidEncWnd.mEncoder) {
					vidEncWnd.StartPreview();
				}
				if (null != vidEncWnd.mEncoder)
					vidEncWnd.mEncoder.StartVideoCompress();
			}
		} else if (tCmd == "DisableCastVideo") {
			if (null != vidEncWnd && null != vidEncWnd.mEncoder) {
				vidEncWnd.mEncoder.StopVideoCompress();
			}
		} else if (tCmd == "EnableSpeaker") {
			Log.d("ActiveMeeting7", "EnableSpeaker");
		} else if (tCmd == "DisableSpeaker") {
			Log.d("ActiveMeeting7", "DisableCastVideo");
		} else if (tCmd == "EnableAdminMode") {
			OpenbAdminMode(false);
		} else if (tCmd == "DisableAdminMode") {
			CloseAdminMode(false);
		} else if (tCmd == "EnableSpeakFreeMode") {
			Log.d("ActiveMeeting7", "EnableSpeakFreeMode");
			// Free-speak mode gives speaking permission back and enables the speak button; turning
			// it off also closes the microphone through SpeakClose.
			m_sticCanSpeak = true;
			m_imageViewspeak.setEnabled(true);
		} else if (tCmd == "DisableSpeakFreeMode") {
			Log.d("ActiveMeeting7", "DisableSpeakFreeMode");
			m_sticCanSpeak = false;
			SpeakClose();
		} else if (tCmd == "NotifyRoomList") {
			// The room list parsed in callbackStatus is announced to LoginActivity, which shows
			// it.
			Message tmsg = new Message();
			tmsg.what = NOTIFY_SHOWROOMLIST;
			LoginActivity.myHandler.sendMessage(tmsg);
		} else if (tCmd == "NotifyRoomName") {
			mTvMeetingName.setText(mRoomName);
		} else if (tCmd == "NOTIFY_VIDEO_CAST") {
			// msg.obj is the decode index 0 to 2; the renderer of list entry index + 1 is
			// refreshed.
			int index = ((Integer) msg.obj).intValue();
			
			notifyVideoCast(index);
			updateUserList();
		} else if (tCmd == "NOTIFY_VIDEO_CAST_MCU_START") {
			int index = ((Integer) msg.obj).intValue();
			// An MCU cast start stores its decode index in m_ShowIndex0, which SetSurfaceIndex
			// reads; an MCU stop returns to the normal layout.
			m_ShowIndex0 = index;

			notifyVideoCast(index);
			updateUserList();
			SetSurfaceIndex();
		} else if (tCmd == "NOTIFY_VIDEO_CAST_MCU_STOP") {
			int index = ((Integer) msg.obj).intValue();
			notifyVideoCast(index);
			updateUserList();

			layoutNormal(true);
		} else if (tCmd == "NOTIFY_USER_STATUSCHAGNE") {
			// The bundle holds UserID, Status and bSet from the native status change.
			Bundle bd = msg.getData();
			int userid = bd.getInt("UserID");
			int status = bd.getInt("Status");
			int bset = bd.getInt("bSet");
			mUserList.onSetStatus(userid, status, bset);
			updateUserList();
		} else if (tCmd == "NOTIFY_USER_OTHER_STATUS") {
			// The parsed status also updates which capture channels are marked as showing.
			UserList.UserOtherStatus uos = (UserList.UserOtherStatus) msg.obj;
			mUserList.setUserOtherStatus(uos);
			SetVideoIsShowing();
		} else if (tCmd == "NOTIFY_USER_LIST") {
			@SuppressWarnings("unchecked")
			List<UserList.UserInfo> userList = (List<UserList.UserInfo>) msg.obj;
			if (userList != null)
				mUserList.addUserList(userList);
			updateUserList();
		} else if (tCmd == "NOTIFY_USER_LIST1") {
			@SuppressWarnings("unchecked")
			List<UserList.UserInfo> userList = (List<UserList.UserInfo>) msg.obj;
			if (userList != null)
				mUserList.addUserList(userList);
			updateUserList();
		} else if (tCmd == "NOTIFY_USER_LOGIN") {
			// An existing entry with the same id is removed before the new one is added, so a user
			// who logs in again is not listed twice.
			UserList.UserInfo user = (UserList.UserInfo) msg.obj;
			Log.d("ActiveMeeting7", "NOTIFY_USER_LOGIN id=" + user.userID);
			if (mUserList.getUserById(user.userID) != null) {
				mUserList.removeUserById(user.userID);
				Log.d("ActiveMeeting7", "remove");
			}
			mUserList.addUser((UserList.UserInfo) msg.obj);

			updateUserList();
		} else if (tCmd == "NOTIFY_USER_LOGOUT") {
			int id = (Integer) msg.obj;
			mUserList.removeUserById(id);
			updateUserList();
		} else if (tCmd == "NOTIFY_SEND_FILE") {
			showRcvFileDialog();
		} else if (tCmd == "NOTIFY_DownloadFile_Finish") {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.filesavepath) + mLocalFilePath
							+ sendFileName, Toast.LENGTH_LONG).show();

		} else if (tCmd == "OPEN_CLOSE_VIDEO") {
			// Toggles the camera rather than setting it, so callers keep the video box in step
			// themselves.
			vidEncWnd.startOrStopCamera();
			showReturnMenuBtn(false);
		}
		// 音频参数可能有变化 重新设置
		else if (tCmd == "AudioParamsChanged") {
			if (audio != null)
				audio.setParams();
		}

		// 音频回声消除 端点检测 设置
		else if (tCmd == "isAECEnable") {

		}
		// 视频编解码协议设置
		else if (tCmd == "Notify_ChangeAudioAlgorithm") {
			// msg.obj is the new configuration; audio, video, protocol and gain are re-read from
			// it before the info labels and the layout are refreshed.
			configEntity = (ConfigEntity) msg.obj;
			
			audio.setParams();
			vidEncWnd.setVideoParams();
			nativeChangeProtocol(configEntity.protocol,
					configEntity.protocolsend);
			SetVoiceAgcRatio(configEntity);
			
			m_ShowVideoInfo = configEntity.isShowVideoInfo;
		
			if( m_ShowVideoInfo ){
				m_MySurfaceList.get(0).m_ShowVideoInfo.setVisibility(View.VISIBLE);
				m_MySurfaceList.get(1).m_ShowVideoInfo.setVisibility(View.VISIBLE);
				m_MySurfaceList.get(2).m_ShowVideoInfo.setVisibility(View.VISIBLE);
				m_MySurfaceList.get(3).m_ShowVideoInfo.setVisibility(View.VISIBLE);
				m_lost_pack_1.setVisibility(View.VISIBLE);
				m_lost_pack_2.setVisibility(View.VISIBLE);
			}else{
				m_MySurfaceList.get(0).m_ShowVideoInfo.setVisibility(View.GONE);
				m_MySurfaceList.get(1).m_ShowVideoInfo.setVisibility(View.GONE);
				m_MySurfaceList.get(2).m_ShowVideoInfo.setVisibility(View.GONE);
				m_MySurfaceList.get(3).m_ShowVideoInfo.setVisibility(View.GONE);
				m_lost_pack_1.setVisibility(View.GONE);
				m_lost_pack_2.setVisibility(View.GONE);
			}
			SetSurfaceIndex();
		}

		// Only these commands, not NOTIFY_USER_LIST1, also let SetVideoShow open other users'
		// video.
		if (tCmd == "NOTIFY_USER_LOGIN" || tCmd == "NOTIFY_USER_LIST"
				|| tCmd == "NOTIFY_USER_LIST22") {
			SetVideoShow();
		}
	}

	/**
	 * 根据选择的语言模式，去设置底层的阈值
	 * @param xmlInfo
	 */
	public void SetVoiceAgcRatio(ConfigEntity xmlInfo) {

		// The configured magnification is parsed with Integer.valueOf and mapped: 20 to 0.2, 40 to
		// 0.3, 60 to 0.5, 80 to 0.8, 100 to 1.0. Any other number or a parse failure keeps 0.3,
		// and native code is called in every case.
		float VoiceAgcRatio = 0.3f;
		try {
			int setVoiceRatio = Integer.valueOf(xmlInfo.recording_magnify);

			switch (setVoiceRatio) {
			case 20:
				VoiceAgcRatio = 0.2f;
				break;
			case 40:
				VoiceAgcRatio = 0.3f;
				break;
			case 60:
				VoiceAgcRatio = 0.5f;
				break;
			case 80:
				VoiceAgcRatio = 0.8f;
				break;
			case 100:
				VoiceAgcRatio = 1.0f;
				break;
			}

		} catch (Exception e) {
		}
		nativeSetVoiceAgcRatio(VoiceAgcRatio);
	}
	
/**
 * 设置视频是否正在显示。
 */	
	public void SetVideoIsShowing() {
		try {
			// For each decoder slot, capture entries of its source user from index 1 on whose
			// channel matches the slot get the slot's open state; entry 0 and users with at most
			// one entry are skipped.
			for (int i = 1; i < m_MySurfaceList.size(); i++) {
				int srcID = m_MySurfaceList.get(i).getM_nSrcID();
				UserList.UserInfo user = mUserList.getUserById(srcID);

				if (user == null || user.getCapArray() == null
						|| user.getCapArray().size() <= 1)
					continue;
				else {
					for (int j = 1; j < user.getCapArray().size(); j++) {
						if (user.getCapArray().get(j).getChannel() == m_MySurfaceList
								.get(i).getnChannel()) {
							user.getCapArray()
									.get(j)
									.setShowing(
											m_MySurfaceList.get(i).isOpen());
						}
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void CloseAdminMode(boolean isBtnClick) {
		Log.d("ActiveMeeting7", "DisableAdminMode");

		// Casting of video and voice is stopped (user 0, false) only when the admin or an
		// assistant of room type 0 turned admin mode off with the button; a server notice only
		// refreshes the views.
		if ((m_roomtype == 0) && (UserStatus.bIsAdmin || mUserList.isASSISTANT())) {
			if (isBtnClick) // 如果不是点击，就不关闭
			{
				nativeCastUserVideo(0, 0, false);// 在关闭专注模式
				nativeCastUserVoice(0, false);
			}
		}

		updateUserList();
		SetSurfaceIndex();
		SetVideoShow();
		Setm_AdminMode_BtnShow(isBtnClick);
	}


	public void OpenbAdminMode(boolean isclick)
	{
		int i = 0;
		
		Log.d("ActiveMeeting7", "EnableAdminMode");

		// Without a user list nothing is changed, not even the button.
		List<UserList.UserInfo> ul = mUserList.getUserList();
		if (ul == null)
			return;
		for (UserList.UserInfo user : ul) {
			if ((user.userID != UserStatus.mMyUserID) && UserStatus.bAdminMode
					&& (user.status & UserStatus.ST_HAVE_CAMERA) != 0) {
				int channel = 0;

				// For users with more than two capture entries in room type 0, every shown channel
				// from index 1 is closed; for a type-1 user, index 1 is kept and closing starts at
				// index 2.
				if (user.getCapCount() > 2) {
					if (m_roomtype == 0) {
						if (user.type != 1) // 关闭摄像头
						{
							for (i = 1; i < user.getCapArray().size(); i++) {
								if (user.getCapArray().get(i).isShowing())
									nativeOpenCloseVideo(user.userID, user
											.getCapArray().get(i).getChannel());
							}
						} else // 关闭直播
						{
							for (i = 2; i < user.getCapArray().size(); i++) {
								if (user.getCapArray().get(i).isShowing())
									nativeOpenCloseVideo(user.userID, user
											.getCapArray().get(i).getChannel());
							}
						}
					}
					return;
				} else {
					// Users with two or fewer entries have channel 0 closed if their video shows,
					// unless their type is 1.
					if (user.isShowing && m_roomtype == 0) {
						if (user.type != 1) // 关闭摄像头
							nativeOpenCloseVideo(user.userID, channel);
					}
				}
			}
		}

		// Only a button click by the admin or an assistant in room type 0 also stops cast voice.
		if ((m_roomtype == 0) && (UserStatus.bIsAdmin || mUserList.isASSISTANT())) {
			if (isclick)// 如果不是点击，就不关闭
				nativeCastUserVoice(0, false);

		}
		Setm_AdminMode_BtnShow(isclick);
		updateUserList();
	}


	public void SetVideoShow() {
		List<UserList.UserInfo> ul = mUserList.getUserList();
		if (ul == null)
			return;
		for (UserList.UserInfo user : ul) {
			// Opens the video of every other user with a camera while admin mode is off; type-9
			// users are skipped.
			if (user.userID != UserStatus.mMyUserID && !UserStatus.bAdminMode
					&& (user.status & UserStatus.ST_HAVE_CAMERA) != 0) {
				int channel = 0;
				if (user.type == 9)
					continue;

				Log.i("ActiveMeeting", "open user.userID=" + user.userID
						+ " user.status=" + user.status + " user.vidCapStatus="
						+ user.vidCapStatus + " user.nCapCount="
						+ user.nCapCount + " user.type=" + user.type
						+ " user.nickName=" + user.nickName);

				// The channel comes from capture entry 1 when the user has at least two entries,
				// otherwise it is 0.
				if ((user.getCapCount() >= 2))
					channel = user.getCapArray().get(1).getChannel();

				// isShowing1 makes this happen once per user, and only in room type 0 before admin
				// mode was ever turned on here.
				if (user.isShowing1 == false) {
					Log.d("ActiveMeeting3", "NOTIFY_USER_LIST2:"
							+ user.nickName);
					if (m_roomtype == 0 && m_firstIsAdmin == false) {
						nativeOpenCloseVideo(user.userID, channel);
						user.isShowing1 = true;
					}
				}
			}
		}
	}

	/**
	 * 底部(麦克风图标)打开语音
	 */

	public void SpeakOpen()
	{
		// Opening is idempotent: the icons are updated, and OpenCloseVoice is posted only when the
		// microphone was closed, so calling twice does not toggle twice.
		m_is_speak_open.setImageDrawable(getResources().getDrawable(R.drawable.speakopen));
		bottom_mic_id.setBackgroundResource(R.drawable.activerecorderattach_micro_on);
		m_imageViewspeak.setBackgroundResource(R.drawable.btn_click_menu9);
		if(is_speak_open==false)    //开启语音
		{
			Bundle bundle = new Bundle();
			Message msg = new Message();
			bundle.putString("CMD", "OpenCloseVoice");
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
		is_speak_open = true;
	}
	public void SpeakClose()
	{
		// Closing is idempotent in the same way as SpeakOpen: the toggle is posted only when the
		// microphone was open.
		bottom_mic_id.setBackgroundResource(R.drawable.activerecorderattach_micro_off);
		m_is_speak_open.setImageDrawable(getResources().getDrawable(R.drawable.speakclose));
		m_imageViewspeak.setBackgroundResource(R.drawable.btn_click_menu1);
		if(is_speak_open)  //关闭语音
		{
			Bundle bundle = new Bundle();
			Message msg = new Message();
			bundle.putString("CMD", "OpenCloseVoice");
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
		is_speak_open = false;
	}

	public void Setlay_EwbScr()
	{
		// The share area takes the full video slot and the state becomes LS_EWBFULL (1), so
		// SetSurfaceIndex keeps returning here until the state is 5 again.
		updateViewPosition(lay_EwbScr, mParamSet.fpm_myvideo());

		//电子白板界面
		mLayoutState = LS_EWBFULL;
		// All four info labels are moved to the fpm_minEncVideo position and the chat panel is
		// collapsed.
		updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());
		updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());
		updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());
		updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());
		initTopWindow();

		m_imageView1.setVisibility(View.GONE);
		updateViewPosition(lay_Notepad, mParamSet.fpm_minEncVideo());

		if (layout_bottom.getVisibility() == View.GONE) {
			mParamSet.SetHeightTop();
		} else {
			mParamSet.SetHeightTop();
		}

		updateViewPosition(TableLayout01, mParamSet.fpm_right_botton_TableLayout01());
		updateViewPosition(lay_chatText, mParamSet.fpm_lay_chatText());
		updateViewPosition(mBottomLayChat, mParamSet.fpm_left_botton_left());

		// The black background fills the area the share view does not cover.
		mLayoutTop.setBackgroundColor(getResources().getColor(R.color.black));
		m_AdminMode_Btn.setVisibility(View.GONE);
	}

	/**
	 * 窗口显示和窗口缩放方法
	 */
	synchronized public void SetSurfaceIndex() {

		// The corner image is hidden first; only the layouts that place the user's own video in a
		// corner show it again.
		m_imageView1.setVisibility(View.GONE); // 先设置为不可见

		// Any state other than 5 is treated as the whiteboard layout.
		if (mLayoutState != 5) {
			//设置电子白板界面
			Setlay_EwbScr();
			return;
		}

		//默认窗口布局
		if (m_roomtype != 0)
		{
			// Branch for room types other than 0; room type 0 is handled by layoutTwoScreens at
			// the end.
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			int displayWidth = display.getWidth();
			int displayHeight = display.getHeight();
			// 横屏判断
			if (displayWidth > displayHeight) {
				isHengPing = true;
			} else {
				isHengPing = false;
			}
			WIDTH_BORDER = displayHeight * 3 / 100;

			if (layout_bottom.getVisibility() == View.GONE) {
				mParamSet.SetHeightTop();
			} else {
				mParamSet.SetHeightTop();
			}
			updateViewPosition(TableLayout01, mParamSet.fpm_right_botton_TableLayout01());
			layoutNormal(false);

			// 先把所有视频窗口移到隐藏位置
			FrameLayout.LayoutParams[] layout = mParamSet.fpm_GetLayout();
			// Every surface and the share area first go to layout[4] with rect -1, so only the
			// slots assigned below end up visible.
			updateViewPosition(lay_EwbScr, layout[4]);
			updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), layout[4]);
			updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), layout[4]);
			updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), layout[4]);
			updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), layout[4]);
			m_MySurfaceList.get(0).setM_mySurfaceRect(-1);
			updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, layout[4]);
			m_MySurfaceList.get(1).setM_mySurfaceRect(-1);
			m_MySurfaceList.get(2).setM_mySurfaceRect(-1);
			m_MySurfaceList.get(3).setM_mySurfaceRect(-1);

			// 统计已打开的远端视频数量
			int nSum = 0;
			int i;
			// Counts the open decoders among entries 1 to 3.
			for (i = 1; i < m_MySurfaceList.size(); i++) {
				if (m_MySurfaceList.get(i).isOpen()) {
					nSum++;
				}
			}

			// With decoders 1 and 2 both closed, only the user's own video shows, full size, even
			// if decoder 3 is open.
			if (!m_MySurfaceList.get(1).isOpen() && !m_MySurfaceList.get(2).isOpen()) {
				// 只显示自己的视频
				updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
				updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), layout[0]);
				m_MySurfaceList.get(0).setM_mySurfaceRect(0);
				updateViewPosition(lay_EwbScr, layout[4]);
				updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), layout[4]);
				updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), layout[4]);
				updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), layout[4]);
				m_MySurfaceList.get(1).setM_mySurfaceRect(-1);
				m_MySurfaceList.get(2).setM_mySurfaceRect(-1);
				m_MySurfaceList.get(3).setM_mySurfaceRect(-1);
			} else if (m_ShowIndex0 == 1) {
				Log.i("ActiveMeeting", "m_ShowIndex0=" + m_ShowIndex0 + "   3333");
				// With one open decoder it fills the main slot; the user's own video goes to the
				// corner only when its button is on and the last report set m_nShowMyVideoImg to
				// 1, or to the reported rectangle when it is 0.
				if (nSum == 1) {
					for (i = 1; i < m_MySurfaceList.size(); i++) {
						if (m_MySurfaceList.get(i).isOpen()) {
							updateViewPosition(m_MySurfaceList.get(i).getM_mySurface(), layout[0]);
							updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
							m_MySurfaceList.get(i).setM_mySurfaceRect(0);
						}
					}
					if (m_ShowMyVideoCloseBtn && m_nShowMyVideoImg == 1) {
						m_imageView1.setVisibility(View.VISIBLE);
						updateViewPosition(m_imageView1, mParamSet.fpm_zhuliuLayoutImage());
						updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_zhuliuLayout());
						updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText6());
						m_MySurfaceList.get(0).setM_mySurfaceRect(0);
					}
					if (m_nShowMyVideoImg == 0) {
						SetMyVideoLayout(mParamSet.width, mParamSet.height, 0, 0);
					}
				} else if (m_ShowVideoIndex != -1 && m_ShowVideoIndex != 0) {
					// When m_ShowIndex0 is 1, index 1 shows entry 1 full size and index 2 puts
					// entry 2 left and entry 1 right; the other branch below mirrors this with the
					// entries swapped.
					if (m_ShowVideoIndex == 1) {
						updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
						updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), layout[0]);
						m_MySurfaceList.get(1).setM_mySurfaceRect(0);
					} else {
						updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
						updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText2_2());
						updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_twolay_left());
						updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_twolay_right());
						// In the side-by-side case the user's own video is placed relative to one
						// half: with a height of 720 and height_two of 360 the area is width/2 by
						// 360, offset 180 from the top.
						SetMyVideoLayout(mParamSet.width / 2, mParamSet.height_two, 0,
								(mParamSet.height - mParamSet.height_two) / 2);
					}
				} else {
					updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
					updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), layout[0]);
					m_MySurfaceList.get(2).setM_mySurfaceRect(0);
					SetMyVideoLayout(mParamSet.width, mParamSet.height, 0, 0);
				}
			} else {
				Log.i("ActiveMeeting", "m_ShowIndex0=" + m_ShowIndex0 + "   4444");
				if (nSum == 1) {
					// This loop stops before the last list entry, so only entries 1 and 2 are
					// placed here.
					for (i = 1; i < m_MySurfaceList.size() - 1; i++) {
						if (m_MySurfaceList.get(i).isOpen()) {
							updateViewPosition(m_MySurfaceList.get(i).getM_mySurface(), layout[0]);
							updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
							m_MySurfaceList.get(i).setM_mySurfaceRect(0);
						}
					}
					if (m_ShowMyVideoCloseBtn && m_nShowMyVideoImg == 1) {
						m_imageView1.setVisibility(View.VISIBLE);
						updateViewPosition(m_imageView1, mParamSet.fpm_zhuliuLayoutImage());
						updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_zhuliuLayout());
						updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText6());
						m_MySurfaceList.get(0).setM_mySurfaceRect(0);
					}
					if (m_nShowMyVideoImg == 0) {
						SetMyVideoLayout(mParamSet.width, mParamSet.height, 0, 0);
					}
				} else if (m_ShowVideoIndex != -1 && m_ShowVideoIndex != 0) {
					if (m_ShowVideoIndex == 1) {
						updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
						updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), layout[0]);
						m_MySurfaceList.get(2).setM_mySurfaceRect(0);
					} else {
						updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
						updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText2_2());
						updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_twolay_left());
						updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_twolay_right());
						SetMyVideoLayout(mParamSet.width / 2, mParamSet.height_two, 0,
								(mParamSet.height - mParamSet.height_two) / 2);
					}
				} else {
					updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
					updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), layout[0]);
					m_MySurfaceList.get(1).setM_mySurfaceRect(0);
					SetMyVideoLayout(mParamSet.width, mParamSet.height, 0, 0);
				}
			}

			// In these room types the share area always ends at the fpm_minEncVideo position.
			FrameLayout.LayoutParams params = mParamSet.fpm_minEncVideo();
			updateViewPosition(lay_EwbScr, params);
			return;
		} else {
			layoutTwoScreens();
			return;
		}
	}

	/**
	 * 按相对位置设置自己视频的布局
	 */
	public void SetMyVideoLayout(int nwD, int nhD, int nLayw, int nLayh) {
		// Only when the last report set 0; the reported rectangle, the area size and its offset go
		// to GetRelative_position2.
		if (m_nShowMyVideoImg == 0) {
			updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(),
					mParamSet.GetRelative_position2(m_cx, m_cy, m_cw, m_ch, nwD, nhD, nLayw, nLayh));
		}
	}

	private void updateUserList() {
		// The dialog is refreshed only while it is showing; otherwise it is rebuilt when opened.
		if (m_Meeting_GridView_Dlg != null && m_Meeting_GridView_Dlg.isShowing()) {
			m_Meeting_GridView_Dlg.updateUserList();
		}
	}

	/*
	 * 全菜单栏中按钮的点击事件
	 */
	public void onAllMenuClick(View view) {

		// Any menu click first shows the bottom bar and restarts its hiding timer.
		showReturnMenuBtn1(true);

		switch (view.getId()) {
			case R.id.all_menu_electronic_hands://电子举手
				// Hand-up alternates between 1 and 0; the toggle flips only when mUserStatus
				// exists.
				if (all_menu_electronic_hands) {
					if (mUserStatus != null) {
						mUserStatus.SetHandup(1);
						all_menu_electronic_hands = !all_menu_electronic_hands;
					}
				} else {
					if (mUserStatus != null) {
						mUserStatus.SetHandup(0);
						all_menu_electronic_hands = !all_menu_electronic_hands;
					}
				}
				break;
			case R.id.all_menu_voicetospeak://点击开始、结束发言

				SetVoiceSpeak();
				break;
			case R.id.all_menu_fenping://分屏显示
				Setall_menu_fenping();
				break;
			case R.id.system_audio_voice: //语音设置
				setAudioVoice();
				break;

			case R.id.all_menu_setting: //视频清晰度
				setVideoQuality();
				break;
			case R.id.all_menu_written_communication: //展开、收起文字聊天框
				if (lay_chatText != null) {
					if (mbExpand) {
						expandChatView(false);
					} else {
						expandChatView(true);
					}
				}
				break;
			case R.id.all_menu_electronic_whiteboard: //打开和关闭电子白板
				// While the share area is shown, the whiteboard button opens the layout dialog
				// instead of hiding it; when hidden, it turns the share area on and relays out.
				if (m_ShowLay_EwbScr) {
					OpenCloseEwbScrBtn();
					return;

				} else {
					m_ShowLay_EwbScr = !m_ShowLay_EwbScr;
					SetSurfaceIndex();
				}
				break;
			case R.id.all_menu_attendees://出席人员
				showPopUpList();
				break;
			case R.id.all_menu_end_meeting://结束会议
				backListener(0);
				break;
		}
		return;
	}


	private void showIsShowSpeakImage() {

		// Restarting the timer makes the indicator stay three seconds after the latest toggle.
		if (timer12 != null)
			timer12.cancel();

		timer12 = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {

				Message msg = new Message();
				msg.what = 12;
				timerHandler.sendMessage(msg);
			}
		};
		
		m_is_speak_open.setVisibility(View.VISIBLE);
		// Message 12 hides the indicator and recomputes the layout.
		timer12.schedule(timerTask, 3 * 1000);
	}

	/**
	 * 切换麦克风开关状态，禁止发言模式下普通用户不能打开
	 */
	public void SetVoiceSpeak() {
		String lpsText = null;
		// Opening is blocked only when the user cannot speak, is neither admin nor assistant, free
		// speech is off and the microphone is closed; closing is always allowed.
		if ( !m_sticCanSpeak && !UserStatus.bIsAdmin
				&& !mUserList.isASSISTANT()
				&& !UserStatus.bSpeakFreeMode
				&&  is_speak_open != true) {
			lpsText = "现在是禁止发言模式";
			Toast.makeText(this, lpsText, Toast.LENGTH_SHORT).show();
		} else {
			if (is_speak_open) {
				bottom_mic_id.setBackgroundResource(R.drawable.activerecorderattach_micro_off);
				m_is_speak_open
						.setImageDrawable(getResources().getDrawable(R.drawable.speakclose));
				showIsShowSpeakImage();
				is_speak_open = false;
				m_imageViewspeak
						.setBackgroundResource(R.drawable.btn_click_menu1);
			} else {
				is_speak_open = true;
				m_is_speak_open.setImageDrawable(getResources().getDrawable(
						R.drawable.speakopen));
				showIsShowSpeakImage();
				bottom_mic_id
						.setBackgroundResource(R.drawable.activerecorderattach_micro_on);
				m_imageViewspeak
						.setBackgroundResource(R.drawable.btn_click_menu9);
			}
			// The change reaches native code through OpenCloseVoice, which runs
			// speakStateChanged(true).
			Bundle bundle = new Bundle();
			Message msg = new Message();
			bundle.putString("CMD", "OpenCloseVoice");
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}

	private void initToast(String message) {
		// 判断是否已有视图包含toastRoot
		Boolean flag;
		// A new Toast is shown only when the previous custom one is no longer showing, so repeated
		// clicks do not stack Toasts.
		flag = toastRoot == null || !toastRoot.isShown();
		if (flag) {
			toastRoot = getLayoutInflater().inflate(R.layout.toast_layout, null);
			TextView tv = (TextView) toastRoot.findViewById(R.id.message);
			tv.setText(message);
			// new的Toast实例已含toast_layout的视图
			Toast toast = new Toast(this);
			// Shown at the bottom, 120 pixels up.
			toast.setGravity(Gravity.BOTTOM, 0, 120);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(toastRoot);
			toast.show();
		}
	}

	/**
	 * 设置普通分屏的切换位置
	 */
	public void Setall_menu_fenping() {
		if (m_roomtype == 0) {
			Boolean flag;
			// In room type 0 the layout cannot change when the whiteboard has no permission and no
			// screen share is running.
			flag = !surfaceEwb.GetmPermission()&& mCurScreenMode != SCR_MODE_SCR;
			if (flag) {
				initToast("当前模式，无法切换布局");
			} else {
				// g_fenping cycles 0 to 1 to 2 to 0: 1 shows the whiteboard full size, 2 the
				// default layout without the share area and 0 the default layout with it; from 2,
				// ++ gives 3 and 3 % 3 is 0.
				g_fenping = ++g_fenping % 3;
				switch (g_fenping) {
				case 0:
					mLayoutState = 5;
					m_ShowLay_EwbScr = true;
					SetSurfaceIndex();
                    break;
				case 1:
					Setlay_EwbScr();
					break;
				case 2:
					mLayoutState = 5;
					m_ShowLay_EwbScr = false;
					SetSurfaceIndex();
					break;
				default:
					break;
				}
			}
		} else {
			// In other room types, a toast appears when decoders 1 and 2 are both closed.
			if (!m_MySurfaceList.get(1).isOpen()
					&& !m_MySurfaceList.get(2).isOpen()) {
				initToast("当前模式，无法切换布局");
				return;
			}
			else if (m_MySurfaceList.get(1).isOpen()
					&& m_MySurfaceList.get(2).isOpen()) {
					// With both decoders open, -1 is first treated as 0, so the first press gives
					// 1; from the initial 2 the cycle runs 0, 1, 2.
					if (m_ShowVideoIndex == -1) {
						m_ShowVideoIndex = 0;
					}
					m_ShowVideoIndex = ++m_ShowVideoIndex % 3;

					SetSurfaceIndex();
					return;
			} else {
				
				// With one decoder open, the own-video corner is toggled, unless the user's video
				// follows the reported rectangle.
				if (m_nShowMyVideoImg == 0) {
					initToast("当前模式，无法切换布局");
					return;
				}
				m_ShowMyVideoCloseBtn = !m_ShowMyVideoCloseBtn;
				SetSurfaceIndex();
				return;
			}
		}
	}

	/**
	 * 显示布局菜单对话框
	 */
	public void OpenCloseEwbScrBtn() {
		// Any dialog already showing is dismissed, and a new one is built every time.
		if (m_Screen_laymenuDialog != null
				&& m_Screen_laymenuDialog.isShowing()) {
			m_Screen_laymenuDialog.dismiss();

		}
		m_Screen_laymenuDialog = new Screen_laymenuDialog(this,
				R.style.FullHeightDialog);
		m_Screen_laymenuDialog.setCanceledOnTouchOutside(true); // 点击屏幕后退出窗口
		WindowManager.LayoutParams lp = m_Screen_laymenuDialog.getWindow()
				.getAttributes();
		lp.alpha = 0.9f;
		m_Screen_laymenuDialog.getWindow().setAttributes(lp);
		m_Screen_laymenuDialog.show();
	}

	private void ShowFenpingDialog() {
		fenpingdlg = new Dialog(ActiveMeeting7Activity.this,
				android.R.style.Theme_Dialog);
		LinearLayout layout_fenping = null;
		layout_fenping = (LinearLayout) inflater
						.inflate(R.layout.fenpingdlg, null);
		fenpingdlg.setContentView(layout_fenping);
		fenpingdlg.setTitle("分屏选择");
		fenpingdlg.show();
	}

	private void showPopUp(View v) {
		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundColor(Color.GRAY);
		/**
		 * 添加数据
		 */
		LinearLayout layout_fenping = null;
		layout_fenping = (LinearLayout) inflater
				.inflate(R.layout.fenpingdlg, null);
		layout.addView(layout_fenping);
		// The popup is 120 x 120 pixels and placed so that its bottom edge meets the top of the
		// view: a view at y 600 puts it at 480.
		final int wd = 120;
		final int hg = 120;
		final int xOffset = 0;
		int yOffset = 0; // 初始值
		popupWindow = new PopupWindow(layout, wd, hg);
		popupWindow.setFocusable(true);
		/**
		 * 设置透明背景
		 */
		popupWindow.setOutsideTouchable(true);
		// An empty BitmapDrawable background lets touches outside close the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		/**
		 * 获取控件在屏幕上的位置
		 */
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		yOffset = location[1] - popupWindow.getHeight();
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
								location[0] + xOffset, yOffset); // 设置layout在PopupWindow中显示的位置
	}

	private void showPopUpList() {

		m_Meeting_GridView_Dlg = new Meeting_GridView_Dlg(this,
				R.style.FullHeightDialog1);
		m_Meeting_GridView_Dlg.setCanceledOnTouchOutside(true); // 点击屏幕后退出窗口
		WindowManager.LayoutParams lp = m_Meeting_GridView_Dlg.getWindow()
				.getAttributes();
		lp.alpha = 1f;

		// lp.y moves the window from the centre; the negative value lifts it by the dialog's own y
		// value.
		int yn = m_Meeting_GridView_Dlg.getPxY();
		lp.gravity = Gravity.CENTER;
		lp.y = -yn;
		m_Meeting_GridView_Dlg.getWindow().setAttributes(lp);

		m_Meeting_GridView_Dlg.getWindow().setBackgroundDrawable((new BitmapDrawable()));

		m_Meeting_GridView_Dlg.show();
	}

	/**
	 * 刷新指定序号的视频显示
	 */
	private void notifyVideoCast(int nVideoIndex) {

		// Decode index 0 to 2 refreshes list entry 1 to 3 on the VideoRender or VidDecWindow path;
		// on the GL path nothing is refreshed here.
		Boolean flag = !mFlagAboveGingerbread2 && mFlagAboveGingerbread;
		if (flag) {
			if(nVideoIndex==0)
			{
				m_MySurfaceList.get(1).m_videoRender.refresh();
			}else if(nVideoIndex==1){
				m_MySurfaceList.get(2).m_videoRender.refresh();
			}else if(nVideoIndex==2){
				m_MySurfaceList.get(3).m_videoRender.refresh();
			}
		} else {
			if (!mFlagAboveGingerbread2) {
				if(nVideoIndex==0){
					m_MySurfaceList.get(1).m_VidDecWindow.refresh();
				}else if(nVideoIndex==1){
					m_MySurfaceList.get(2).m_VidDecWindow.refresh();
				}else if(nVideoIndex==2){
					m_MySurfaceList.get(3).m_VidDecWindow.refresh();
				}
			}
		}
	}

	/**
	 * 配置屏幕
	 */

	private void refreshUI() {

		// Only the whiteboard state (1) and states 6 and 7 get their own layout; every other
		// value, including 5, takes layoutNormal.
		switch (mLayoutState) {
		case 0:
			layoutNormal(true);
			break;
		case 1:
			/**
			 * 显示白板界面
			 */
			layoutViewFullScreen(lay_EwbScr);
			break;
        case 5:
                layoutNormal(true);
            break;
		case 6:
			layoutThreeScreens();
			break;
		case 7:
            layoutFourScreens();
            break;
		default:
			layoutNormal(true);
			break;
		}
	}

	/**
	 * 主模式
	 */
	public void layoutNormal(boolean bshowReturnMenuBtn) {
		// Resets to the default state: the share area, decoders and labels go to fpm_minEncVideo
		// and the user's own surface fills the area.
		mLayoutState = 5;
		FrameLayout.LayoutParams params = null;
		// The user's own surface leaves the top z-order, so later layouts can stack other views
		// above it.
		m_MySurfaceList.get(0).getM_mySurface().setZOrderOnTop(false);
		// -------------------------白板界面-----------------
		params = mParamSet.fpm_minEncVideo();
		updateViewPosition(lay_EwbScr, params);
		// -------------------------------------all videoRender -----------------
		updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), params);
		updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), params);
		updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), params);
		// ------------------------指示条------------------
		updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, params);
		updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, params);
		updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, params);
		updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, params);

		// 笔迹聊天区域
		params = mParamSet.fpm_left_botton_left();
		updateViewPosition(mBottomLayChat, params);
		// 布局控制区域全屏
		params = mParamSet.fpm_match_parent();
		updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), params);

		// 上面的线条

		params = mParamSet.fpm_top();
		updateViewPosition(mLayoutTop, params);

		// --------------------布局---------------------
		params = mParamSet.fpm_match_parent();

		updateViewPosition(mLayoutMain, params);
		updateViewPosition(mFrameTop, params);

		// 笔记本模式
		updateViewPosition(lay_Notepad, mParamSet.fpm_lay_chatText());

		// 聊天文本模式
		updateViewPosition(lay_chatText, mParamSet.fpm_lay_chatText());

		params = mParamSet.fpm_moving_video();
		// layoutTwoScreens and SetSurfaceIndex pass false; true runs showReturnMenuBtn, which
		// calls SetSurfaceIndex again.
		if (bshowReturnMenuBtn) {
			showReturnMenuBtn(false);
		}
		mLayoutTop.setBackgroundColor(getResources().getColor(R.color.black));
	}
	
	public void showReturnMenuBtn(boolean isgurationChanged){
		// With no network, the label changes and ReLoginFailure is posted, which marks the user
		// logged out.
		if(!HttpUtil.hasNetwork(m_ActiveMeeting7Activity))
		{

			mTvlost_pack.setText("无网络");

			Bundle tBundle = new Bundle();
			Message tMsg = new Message();
			tBundle.putString("CMD", "ReLoginFailure");
			tMsg.setData(tBundle);
			mHandler.sendMessage(tMsg);
		}
		// The old timer is cancelled and a new one built, since a cancelled Timer cannot schedule
		// again.
		if (timer5 != null)
			timer5.cancel();
		timer5 = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {

				Message message = new Message();
				message.what = 3;  // 3：Timer5
				timerHandler.sendMessage(message);
			}
		};
		
		// The bar slides in only if it was hidden; a visible bar just gets a new 8-second timeout.
		if (layout_bottom.getVisibility() == View.GONE) {
			layout_bottom.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.push_down_in));
			layout_bottom.setVisibility(View.VISIBLE);
		}
		Setm_AdminMode_BtnShowlay();
		SetSurfaceIndex();
		// After 8 seconds, message 3 hides the bar and relays out.
		timer5.schedule(task, 8000);
	}
	
	private void ShowLost_pack(boolean isShow,int ntimer){
	}

	
	public void showReturnMenuBtn1(boolean isShowMenu){
		if(!HttpUtil.hasNetwork(m_ActiveMeeting7Activity))
		{

			mTvlost_pack.setText("无网络");

			Bundle tBundle = new Bundle();
			Message tMsg = new Message();
			tBundle.putString("CMD", "ReLoginFailure");
			tMsg.setData(tBundle);
			mHandler.sendMessage(tMsg);
		}
		if (timer5 != null)
			timer5.cancel();
		timer5 = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {

				Message message = new Message();
				message.what = 3;  // 3：Timer5
				timerHandler.sendMessage(message);
			}
		};
		// Unlike showReturnMenuBtn, this does not relayout when showing the bar.
		if (layout_bottom.getVisibility() == View.GONE) {
			layout_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.push_down_in));
			layout_bottom.setVisibility(View.VISIBLE);
			Setm_AdminMode_BtnShowlay();
		}else{
			// If the bar was already visible and the menu was not asked for, it is hidden after
			// 100 ms.
			if(!isShowMenu){
				timer5.schedule(task, 100);
				return;
			}
		}
		timer5.schedule(task, 8000);
	}
	
	public void Setm_AdminMode_BtnShow(boolean isBtnClick){
		// Outside room type 0, and for anyone who is neither admin nor assistant, the button stays
		// hidden.
		if(m_roomtype==0){
			/**
			 * 是主讲人和助教
			 */
			if (UserStatus.bIsAdmin || mUserList.isASSISTANT()) {
				// In admin mode the label is shown and the admin's casts are set: if the admin is
				// this user, video follows m_ShowMyVideoCloseBtn and voice is cast; otherwise the
				// found admin is cast.
				m_AdminMode_Btn.setVisibility(View.VISIBLE);
				if(!UserStatus.bAdminMode){
					admin_textview.setVisibility(View.GONE);
					admin_textview.setText("");
					m_AdminMode_Btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.master_layout));
					m_firstSpeakOpen=true;
				}else{
					admin_textview.setVisibility(View.VISIBLE);
					admin_textview.setText("主控模式");			
					// FindAdminID scans the whole user list on each call, and this block can call
					// it three times.
					if(FindAdminID()==UserStatus.mMyUserID){
						if(m_ShowMyVideoCloseBtn){
							nativeCastUserVideo(UserStatus.mMyUserID, 0, true);
							nativeCastUserVoice(UserStatus.mMyUserID, true);
						}else{
							nativeCastUserVideo(UserStatus.mMyUserID, 0, false);
							nativeCastUserVoice(UserStatus.mMyUserID, false);
						}
						// The user's own microphone is opened only the first time, through
						// m_firstSpeakOpen.
						if(m_firstSpeakOpen){
							m_firstSpeakOpen=false;
							SpeakOpen();							
						}
					}else if(FindAdminID()!=-1){
						nativeCastUserVideo(FindAdminID(), 0, true);
						nativeCastUserVoice(FindAdminID(), true);
					}
					m_AdminMode_Btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.masterno_layout));
				}
			}else{
				m_AdminMode_Btn.setVisibility(View.GONE);
			}
		}
		else
			m_AdminMode_Btn.setVisibility(View.GONE);
	}
	
	/**
	 * Returns the id of the first user with a camera and type 1, and only while admin mode is on;
	 * otherwise -1.
	 */
	public int FindAdminID()
	{
		int nWBUserID = -1;
		List<UserList.UserInfo> ul = mUserList.getUserList();
		if (ul != null) {
			Iterator<UserList.UserInfo> iterator = ul.iterator();
			while (iterator.hasNext()) {
				UserList.UserInfo user1 = iterator.next();
				if (UserStatus.bAdminMode&&(user1.status & UserStatus.ST_HAVE_CAMERA) != 0
						&& user1.type == 1) {
					nWBUserID =user1.userID;
					break;
				}
			}
		}
		return nWBUserID;
	}
	
	/**
	 * Same visibility and icons as Setm_AdminMode_BtnShow, without any casting or microphone
	 * change.
	 */
	public void Setm_AdminMode_BtnShowlay(){
		if(m_roomtype==0){
			/**
			 * 是主讲人和助教
			 */
			if (UserStatus.bIsAdmin || mUserList.isASSISTANT()) {
				m_AdminMode_Btn.setVisibility(View.VISIBLE);
				if(!UserStatus.bAdminMode){
					admin_textview.setVisibility(View.GONE);
					admin_textview.setText("");
					m_AdminMode_Btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.master_layout));
				}else{
					admin_textview.setVisibility(View.VISIBLE);
					admin_textview.setText("主控模式");
					m_AdminMode_Btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.masterno_layout));
				}
			}else{
				m_AdminMode_Btn.setVisibility(View.GONE);
			}
		}
		else
			m_AdminMode_Btn.setVisibility(View.GONE);
	}
	
	/**
	 * 切换白板显示状态
	 */
	public void layoutViewlay_EwbScr() {

		// 切换白板按钮图标和显示标志
		if(!isShowEwbScr){
			// Flips the whiteboard icon and flag, then relays out.
			m_imageViewwb.setImageResource(R.drawable.btn_click_menu8);
			isShowEwbScr=true;
		}else{
			m_imageViewwb.setImageResource(R.drawable.btn_click_menu3);
			isShowEwbScr=false;
		}
		
		SetSurfaceIndex();
	}

	private void floatingView(View floatView) {
	}

	private void floatNomalButton() {
	}

	/**
	 * The view takes the full video slot; mLayoutState is left as it is.
	 */
	public void layoutViewFullScreen(View view) {
		// The view takes the whole video area, as Setlay_EwbScr places the whiteboard; the state
		// stays as it is (1), so Back returns to the normal layout.
		updateViewPosition(view, mParamSet.fpm_myvideo());
	}

	public static int getVideoCount() {
		int nIndexSum = 0;
		int i;
		// The loop stops before the last entry, so only entries 1 and 2 are counted.
		for (i = 1; i < m_MySurfaceList.size() - 1; i++) {

			if (m_MySurfaceList.get(i).isOpen())
				nIndexSum++;
		}
		return nIndexSum;
	}

	public void layoutTwoScreens() {
	    // Room-type-0 layout; it sets state 5 first, so the whiteboard state is left whenever this
	    // runs.
	    mLayoutState  = 5;
	    WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();    //WindowManger对象获取显示器
        int screenWidth =  display.getWidth();       //屏幕宽度,通过WindowManger对象获取    
        int screenHeight =  display.getHeight();  //屏幕高度，通过WindowManager获取
        // The orientation is refreshed here, but LayoutParamSet keeps the size it was built with.
        if(screenWidth > screenHeight) {
            isHengPing = true;
        } else {
            isHengPing = false;
        }
        if(mLayoutState != 0) {
            if(layout_bottom.getVisibility() == View.GONE) {
                mParamSet.SetHeightTop();
            } else {
                mParamSet.SetHeightTop1();
            }
        }
        // Counts open decoders; a decoder on channel 110 marks data sharing, and the last such one
        // gives n_shareIndex.
        int nIndexSum = 0;//默认是0
        int n_shareIndex = -1;
        boolean isDataShare = false;
        for(int i=1; i<m_MySurfaceList.size(); i++) {
            if(m_MySurfaceList.get(i).isOpen()) {
                nIndexSum++;
                if(m_MySurfaceList.get(i).getnChannel() == 110) {
                    isDataShare = true;
                    n_shareIndex = i;
                }
            }
        }
        // layoutNormal(false) first resets every view, so each branch below only places what it
        // shows.
        layoutNormal(false);
        m_imageView1.setVisibility(View.GONE);
        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());
        updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());
        updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());
        updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());
        updateViewPosition(lay_EwbScr, mParamSet.fpm_minEncVideo());
       
        mParamSet.SetHeightTop();
        updateViewPosition(TableLayout01, mParamSet.fpm_right_botton_TableLayout01());
       
        // With data sharing, the own-video button decides whether the user's camera gets a slot:
        // with it, the counts 1, 2 and 3 give corner, three-pane and four-pane layouts with the
        // sharing decoder in the largest slot.
        if(isDataShare) { 
                if(m_ShowMyVideoCloseBtn) {//固定小窗口有摄像头关闭按钮
                    if(nIndexSum == 1) {//1路视频和共享数据
                        for(int i=1; i<m_MySurfaceList.size(); i++) {
                            if(m_MySurfaceList.get(i).isOpen()) { //one channel of the video and data share
                                    updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
                                    updateViewPosition(m_MySurfaceList.get(i).getM_mySurface(), mParamSet.fpm_myvideo());
                            }
                        } 
                        updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_zhuliuLayout());
                        
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText6());
                        m_imageView1.setVisibility(View.VISIBLE);
                        updateViewPosition(m_imageView1, mParamSet.fpm_zhuliuLayoutImage());
                    } else if(nIndexSum == 2) {//2路视频，
                        // Two open decoders: the user's camera goes top left, the sharing decoder
                        // right and the other decoder bottom left.
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
                        for(int i=1; i<m_MySurfaceList.size(); i++) {
                            if(m_MySurfaceList.get(i).isOpen()) {
                                if(i == n_shareIndex) {//是共享数据
                                    updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText3_3());
                                    updateViewPosition(m_MySurfaceList.get(i).getM_mySurface(), mParamSet.fpm_threelay_right());
                                } else {//是第二路视频
                                    updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
                                    updateViewPosition(m_MySurfaceList.get(i).getM_mySurface(), mParamSet.fpm_threelay_left_bottom());
                                }
                            }
                        }
                        updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_threelay_left_top());
                    } else if(nIndexSum == 3) {//3路，其中一路是共享数据
                        // Three open decoders: the sharing one takes pane 4, the other two panes 2
                        // and 3, and the user's camera pane 1.
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
                        if(n_shareIndex == 1) {//第一路有数据 110
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText4_4());
                            updateViewPosition(m_MySurfaceList.get(n_shareIndex).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen4());
                            
                            updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen2());
                            updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen3());
                            updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText4_2());
                            updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText4_3());
                        } else if(n_shareIndex == 2) {//第二路有数据 110
                            updateViewPosition(m_MySurfaceList.get(n_shareIndex).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen4());
                            
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen2());
                            updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen3());
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText4_2());
                            updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText4_3());
                        } else if(n_shareIndex == 3) {//第三路有数据 110
                            updateViewPosition(m_MySurfaceList.get(n_shareIndex).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen4());
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen2());
                            updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen3());
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText4_2());
                            updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText4_3());
                        }
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText4_1());
                  
                        updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen1());
                        
                    }
                } else {//固定大窗口没有有摄像头关闭按钮
                    // Without the own-video button, the sharing decoder takes the main slot; a
                    // second decoder goes to the corner and three decoders use the three-pane
                    // layout with the sharing one on the right.
                    if(nIndexSum == 1) {
                        for(int i=1; i<m_MySurfaceList.size(); i++) {
                            if(m_MySurfaceList.get(i).isOpen()) { //one channel of the video and data share
                                    updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
                                    updateViewPosition(m_MySurfaceList.get(i).getM_mySurface(), mParamSet.fpm_myvideo());
                            }
                        }
                    } else if(nIndexSum == 2) {//2路视频
                        for(int i=1; i<m_MySurfaceList.size(); i++) {
                            if(m_MySurfaceList.get(i).isOpen()) {
                                if(i == n_shareIndex) {//是共享数据
                                    updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
                                    updateViewPosition(m_MySurfaceList.get(i).getM_mySurface(), mParamSet.fpm_myvideo());
                                } else {//是第二路视频
                                    updateViewPosition(m_MySurfaceList.get(i).getM_mySurface(), mParamSet.fpm_zhuliuLayout());
                                    updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText6());
                                    m_imageView1.setVisibility(View.VISIBLE);
                                    updateViewPosition(m_imageView1, mParamSet.fpm_zhuliuLayoutImage());
                                }
                            }
                        }
                    } else if(nIndexSum == 3) {//3路，其中一路是共享数据
                        if(1 == n_shareIndex) {
                            updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_threelay_left_top());
                            updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_threelay_left_bottom());
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_threelay_right());
                            updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
                            updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText3_3());
                        } else if(2 == n_shareIndex) {
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_threelay_left_top());
                            updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_threelay_left_bottom());
                            updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_threelay_right());
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
                            updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
                            updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText3_3());
                        } else if(3 == n_shareIndex) {
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_threelay_left_top());
                            updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_threelay_left_bottom());
                            updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_threelay_right());
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
                            updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
                            updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText3_3());
                        }
                    }
                }
        } else {//没有数据共享
            // Without data sharing, the share area gets a slot only when m_ShowLay_EwbScr is set
            // and the whiteboard has permission or a screen share runs.
            if(m_ShowMyVideoCloseBtn) {
                if(nIndexSum == 1) {
                    // One open decoder: three panes with the share area (camera top left, decoder
                    // bottom left, share right), or two halves without it.
                    if(m_ShowLay_EwbScr && (surfaceEwb.GetmPermission() || mCurScreenMode == SCR_MODE_SCR)) { //有数据共享按钮并且显示的
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
                        for(int i=1; i<m_MySurfaceList.size(); i++) {
                            if(m_MySurfaceList.get(i).isOpen()) {
                                updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
                                updateViewPosition(m_MySurfaceList.get(i).getM_mySurface(), mParamSet.fpm_threelay_left_bottom());
                            }
                        }
                        updateViewPosition(lay_EwbScr, mParamSet.fpm_threelay_right());
                        updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_threelay_left_top());
                    } else {
                        
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
                        for(int i=1; i<m_MySurfaceList.size(); i++) {
                            if(m_MySurfaceList.get(i).isOpen()) {
                                updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText2_2());
                                updateViewPosition(m_MySurfaceList.get(i).getM_mySurface(), mParamSet.fpm_twolay_right());
                            }
                        }
                        updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_twolay_left());
                    }
                } else if(nIndexSum == 2) {
                    // Two open decoders: four panes with the share area, three panes without; the
                    // closed decoder is moved to fpm_minEncVideo.
                    if(m_ShowLay_EwbScr && (surfaceEwb.GetmPermission() || mCurScreenMode == SCR_MODE_SCR)) { //有数据共享按钮并且显示的
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText4_1());
                        if(m_MySurfaceList.get(1).isOpen()) {
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText4_2());
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen2());
                            if(m_MySurfaceList.get(2).isOpen()) {
                                updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText4_3());
                                updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen3());
                                updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_minEncVideo());
                            } else {
                                updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText4_3());
                                updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen3());
                                updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_minEncVideo());
                            }
                        } else {
                            updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText4_2());
                            updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText4_3());
                            updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen2());
                            updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen3());
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_minEncVideo());
                        }
                        updateViewPosition(lay_EwbScr, mParamSet.fpm_Four_surfaceEwbOpen4());
                        updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen1());
                    } else {//正常显示
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
                        if(m_MySurfaceList.get(1).isOpen()) {
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_threelay_left_bottom());
                            if(m_MySurfaceList.get(2).isOpen()) {
                                updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText3_3());
                                updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_threelay_right());
                                updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_minEncVideo());
                            } else {
                                updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText3_3());
                                updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_threelay_right());
                                updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_minEncVideo());
                            }
                        } else {
                            updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
                            updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText3_3());
                            updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_threelay_left_bottom());
                            updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_threelay_right());
                        }
                        updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_threelay_left_top());
                    }
                } else if(nIndexSum == 3) {
                    // Three open decoders: the five-slot layout when the share area shows, four
                    // panes otherwise.
                    if(m_ShowLay_EwbScr && (surfaceEwb.GetmPermission() || mCurScreenMode == SCR_MODE_SCR)) { //有数据共享按钮并且显示的
                        updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_Five_2());
                        updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_Five_3());
                        updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_Five_4());
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText5_1());
                        updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText5_2());
                        updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText5_3());
                        updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText5_4());
                    
                        updateViewPosition(lay_EwbScr, mParamSet.fpm_Five_5());
                        updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_Five_1());
                    } else {//正常显示
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText4_1_1());
                        updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText4_1_2());
                        updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText4_1_3());
                        updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText4_1_4());
                        updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbclose2());
                        updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbclose3());
                        updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbclose4());
                    
                        updateViewPosition(lay_EwbScr, mParamSet.fpm_minEncVideo());
                        updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbclose1());
                     }
                  } else if(nIndexSum == 0) {//没有其他视频打开
                    // No open decoder: the camera and the share area split the screen, or the
                    // camera fills it.
                    if(m_ShowLay_EwbScr && (surfaceEwb.GetmPermission() || mCurScreenMode == SCR_MODE_SCR)) { //有数据共享按钮并且显示的
                        updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_twolay_left());
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
                        updateViewPosition(lay_EwbScr, mParamSet.fpm_twolay_right());
                    } else {
                        updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_myvideo());
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
                        // This return and the one at the end of the last branch skip the black
                        // background set at the bottom.
                        return;
                    }
                }
            } else {
                // Without the own-video button, the user's camera goes to fpm_minEncVideo and only
                // decoders and the share area are placed.
                updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_minEncVideo());
                if(nIndexSum == 1) {//至少有一路视频
                    if(m_ShowLay_EwbScr && (surfaceEwb.GetmPermission() || mCurScreenMode == SCR_MODE_SCR)) { //有数据共享按钮并且显示的
                        if(m_MySurfaceList.get(1).isOpen()) {
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_twolay_left());
                        } else if(m_MySurfaceList.get(2).isOpen()) {
                            updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
                            updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_twolay_left());
                        } else if(m_MySurfaceList.get(3).isOpen()) {
                            updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
                            updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_twolay_left());
                        }
                        updateViewPosition(lay_EwbScr, mParamSet.fpm_twolay_right());
                    } else {
                        if(m_MySurfaceList.get(1).isOpen()) {
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_myvideo());
                        } else if(m_MySurfaceList.get(2).isOpen()) {
                            updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
                            updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_myvideo());
                        } else if(m_MySurfaceList.get(3).isOpen()) {
                            updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
                            updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_myvideo());
                        }
                    }
                } else if(nIndexSum == 2) {
                    if(m_ShowLay_EwbScr && (surfaceEwb.GetmPermission() || mCurScreenMode == SCR_MODE_SCR)) { //有数据共享按钮并且显示的
                        if(m_MySurfaceList.get(1).isOpen()) {
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_threelay_left_top());
                            if(m_MySurfaceList.get(2).isOpen()) {
                                updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
                                updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_threelay_left_bottom());
                                updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_minEncVideo());
                            } else {
                                updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
                                updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_minEncVideo());
                                updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_threelay_left_bottom());
                            }
                        } else if(m_MySurfaceList.get(2).isOpen()) {
                            updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
                            updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
                          updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_minEncVideo());
                            updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_threelay_left_top());
                            updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_threelay_left_bottom());
                        }
                        updateViewPosition(lay_EwbScr, mParamSet.fpm_threelay_right());
                    } else {
                        if(m_MySurfaceList.get(1).isOpen()) {
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_twolay_left());
                            if(m_MySurfaceList.get(2).isOpen()) {
                                updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText2_2());
                                updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_twolay_right());
                                updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_minEncVideo());
                            } else {
                                updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText2_2());
                                updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_twolay_right());
                                updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_minEncVideo());
                            }
                        } else {
                            updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
                            updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText2_2());
                            updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_twolay_left());
                            updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_twolay_right());
                        }
                    }
                } else if(nIndexSum == 3) {
                    if(m_ShowLay_EwbScr && (surfaceEwb.GetmPermission() || mCurScreenMode == SCR_MODE_SCR)) { //有数据共享按钮并且显示的
                        updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen1());
                        updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen2());
                        updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen3());
                        updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText4_1());
                        updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText4_2());
                        updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText4_3());
                        updateViewPosition(lay_EwbScr, mParamSet.fpm_Four_surfaceEwbOpen4());
                    } else {
                        updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_threelay_left_top());
                        updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_threelay_left_bottom());
                        updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_threelay_right());
                        updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
                        updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
                        updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText3_3());
                    }
                } else if(nIndexSum == 0) {//没有视频时只显示共享区域
                    // With no video and the own video hidden, the share area is turned on and
                    // fills the screen.
                    m_ShowLay_EwbScr = true;
                    updateViewPosition(lay_EwbScr, mParamSet.fpm_myvideo());
                    return;
                }
            }
        }
        // The black background fills whatever the slots leave uncovered.
        mLayoutTop.setBackgroundColor(getResources().getColor(R.color.black));
	}

    public void layoutThreeScreens()
    {

    }
    
    public void layoutFourScreens()
    {

    }
       
    public void layoutInScreen(View viewIn,View viewBack)
    {
    
	    
    	// The back view goes to the top z-order only when it is a SurfaceView or
    	// DrawGLSurfaceView, and then fills the area.
    	if (viewBack.getClass().getName().equals("android.view.SurfaceView") || viewBack.getClass().getName().equals("com.privivia.android.ActiveMeeting7.DrawGLSurfaceView") )
	    {
    		((android.view.SurfaceView) viewBack).setZOrderOnTop(true);
	    }
		FrameLayout.LayoutParams layoutParams   = this.mParamSet.fpm_match_parent();
		
	    this.updateViewPosition(viewBack, layoutParams);  
	    
	    this.floatingView(viewIn);

    }
   

    
    
    /**
     * Device model followed by the package version name.
     */
    public static String getVersionInfo()
    {
    	return android.os.Build.MODEL+" "+ActiveMeeting7Activity.versionName;
    }
    
    
    
    public static void callbackVocData(byte[] data,int nLen)
    {
    	// Called by native code with decoded audio; empty buffers, and any buffer before audio
    	// exists, are dropped.
    	if(nLen>0)
    	{
    		if(audio!=null)
    			audio.playBuffer(data, nLen);
    	}
    }
    
    public static void callbackScrData(int sizeX, int sizeY)
    {
    	// Oversized frames and calls before initUI are ignored.
    	if(sizeX>MAX_SCREEN_WIDTH||sizeY>MAX_SCREEN_HEIGHT)
    		return;
    	
		if(screenDecWnd==null)
			return;
		
		
		// A return of 1 from SetBitmapSize means the bitmap changed size, which forces a new
		// buffer below.
		int nBitmapChanged = screenDecWnd.SetBitmapSize(sizeX, sizeY);
		// With a buffer of the right size (2 bytes per pixel, so 1280 x 720 needs 1,843,200
		// bytes), the frame is copied into the bitmap while holding its lock.
		if(bmpBufferScreen!=null&&mPixelScreen.length==sizeX*sizeY*2&& 
				nBitmapChanged != 1)
		{
			try
			{
				// The lock is the bitmap object, shared with the drawing code of the decoder
				// window.
				synchronized(screenDecWnd.VideoBit)
				{
					bmpBufferScreen.position(0);
	    			screenDecWnd.VideoBit.copyPixelsFromBuffer(bmpBufferScreen);
				}
			}
			catch(Exception e) 
    		{  
    		  e.printStackTrace(); 
			}
		}
		else
		{
			Log.d("ActiveMeeting", "screen size Changed");
			// On the first frame or a size change, a new buffer is made and given to native code
			// with index 3; that frame is not drawn.
			mPixelScreen = new byte[sizeX*sizeY*2];
			
			
			bmpBufferScreen =ByteBuffer.wrap(mPixelScreen);

			nativeSetVideoBuffer(mPixelScreen, sizeX, sizeY, 3);
		}

    }
    
    public static void callbackVideoData(int sizeX, int sizeY,int nIndex)
    {
    	// On the GL path, each call clears the renderer's open flag and asks for a redraw, and
    	// resizes a VideoRender only when one is attached.
    	if(mFlagAboveGingerbread2)
    	{
			if(nIndex==0)
			{
	    		m_MySurfaceList.get(1).getM_GLRenderer().SetIsOpen(false);
	    		((DrawGLSurfaceView)m_MySurfaceList.get(1).getM_mySurface()).requestRender();
	    		if(m_MySurfaceList.get(1).m_videoRender == null)
	    			return;
	    		if((sizeX!=m_MySurfaceList.get(1).m_videoRender.getWidth()
	    				||sizeY!=m_MySurfaceList.get(1).m_videoRender.getHeight()))
	    		{
	    			m_MySurfaceList.get(1).m_videoRender.setVideoSize(sizeX, sizeY);
	    		}
			}
			
			if(mFlagDecode2&&nIndex==1)
			{
	    		m_MySurfaceList.get(2).getM_GLRenderer().SetIsOpen(false);
	    		((DrawGLSurfaceView)m_MySurfaceList.get(2).getM_mySurface()).requestRender();
	    		if(m_MySurfaceList.get(2).m_videoRender == null)
	    			return;
	    		if((sizeX!=m_MySurfaceList.get(2).m_videoRender.getWidth()
	    				||sizeY!=m_MySurfaceList.get(2).m_videoRender.getHeight()))
	    		{
	    			m_MySurfaceList.get(2).m_videoRender.setVideoSize(sizeX, sizeY);
	    		}
			}
			if(mFlagDecode2&&nIndex==2)
			{
	    		m_MySurfaceList.get(3).getM_GLRenderer().SetIsOpen(false);
	    		((DrawGLSurfaceView)m_MySurfaceList.get(3).getM_mySurface()).requestRender();
	    		if(m_MySurfaceList.get(3).m_videoRender == null)
	    			return;
	    		if((sizeX!=m_MySurfaceList.get(3).m_videoRender.getWidth()
	    				||sizeY!=m_MySurfaceList.get(3).m_videoRender.getHeight()))
	    		{
	    			m_MySurfaceList.get(3).m_videoRender.setVideoSize(sizeX, sizeY);
	    		}
			}
			
    	}
    	else if(mFlagAboveGingerbread)
    	{
    		// On the VideoRender path, only a changed size is passed on; the pixels reach the
    		// renderer another way.
    		if(nIndex==0)
    		{
	    		if(m_MySurfaceList.get(1).m_videoRender == null)
	    			return;
	    		if((sizeX!=m_MySurfaceList.get(1).m_videoRender.getWidth()
	    				||sizeY!=m_MySurfaceList.get(1).m_videoRender.getHeight()))
	    		{
	    			m_MySurfaceList.get(1).m_videoRender.setVideoSize(sizeX, sizeY);
	    		}
    		}
			if(mFlagDecode2&&nIndex==1)
			{
	    		if(m_MySurfaceList.get(2).m_videoRender == null)
	    			return;
	    		if((sizeX!=m_MySurfaceList.get(2).m_videoRender.getWidth()
	    				||sizeY!=m_MySurfaceList.get(2).m_videoRender.getHeight()))
	    		{
	    			m_MySurfaceList.get(2).m_videoRender.setVideoSize(sizeX, sizeY);
	    		}
			}
			if(mFlagDecode2&&nIndex==2)
			{
				
	    		if(m_MySurfaceList.get(3).m_videoRender == null)
	    			return;
	    		if((sizeX!=m_MySurfaceList.get(3).m_videoRender.getWidth()
	    				||sizeY!=m_MySurfaceList.get(3).m_videoRender.getHeight()))
	    		{
	    			m_MySurfaceList.get(3).m_videoRender.setVideoSize(sizeX, sizeY);
	    		}
			}

    	}
		else
		{
    		// The VidDecWindow path follows callbackScrData: index 0, 1 or 2 uses its own buffer
    		// and list entry 1, 2 or 3, and a size change reallocates and registers the buffer
    		// with the same index.
    		if(nIndex==0)
    		{
	    		if(m_MySurfaceList.get(1).m_VidDecWindow == null)
	    			return;
	    		int nBitmapChanged = m_MySurfaceList.get(1).m_VidDecWindow.SetBitmapSize(sizeX, sizeY);
	    		if(bmpBufferVideo!=null&&mPixelVideo.length==sizeX*sizeY*2&& 
	    				nBitmapChanged != 1)
	    		{
	    			synchronized(m_MySurfaceList.get(1).m_VidDecWindow.VideoBit)
	    			{
	    				bmpBufferVideo.position(0);
		    			m_MySurfaceList.get(1).m_VidDecWindow.VideoBit.copyPixelsFromBuffer(bmpBufferVideo);
	    			}
	    		}
	    		else
	    		{
	    			Log.i("ActiveMeeting", "callbackVideoData size is Changed, sizeX = " + sizeX + ", sizeY = " + sizeY + ", index = " + nIndex);
	    			mPixelVideo = new byte[sizeX*sizeY*2];
	    			
	    			
	    			bmpBufferVideo =ByteBuffer.wrap(mPixelVideo);

	    			nativeSetVideoBuffer(mPixelVideo, sizeX, sizeY, nIndex);
	    		}
    		}
			if(mFlagDecode2&&nIndex==1)
			{
	    		if(m_MySurfaceList.get(2).m_VidDecWindow == null)
	    			return;
	    		int nBitmapChanged = m_MySurfaceList.get(2).m_VidDecWindow.SetBitmapSize(sizeX, sizeY);
	    		if(bmpBufferVideo1!=null&&mPixelVideo1.length==sizeX*sizeY*2&& 
	    				nBitmapChanged != 1)
	    		{
	    			synchronized(m_MySurfaceList.get(2).m_VidDecWindow.VideoBit)
	    			{
	    				bmpBufferVideo1.position(0);
		    			m_MySurfaceList.get(2).m_VidDecWindow.VideoBit.copyPixelsFromBuffer(bmpBufferVideo1);
	    			}
	    		}
	    		else
	    		{
	    			Log.i("ActiveMeeting", "callbackVideoData size is Changed, sizeX = " + sizeX + ", sizeY = " + sizeY + ", index = " + nIndex);
	    			mPixelVideo1  = new byte[sizeX*sizeY*2];
	    			
	    			
	    			bmpBufferVideo1 =ByteBuffer.wrap(mPixelVideo1);
	    			nativeSetVideoBuffer(mPixelVideo1, sizeX, sizeY, nIndex);
	    		}    			
			}
			
			if(mFlagDecode2&&nIndex==2)
			{
	    		if(m_MySurfaceList.get(3).m_VidDecWindow == null)
	    			return;
	    		int nBitmapChanged = m_MySurfaceList.get(3).m_VidDecWindow.SetBitmapSize(sizeX, sizeY);
	    		if(bmpBufferVideo2!=null&&mPixelVideo2.length==sizeX*sizeY*2&& 
	    				nBitmapChanged != 1)
	    		{
	    			synchronized(m_MySurfaceList.get(3).m_VidDecWindow.VideoBit)
	    			{
	    				bmpBufferVideo2.position(0);
		    			m_MySurfaceList.get(3).m_VidDecWindow.VideoBit.copyPixelsFromBuffer(bmpBufferVideo2);
	    			}
	    		}
	    		else
	    		{
	    			Log.i("ActiveMeeting", "callbackVideoData size is Changed, sizeX = " + sizeX + ", sizeY = " + sizeY + ", index = " + nIndex);
	    			mPixelVideo2 = new byte[sizeX*sizeY*2];
	    			
	    			
	    			bmpBufferVideo2 =ByteBuffer.wrap(mPixelVideo2);
	    			nativeSetVideoBuffer(mPixelVideo2, sizeX, sizeY, nIndex);
	    		}
			}
		}
    }

    public static void callbackEWBData(byte[] lpData,int nLen,int status)
    {
    	// Only the two codes below are handled; a whiteboard page is fed to surfaceEwb and then a
    	// relayout is posted.
    	boolean bPut=false;
    	Message tMsg = new Message();    	
    	Bundle tBundle= new Bundle();
		if(status ==CNTS_EWBPage)
		{
			if(surfaceEwb!=null)
			{
				try
					{
						surfaceEwb.onRcvRawData(lpData, nLen);
					} 
				catch (Exception e) 
					{
						e.printStackTrace();
					}
				tBundle.putString("CMD", "CMD_DECODE12LAYOUT0");
				bPut=true;
				
			} 
			
			else
				Log.d("debug", "surfaceEwb = null");
			
				    			

		}
		else if(status ==CNTS_EWBFileDown)
		{
			// Layout: 4-byte little-endian name length, file name bytes, 1-byte type
			int nOff=0;
			// The usable length is the smaller of nLen and the array length; with a 5-byte name
			// the payload must hold 4 + 5 + 1 = 10 bytes, so nLen 9 is rejected because 5 exceeds
			// 9 - 4 - 1 = 4.
			int nAvail = (lpData == null) ? 0 : Math.min(nLen, lpData.length);
			if(nAvail < 5)
			{
				Log.d("ActiveMeeting","file download data too short, len:" + nLen);
				return;
			}
			byte temp[] = new byte[4];
			System.arraycopy(lpData, nOff, temp, 0, 4);
			nOff+=4;
			int len = UDPServer.toIntegerLE(temp);
			if(len < 0 || len > nAvail - nOff - 1)
			{
				Log.d("ActiveMeeting","file download name length invalid, len:" + len);
				return;
			}
			temp = new byte[len];
			System.arraycopy(lpData, nOff, temp, 0, len);
			nOff+=len;
			
			String filename = new String(temp);
			// Type 0 announces a finished file download; type 4 is opened as an image on the
			// whiteboard.
			int nType = lpData[nOff++];
			Log.d("ActiveMeeting","file download finish, file:" + filename + ", type:"+ nType);
			
			if(nType == 0)
			{
				sendFileName = filename;
				tBundle.putString("CMD", "NOTIFY_DownloadFile_Finish");
				bPut=true;
			}
			else if(nType == 4)
			{
				surfaceEwb.ViewJpgFile(filename, true);

			}
			
		}
		if(bPut)
		{
	    	tMsg.setData(tBundle);	
	    	mHandler.sendMessage(tMsg);
		}

    
    }
    
    /**
     * nIndex 0 to 2 closes the renderer of list entry nIndex + 1 and redraws it. Other values are
     * ignored.
     */
    public static  void Callbackopengl(int nIndex)
    {
    	if(nIndex==0)
    	{
    		m_MySurfaceList.get(1).getM_GLRenderer().setOpen(false);
    		((DrawGLSurfaceView)m_MySurfaceList.get(1).getM_mySurface()).requestRender();
    	}
    	else if (nIndex==1)
    	{
    		m_MySurfaceList.get(2).getM_GLRenderer().setOpen(false); 
    		((DrawGLSurfaceView)m_MySurfaceList.get(2).getM_mySurface()).requestRender();
    	}
    	else if (nIndex==2)
    	{
    		m_MySurfaceList.get(3).getM_GLRenderer().setOpen(false);
    		((DrawGLSurfaceView)m_MySurfaceList.get(3).getM_mySurface()).requestRender();
    	}
    }

	public static void callbackStatus(byte[] lpData, int nLen, int status) {
		// Parses the payload for each status code; most branches only post a command to mHandler,
		// while the call-phone branches show Toasts directly.
		Message tMsg = new Message();
		Bundle tBundle = new Bundle();
		boolean bPut = false;
			if (status == CNTS_LoginInit) {
				tBundle.putString("CMD", "LoginSuccess");
				// The login payload is three little-endian ints: user id, room type, maximum rate;
				// bytes 07 00 00 00 give user id 7.
				int nOff = 0;
				byte[] buf = new byte[4];

				// UserId
				System.arraycopy(lpData, nOff, buf, 0, 4);
				nOff += 4;
				UserStatus.mMyUserID = UDPServer.toIntegerLE(buf);
				
				isInput = true;
				
				// RoomType
				System.arraycopy(lpData, nOff, buf, 0, 4);
				nOff += 4;
				m_roomtype = UDPServer.toIntegerLE(buf);
				
				// MaxRate
				System.arraycopy(lpData, nOff, buf, 0, 4);
				nOff += 4;
				m_MaxRate = UDPServer.toIntegerLE(buf);
						
				bPut = true;
				// LoginActivity is told about success as well as this activity's handler.
				Message msg=new Message();
				msg.what = NOTIFY_LoginSuccess;
			   	LoginActivity.myHandler.sendMessage(msg);
			} else if (status == 149) { // H264视频数据
				// The header starts at byte 4: decode index, time gap, source id, channel and
				// video length as 4-byte ints, then a config byte at 24, width at 25, height at 27
				// and an image index at 29; the payload starts at 30.
				int nOff = 4;
				int nVideoSrcIndex = UDPServer.toIntegerLE2(lpData,nOff);
				nOff += 4;
				int nTimeGap = UDPServer.toIntegerLE2(lpData,nOff);
				nOff += 4;
				long nVideoSrcID = UDPServer.toIntegerLE2(lpData,nOff);
				nOff += 4;
				int nChinnelID = UDPServer.toIntegerLE2(lpData,nOff);
				nOff += 4;
				int nVideoLen = UDPServer.toIntegerLE2(lpData,nOff);
				nOff += 4;
				byte nfCompCfg = lpData[nOff];
				nOff += 1;
				int nImageWidth = (int)UDPServer.toShort2(lpData,nOff); // image
																// width
				nOff += 2;
				int nImageHeight = (int)UDPServer.toShort2(lpData,nOff); // image
																// height
				nOff += 2;
				int nImageIndex = (int)lpData[nOff] & 0xff;
					// The decode index selects list entry index + 1.
					MySurfaceCLS mysurface = m_MySurfaceList.get(nVideoSrcIndex+1);
					// The payload length is the video length minus 6: the config byte, the two
					// 2-byte sizes and the image-index byte.
					if(mysurface.m_VidDecWindow != null)
						mysurface.m_VidDecWindow.onRcvH264Data(nVideoSrcID,nChinnelID,nImageIndex,nTimeGap,nImageWidth,nImageHeight, lpData,
							nOff + 1, nVideoLen - 6); //6为前6个字节的大小
			} else if (status == CNTS_LoginFailed) {
				// Before login, the error code (first byte) goes to LoginActivity; after login,
				// this activity gets ReLoginFailure.
				if (!isLogined) {
					Message msg = new Message();
					msg.what = NOTIFY_LoginFailed;
					tBundle.putInt("ERRORCODE", (int)lpData[0]);
					msg.setData(tBundle);
					LoginActivity.myHandler.sendMessage(msg);
				} else {
					tBundle.putString("CMD", "ReLoginFailure");
					if (nLen > 0)
						nErrorCode = (int) lpData[0];
					Log.d("ActiveMeeting7", (new StringBuilder("LoginFailure  ErrorCode=")).append(nErrorCode).toString());
					bPut = true;
				}
			} else if (status == CNTS_KICKOUT) {
				tBundle.putString("CMD", "NotifyKickout");
				bPut = true;
			} else if (status == CNTS_CALLLOSTPACK) { // 掉包率
				// Six little-endian ints: up loss, up real loss, up restored loss, then the same
				// three for down; a short payload keeps the old values for the missing fields but
				// still posts the command.
				int nOff = 0;
				try {
					byte[] buf = new byte[4];
					System.arraycopy(lpData, nOff, buf, 0, 4);
					nOff += 4;
					nUpLostRate = UDPServer.toIntegerLE(buf);
					System.arraycopy(lpData, nOff, buf, 0, 4);
					nOff += 4;
					nUpRealLostRate = UDPServer.toIntegerLE(buf);
					System.arraycopy(lpData, nOff, buf, 0, 4);
					nOff += 4;
					nUpRestoreLostRate = UDPServer.toIntegerLE(buf);
					System.arraycopy(lpData, nOff, buf, 0, 4);
					nOff += 4;
					nDownLostRate = UDPServer.toIntegerLE(buf);
					System.arraycopy(lpData, nOff, buf, 0, 4);
					nOff += 4;
					nDownRealLostRate = UDPServer.toIntegerLE(buf);
					System.arraycopy(lpData, nOff, buf, 0, 4);
					nOff += 4;
					nDownRestoreLostRate = UDPServer.toIntegerLE(buf);
				} catch (Exception e) {
					Log.d("ActiveMeeting", "catch Exception");
				}
				tBundle.putString("CMD", "SendCNTS_CALLLOSTPACK");
				bPut = true;
			} else if (status == CNTS_CALLMYVIDEOLENGTH) { // 本地视频的流量
				// Bytes sent by the local camera are added to entry 0 until the next loss report
				// clears them.
				int nOff = 0;
				try {
					byte[] buf = new byte[4];
					System.arraycopy(lpData, nOff, buf, 0, 4);
					nOff += 4;
					int nlength = UDPServer.toIntegerLE(buf);
					m_MySurfaceList.get(0).m_videoData.nGetDataLength += nlength;
				} catch (Exception e) {
				}
			} else if (status == CNTS_BandwidthChanged) {
				// The first byte tells whether upstream changed; upstream carries a second status
				// byte, downstream a 4-byte stream id.
				try {
					Message msg1 = new Message();
					Bundle bundle1 = new Bundle();
					int nOff = 0;
					byte[] buf = new byte[1];
					System.arraycopy(lpData, nOff, buf, 0, 1);
					nOff++;
					int isUpStream = UDPServer.tobyte(buf);
					if (isUpStream == 1) {
						System.arraycopy(lpData, nOff, buf, 0, 1);
						nOff++;
						int nStreamOK = UDPServer.tobyte(buf);
						bundle1.putString("CMD", "SETCNTS_BandwidthChangedisUpStream");
						bundle1.putInt("nStreamOK", nStreamOK);
						msg1.setData(bundle1);
						mHandler.sendMessage(msg1);
					} else {
						byte[] buf1 = new byte[4];
						System.arraycopy(lpData, nOff, buf1, 0, 4);
						nOff += 4;
						int CurStreamID = UDPServer.toIntegerLE(buf1);
						// HandleStatusMessage has no branch for SETCNTS_BandwidthChanged.
						bundle1.putString("CMD", "SETCNTS_BandwidthChanged");
						bundle1.putInt("CurStreamID", CurStreamID);
						msg1.setData(bundle1);
						mHandler.sendMessage(msg1);
					}
				} catch (Exception e) {
					Log.e("ActiveMeeting", "CNTS_BandwidthChanged error");
				}
			} else if (status == CNTS_CALLCALCVOLUME) { // 音量
				// Two ints, recorder level then playback level, are posted as separate commands;
				// MainHandler caps each at 100.
				int nOff = 0;
				try {
					byte[] buf = new byte[4];
					System.arraycopy(lpData, nOff, buf, 0, 4);
					nOff += 4;
					int RecorderValue = UDPServer.toIntegerLE(buf);
					System.arraycopy(lpData, nOff, buf, 0, 4);
					nOff += 4;
					int playValue = UDPServer.toIntegerLE(buf);

					Message tMsg1 = new Message();
					Bundle tBundle1 = new Bundle();
					tBundle1.putString("CMD", "PlayVolumeData");
					tBundle1.putInt("VOLUME", playValue);
					tMsg1.setData(tBundle1);
					mHandler.sendMessage(tMsg1);

					Message tMsg11 = new Message();
					Bundle tBundle11 = new Bundle();
					tBundle11.putString("CMD", "RecorderVolumeData");
					tBundle11.putInt("VOLUME", RecorderValue);
					tMsg11.setData(tBundle11);
					mHandler.sendMessage(tMsg11);
				} catch (Exception e) {
				}
			} else if (status == CNTS_CNT_PopWinShow) { // 窗口显示
				// An int show flag; when it is 0, six 2-byte values follow: template width and
				// height, then the user's own x, y, width and height.
				int nOff = 0;
				try {
					byte[] buf = new byte[4];
					System.arraycopy(lpData, nOff, buf, 0, 4);
					nOff += 4;
					int nShow = UDPServer.toIntegerLE(buf);
					if (nShow == 0) {
						int n_MouldWidth = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
						int n_MouldHeight = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
						int n_m_cx = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
						int n_m_cy = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
						int n_m_cw = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
						int n_m_ch = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
						// A relayout is posted only when a value changed; a change of the show
						// flag posts another one, so one report can post two.
						if (n_MouldWidth != nMouldWidth || n_MouldHeight != nMouldHeight || m_cx != n_m_cx
								|| m_cy != n_m_cy || n_m_cw != m_cw || n_m_ch != m_ch) {
							nMouldWidth = n_MouldWidth;
							nMouldHeight = n_MouldHeight;
							m_cx = n_m_cx;
							m_cy = n_m_cy;
							m_cw = n_m_cw;
							m_ch = n_m_ch;
							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("CMD", "CMD_DECODE12LAYOUT0");
							msg.setData(bundle);
							mHandler.sendMessage(msg);
						}
					}
					if (nShow != m_nShowMyVideoImg) {
						m_nShowMyVideoImg = nShow;
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("CMD", "CMD_DECODE12LAYOUT0");
						msg.setData(bundle);
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (status == CNTS_CALLLOSTPACK_INDEX) { // 各个画面的流量
				// Four ints: decode index, width, height and byte count. Each report adds to the
				// byte count and raises the frame counter of entry index + 1.
				try {
					int nOff = 0;
					byte[] buf = new byte[4];
					System.arraycopy(lpData, nOff, buf, 0, 4);
					nOff += 4;
					int nIndex = UDPServer.toIntegerLE(buf);
					System.arraycopy(lpData, nOff, buf, 0, 4);
					nOff += 4;
					int nWidth = UDPServer.toIntegerLE(buf);
					System.arraycopy(lpData, nOff, buf, 0, 4);
					nOff += 4;
					int nHeight = UDPServer.toIntegerLE(buf);
					System.arraycopy(lpData, nOff, buf, 0, 4);
					nOff += 4;
					int nLiuliang = UDPServer.toIntegerLE(buf);
					if (nIndex == 0) {
						m_MySurfaceList.get(1).m_videoData.nWidth = nWidth;
						m_MySurfaceList.get(1).m_videoData.nGetDataLength += nLiuliang;
						m_MySurfaceList.get(1).m_videoData.nHeight = nHeight;
						m_MySurfaceList.get(1).m_videoData.m_frame_rate++;
					} else if (nIndex == 1) {
						m_MySurfaceList.get(2).m_videoData.nWidth = nWidth;
						m_MySurfaceList.get(2).m_videoData.nGetDataLength += nLiuliang;
						m_MySurfaceList.get(2).m_videoData.nHeight = nHeight;
						m_MySurfaceList.get(2).m_videoData.m_frame_rate++;
					} else if (nIndex == 2) {
						m_MySurfaceList.get(3).m_videoData.nWidth = nWidth;
						m_MySurfaceList.get(3).m_videoData.nGetDataLength += nLiuliang;
						m_MySurfaceList.get(3).m_videoData.nHeight = nHeight;
						m_MySurfaceList.get(3).m_videoData.m_frame_rate++;
					}
				} catch (Exception e) {
					Log.d("ActiveMeeting", "catch Exception");
				}
			} else if (status == CNTS_CALLPHONE) {
				// The call-phone results close the dialog's progress view; the result value 0
				// means success, any other value failure.
				Meeting_GridView_Dlg.closeProgressDialog();
				byte[] buf = new byte[4];
				System.arraycopy(lpData, 0, buf, 0, 4);
				int value = UDPServer.toIntegerLE(buf);
				if (value == 0) {
					Toast.makeText(m_ActiveMeeting7Activity, "\u62e8\u53f7\u6210\u529f", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(m_ActiveMeeting7Activity, "\u62e8\u53f7\u5931\u8d25", Toast.LENGTH_SHORT).show();
				}
			} else if (status == CNTS_CALLPHONEDOWNGKFAILURE) {
				Meeting_GridView_Dlg.closeProgressDialog();
				Toast.makeText(m_ActiveMeeting7Activity, "\u62e8\u53f7\u5931\u8d25", Toast.LENGTH_SHORT).show();
			} else if (status == CNTS_CALLPHONEGETGKFAILURE) {
				Meeting_GridView_Dlg.closeProgressDialog();
				Toast.makeText(m_ActiveMeeting7Activity, "\u62e8\u53f7\u5931\u8d25", Toast.LENGTH_SHORT).show();
			} else if (status == CNTS_CALLPHONETIMEOUT) {
				Meeting_GridView_Dlg.closeProgressDialog();
				Toast.makeText(m_ActiveMeeting7Activity, "\u62e8\u53f7\u5931\u8d25", Toast.LENGTH_SHORT).show();
			} else if (status == CNTS_StartVoice) {
				Log.d("ActiveMeeting", "CNTS_StartVoice");
				tBundle.putString("CMD", "StartVoice");
				bPut = true;
			} else if (status == CNTS_StopVoice) {
				tBundle.putString("CMD", "StopVoice");
				bPut = true;
			} else if (status == CNTS_EWBPage) {
				if (surfaceEwb != null) {
					try {
						surfaceEwb.onRcvRawData(lpData, nLen);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Log.d("debug", "surfaceEwb = null");
				}
			} else if (status == CNTS_ScreenCast) {
				// The first int is the screen-cast flag, sent as msg.obj.
				byte[] temp = new byte[4];
				System.arraycopy(lpData, 0, temp, 0, 4);
				int bSet = UDPServer.toIntegerLE(temp);
				tMsg.obj = (Integer) bSet;
				tBundle.putString("CMD", "CNTS_ScreenCast");
				bPut = true;

			} else if (status == CNTS_EWBFileDown) { // 文件下载完成
				// The same layout as in callbackEWBData: a 4-byte name length, the name, then one
				// type byte.
				int nOff = 0;
				byte[] temp = new byte[4];
				System.arraycopy(lpData, nOff, temp, 0, 4);
				nOff += 4;
				int len = UDPServer.toIntegerLE(temp);
				temp = new byte[len];
				System.arraycopy(lpData, nOff, temp, 0, len);
				nOff += len;
				String filename = new String(temp);
				int nType = lpData[nOff];
				Log.d("ActiveMeeting", "file download finish, file:" + filename + ", type:" + nType);
				if (nType == 0) {
					sendFileName = filename;
					tBundle.putString("CMD", "NOTIFY_DownloadFile_Finish");
					bPut = true;
				} else if (nType == 4) {
					if (surfaceEwb != null)
						surfaceEwb.ViewJpgFile(filename, true);
				}
			} else if (status == CNTS_UserStatus) {
				Log.d("CNTS_VideoCast", "CNTS_UserStatus:" + CNTS_UserStatus);
				if (mUserStatus != null)
					mUserStatus.OnSetUserStatus(lpData, nLen);
			} else if (status == CNTS_ClassStatus) {
				if (mUserStatus != null)
					mUserStatus.OnSetRoomStatus(lpData, nLen);
			} else if (status == CNTS_HtmlText) {
				// The whole array is decoded with the platform default charset and appended to the
				// history.
				rcvText = new String(lpData);
				mStrRcvText = String.valueOf(mStrRcvText) + rcvText;
				tBundle.putString("CMD", "NotifyWebChat");
				bPut = true;
			} else if (status == CNTS_RoomList) {
				tBundle.putString("CMD", "NotifyRoomList");
				mClassList.OnGetRoomListData(lpData, nLen);
				bPut = true;
			} else if (status == CNTS_RoomName) {
				// The buffer is nLen bytes: the first 4 give the name length and the name follows
				// from byte 4.
				int nOff = 0;
				byte[] buf = new byte[nLen];
				System.arraycopy(lpData, nOff, buf, 0, 4);
				int nNameLen = UDPServer.toIntegerLE(buf);
				nOff += 4;
				if (nNameLen > 0) {
					System.arraycopy(lpData, nOff, buf, 0, nNameLen);
					try {
						mRoomName = localHelper.getStringFromeServerString(buf, 0, nNameLen);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				tBundle.putString("CMD", "NotifyRoomName");
				bPut = true;
			} else if (status == CNTS_VideoCast) {
				Log.d("CNTS_VideoCast", "CNTS_VideoCast:" + CNTS_VideoCast);
				int nOff = 0;
				byte[] buf = new byte[4];
				System.arraycopy(lpData, nOff, buf, 0, 4);
				nOff += 4;
				// Four ints: decode index, start flag (1 means start), source id and channel.
				int nVidDecodeIndex = UDPServer.toIntegerLE(buf);
				System.arraycopy(lpData, nOff, buf, 0, 4);
				nOff += 4;
				boolean bStart = UDPServer.toIntegerLE(buf) == 1;
				System.arraycopy(lpData, nOff, buf, 0, 4);
				nOff += 4;
				int nSrcID = UDPServer.toIntegerLE(buf);
				System.arraycopy(lpData, nOff, buf, 0, 4);
				nOff += 4;
				int nChannel = UDPServer.toIntegerLE(buf);

				// CNTS_VideoCast11 updates the slot state; a second command then refreshes or
				// relays out.
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("CMD", "CNTS_VideoCast11");
				bundle.putInt("nChannel", nChannel);
				bundle.putBoolean("bStart", bStart);
				bundle.putInt("nSrcID", nSrcID);
				bundle.putInt("nVidDecodeIndex", nVidDecodeIndex);
				msg.setData(bundle);
				mHandler.sendMessage(msg);

				// Source id -16 marks MCU casts, which get their own start and stop handling.
				if (nSrcID == -16) {
					if (bStart)
						tBundle.putString("CMD", "NOTIFY_VIDEO_CAST_MCU_START");
					else
						tBundle.putString("CMD", "NOTIFY_VIDEO_CAST_MCU_STOP");
				} else {
					tBundle.putString("CMD", "NOTIFY_VIDEO_CAST");
				}
				tMsg.obj = (Integer) nVidDecodeIndex;
				bPut = true;
			} else if (status == CNTS_USER_OTHER_STATUS) {
				UserList.UserOtherStatus uos = mUserList.onUserOtherStatus(lpData, nLen);
				if (uos != null) {
					tMsg.obj = uos;
					tBundle.putString("CMD", "NOTIFY_USER_OTHER_STATUS");
					bPut = true;
				}
			} else if (status == CNTS_USERLIST) {
				Log.d("CNTS_VideoCast", "CNTS_USERLIST:" + CNTS_USERLIST);
				List<UserList.UserInfo> userList = mUserList.onGetUserListData(lpData, nLen);
				if (userList != null) {
					tMsg.obj = userList;
					tBundle.putString("CMD", "NOTIFY_USER_LIST");
					bPut = true;
				}
			} else if (status == CNTS_UserLogin) {
				UserList.UserInfo user = mUserList.onUserLogin(lpData, nLen);
				if (user != null) {
					tMsg.obj = user;
					tBundle.putString("CMD", "NOTIFY_USER_LOGIN");
					bPut = true;
				}
			} else if (status == CNTS_UserLogout) {
				int id = mUserList.onUserLogout(lpData, nLen);
				if (id != -1) {
					tBundle.putString("CMD", "NOTIFY_USER_LOGOUT");
					tMsg.obj = (Integer) id;
					bPut = true;
				}
			} else if (status == CNT_SEND_FILE) { // 接收文件
				// Layout: sender id, receiver id (read but unused), name length, name, file size,
				// then one type byte; a short payload throws and the offer is dropped.
				int nOff = 0;
				byte[] buf = new byte[4];
				try {
					// 文件发送者ID
					System.arraycopy(lpData, nOff, buf, 0, 4);
					nOff += 4;
					sendFileSrcID = UDPServer.toIntegerLE(buf);

					// 文件接收者
					System.arraycopy(lpData, nOff, buf, 0, 4);
					nOff += 4;
					UDPServer.toIntegerLE(buf);

					// 文件名长度
					System.arraycopy(lpData, nOff, buf, 0, 4);
					nOff += 4;
					int nNameLen = UDPServer.toIntegerLE(buf);
					byte[] cName = new byte[nNameLen];

					// 文件名
					System.arraycopy(lpData, nOff, cName, 0, nNameLen);
					nOff += nNameLen;
					sendFileName = new String(cName);

					// 文件长度
					System.arraycopy(lpData, nOff, buf, 0, 4);
					nOff += 4;
					sendFileSize = UDPServer.toIntegerLE(buf);

					// 文件类型，0:文件
					fileType = (int) lpData[nOff];
					// Only type 0 opens the receive dialog.
					if (fileType == 0) {
						tBundle.putString("CMD", "NOTIFY_SEND_FILE");
						bPut = true;
					}

				} catch (Exception e) {

				}
			}
		if (bPut) {
			tMsg.setData(tBundle);
			mHandler.sendMessage(tMsg);
		}
	}

    private class DownLoadFileThreadTask implements Runnable {
    	private String remotePath;
        private String localFilePath;
		/**
		 * Downloads the package with progress into the dialog, then installs it; on failure the
		 * dialog is only dismissed.
		 */
		public DownLoadFileThreadTask(String remotPath, String localFilePath) {
			super();
			this.remotePath = remotPath;
			this.localFilePath = localFilePath;
		}

		@Override
		public void run() {
				try {
					File file = DownLoadFileTask.getFile(remotePath,localFilePath, pd);
					Log.i("ActiveMeeting", "下载成功");
					pd.dismiss(); //结束掉进度条对话框
					//安装应用
					install(file);
				} catch (Exception e) {
					e.printStackTrace();
					pd.dismiss();
		}
		}
    }

    /**
     * A stop first asks native code to clear the decode item.
     */
    public void SetCNTS_VideoCast( int nChannel, boolean bStart, int nSrcID,int nVidDecodeIndex )
	{				 			
		//回收当前资源
		if (!bStart)
			 ActiveMeeting7Activity.nativeClearVideoItem ( nVidDecodeIndex );

		
		// Indices 0 to 2 update list entry index + 1: open flag, source id and channel.
		if(nVidDecodeIndex< 3 && nVidDecodeIndex>=0)
		{
			ActiveMeeting7Activity.m_MySurfaceList.get(nVidDecodeIndex+1).setnIndex(nVidDecodeIndex);
			ActiveMeeting7Activity.m_MySurfaceList.get(nVidDecodeIndex+1).setOpen(bStart);
			ActiveMeeting7Activity.m_MySurfaceList.get(nVidDecodeIndex+1).setM_nSrcID(nSrcID);
			ActiveMeeting7Activity.m_MySurfaceList.get(nVidDecodeIndex+1).setnChannel(nChannel);
			
		    
			// The renderer kind is checked on entry 1, but the open flag is set on the target
			// entry; all three decoders are created with the same kind.
			if(ActiveMeeting7Activity.mFlagAboveGingerbread2 && ActiveMeeting7Activity.m_MySurfaceList.get(1).getM_GLRenderer()!=null)
				ActiveMeeting7Activity.m_MySurfaceList.get(nVidDecodeIndex+1).getM_GLRenderer().setOpen(bStart);
			else
	    	if(ActiveMeeting7Activity.mFlagAboveGingerbread && ActiveMeeting7Activity.m_MySurfaceList.get(1).m_videoRender!=null)
	    		ActiveMeeting7Activity.m_MySurfaceList.get(nVidDecodeIndex+1).getM_videoRender().setOpen(bStart);
	    	else 
	    	if(ActiveMeeting7Activity.m_MySurfaceList.get(1).m_VidDecWindow!=null)	
	    		 ActiveMeeting7Activity.m_MySurfaceList.get(nVidDecodeIndex+1).getM_VidDecWindow().setOpen(bStart);
		}	   			

		
		// The user's capture entry for this channel, and the user, are marked as showing or not.
		UserList.UserInfo user = ActiveMeeting7Activity.mUserList.getUserById(nSrcID);
		if (user!=null)
		{
		   	UserList.VideoShowInfo videoInfo =  user.findByChannel(nChannel);
          if (videoInfo!=null)
          {
           	videoInfo.setShowing(bStart);
               user.isShowing = bStart;
          }
          else
                user.isShowing = bStart;	
		}
			
		
		// The layout is recomputed for the new set of open decoders.
		SetSurfaceIndex();
				
	}
    
    //接收方收到通知对话框
		public void  showRcvFileDialog()
		{
			// The sender name stays empty when the sender is not in the user list.
			final Dialog dlg=new Dialog(this, android.R.style.Theme_Dialog);
			LinearLayout layout_sendfile = (LinearLayout)inflater.inflate(R.layout.sendfile, null);
		
			String username =new String();
			for(UserList.UserInfo user : mUserList.mUserList)
			{
				if(user.userID == sendFileSrcID)
				{
				 username = user.nickName;
				 break;					
				}
				 
			}
				
			TextView t = (TextView) layout_sendfile.findViewById(R.id.sender);
			t.setText(username);
			t= (TextView) layout_sendfile.findViewById(R.id.filename);
			t.setText(sendFileName);
			t= (TextView) layout_sendfile.findViewById(R.id.filesize);
			t.setText(sendFileSize + " bytes");
	   
			 
			// Accepting starts the download; its end arrives later as a file-download status with
			// type 0.
			layout_sendfile.findViewById(R.id.button_receive).setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {                
					//下载文件
				   ActiveMeeting7Activity.nativeDownloadFile(sendFileName.getBytes(), fileType);
				   dlg.dismiss();				   
				}
			});
		
			 layout_sendfile.findViewById(R.id.button_refuse).setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
				   //不接收				                   
				   dlg.dismiss();
				}
			});
			
			dlg.setContentView(layout_sendfile);	    
	    dlg.setTitle(R.string.sendfile_title);
	    dlg.show();
		}

	    public void SetTimer13(int nTimerVolume)
	    {
	   	  // Each call cancels the pending timer and schedules a new one, so the message fires only
	   	  // after calls stop for the given delay.
	   	  if(timer13!=null)
	     		timer13.cancel();
	     		
			 timer13 = new Timer();
			         							
		 			TimerTask task=new TimerTask()
		 			{
		 				public void run()
		 				{
		 						Message message = new Message();      
		 		    		message.what = 13;    
		 		    		timerHandler.sendMessage(message);
		 				}
		 			};
		 			
		 			timer13.schedule(task, nTimerVolume );
	   }

   	    /**
   	     * Same restartable timer as SetTimer13, posting message 14.
   	     */
   	    public void SetTimer14(int nTimerVolume)
	    {
	   	  if(timer14!=null)
	   	    	timer14.cancel();
	     		
	   	 timer14 = new Timer();
	         							
		 			TimerTask task=new TimerTask()
		 			{
		 				public void run()
		 				{
		 						Message message = new Message();      
		 		    		message.what = 14;    
		 		    		timerHandler.sendMessage(message);
		 				}
		 			};
		 			
		 			timer14.schedule(task, nTimerVolume );
	   }

	 public void RecorderTimerVolume( int nvolue)
	 { 
	 }
	 
	 public void RecorderTimerVolume(int nVolume ,  boolean bMicroMute)
	 {
			ImageView  mImageView_voice = (ImageView) mLayoutMain.findViewById(R.id.activerecorderattach_micro_progress);	    		    
			   
	        // The bar height is proportional to the volume (0 to 100) within the measured space;
	        // with 120 and 40 the space is 80, so volume 50 gives 40 pixels.
	        if(nVolume!=0)
	        {  
		    	LinearLayout.LayoutParams layout =(LinearLayout.LayoutParams) mImageView_voice.getLayoutParams();		    	
		    	mImageView_voice.setVisibility(View.VISIBLE);
		    	
		    	int showheight = m_activerecorderheight-m_btn_height;		    	
		    	if(showheight<0)
		    		showheight = -showheight;
		    	
		    	int height = (int) (nVolume/100.0*showheight);
		    	
		    	if(height>showheight)
		    		height = showheight;
		    	
		    	// The layout is changed only when the height moves by more than 2 pixels, which
		    	// avoids a relayout for every small change.
		    	if(Math.abs(height-layout.height)>2)
		    	{
		    		layout.height = height;
				    mImageView_voice.setLayoutParams(layout);
		    	}
	        }
	        else
	        	   mImageView_voice.setVisibility(View.GONE);
	  }
	 
     //播放端显示
	 public void PlayTimerVolume( int nVolume ,  boolean bLouderMute)
	 {
		    ImageView  mImageView_voice = (ImageView) mLayoutMain.findViewById(R.id.activerecorderattach_louder_progress);
		    // Like the recording bar, but the bar stays hidden while the speaker is muted.
		    if(nVolume!=0 && can_bottom_mic_out)
		    {
		    	LinearLayout.LayoutParams layout =(LinearLayout.LayoutParams) mImageView_voice.getLayoutParams();
		    	
		    	mImageView_voice.setVisibility(View.VISIBLE);
		    	
		    	int showheight = m_activerecorderheight-m_btn_height;		    	
		    	if(showheight<0)
		    		showheight = -showheight;
		    	
		    	int height = (int) (nVolume/100.0*showheight);
		    	
		    	if(height>showheight)
		    		height = showheight;
		    	
		    	if(Math.abs(height-layout.height)>2)
		    	{
		    		layout.height = height;
				    mImageView_voice.setLayoutParams(layout);
		    	}
		    	
		    }
		   else
			   mImageView_voice.setVisibility(View.GONE);
	 }

	 
	 private void PlayTimerVolume(int nvolue)
	 {
		 	// A sum above 10 within one window sets m_stopVoice and starts a new window; a window
		 	// older than one second is reset without setting it. Calls of 3, 4 and 5 inside one
		 	// second reach 12 and set the flag.
		 	nSum_voice+=nvolue;
		 	
	    	time1 =  System.currentTimeMillis();
	    	if(time2==0)
	    		time2  = time1;
	    	
	    	//累计音量超过阈值时停止，超过1秒后重新计数
	    	if(nSum_voice>10)
	    	{
	    		m_stopVoice = true;
	    		nSum_voice = 0;
	    		time2 = time1;
	    	}
	    	else
	    	if(time1-time2>1000)
	    	{
	    		time2 = time1;
	    		nSum_voice = 0; 
	    		m_stopVoice = false;
	    	}
	    	
	    	// Half a second without another call lets message 13 reset everything.
	    	SetTimer13(500);
	 }
	 
	public void  OnCheckCameraStatus( boolean bChecked)
	{
		// Keeps the box in step with the camera state and reports it to the server.
		check_video_bottom.setChecked(bChecked);
		
        if(bChecked)
        {
        	if(mUserStatus!=null)
               mUserStatus.SetHaveCamera(1);
        }
        else
        {
        	if(mUserStatus!=null)
               mUserStatus.SetHaveCamera(0);
        }
	}
	
	    /**
	     * Registered in init(); exit1 unregisters it.
	     */
	    private void registerHeadsetPlugReceiver() {
	    	headsetPlugReceiver = new HeadsetPlugReceiver();
	    	IntentFilter intentFilter = new IntentFilter();
	    	intentFilter.addAction("android.intent.action.HEADSET_PLUG");
	    	registerReceiver(headsetPlugReceiver, intentFilter);
	    }
	    
	public void setVideoQuality( )
	{
			//0:标清
			//1:高清
	    
			if(ConfigEntity.video_quality==0)
			{
				// Switches between SD (640*480, 384) and HD (1280*720, 1024) at 25 frames per
				// second and swaps the button icon.
				configEntity.previewSize = "1280*720";
				configEntity.frameRate = 25;
				configEntity.flow = 1024;
				ConfigEntity.video_quality = 1;
				
				m_imageViewsetting.setBackgroundResource(R.drawable.btn_click_video_quality_hd);
			
			}
			else if(ConfigEntity.video_quality==1)
			{
				configEntity.previewSize = "640*480";
				configEntity.frameRate = 25;
				configEntity.flow = 384;
				ConfigEntity.video_quality = 0;
				m_imageViewsetting.setBackgroundResource(R.drawable.btn_click_video_quality_sd);
			}
			
			// The new configuration is saved and then applied through Notify_ChangeAudioAlgorithm
			// with the configuration as msg.obj.
			ConfigService.SaveConfig(ActiveMeeting7Activity.this, configEntity);
			Message msg = new Message();
	        Bundle bundle = new Bundle();
	        bundle.putString("CMD", "Notify_ChangeAudioAlgorithm");
	        msg.setData(bundle);
	        msg.obj = configEntity;
	        ActiveMeeting7Activity.mHandler.sendMessage(msg);
	}
	

	public void setAudioVoice() {
			AudioManager mAudioManager = null;
		    mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		    // Mutes the music stream when it is audible and remembers the level; when already
		    // muted it restores the remembered level or, if none was kept, a fifth of the maximum
		    // (3 when the maximum is 15).
		    int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		    
			if(current>0)
			{
			    audio_volume = current;
			    if(audio_volume == 0)
			    	audio_volume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/5;
			    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,  AudioManager.FLAG_SHOW_UI);
			    
		    	m_imageView_system_audio_voice.setBackgroundResource(R.drawable.btn_click_menu13);
		    	
		    	bottom_mic_out_id.setBackgroundResource(R.drawable.activerecorderattach_louder_off);
		    	
		    	// Muting also hides the playback level bar through can_bottom_mic_out.
		    	can_bottom_mic_out = false;
		    }
		    else
		    {
		     	   if(audio_volume == 0)//没设置过
		    	    	audio_volume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/5;

		    	   mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audio_volume,  AudioManager.FLAG_SHOW_UI);					
		         					
		    	   m_imageView_system_audio_voice.setBackgroundResource(R.drawable.btn_click_menu11);
		    	   
		           bottom_mic_out_id.setBackgroundResource(R.drawable.activerecorderattach_louder_on);
		    	   
		           can_bottom_mic_out = true;
		       }
		    Log.i("mAudioManager",current+""); 
	}
	 
	/**
	 * Returns null if the package information cannot be read.
	 */
	public String getVersionName() {
		    // 获取packagemanager的实例
			 PackageManager packageManager = getPackageManager();
			 
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			 String version = null;
			 
			 try {
				  PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
				 version = packInfo.versionName;
			 } catch (Exception e) {
				 e.printStackTrace();
				 Log.i("ActiveMeeting", "获取版本异常");
			 }
			 
			return version;
	 
 }
  public int getVersionCode() {
  // 获取packagemanager的实例
	 PackageManager packageManager = getPackageManager();
	 
	// getPackageName()是你当前类的包名，0代表是获取版本信息
	 int versionCode = Integer.MAX_VALUE;
	 
	 // On failure the code stays Integer.MAX_VALUE, which makes isNeedUpdate treat the installed
	 // version as current.
	 try {
		  PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		  versionCode = packInfo.versionCode;
	 } catch (Exception e) {
		 e.printStackTrace();
		 Log.i("ActiveMeeting", "获取版本异常");
	 }
	 
	return versionCode;
   
}


	   /**
	    * The date is formatted as year.month.day; below SDK 9 a fixed resource string is returned,
	    * and null on failure.
	    */
	   public String getLastUpdateTime(){
		   String date=null;
		   
		    	// 获取packagemanager的实例
				PackageManager packageManager = getPackageManager();
				 
				 try {
					PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
					if(android.os.Build.VERSION.SDK_INT>=9)
						 date =DateFormat.format("yyyy.MM.dd", packInfo.lastUpdateTime).toString();
					else
						date = getResources().getString(R.string.about_version_generatedtime);
					 
					 
				 } catch (Exception e) {
					 e.printStackTrace();   
				 }
				 
				return date;
			  		
		    }
		   
		   public String getFirstInstallTime(){
			   String date=null;
			   
			    	// 获取packagemanager的实例
					PackageManager packageManager = getPackageManager();
					 
					 try {
						PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
					    if(android.os.Build.VERSION.SDK_INT>=9)
						 date =DateFormat.format("yyyy.MM.dd", packInfo.firstInstallTime).toString();
					    else 
					    {
					    	date = getResources().getString(R.string.about_version_generatedtime);
					    }
					 } catch (PackageManager.NameNotFoundException e) {
						 e.printStackTrace();
					 }
					 
					return date;
				  		
			    }
			    
			  	/**
			  	 * info must already be set by isNeedUpdate; the dialog cannot be cancelled with
			  	 * Back.
			  	 */
			  	private void showUpdataDialog() {
			  		AlertDialog.Builder buider = new AlertDialog.Builder(this) ;
			  		buider.setIcon(R.drawable.tv_icon);
			  		buider.setTitle("升级提醒");
			  		buider.setMessage(info.getDescription());
			  		//当点确定按钮时从服务器上下载 新的apk 然后安装
			  		buider.setCancelable(false); //防止用户点击手机的返回键
			  		buider.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			  			
			  			public void onClick(DialogInterface dialog, int which) {
			  				Log.i("ActiveMeeting", "下载apk文件" + info.getApkUrl());
			  				// The package is downloaded only when external storage is mounted, to
			  				// the storage root.
			  				if (Environment.getExternalStorageState().equals(
			  						Environment.MEDIA_MOUNTED)) {
			  					DownLoadFileThreadTask task = new DownLoadFileThreadTask(info.getApkUrl(), Environment.getExternalStorageDirectory() + "/iactive.apk");
			  					//启动线程加载
			  					pd.show();
			  					new Thread(task).start();
			  				} else {
			  					Toast.makeText(getApplicationContext(), "sd卡不可用", Toast.LENGTH_LONG).show();
			  					return ;
			  				}
			  			}
			  		});
			  		buider.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			  			
			  			public void onClick(DialogInterface dialog, int which) {
			  				Log.i("ActiveMeeting", "用户取消进入程序主界面");
			  			}
			  		});
			  		AlertDialog dialog = buider.create();
			  		dialog.show();
			  	}
			  	
			  	
			  	/**
			  	 * Fetches the server's version information and compares codes; an equal or higher
			  	 * installed code means no update, and any failure also returns false after a
			  	 * Toast.
			  	 */
			  	private boolean isNeedUpdate(int version){
			  		boolean  isneedupdate = false;
			  		String path = null;
			  		UpdataInfoService service = new UpdataInfoService(this);
			  		try {
			  			path = new String();
			  			path = getResources().getString(R.string.server_update);
			  			info = service.getUpdataInfo(path);
			  			int serverVersion =  info.getVersionCode();
			  		    if(version >= serverVersion)
			  		    {
			  		    	Toast.makeText(getApplicationContext(), "当前为最新版本,无需升级", Toast.LENGTH_SHORT).show();
			  		    	Log.i("ActiveMeeting", "版本相同,无需升级");
			  		    }
			  		    else
			  		    { 
			  		    	isneedupdate = true;
			  		    	Log.i("ActiveMeeting", "版本不同,需要升级");
			  		    }
			  		} catch (Exception e) {
			  			e.printStackTrace();
			  			Toast.makeText(getApplicationContext(), "获取更新信息异常", Toast.LENGTH_SHORT).show();
			  			Log.i("ActiveMeeting", "获取更新信息异常, 进入主界面");
			  		}
			  		return isneedupdate;
			  	}
			  
			  	private void install(File file) {
			  		// 安装应用程序
			  		Intent intent  = new Intent();
			  		intent.setAction("android.intent.action.VIEW");
			  		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			  		// This activity is finished before the installer starts.
			  		finish();   //把原来的activity结束掉
			  		startActivity(intent);
			  	}						

			  	@Override
			  	protected void onPause() {
			  		Log.d("ActiveMeeting", "onPause");
			  		// Leaving the foreground posts the ongoing notification and saves the
			  		// configuration.
			  		showNotification();
			  		ConfigService.SaveConfig(this, configEntity);
			  		super.onPause();
			  	}

			  	@Override
			  	protected void onResume() {
			  		Log.d("ActiveMeeting", "onResume");
			  		dismissNotification();
			  		// Returning reloads the configuration saved in onPause and removes the
			  		// notification.
			  		configEntity = ConfigService.LoadConfig(this);
			  		super.onResume();
			  	}

			  	@Override
			  	protected void onDestroy() {
			  		Log.d("ActiveMeeting", "onDestory");
			  		// exit() ends with System.exit, so the process stops inside this call.
			  		exit();
			  		super.onDestroy();
			  	}

			  	private void initNotification() {
			  		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			  		mIntent = new Intent(this, ActiveMeeting7Activity.class);
			  		// Tapping the notification returns to this activity.
			  		mPendingIntent = PendingIntent.getActivity(this, 0, mIntent, 0);
			  		mNotification = new Notification();
			  		//常驻通知栏，不可清除
			  		mNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
			  		mNotification.icon = R.drawable.tv_icon;
			  	}

			  	private void showNotification() {
			  		mNotification.when = System.currentTimeMillis();
			  		mNotification.contentIntent = mPendingIntent;
			  		// The title is the nickname, or the app name when none was given; the text
			  		// depends on the login state.
			  		mNotification.setLatestEventInfo(this, mUserName == null ? getString(R.string.app_name) : mUserName,
			  				isLogined ? getString(R.string.notification_content) : getString(R.string.notification_nologin),
			  				mPendingIntent);
			  		// Notification id 0 is shared by showNotification and dismissNotification.
			  		mNotificationManager.notify(0, mNotification);
			  	}

			  	private void dismissNotification() {
			  		mNotificationManager.cancel(0);
			  	}

			  	/**
			  	 * Builds a custom notification view from an image, a title and a text.
			  	 */
			  	private void initializeNotificationView(String title, String content, int notificationImage) {
			  		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification);
			  		contentView.setImageViewResource(R.id.notification_image, notificationImage);
			  		contentView.setTextViewText(R.id.notification_text_tiele, title);
			  		contentView.setTextViewText(R.id.notification_text_content, content);
			  		mNotification.contentView = contentView;
			  	}

			  	@Override
			  	public void onConfigurationChanged(Configuration newConfig) {
			  		super.onConfigurationChanged(newConfig);
			  		// Shows the bottom bar first, which also relays out with the old layout
			  		// parameters.
			  		showReturnMenuBtn(true);
			  		// only a running preview restarts: a camera the user turned off stays off
			  		if (vidEncWnd != null && vidEncWnd.mPreviewRunning) {
			  			// Only a running preview is restarted, so a camera turned off stays off.
			  			vidEncWnd.StartPreview();
			  		}
			  		isHengPing = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
			  		nativeSetChangeorientation(isHengPing);
			  		Display display = getWindowManager().getDefaultDisplay();
			  		// The layout parameters are rebuilt for the new display size and the layout
			  		// recomputed with them.
			  		mParamSet = new LayoutParamSet(display.getWidth(), display.getHeight(), this);
			  		SetSurfaceIndex();
			  		switch (newConfig.orientation) {
			  			default:
			  				return;
			  		}
			  	}
	 
    	/**
    	 * Native methods implemented in the library loaded in onCreate; calling any of them before
    	 * that load throws UnsatisfiedLinkError.
    	 */
    	public static native void nativeSetSurfaceDisplay(int nIndex, int x, int y, int cx, int cy, int bFull);
    	
    	public static native void nativeClearVideoItem(int surfacecontrolid);

    	public static native void nativeFrame(int turcount);

    	public static native void nativeChange(int main, int userid, int type);
    	 
    	public static native void nativeChangeStatus( int connectid, int nStatus );
    	
    	//重新设置索引
    	public static native void nativeSetChangeSurfaceIndex(int nPreSurfaceId, int nCurSurfaceId);
    	
    	public static native void nativeSetChangeorientation(boolean bHengPing);

    	public static native void nativeSetDrawMode(int nMode);

    	public static native void nativeSetVideoSurface(Surface s, boolean mirrored, int nSurfaceControlID);
    	
    	public static native void nativeConnectServer(byte[] address, int nCentr, int isTcp);
	
    	public static native void nativeInit(int nCount);
    	
    	public static native int  nativeLoginRoom(int  loginRoomID,byte[]  roomPassward,int userType);
    	
    	public static native void nativeChangeProtocol(int   protoType, int  netWorkType);
    	
    	public static native void nativeSetVoiceAgcRatio(float ratio);

    	public static native int nativeCallUserPhone( byte[]  userid, byte[] connectid);

        public static native void nativeSetAudioAlgorithm(int nType);
    	
        public static native void nativeSetIPVersion(byte[] ipaddr, byte[] version);
        
        public static native void nativeIsSendVoice( boolean boSendVoice);
        
    	/**
    	 * The callbacks call it as (pixel array, width, height, index), with index 3 for the
    	 * screen share and 0 to 2 for the decoders.
    	 */
    	public static native void nativeSetVideoBuffer( byte[] yuv, int len, int width, int height);
    	
    	public static native void nativeSetFileDir(byte[] cs_fileDir, byte[] remoteFile);
    	
    	public static native void nativeRequestKeyFrame( long dwSSRC, int nSrcID);
    	//设置用户状态
        public static native void nativeSetUserStatus(int nActive, int nAttribute, int nOptionMask);
        //下载文件
    	public static native void nativeDownloadFile(byte[] cs_fileName, int nFileType);
    	
    	public static native void nativeSetSurpportMediaCodecDecoder(int nSurpportMediaCodecDecoder, int width, int hegiht);
    	
    	//颜色空间变换(nv21->yv12)
    	 public static native void nativeNv21ToYv12(byte[] data, int width, int height);
    	//颜色空间变换(nv21->nv12)
    	public static native void nativeNv21ToNv12(byte[] data, int width, int height);

	public static native int setafemode( int t);
	public native int nativeEWBData(byte[] srcData, int nDataLen);
	public native void nativeRawVoiceCaptured(byte[] srcData, int nDataLen);
	public static native void nativeUserStatus(int UserID, int Status, boolean Enabled);
	/**
	 * Called with user 0 and false to stop the cast voice, and with a user id and true to cast
	 * that user.
	 */
	public native void nativeCastUserVoice(int userID,boolean bIsCast);

	public native void nativeCastUserVideo(int userID,int casted,boolean bIsAudioOnly);

	public native void nativeCastVoice(int userID,int cast);
	public native void nativeChatText(byte[] szChatTextIn, int uchSendAll);

	// Checks for a newer version and reports the result to updateHandler (2 = update needed, 3 = up to date)
	private class CheckRunnable implements Runnable {
		@Override
		public void run() {
			if (isNeedUpdate(getVersionCode())) {
				updateHandler.sendEmptyMessage(2);
			} else {
				updateHandler.sendEmptyMessage(3);
			}
		}
	}

	  /**
	   * Created in init() on the UI thread, so its default constructor binds it to that thread's
	   * looper and every posted command runs there.
	   */
	  public class MainHandler extends Handler {
	    public MainHandler()
	    {
	      super();
	    }
	    public MainHandler(Looper L)
	    {
	      super(L);
	    }

	    @Override
     	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		Bundle tBundle = msg.getData();
    		// Every message is expected to carry a "CMD" string in its data Bundle.
    		String tCmd = tBundle.getString("CMD");
    		int tResut = tBundle.getInt("ID");

    		// Volume commands are capped at 100 before the level bars are sized.
    		if( tCmd=="PlayVolumeData" )
    		{
    			int tVolume = tBundle.getInt("VOLUME");
    			if( tVolume>100 )tVolume=100;
    			PlayTimerVolume( tVolume,false);
    		}
    		else if ( tCmd=="RecorderVolumeData" )
    		{
    			int tVolume = tBundle.getInt("VOLUME");
    			if( tVolume>100 )tVolume=100;
    			RecorderTimerVolume( tVolume,false);
    		}
    		else if ( tCmd=="SETCNTS_BandwidthChangedisUpStream" )
    		{
    			// Upstream OK: double the frame rate up to the configured one; otherwise halve it, no lower than 5
    			int nStreamOK=tBundle.getInt("nStreamOK");
    			if(0==nStreamOK)
    			{
					// For example, 10 frames per second becomes 20, then is capped at the
					// configured rate, say 15; when not OK, 12 becomes 6, and 8 or 10 becomes 5.
					vidEncWnd.cameraParamsOrg.fps*=2;
					if(vidEncWnd.cameraParamsOrg.fps>configEntity.frameRate)
					{
						vidEncWnd.cameraParamsOrg.fps=configEntity.frameRate;
					}
    			}
    			else
    			{
    				vidEncWnd.cameraParamsOrg.fps=(vidEncWnd.cameraParamsOrg.fps/2<=5) ?5:vidEncWnd.cameraParamsOrg.fps/2;
    			}
    			Log.d("SETCNTS_BandwidthChangedisUpStream ","BandwidthChanged "+nStreamOK+"change fps to :"+vidEncWnd.cameraParamsOrg.fps);
    		}

    		else if(tCmd =="bIsAdmin")
    		{
    			// Refreshes the attendees icon and the admin-mode button.
    			SetattendeesImage();
    		}
    		else if(tCmd == "CNTS_VideoCast11")
    		{
    			// Video-cast start or stop from callbackStatus, applied on this thread through
    			// SetCNTS_VideoCast.
    			int nChannel,nSrcID,nVidDecodeIndex;
    	    	boolean bStart;
    	    	nChannel = tBundle.getInt("nChannel");
    	    	bStart = tBundle.getBoolean("bStart");
    	    	nSrcID = tBundle.getInt("nSrcID");
    	    	nVidDecodeIndex = tBundle.getInt("nVidDecodeIndex");
    			SetCNTS_VideoCast(nChannel,bStart,nSrcID,nVidDecodeIndex);
    		}
    		else
    		{
    			// Every other command goes to HandleStatusMessage.
    			HandleStatusMessage(tCmd,msg);
    		}
    	}
	  };


	/**
	 * Encoder calls: nativeCompressBegin returns the handle that the buffer and end calls take.
	 */
	public native long nativeCompressBegin(int nWidth,int nHeight,int nUsage,int nScaleByPercent,int nCodecType,int nTargetFrSize,byte[] pxCompressedData,boolean bIntraFrame);
	public native int nativeCompressBuffer(long nCompressHandle, int nWidth, int nHeight, int nCodecType, boolean bIntraFrame);
	public native int nativeCompressEnd(long nCompressHandle);

	public native int nativeSendCmpVideo(int nChannel,int nCodecType, byte[] pxCompressedData,int nCompressedLen);
	/**
	 * Called in this class with a user id and a channel to open or close that user's video.
	 */
	public  native int nativeOpenCloseVideo(int nChannel,int nOpen);
	public native void nativeChangeClassStatus(int status,boolean open);
	public native void nativeSetSmartNetBWCtrl(boolean bNetLimitOpened,boolean bARM7orARM9);
	public static native void nativeStartPlay(Surface surface,String Host,int httpPort,int Width,int Height,int nIndex,int nSetCpuTop);
	public static native void nativeStopPlay();
	public native void nativeEnableAEC(int nAGCMode,int nAgcLevel,int nNsLevel);
	public native void nativeLogoutServer();
	public native void nativeDisconnectServer();
	/*
	 * native functions
	 */
	public static native void nativecallbackVideoData1(byte []bitmapcolor,int nIndex ,int nWidth ,int nHeight,int tVideoDataLength,int nCodecType);
	/**
	 * Bitmap and display-position calls for the native drawing side, selected by an index.
	 */
	public native void nativeCreateVidBitmap(Bitmap bitmapcolor,int nWhichOne);
	public native void nativeDestroyVidBitmap(int nWhich);
	public native void nativeSetDisplayPos(int nWhich,int nX,int nY,int nWidth, int nHeight);

}
