package com.peldatro.android.ActiveMeeting7;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.privivia.android.ewb.SurfaceEwb;
import com.privivia.android.util.AlwaysMarqueeTextView;
import com.privivia.android.util.LayoutParamSet;
import com.privivia.android.util.MySurfaceCLS;
import com.privivia.android.util.MyTimer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The main meeting screen. It is also the touch and click listener for the video surfaces and the
 * menu button.
 */
public class ActiveMeeting7Activity extends Activity
        implements View.OnTouchListener ,View.OnClickListener{

    private static String mStrRcvText;
    private EditText editFile;
    /**
     * Per-surface frame information. All fields start at 0 until frames arrive.
     */
    public class videoData
    {
        public int nIndex = 0;
        public int nWidth = 0;
        public int nHeight = 0;
        public int nGetDataLength =0;
        public int m_frame_rate = 0;
    }
    public static Boolean mFlagAboveGingerbread = false;
    public static Boolean mFlagAboveGingerbread2 = false;
    public static VidEncWindow vidEncWnd = null;
    public static ArrayList<MySurfaceCLS> m_MySurfaceList;
    public static SurfaceEwb surfaceEwb = null;
    static VidDecWindow screenDecWnd = null;
    public static MainHandler mHandler;
    protected String mUserName;
    static String mNotefilePath = "/mnt/sdcard/note.txt";
    public static boolean m_ShowVideoInfo = false;
    public static ImageView m_imageViewattendees = null;
    public static boolean is_speak_open = false;
    LayoutInflater inflater = null;
    FrameLayout mFrameMain = null;
    FrameLayout mLayoutMain = null;
    public FrameLayout mLayoutFull = null;
    FrameLayout mLayoutTop = null;
    LinearLayout layout_bottom = null;
    FrameLayout mFrameTop_top = null;
    public FrameLayout mFrameTop = null;
    private Button mBtnNormal = null;
    public LayoutParamSet mParamSet = null;
    public ImageView m_imageView1;
    AlwaysMarqueeTextView m_AlwaysMarqueeTextView;
    public ImageView m_is_speak_open;
    ImageView m_activerecorderattach_micro_progress1;
    Button m_micBtn;
    private SurfaceView screenView;
    private LinearLayout lay_EwbScr;
    private LinearLayout lay_chatText;
    private WebView web_chat;
    private TextView admin_textview;
    private TextView m_lost_pack_1;
    private TextView m_lost_pack_2;
    private EditText mChatInput;
    private Button mBtnSendText;
    private TextView mTvChat;
    private LinearLayout lay_Notepad;
    private EditText mEditNote;
    private Button mBtnLoad;
    private Button mBtnSave;
    private Button mBtnClose;
    public LinearLayout lay_Menu_Btn; // 全部菜单
    public ImageView m_imageViewspeak;
    public ImageView m_imageViewchat;
    public ImageView m_imageViewwb;
    public ImageView m_imageViewfenping;
    public ImageView m_imageView_system_audio_voice;//系统声音开关

    public ImageView  m_imageViewsetting;
    public TextView m_imageViewattendees_text;
    public TextView m_imageViewsetting_text;
    public ImageView  m_imageViewend;
    public boolean all_menu_voicetospeak;
    private MyTimer mDcTime;
    private TextView mTvMeetingName;
    private TextView mTvlost_pack;
    private LinearLayout mBottomLayChat;
    private LinearLayout menulayoutidLayout;
    private LinearLayout menulayoutidLayout1;
    private LinearLayout  TableLayout01;

    private  Button bottom_mic_id;
    private  Button bottom_mic_out_id;
    private android.view.View.OnClickListener sendTextListener;


    private void sendText(){
        String strText = mChatInput.getText().toString();
        // Empty input or a text ban just clears the field, and nothing is sent.
        if(strText.equals("")|| UserStatus.bBanText){
            mChatInput.setText("");
        }else{
            // Only the typed text is HTML-escaped, so markup typed into chat is shown as plain
            // text. The link carries the sender's user id.
            String strTextHtml = "<span style=\"font-size:10pt;line-height:18pt\"><Font face=宋体 color=228800>" +
                    "<a href=\"iapp:userid="+ UserStatus.mMyUserID +"\">"+mUserName+":</a>&nbsp;"+TextUtils.htmlEncode(strText)+"<br>" +
                    "  </Font></span>";
            // The sender's own message is added to the local transcript first. The handler message
            // carries only the CMD, and the text itself travels in mStrRcvText.
            mStrRcvText+=strTextHtml;
            // getBytes() uses the default charset, UTF-8 on Android. The native call receives the
            // byte count, not the character count.
            byte[] bytBuf = strTextHtml.getBytes();
            nativeChatText(bytBuf,bytBuf.length);
            Message msg = new Message();
            Bundle bd = new Bundle();
            bd.putString("CMD","NotifyWebChat");
            msg.setData(bd);
            mHandler.sendMessage(msg);
            mChatInput.setText("");
        }
    }


    private android.view.View.OnClickListener saveNoteListener;
    private android.view.View.OnClickListener closeNoteListener;

    /**
     * Returns false and shows a toast only when the note is empty. Otherwise it returns true as
     * soon as the dialog is shown, before the user confirms, so true does not mean the file was
     * written.
     */
    private Boolean saveNote(){

        final String strText = mEditNote.getText().toString();
        if(strText.equals("")){
            Toast.makeText(this , mNotefilePath+getString(R.string.note_empty), Toast.LENGTH_SHORT).show();
            return false;
        }else{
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
                    // The typed path is kept in the static mNotefilePath even if the write then
                    // fails. It is stored in preferences only after a successful write.
                    mNotefilePath = editFile.getText().toString();
                    File mFile = new File(mNotefilePath);
                    try {
                        // Opening a FileOutputStream creates or truncates the file, so it exists
                        // after this line. A path that cannot be opened throws and is caught
                        // below.
                        FileOutputStream fos = new FileOutputStream(mFile);
                        if(mFile.exists()){
                            fos.write(strText.getBytes());
                            fos.flush();
                            fos.close();
                            Toast.makeText(ActiveMeeting7Activity.this, getString(R.string.note_save_success),
                                    Toast.LENGTH_SHORT).show();
                            SharedPreferences settings =
                                    getSharedPreferences("ACTIVEMEETING_PREF", 0);
                            // commit() writes synchronously, so NotePath is on disk before the
                            // dialog closes.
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
            return true;
        }

    }


    /**
     * Returns false when the path is empty, when the file is not found, or when any read error
     * occurs. The editor is changed only on success.
     */
    private Boolean loadNote(){
        if (mNotefilePath.equals("")){
            return false;
        }else{
            File mFile = new File(mNotefilePath);
            try {
                FileInputStream fis = new FileInputStream(mFile);
                if(mFile.exists()){
                    // For a local file, available() gives the bytes not yet read. The buffer is
                    // sized to the whole file for a single read.
                    byte[] bytBuffer = new byte[fis.available()];
                    fis.read(bytBuffer);
                    // Decodes with the default charset, UTF-8 on Android, which matches getBytes()
                    // in saveNote.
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


    /**
     * Visibility is set before the animation starts, so the slide-in animation plays on a visible
     * view.
     */
    private void showNotepad(Boolean bShow){
        if(bShow){
            lay_Notepad.setVisibility(View.VISIBLE);
            lay_Notepad.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.push_down_in));
        }else{
            lay_Notepad.setVisibility(View.GONE);
            lay_Notepad.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_down_out));
        }
    }

    /**
     * Builds every view and video surface. Preconditions: inflater, mParamSet and m_MySurfaceList
     * must be non-null. sendTextListener, saveNoteListener and closeNoteListener must be set
     * before this runs, because their current values are passed to the buttons.
     */
    private void initUI(){

        mLayoutMain = (FrameLayout)inflater.inflate(R.layout.layout_main,null);
        m_imageView1  = (ImageView)mLayoutMain.findViewById(R.id.imageviewid1);
        m_is_speak_open  = (ImageView)mLayoutMain.findViewById(R.id.is_speak_open);
        mTvChat  = (TextView)mLayoutMain.findViewById(R.id.tv_chat);//聊天框。
        mBottomLayChat = (LinearLayout)mLayoutMain.findViewById(R.id.layChat);
        // Alpha runs from 0 to 255, so 100 is about 39% opaque. 150 below is about 59%, and 255 is
        // fully opaque.
        mBottomLayChat.getBackground().setAlpha(100);
        mLayoutTop = new FrameLayout(this);
        mLayoutTop.setLayoutParams(mParamSet.fpm_match_parent());

        mFrameMain = new FrameLayout(this);
        mLayoutFull = new FrameLayout(this);
        mFrameTop = new FrameLayout(this);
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
        // mFrameTop is added after mLayoutMain, so it sits on top inside mFrameMain.
        mFrameMain.addView(mLayoutMain,mParamSet.fpm_match_parent());
        mFrameMain.addView(mFrameTop, mParamSet.fpm_match_parent());

        // Fixed ids are used because the activity is the shared click or touch listener for this
        // button, the video surfaces and lay_EwbScr.
        mBtnNormal = new Button(this);
        mBtnNormal.setId(1201);
        mBtnNormal.setBackgroundResource(R.drawable.button_return_layout_normal);
        mBtnNormal.setOnClickListener(this);
        mFrameTop_top = new FrameLayout(this);
        layout_bottom = (LinearLayout)inflater.inflate(R.layout.view_bottom, null);
        layout_bottom.bringToFront();
        layout_bottom.getBackground().setAlpha(255);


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
        lay_chatText = (LinearLayout)inflater
                .inflate(R.layout.view_chat_text,null);
        m_lost_pack_1 = (TextView)inflater
                .inflate(R.layout.textview_info,null);
        m_lost_pack_2 = (TextView)inflater
                .inflate(R.layout.textview_info,null);
        web_chat = (WebView)lay_chatText.findViewById(R.id.web_chat);
        mChatInput = (EditText)lay_chatText.findViewById(R.id.edit_input);
        mBtnSendText = (Button)lay_chatText.findViewById(R.id.btn_send);
        mChatInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean bRet = false;
                // IME_NULL is what a hardware Enter key reports, so Enter sends as well. DONE only
                // hides the keyboard and never sends. Returning true consumes the action.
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
                        // getContentHeight() is in CSS pixels, so it is multiplied by the scale to
                        // get screen pixels, and the view height is subtracted so the last line
                        // ends at the bottom edge. For example, content 500 at scale 1.5 gives
                        // 750; with a view height of 400 the scroll goes to 350. Content shorter
                        // than the view scrolls to 0 instead of a negative offset.
                        int ch = (int)(web_chat.getContentHeight() * web_chat.getScale());
                        ch = (ch > web_chat.getHeight())?(ch - web_chat.getHeight()):0;
                        web_chat.scrollTo(0,ch);
                    }
                }, 80);
            }
        });
        // The listener's value is taken now. Assigning sendTextListener later does not reach the
        // button.
        mBtnSendText.setOnClickListener(sendTextListener);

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


        MySurfaceCLS myLocalCLS = new MySurfaceCLS();
        MySurfaceCLS myRemoteCLS = new MySurfaceCLS();
        MySurfaceCLS myOnLookersCLS = new MySurfaceCLS();
        MySurfaceCLS myOnLookersCLS1 = new MySurfaceCLS();
        myLocalCLS.m_mySurface = new SurfaceView(this);


        myLocalCLS.m_mySurface.setId(1003);
        myLocalCLS.m_videoData = new videoData();
        myLocalCLS.m_ShowVideoInfo = (TextView)inflater.inflate(R.layout.textview_info,null);
        myLocalCLS.m_ShowVideoInfo.setTextColor(this.getResources().getColor(R.color.white));
        myLocalCLS.m_ShowVideoInfo.setBackgroundColor(this.getResources().getColor(R.color.time_color));
        myLocalCLS.m_ShowVideoInfo.getBackground().setAlpha(150);

        myLocalCLS.setM_mySurfaceRect(0);

        // The order of the add calls fixes the indexes used below: 0 is the local capture surface,
        // 1 is remote, and 2 and 3 are onlookers. get(0..3) refers to these views only if
        // m_MySurfaceList is empty when initUI starts, because the static list is only appended to
        // here.
        m_MySurfaceList.add(myLocalCLS);
        // setFocusableInTouchMode is needed so that requestFocus still works in touch mode. It
        // gives the speak button the initial focus.
        m_imageViewspeak.setFocusable(true);
        m_imageViewspeak.setFocusableInTouchMode(true);
        m_imageViewspeak.requestFocus();

        screenView = new SurfaceView(this);
        surfaceEwb = new SurfaceEwb(this);
        screenView.setId(1001);
        surfaceEwb.setId(1002);
        vidEncWnd = new VidEncWindow(this); //采集摄影管理器。
        screenDecWnd = new VidDecWindow(this);
        // The two static flags pick exactly one render path for the three decode slots.
        // mFlagAboveGingerbread2 wins and uses GL. Otherwise mFlagAboveGingerbread uses
        // VideoRender. If neither is set, VidDecWindow is used. The third argument follows the
        // slot order 0, 1, 2.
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
        myRemoteCLS.m_mySurface.setId(1004);
        myRemoteCLS.setM_mySurfaceRect(-1);
        myRemoteCLS.m_videoData = new videoData();
        myRemoteCLS.m_ShowVideoInfo = (TextView)inflater.inflate(R.layout.textview_info,null);
        myRemoteCLS.m_ShowVideoInfo.setTextColor(this.getResources().getColor(R.color.white));
        myRemoteCLS.m_ShowVideoInfo.setBackgroundColor(this.getResources().getColor(R.color.time_color));
        myRemoteCLS.m_ShowVideoInfo.getBackground().setAlpha(150);
        m_MySurfaceList.add(myRemoteCLS);

        myOnLookersCLS.m_mySurface.setId(1005);
        myOnLookersCLS.setM_mySurfaceRect(-1);
        myOnLookersCLS.m_videoData = new videoData();
        myOnLookersCLS.m_ShowVideoInfo = (TextView)inflater.inflate(R.layout.textview_info,null);
        myOnLookersCLS.m_ShowVideoInfo.setTextColor(this.getResources().getColor(R.color.white));
        myOnLookersCLS.m_ShowVideoInfo.setBackgroundColor(this.getResources().getColor(R.color.time_color));
        myOnLookersCLS.m_ShowVideoInfo.getBackground().setAlpha(150);
        m_MySurfaceList.add(myOnLookersCLS);

        myOnLookersCLS1.m_mySurface.setId(1006);
        myOnLookersCLS1.setM_mySurfaceRect(-1);
        myOnLookersCLS1.m_videoData = new videoData();
        myOnLookersCLS1.m_ShowVideoInfo = (TextView)inflater.inflate(R.layout.textview_info,null);
        myOnLookersCLS1.m_ShowVideoInfo.setTextColor(this.getResources().getColor(R.color.white));
        myOnLookersCLS1.m_ShowVideoInfo.setBackgroundColor(this.getResources().getColor(R.color.time_color));
        myOnLookersCLS1.m_ShowVideoInfo.getBackground().setAlpha(150);
        m_MySurfaceList.add(myOnLookersCLS1);

        lay_EwbScr = new LinearLayout(this);
        lay_EwbScr.setId(1009);
        lay_EwbScr.setOnTouchListener(this);
        // FILL_PARENT is the same as MATCH_PARENT. surfaceEwb is added before screenView, so it
        // comes first in the LinearLayout.
        lay_EwbScr.addView(surfaceEwb, new WindowManager.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT));
        lay_EwbScr.addView(screenView, new WindowManager.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT));

        int nWidth = mParamSet.width;
        int nHeight = mParamSet.height;


        // The encoder captures into the local surface, index 0. Encoder and decoders are all sized
        // from mParamSet.width and mParamSet.height.
        vidEncWnd.createCv(m_MySurfaceList.get(0).getM_mySurface(), nWidth,
                nHeight,
                0);

        screenDecWnd.createVv(screenView, mParamSet.width,
                mParamSet.height,
                0);

        // Only the last branch above creates the m_VidDecWindow objects. On the GL and VideoRender
        // paths these fields are never set here, so this condition must match the flags tested at
        // 396 and 412.
        if (!mFlagAboveGingerbread2 && !mFlagAboveGingerbread) {
            m_MySurfaceList.get(1).m_VidDecWindow.createVv(
                    m_MySurfaceList.get(1).getM_mySurface(), nWidth, nHeight, 0);
            m_MySurfaceList.get(2).m_VidDecWindow.createVv(
                    m_MySurfaceList.get(2).getM_mySurface(), nWidth, nHeight, 0);
            m_MySurfaceList.get(3).m_VidDecWindow.createVv(
                    m_MySurfaceList.get(3).getM_mySurface(), nWidth, nHeight, 0);
        }

        m_MySurfaceList.get(1).getM_mySurface().setOnTouchListener(this);
        m_MySurfaceList.get(2).getM_mySurface().setOnTouchListener(this);
        m_MySurfaceList.get(3).getM_mySurface().setOnTouchListener(this);
        m_MySurfaceList.get(0).getM_mySurface().setOnTouchListener(this);

    }
}
