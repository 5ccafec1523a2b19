package com.peldatro.android.ActiveMeeting7;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.privivia.android.ewb.SurfaceEwb;
import com.privivia.android.util.MyTimer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Activity that owns the meeting screen and its layout, chat, notepad, snapshot and timer-driven
 * hiding. The constructor builds every listener and handler up front, so none of them is null once
 * the activity exists.
 */
public class ActiveMeeting7Activity extends Activity implements OnTouchListener, OnClickListener {

	/**
	 * Static, so the whiteboard surface and user status are shared by every instance and outlive a
	 * recreated activity. The snapshot listener reads surfaceEwb directly.
	 */
	public static SurfaceEwb surfaceEwb = null;
	public static UserStatus mUserStatus = null;
	/**
	 * Static, so the chat's expanded state carries over to the next instance. expandListener flips
	 * it.
	 */
	private static Boolean mbExpand = false;
	private Button m_AdminMode_Btn;

	//////////////////////////////////////////////////////////////////////////
	//mLayMenu_Bottom and Normal
	LinearLayout layout_bottom = null;
	public FrameLayout mFrameTop = null;
	private Button mBtnNormal = null;

	/**
	 * Layout states. The constructor assigns them 0 to 8.
	 */
	public final int LS_NORMAL;
	public final int LS_EWBFULL;
	public final int LS_MYVIDFULL;
	public final int LS_DECVIDFULL;
	public final int LS_DECVIDFULL2;
	public final int LS_TWOSCREENS;
	public final int LS_THREESCREENS;
	public final int LS_FOURSCREENS;
	public final int LS_SCREENINSCREEN;

	/**
	 * Screen states, 0 to 3. mScreenState starts at SCRS_NORMAL.
	 */
	private final int SCRS_NORMAL;
	private final int SCRS_MYVIDEO;
	private final int SCRS_DECVIDEO;
	private final int SCRS_DECVIDEO2;
	private int mScreenState;

	public String imageFilePath = null;
	protected String mUserName = null;
	int m_activerecorderheight = -1;
	Button m_micBtn = null;
	public int m_sticImageBorder = 0;
	private PopupWindow mPopupLayout = null;

	private RelativeLayout mRLaySelectLayout = null;
	private CheckBox mCheckBox_leftTop = null;
	private CheckBox mCheckBox_leftCenter = null;
	private CheckBox mCheckBox_leftBottom = null;
	private CheckBox mCheckBox_right = null;
	private int mSelectCount = 0;
	private List<View> mListLayout = new ArrayList<View>();

	private PopupWindow mPopToolbar = null;
	private LinearLayout mLayToolbar = null;
	private FrameLayout mFlayToolBar = null;
	private ImageView mImageTool = null;
	private Boolean isFloatTool = true;
	private Boolean isShowToolBar = false;

	//////////////////////////////////////////////////////////////////////////
	//Snapshot
	RelativeLayout laySnapshot = null;
	ImageView imageSnapshot = null;
	private OnClickListener snapshotListener;
	private OnCheckedChangeListener stateChangedListener;

	//////////////////////////////////////////////////////////////////////////
	public boolean isDown = false;
	public int mCounter = 0;
	public FrameLayout.LayoutParams params_floating = null;
	private boolean bViewFloating = false;

	public boolean bFloating = false;
	public View viewPress = null;
	private View viewDes = null;
	private View mViewFloating = null;
	private FrameLayout frameSrc = null;
	private FrameLayout frameDes = null;

	Handler timerHandler;

	Timer timer1 = null;
	Timer timer2 = null;
	Timer timer3 = null;


	private long firClick;
	private long secClick;
	private long distanceTime=0;
	private final int DOUBLE_CLICK_TIME;
	private int pressViewId = 0;// Press view id
	
	
	public View _destSurfaceView = null, _curSurfaceView = null;
	
	private OnClickListener expandListener;
	private OnClickListener sendTextListener;
	private EditText editFile = null;
	private OnClickListener saveNoteListener;
	private OnClickListener closeNoteListener;

	//////////////////////////////////////////////////////////////////////////
	private TextView admin_textview = null;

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
	
	private SurfaceView screenView = null;
	private int m_index = -1;
	private int m_indexup = -1;
	
	private LinearLayout lay_EwbScr = null;
	private LinearLayout lay_chatText = null;
	private LinearLayout lay_lost_pack =null;
	private WebView web_chat = null;
	private TextView m_lost_pack_1 = null;
	private TextView m_lost_pack_2 = null;
	private EditText mChatInput = null;
	private Button mBtnSendText = null;
	
	private LinearLayout lay_Notepad = null;
	private Button mBtnLoad = null;
	private Button mBtnSave = null;
	private Button mBtnClose = null;
	private EditText mEditNote = null;
	private Boolean mbNoting = false;
	
	public LinearLayout lay_Menu_Btn =null; 
	private CheckBox check_userlist_bottom = null;
	public CheckBox check_video_bottom = null;
	private ImageView mBtnUserList = null;
	private ImageView mBtnSound = null;
	private ImageView mBtnHandup = null;
	private ImageView mBtnLayout = null;
	private ImageView mBtnSetting = null;
	private ImageView mBtnChatText = null;
	private ImageView mBtnNotepad = null;
	private ImageView mBtnSnapshot = null;
	private ImageView mBtnExit = null;
	
	//////////////////////////////////////////////////////////////////////////
	private MyTimer mDcTime = null;
	private TextView mTvMeetingName = null;
	private TextView mTvlost_pack = null;
	private LinearLayout mBottomLayChat = null;
	private LinearLayout menulayoutidLayout = null;
	private LinearLayout menulayoutidLayout1 = null;	
	private LinearLayout TableLayout01=null;
	private Button bottom_mic_id;
	private Button bottom_mic_out_id;
	boolean can_bottom_mic_out =true;

	private TextView mTvChat = null;
	public TextView mCountOnline = null;
	public long time1 = 0;


	/**
	 * Every blank final field must be assigned exactly once here, or the class will not compile.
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
		snapshotListener = new OnClickListener(){
			@Override
			public void onClick(View v){
				// The overlay is removed before the switch, so any button dismisses it. Only
				// button_snapshot_ewb pastes an image.
				mFrameTop.removeView(laySnapshot);
				switch(v.getId()){
					case R.id.button_snapshot_ewb:
					{
						int dw = surfaceEwb.mBkgSizeX;
						int dh = surfaceEwb.mBkgSizeY;

						BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
						// First pass reads only outWidth and outHeight, without allocating pixels,
						// to size the scale.
						bmpFactoryOptions.inJustDecodeBounds = true;
						BitmapFactory.decodeFile( imageFilePath, bmpFactoryOptions);

						// scale by the smaller of the two ratios so the image fits the board
						float heightRatio = (float) dh / bmpFactoryOptions.outHeight;
						float widthRatio = (float) dw / bmpFactoryOptions.outWidth;
						// Example: a board of 800x600 and an image of 1600x900 give 0.5 and 0.667,
						// so 0.5 is used and the result is 800x450. A ratio above 1 enlarges an
						// image smaller than the board.
						float ratio = (heightRatio < widthRatio) ? heightRatio:widthRatio;
						
						bmpFactoryOptions.inJustDecodeBounds = false;
						// The second pass decodes the pixels as RGB_565: two bytes per pixel, no
						// alpha.
						bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
						Bitmap bmp = BitmapFactory.decodeFile( imageFilePath, bmpFactoryOptions);

						Matrix matrix = new Matrix();
						matrix.setScale(ratio, ratio);
						// The matrix applies the scale in the copy. Filtering is off, so pixels
						// are sampled rather than smoothed.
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
				// Checked sends 1 and unchecked sends 0. The change is dropped while mUserStatus
				// is null.
				case R.id.checkHand:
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
		// The handler binds to the looper of the thread that constructs the activity. Each case
		// cancels its timer and clears the reference, so the same step can be scheduled again
		// later.
		timerHandler = new Handler(){
			public void handleMessage(Message msg){
				switch(msg.what){
				case 2://Normaltop get the Visibility to shownone or downhide
					if(mBtnNormal.getVisibility()==View.VISIBLE){
						mBtnNormal.setVisibility(View.GONE);
						if(timer2 != null){
							timer2.cancel();
							timer2 = null;
						}
					}
					break;
				case 3://top bottom get the Visibility to shownone or downhide
					// Hiding runs only when the bar is visible, but the fall-through into case 12
					// runs every time.
					if(layout_bottom.getVisibility()==View.VISIBLE){
						layout_bottom.setVisibility(View.GONE);
						m_AdminMode_Btn.setVisibility(View.GONE);
						layout_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_down_out));
						// timer5 belongs to this case, not timer3.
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
					// Reached by both case 3 and case 12.
					SetSurfaceIndex();
					break;
				case 13:
					// Clears the voice flags and counters, then passes false to the native side so
					// voice sending stops.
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
				case 6://lostbottom  get the Visibility to shownone or hide
					// Unlike cases 2 and 3, this hides and animates without checking visibility
					// first.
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
		expandListener = new OnClickListener(){
			@Override
			public void onClick(View v){
				// The new state is derived from the static flag, so a click always inverts the
				// last shown state.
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
		saveNoteListener = new OnClickListener(){
			@Override
			public void onClick(View v){
				// Only the load button loads. Any other view using this listener saves.
				if( v.getId() == mBtnLoad.getId())
					loadNote();
				else
					saveNote();
			}
		};
		closeNoteListener = new OnClickListener(){
			@Override
			public void onClick(View v){
				// The flag is cleared first, so showNotepad receives false.
				mbNoting = false;
				showNotepad( mbNoting );
			}
		};
		admin_textview = null;
		// Fixed view ids in separate groups: 1001 to 1014, 1201, and 1260 to 1263. They must stay
		// distinct for getId() checks to tell views apart.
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
		// Returns true for every action, so the event is consumed even when the action is not
		// DONE. Only DONE hides the keyboard.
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
		// what 1 shows the update dialog only if the installed version needs an update. what 2
		// shows it unconditionally. what 3 only shows a toast. Other codes are ignored.
		updateHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				if(msg.what == 1)
				{
			           if(isNeedUpdate(getVersionCode())){
			        	   showUpdataDialog();
			           }
				}
				else if(msg.what == 2)
				{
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
	
}
