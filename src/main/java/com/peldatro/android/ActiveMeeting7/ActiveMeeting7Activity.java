package com.peldatro.android.ActiveMeeting7;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privivia.android.dialog.Screen_laymenuDialog;
import com.privivia.android.domain.ConfigEntity;
import com.privivia.android.domain.UpdataInfo;
import com.privivia.android.ewb.SurfaceEwb;
import com.privivia.android.util.AlwaysMarqueeTextView;
import com.privivia.android.util.LayoutParamSet;
import com.privivia.android.util.MySurfaceCLS;
import com.privivia.android.util.MyTimer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener,View.OnClickListener{
	
	protected static final String TAG = "ActiveMeeting";
	public static final int IACTIVESIPPHONE = 23;
	
	/**
	 * Screen frames are capped at 1920x1080 (2,073,600 pixels), while decoded video is capped
	 * lower at 1280x720 (921,600 pixels).
	 */
	public static final int MAX_SCREEN_WIDTH = 1920;
	public static final int MAX_SCREEN_HEIGHT = 1080;
	public static final int MAX_VID_DECODE_WIDTH = 1280;
	public static final int MAX_VID_DECODE_HEIGHT = 720;
	/**
	 * These pixel buffers are static, so one set is shared by every instance of the activity and
	 * outlives any single instance.
	 */
	static ByteBuffer bmpBufferScreen;
	static byte[] mPixelScreen;
	static ByteBuffer bmpBufferVideo;
	static ByteBuffer bmpBufferVideo1;//video1
	static ByteBuffer bmpBufferVideo2;//video2
	static byte[] mPixelVideo;
	static byte[] mPixelVideo1;//video1
	static byte[] mPixelVideo2;//video2
	public static Bitmap m_encodeViewBitmap;
	public static final int TOUCH_SLOP =20;
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;
	
	public static MainHandler mHandler;
	
	static AudioRecPlay audio;
	
	public static final int MODE_P2P = 1;
	public static final int MODE_MEETING = 2;
    /**
     * Notification codes start at 101, outside the 1 to 35 range of the CNTS codes, so the two
     * sets cannot be confused if they share one message field.
     */
    public final static int NOTIFY_SHOWROOMLIST = 101;
    public final static int NOTIFY_LoginFailed = 102;
    public final static int NOTIFY_LoginSuccess = 103;
    /**
     * A result value, not a request code. 21 also differs from the request codes 10 to 14.
     */
    public final static int RESULT_LoginSuccess = 21;

    /**
     * Request codes 10 to 14 are distinct so a returning result can be matched to the screen that
     * asked for it. A new code must not reuse one of them.
     */
    private static final int REQ_LOGIN = 10;
    private static final int REQ_SNAPSHOT = 11;
    private static final int REQ_SETTING = 12;	
    private static final int REQ_INVITE = 13;
    private static final int REQ_CALLPHONE = 14;
    
    /**
     * Layout menu ids run 1 to 5 and the other menu ids 11 to 15, listed out of numeric order.
     * Every id must stay unique or two items would share one action.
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
    
	private static int fileType;
	private static String mStrRcvText;
	public static ArrayList<MySurfaceCLS> m_MySurfaceList;
	private static String versionName;
	
	public static ActiveMeeting7Activity m_ActiveMeeting7Activity = null;
	public static boolean isLogined = false;
	static int  audio_volume=0;
	public static int mode = MODE_MEETING;
	public static int WIDTH_BORDER = 10;
	public static LocalHelper localHelper=null;
	/**
	 * These flags are boxed Boolean objects. They start non-null here, and unboxing one that has
	 * been set to null throws NullPointerException.
	 */
	private static Boolean mFlagDecode2 = true;
	public static Boolean mFlagAboveGingerbread = false;
	public static Boolean mFlagAboveGingerbread2 = false;
	public static Boolean mFlagAboveGingerbread3 = false;
	
	public static VidEncWindow vidEncWnd = null;
	public static SurfaceEwb surfaceEwb = null;
	static VidDecWindow screenDecWnd = null;
    public static String m_roomid="";
    public static boolean isHengPing = false;
    public static boolean isAnonymous = false;
    
    public static int mLayoutState = 5;
    static int nErrorCode = 0;
    /**
     * Built once, when the class loads, from the external storage root. It ends in a slash so a
     * file name can be appended directly.
     */
    public static String mLocalFilePath = Environment.getExternalStorageDirectory()+ "/ActiveMeeting7/";
    /**
     * A fixed path that does not depend on mLocalFilePath.
     */
    static String mNotefilePath = "/mnt/sdcard/note.txt";
	    private static String sendFileName = null;
	    private static int sendFileSize = 0;
	    private static int sendFileSrcID = 0;
	    /**
	     * The screen modes are mutable statics, and mCurScreenMode starts in web mode.
	     */
	    static int SCR_MODE_WEB = 0;
	    static int SCR_MODE_SCR = 1;
	    static int mCurScreenMode = SCR_MODE_WEB;
    public static UserStatus mUserStatus = null;
    public static ClassList mClassList = null;
    public static UserList mUserList = null;
    
    public static boolean mbServerUtf8 = false;

	/**
	 * Shared monitor for code that synchronizes across threads. It is final, so every thread locks
	 * the same object; reassigning it would split the lock.
	 */
	public static final Object xlock = new Object();

	
	public static int m_fontsize = 0;
	public static boolean m_ShowLay_EwbScr = true;
	public static boolean m_ShowMyVideoCloseBtn = true;
	public static boolean m_ShowVideoInfo = false;

	public static int m_MaxRate = 64;
	
	public static int m_roomtype = 0;
	public static int m_ShowIndex0 = 0;
	public static int m_nShowMyVideoImg = -1;
	public static boolean m_firstIsAdmin= false;
	
	public static String m_StrIP="";
	public static String strVersion="";
	public static boolean isCanAvcEncoder = false;
	public static int nMouldWidth=0;
	public static int nMouldHeight=0;

	public static int m_cx=0;
	public static int m_cy=0;
	public static int m_cw=0;
	public static int m_ch=0;
	private static Boolean mbExpand = false;
	
	public static int m_GetLOSTPACK=0;
	
	public static boolean m_sticCanSpeak = true;
	
	public static ImageView m_imageViewattendees = null;
	
	public static boolean is_speak_open = false;
	
	public static int m_ShowVideoIndex = 2;
	public static int g_fenping=0;
	
	private static String rcvText = null;
	private static String mRoomName = null;
	// packet loss statistics, -1 means not yet reported
	private static int nUpLostRate = -1;
	private static int nUpRealLostRate = -1;
	private static int nUpRestoreLostRate = -1;
	private static int nDownLostRate = -1;
	private static int nDownRealLostRate = -1;
	private static int nDownRestoreLostRate = -1;
	/**
	 * Running totals start at 0, unlike the rates above, which start at -1 for not reported.
	 */
	private static int nUpLostRateSum = 0;
	private static int nDownLostRateSum = 0;
	public static boolean isInput = false;
	
	// message codes handled by MainHandler
	public static int CNTS_LoginFailed = 1;
	/**
	 * These codes are plain static ints, not constants, so Java will not accept them as case
	 * labels in a switch. Each value must stay unique so that a message maps to exactly one
	 * meaning.
	 */
	public static int CNTS_LoginInit = 2;
	public static int CNTS_UserLogin = 3;
	public static int CNTS_UserLogout = 4;
	public static int CNTS_UserStatus = 5;
	public static int CNTS_StartVoice = 6;
	public static int CNTS_StopVoice = 7;
	public static int CNTS_EWBPage = 8;
	public static int CNTS_EWBFileDown = 9;
	public static int CNTS_ClassStatus = 10;
	public static int CNTS_HtmlText = 11;
	public static int CNTS_RoomList = 12;
	public static int CNTS_VideoCast = 13;
	public static int CNTS_USERLIST = 14;
	public static int CNTS_USER_OTHER_STATUS = 15;
	public static int CNTS_RoomName = 16;
	public static int CNTS_ScreenCast = 17;
	public static int CNTS_KICKOUT = 18;
	public static int CNTS_CALLPHONE = 19;
	public static int CNTS_CALLPHONETIMEOUT = 20;
	public static int CNTS_CALLPHONEDOWNGKFAILURE = 21;
	public static int CNTS_CALLPHONEGETGKFAILURE = 23;
	public static int CNTS_CALLLOSTPACK = 24;
	public static int CNTS_CALLLOSTPACK_INDEX = 25;
	public static int CNTS_CALLMYVIDEOLENGTH = 26;
	public static int CNTS_CALLCALCVOLUME = 27;
	public static int CNTS_CNT_PopWinShow = 28;
	public static int CNTS_BandwidthChanged = 35;
	/**
	 * CNT_SEND_FILE takes 22 out of order, and no code uses 29 to 34, so a new code must be
	 * checked against the whole list, not just the last value.
	 */
	public static int CNT_SEND_FILE = 22;
	
	private AudioManager am;
	private ConfigEntity configEntity;
	private HeadsetPlugReceiver headsetPlugReceiver;
	public boolean isMoved;
	public boolean isReleased;
	private ImageView mButton_cancelScreen;
	private ImageView mButton_disScreen;
	private ImageView mButton_inScreen;
	private Intent mIntent;
	private int mLastMotionX;
	private int mLastMotionY;
	public Runnable mLongPressRunnable;
	MainHandler mMainHandler;
	private Notification mNotification;
	private NotificationManager mNotificationManager;
	private PendingIntent mPendingIntent;
	public int mRawX;
	public int mRawY;
	private Button m_AdminMode_Btn;
	AlwaysMarqueeTextView m_AlwaysMarqueeTextView;
	ImageView m_activerecorderattach_micro_progress1;
	int m_btn_height;
	public ImageView m_imageView1;
	public TextView m_imageViewattendees_text;
	Dialog m_settingDialog;
	LinearLayout m_settingLayout;
	private ProgressDialog pd;
	PopupWindow popupWindow;
	UDPServer udpServer;
	LayoutInflater inflater = null;
	FrameLayout mFrameMain = null;
	FrameLayout mLayoutMain = null;
	public FrameLayout mLayoutFull = null;
	FrameLayout mLayoutTwo = null;
	FrameLayout mLayoutThree = null;
	FrameLayout mLayoutFour = null;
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
	LinearLayout layout_bottom = null;
	FrameLayout mFrameTop_top = null;
	public FrameLayout mFrameTop = null;
	private Button mBtnNormal = null;
	public LayoutParamSet mParamSet = null;
	// layout states, assigned when the activity is constructed
	public final int LS_NORMAL;
	/**
	 * Every blank final in this block must be assigned exactly once on each constructor path, or
	 * the class will not compile. Their values cannot change after construction.
	 */
	public final int LS_EWBFULL;
	public final int LS_MYVIDFULL;
	public final int LS_DECVIDFULL;
	public final int LS_DECVIDFULL2;
	public final int LS_TWOSCREENS;
	public final int LS_THREESCREENS;
	public final int LS_FOURSCREENS;
	public final int LS_SCREENINSCREEN;
	private final int SCRS_NORMAL;
	private final int SCRS_MYVIDEO;
	private final int SCRS_DECVIDEO;
	private final int SCRS_DECVIDEO2;
	private int mScreenState;
	public String imageFilePath;
	protected String mUserName;
	int m_activerecorderheight;
	Button m_micBtn;
	public int m_sticImageBorder;
	private PopupWindow mPopupLayout;
	private RelativeLayout mRLaySelectLayout;
	private CheckBox mCheckBox_leftTop;
	private CheckBox mCheckBox_leftCenter;
	private CheckBox mCheckBox_leftBottom;
	private CheckBox mCheckBox_right;
	private int mSelectCount;
	private List<View> mListLayout;
	private PopupWindow mPopToolbar;
	private LinearLayout mLayToolbar;
	private FrameLayout mFlayToolBar;
	private ImageView mImageTool;
	private Boolean isFloatTool;
	private Boolean isShowToolBar;
	RelativeLayout laySnapshot;
	ImageView imageSnapshot;
	private View.OnClickListener snapshotListener;
	private CompoundButton.OnCheckedChangeListener stateChangedListener;
	public boolean isDown;
	public int mCounter;
	public FrameLayout.LayoutParams params_floating;
	private boolean bViewFloating;
	public boolean bFloating;
	public View viewPress;
	private View viewDes;
	private View mViewFloating;
	private FrameLayout frameSrc;
	private FrameLayout frameDes;
	Handler timerHandler;
	Timer timer1;
	Timer timer2;
	Timer timer3;
	private long firClick;
	private long secClick;
	private long distanceTime;
	/**
	 * Blank final like the layout states, so it is set once in the constructor and cannot be tuned
	 * later at runtime.
	 */
	private final int DOUBLE_CLICK_TIME;
	private int pressViewId;
	public View _destSurfaceView;
	public View _curSurfaceView;
	private View.OnClickListener expandListener;
	private View.OnClickListener sendTextListener;
	private EditText editFile;
	private View.OnClickListener saveNoteListener;
	private View.OnClickListener closeNoteListener;
	private TextView admin_textview;
	/**
	 * These view ids are per-instance finals fixed at construction. They must not collide with
	 * each other if they are used to tell views apart in onClick.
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
	private SurfaceView screenView;
	private int m_index;
	private int m_indexup;
	private LinearLayout lay_EwbScr;
	private LinearLayout lay_chatText;
	private LinearLayout lay_lost_pack;
	private WebView web_chat;
	private TextView m_lost_pack_1;
	private TextView m_lost_pack_2;
	private EditText mChatInput;
	private Button mBtnSendText;
	private LinearLayout lay_Notepad;
	private Button mBtnLoad;
	private Button mBtnSave;
	private Button mBtnClose;
	private EditText mEditNote;
	private Boolean mbNoting;
	public LinearLayout lay_Menu_Btn;
	private CheckBox check_userlist_bottom;
	public CheckBox check_video_bottom;
	private ImageView mBtnUserList;
	private ImageView mBtnSound;
	private ImageView mBtnHandup;
	private ImageView mBtnLayout;
	private ImageView mBtnSetting;
	private ImageView mBtnChatText;
	private ImageView mBtnNotepad;
	private ImageView mBtnSnapshot;
	private ImageView mBtnExit;
	private MyTimer mDcTime;
	private TextView mTvMeetingName;
	private TextView mTvlost_pack;
	private LinearLayout mBottomLayChat;
	private LinearLayout menulayoutidLayout;
	private LinearLayout menulayoutidLayout1;
	private LinearLayout TableLayout01;
	private Button bottom_mic_id;
	private Button bottom_mic_out_id;
	boolean can_bottom_mic_out;
	private TextView mTvChat;
	public TextView mCountOnline;
	public TextView.OnEditorActionListener editorActionListener;
	public ImageView m_imageViewspeak;
	public ImageView m_is_speak_open;
	public ImageView m_imageViewchat;
	public ImageView m_imageViewwb;
	public ImageView m_imageViewfenping;
	public ImageView m_imageView_system_audio_voice;
	public ImageView m_imageViewsetting;
	public TextView m_imageViewsetting_text;
	public ImageView m_imageViewend;
	public boolean all_menu_voicetospeak;
	public boolean all_menu_electronic_hands;
	Timer timer12;
	View toastRoot;
	Screen_laymenuDialog m_Screen_laymenuDialog;
	Dialog fenpingdlg;
	Meeting_GridView_Dlg m_Meeting_GridView_Dlg;
	Timer timer5;
	Timer timer6;
	boolean m_firstSpeakOpen;
	public boolean isShowEwbScr;
	public boolean smallvoice;
	Timer timer13;
	Timer timer14;
	
	public long time1;
	public long time2;
	 int nSum_voice;
	 int nRecorderSum;
	 int nRecordernvoice;
	boolean m_stopVoice;
	long time3;
	long time4;
	
    public Handler updateHandler;
	UpdataInfo info;
	String versionname;
	long lastInstallTime;

}
