package com.peldatro.android.ActiveMeeting7;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.privivia.android.domain.ConfigEntity;
import com.privivia.android.util.LayoutParamSet;
import com.privivia.android.util.MySurfaceCLS;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActiveMeeting7Activity extends Activity implements
		View.OnTouchListener, View.OnClickListener {

	public static MainHandler mHandler = null;

	public static boolean isHengPing = false;

	public static int WIDTH_BORDER = 10;

	public static ArrayList<MySurfaceCLS> m_MySurfaceList = null;

	FrameLayout mLayoutTop = null;

	LinearLayout layout_bottom = null;

	public LayoutParamSet mParamSet = null;


	/**
	 * 用来设置布局的状态：
	 * 5:默认布局
	 * 1:电子白板界面
	 */
	public static int mLayoutState = 5;

	public static UserStatus mUserStatus = null;
	public static UserList mUserList = null;

	public static boolean m_ShowLay_EwbScr = true;
	public static boolean m_ShowMyVideoCloseBtn = true;

	public static int m_roomtype = 0;

	public static int m_ShowIndex0 = 0;

	public static int m_nShowMyVideoImg = -1;

	public static boolean m_firstIsAdmin = false;

	public ImageView m_imageView1; //我的视频Close按钮

	public static int m_ShowVideoIndex = 2;
	
	private LinearLayout mBottomLayChat = null;
	private LinearLayout TableLayout01;
	private LinearLayout lay_chatText;
	private LinearLayout lay_EwbScr;//电子白板视频显示框
	private LinearLayout lay_Notepad;

	public static int m_cx = 0;
	public static int m_cy = 0;
	public static int m_cw = 0;
	public static int m_ch = 0;

	private static Boolean mbExpand = false;
	
	public static boolean is_speak_open = false;
	public ImageView m_imageViewspeak;

	public ImageView m_is_speak_open;

	private Button m_AdminMode_Btn;
	private Button bottom_mic_id;

	public boolean all_menu_electronic_hands;

	Timer timer12 = null;
	Handler timerHandler;

	Meeting_GridView_Dlg m_Meeting_GridView_Dlg;


	/**
	 * 根据选择的语言模式，去设置底层的阈值
	 * @param xmlInfo
	 */
	public void SetVoiceAgcRatio(ConfigEntity xmlInfo) {

		// Fallback ratio. It stays in force when recording_magnify is not one of 20, 40, 60, 80 or
		// 100, or when it cannot be parsed. For example, "60" gives 0.5, while "50" or a
		// non-numeric value gives 0.3.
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
		// Runs on every call, even when parsing failed, so the native side always receives a
		// ratio.
		nativeSetVoiceAgcRatio(VoiceAgcRatio);
	}
	
/**
 * 设置视频是否正在显示。
 */	
	public void SetVideoIsShowing() {
		try {
			// Index 0 of m_MySurfaceList is the local user's own video, so only remote surfaces
			// from index 1 are matched against user capture entries.
			for (int i = 1; i < m_MySurfaceList.size(); i++) {
				int srcID = m_MySurfaceList.get(i).getM_nSrcID();
				UserList.UserInfo user = mUserList.getUserById(srcID);

				// Users without at least two capture entries are skipped, since capture index 0 is
				// never matched here.
				if (user == null || user.getCapArray() == null
						|| user.getCapArray().size() <= 1)
					continue;
				else {
					for (int j = 1; j < user.getCapArray().size(); j++) {
						// Surfaces and capture entries are paired by channel number. The entry's
						// showing flag then mirrors whether the surface is open.
						if (((UserList.VideoShowInfo) user.getCapArray().get(j)).getChannel() == m_MySurfaceList
								.get(i).getnChannel()) {
							((UserList.VideoShowInfo) user.getCapArray()
									.get(j))
									.setShowing(
											m_MySurfaceList.get(i).isOpen());
						}
					}

				}

			}
		} catch (Exception e) {
			// Any exception ends the whole pass, so surfaces after the failing one keep their
			// previous showing flags.
			e.printStackTrace();
		}
	}
	
	public void CloseAdminMode(boolean isBtnClick) {
		Log.d("ActiveMeeting7", "DisableAdminMode");

		// Only room type 0 sends the cast calls, and only for an admin or assistant. Even then
		// they go out only on a real button click.
		if ((m_roomtype == 0) && (UserStatus.bIsAdmin || mUserList.isASSISTANT())) {
			if (isBtnClick) // 如果不是点击，就不关闭
			{
				nativeCastUserVideo(0, 0, false);// 在关闭专注模式
				nativeCastUserVoice(0, false);
			}
		}

		// The list is refreshed first, then the surfaces are re-laid out, then remote videos are
		// reopened. Changing this order lays out surfaces before they are reopened.
		updateUserList();
		SetSurfaceIndex();
		SetVideoShow();
		Setm_AdminMode_BtnShow(isBtnClick);
	}


	public void OpenbAdminMode(boolean isclick)
	{
		int i = 0;
		
		Log.d("ActiveMeeting7", "EnableAdminMode");

		List<UserList.UserInfo> ul = mUserList.getUserList();
		if (ul == null)
			return;
		for (UserList.UserInfo user : ul) {
			// The local user is always skipped, and nothing is closed unless admin mode is on and
			// the user reports a camera.
			if ((user.userID != UserStatus.mMyUserID) && UserStatus.bAdminMode
					&& (user.status & UserStatus.ST_HAVE_CAMERA) != 0) {
				int channel = 0;

				// With more than two capture entries, each showing channel is closed separately.
				// For type 1 the loop starts at index 2, so capture index 1 is left open.
				if (user.getCapCount() > 2) {
					if (m_roomtype == 0) {
						if (user.type != 1) // 关闭摄像头
						{
							for (i = 1; i < user.getCapArray().size(); i++) {
								if (((UserList.VideoShowInfo) user.getCapArray().get(i)).isShowing())
									nativeOpenCloseVideo(user.userID, ((UserList.VideoShowInfo) user
											.getCapArray().get(i)).getChannel());
							}
						} else // 关闭直播
						{
							for (i = 2; i < user.getCapArray().size(); i++) {
								if (((UserList.VideoShowInfo) user.getCapArray().get(i)).isShowing())
									nativeOpenCloseVideo(user.userID, ((UserList.VideoShowInfo) user
											.getCapArray().get(i)).getChannel());
							}
						}
					}
					// Returns from the whole method at the first such user. Later users, the voice
					// call and the button update are then not run.
					return;
				} else {
					if (user.isShowing && m_roomtype == 0) {
						if (user.type != 1) // 关闭摄像头
							nativeOpenCloseVideo(user.userID, channel);
					}
				}
			}
		}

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
			// This is the reverse of OpenbAdminMode: videos are opened only while admin mode is
			// off. Users of type 9 are never opened.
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

				// Uses the channel of capture index 1 when present; otherwise channel 0 is
				// requested.
				if ((user.getCapCount() >= 2))
					channel = ((UserList.VideoShowInfo) user.getCapArray().get(1)).getChannel();

				// isShowing1 is set only after the open request is actually sent. This keeps
				// repeated calls from sending it again for the same user.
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
		m_is_speak_open.setImageDrawable(getResources().getDrawable(R.drawable.speakopen));
		bottom_mic_id.setBackgroundResource(R.drawable.activerecorderattach_micro_on);
		m_imageViewspeak.setBackgroundResource(R.drawable.btn_click_menu9);
		// "OpenCloseVoice" is the same command for both opening and closing. It is sent only when
		// is_speak_open changes, so the flag must always match the real voice state.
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
		updateViewPosition(lay_EwbScr, mParamSet.fpm_myvideo());

		//电子白板界面
		mLayoutState = 1;
		// Assumes m_MySurfaceList holds at least four surfaces.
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

		mLayoutTop.setBackgroundColor(getResources().getColor(R.color.black));
		m_AdminMode_Btn.setVisibility(View.GONE);
	}

	/**
	 * 窗口显示和窗口缩放方法
	 */
	synchronized public void SetSurfaceIndex() {

		m_imageView1.setVisibility(View.GONE); // 先设置为不可见

		// Any state other than 5 gets the whiteboard layout.
		if (mLayoutState != 5) {
			//设置电子白板界面
			Setlay_EwbScr();
			return;
		}

		//默认窗口布局
		if (m_roomtype != 0)
		{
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
			// The border is 3% of the display height, rounded down by integer division. For
			// example, a height of 720 gives 21.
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
			updateViewPosition(lay_EwbScr, layout[4]);
			updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), layout[4]);
			updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), layout[4]);
			updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), layout[4]);
			updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), layout[4]);
			// A rect of -1 marks a surface as not placed. Each branch below sets 0 for the surface
			// that takes the main area.
			m_MySurfaceList.get(0).setM_mySurfaceRect(-1);
			updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, layout[4]);
			m_MySurfaceList.get(1).setM_mySurfaceRect(-1);
			m_MySurfaceList.get(2).setM_mySurfaceRect(-1);
			m_MySurfaceList.get(3).setM_mySurfaceRect(-1);

			// 统计已打开的远端视频数量
			int nSum = 0;
			int i;
			for (i = 1; i < m_MySurfaceList.size(); i++) {
				if (m_MySurfaceList.get(i).isOpen()) {
					nSum++;
				}
			}

			// Only surfaces 1 and 2 decide this case.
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
				if (nSum == 1) {
					for (i = 1; i < m_MySurfaceList.size(); i++) {
						if (m_MySurfaceList.get(i).isOpen()) {
							updateViewPosition(m_MySurfaceList.get(i).getM_mySurface(), layout[0]);
							updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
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
						// With m_nShowMyVideoImg 0, the own video is placed relative to the full
						// area through SetMyVideoLayout.
						SetMyVideoLayout(mParamSet.width, mParamSet.height, 0, 0);
					}
				} else if (m_ShowVideoIndex != -1 && m_ShowVideoIndex != 0) {
					if (m_ShowVideoIndex == 1) {
						updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
						updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), layout[0]);
						m_MySurfaceList.get(1).setM_mySurfaceRect(0);
					} else {
						updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
						updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText2_2());
						updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_twolay_left());
						updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_twolay_right());
						// The own video is laid out inside one half. For example, width 1280,
						// height 720 and height_two 360 give a 640×360 area offset 180 down.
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

			// Every default-layout path ends with the whiteboard box at the small position.
			FrameLayout.LayoutParams params = mParamSet.fpm_minEncVideo();
			updateViewPosition(lay_EwbScr, params);
			return;
		} else {
			// Room type 0 uses the two-screen layout instead of any of the above.
			layoutTwoScreens();
			return;
		}
	}

	/**
	 * 按相对位置设置自己视频的布局
	 */
	public void SetMyVideoLayout(int nwD, int nhD, int nLayw, int nLayh) {
		// Uses the stored m_cx, m_cy, m_cw and m_ch. It has no effect unless m_nShowMyVideoImg is
		// 0.
		if (m_nShowMyVideoImg == 0) {
			updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(),
					mParamSet.GetRelative_position2(m_cx, m_cy, m_cw, m_ch, nwD, nhD, nLayw, nLayh));
		}
	}

	private void updateUserList() {
		// Refreshes only a dialog that exists and is on screen.
		if (m_Meeting_GridView_Dlg != null && m_Meeting_GridView_Dlg.isShowing()) {
			m_Meeting_GridView_Dlg.updateUserList();
		}
	}

	/*
	 * 全菜单栏中按钮的点击事件
	 */
	public void onAllMenuClick(View view) {

		showReturnMenuBtn1(true);

		switch (view.getId()) {
			case R.id.all_menu_electronic_hands://电子举手
				// The flag flips only when mUserStatus exists. A true flag sends 1 and a false
				// flag sends 0.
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
				// While m_ShowLay_EwbScr is true, the button goes to OpenCloseEwbScrBtn and the
				// flag is left unchanged. Otherwise the flag flips and the layout is rebuilt.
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

		// Cancelling the previous timer leaves only one pending message 12.
		if (timer12 != null)
			timer12.cancel();

		timer12 = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {

				// TimerTask runs on the Timer's own thread. The event is therefore passed through
				// timerHandler instead of touching views here.
				Message msg = new Message();
				msg.what = 12;
				timerHandler.sendMessage(msg);
			}
		};
		
		m_is_speak_open.setVisibility(View.VISIBLE);
		// Message 12 is sent 3000 ms after the image is made visible.
		timer12.schedule(timerTask, 3 * 1000);
	}
}
