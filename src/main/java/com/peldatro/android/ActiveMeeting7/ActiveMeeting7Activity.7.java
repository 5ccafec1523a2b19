package com.peldatro.android.ActiveMeeting7;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.utils.CommonUtil;
import com.privivia.android.domain.ConfigEntity;
import com.privivia.android.ewb.SurfaceEwb;
import com.privivia.android.util.LayoutParamSet;
import com.privivia.android.util.MySurfaceCLS;
import java.util.ArrayList;
import java.util.List;

public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener,
		View.OnClickListener {

	private ConfigEntity configEntity;

	public static boolean isLogined = false;

	static AudioRecPlay audio;

	public static VidEncWindow vidEncWnd = null;

	public static SurfaceEwb surfaceEwb = null;

	// 桌面重定向解码窗口
	static VidDecWindow screenDecWnd = null;

	static int SCR_MODE_WEB = 0;

	static int SCR_MODE_SCR = 1;

	// 默认使用web方式
	static int mCurScreenMode = SCR_MODE_WEB;

	// FrameLayout 用户代理处理view
	FrameLayout mLayoutTop = null;

	public static MainHandler mHandler;

	public static UserList mUserList = null;

	public static boolean m_ShowLay_EwbScr = true;
	
	public static boolean m_ShowVideoInfo = false;

	/** 0是小视频组0pos,1是多方会议里的大视频位置0pos,2要显示的视频index */
	public static int m_ShowIndex0 = 0;

	/** 是否需要展开状态，点击图标以后，此状态有效 */
	private static Boolean mbExpand = false;
	
	/** 丢包率统计计数 */
	public static int m_GetLOSTPACK = 0;

	private SurfaceView screenView;

	private LinearLayout lay_EwbScr;

	private WebView web_chat;
	/** 发送丢包率	 */
	private TextView m_lost_pack_1;

	/** 接收丢包率 */
	private TextView m_lost_pack_2;

	/** 预讲模式，可以讲话 */
	public static boolean m_sticCanSpeak = true;

	/** 麦克风状态的标识，true为打开状态 */
	public static boolean is_speak_open = false;

	/** 获取聊天消息 */
	private static String rcvText = null;

	/** 底部布局聊天内容 */
	private LinearLayout mBottomLayChat;

	/** 存储聊天内容 */
	private TextView mTvChat;

	/** 打开聊天 */
	private ImageView mBtnChatText;

	private static String mStrRcvText;

	private static String sendFileName;

	/** 麦克风按钮 */
	private Button bottom_mic_id;

	/** 界面上方的麦克图标 */
	public ImageView m_imageViewspeak;

	/** 会议名称 */
	private TextView mTvMeetingName;

	private static String mRoomName = null;

	/** 网络质量 */
	private TextView mTvlost_pack;

	private static int nUpRealLostRate = -1;

	private static int nDownRealLostRate = -1;

	private static int nUpLostRateSum = 0;

	private static int nDownLostRateSum = 0;

	public static String mLocalFilePath = Environment
			.getExternalStorageDirectory() + "/ActiveMeeting7/";

	public static ArrayList<MySurfaceCLS> m_MySurfaceList = null;

	public LayoutParamSet mParamSet = null;

	// 此全局变量用于检测当前远程麦克图标是否需要打开

	public boolean all_menu_voicetospeak;

	public boolean smallvoice;

	private void HandleStatusMessage(String tCmd, Message msg) {
		if (m_MySurfaceList.get(0).getM_mySurface() != null
				&& m_MySurfaceList.get(0).getM_mySurface().getParent() != null
				&& !m_MySurfaceList.get(0).getM_mySurface().getParent()
						.equals(mLayoutTop)) {
			m_MySurfaceList.get(0).getM_mySurface().setZOrderOnTop(false);
		}
		if (tCmd == "LoginSuccess") {
			Log.d("ActiveMeeting7", "LoginSuccess!");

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
				if (m_GetLOSTPACK < 5) {
					nUpLostRateSum += nUpRealLostRate;
					nDownLostRateSum += nDownRealLostRate;
					m_GetLOSTPACK++;
					// 0-1kbps -> 1kbps
					if ( m_MySurfaceList.get(0).m_videoData.nGetDataLength < 1024 && m_MySurfaceList.get(0).m_videoData.nGetDataLength > 0){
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
					int ntmp = 0;
					ntmp = nUpLostRateSum;
					m_lost_pack_1.setText("发送丢包:" + nUpLostRateSum / 5 + "%");
					m_lost_pack_2.setText("接收丢包:" + nDownLostRateSum / 5 + "%");
					
					if(nDownLostRateSum > nUpLostRateSum){
						ntmp = nDownLostRateSum;
					}
					
					if (ntmp == 0) {
						mTvlost_pack.setText("网络状态:很好");	
					} else if (ntmp < 5) {
						mTvlost_pack.setText("网络状态:较好");



					} else if (ntmp < 15) {
						mTvlost_pack.setText("网络状态:一般");

					} else if (ntmp < 25) {
						mTvlost_pack.setText("网络状态:较差");

					} else if (ntmp >= 25) {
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
			m_MySurfaceList.get(2).m_videoData.nGetDataLength = 0;
			m_MySurfaceList.get(1).m_videoData.nGetDataLength = 0;
			m_MySurfaceList.get(0).m_videoData.nGetDataLength = 0;
			m_MySurfaceList.get(3).m_videoData.m_frame_rate = 0;
			m_MySurfaceList.get(2).m_videoData.m_frame_rate = 0;
			m_MySurfaceList.get(1).m_videoData.m_frame_rate = 0;

		} else if (tCmd == "OpenCloseVoice") {
			speakStateChanged ( true ) ;
		} else if (tCmd == "StopVoice") {
			all_menu_voicetospeak = false;
			is_speak_open = false;
			bottom_mic_id.setBackgroundResource(R.drawable.activerecorderattach_micro_off);
			speakStateChanged ( false ) ;
			smallvoice = false;
			m_imageViewspeak.setBackgroundResource(R.drawable.btn_click_menu1);
			// 并且有参加语音会议要开麦权限
			if (UserStatus.bAdminMode && (!UserStatus.bIsAdmin)) {
				if (!mUserList.isASSISTANT()) {
					m_sticCanSpeak = false;
				}
			}
		} else if (tCmd == "RecorderVolomeData") {
		} else if (tCmd == "CNTS_EWBPage") {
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
			if (!mbExpand) {
				// 没有展开，要提示
				if (rcvText != null) {
					mBtnChatText
							.setBackgroundResource(R.drawable.toolbar_chattext_on);
					int pos;
					String username = new String(); 
					String content = new String();
					try{
						pos = rcvText.indexOf("</a>");
						int pos1 = rcvText.substring(0, pos).lastIndexOf(">");
						username = rcvText.substring(pos1 + 1, pos);
						username = username.replace(":", "");
		
		
		
						int pos2 = rcvText.indexOf("</Font>");
						content = new String();
		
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
					rcvText = null;

					mBottomLayChat.setVisibility(View.VISIBLE);
				}

				try {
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
			if (!isLogined) {
				return;
			}
			refreshUI();
		
			
		} else if (tCmd == "CMD_CLOSEEWB") {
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
			if (null != vidEncWnd)
				vidEncWnd.encodeSizeSmall();
		} else if (tCmd == "EnableCastVideo") {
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
			m_sticCanSpeak = true;
			m_imageViewspeak.setEnabled(true);
		} else if (tCmd == "DisableSpeakFreeMode") {
			Log.d("ActiveMeeting7", "DisableSpeakFreeMode");
			m_sticCanSpeak = false;
			SpeakClose();
		} else if (tCmd == "NotifyRoomList") {
			Message tmsg = new Message();
			tmsg.what = 101;
			LoginActivity.myHandler.sendMessage(tmsg);
		} else if (tCmd == "NotifyRoomName") {
			mTvMeetingName.setText(mRoomName);
		} else if (tCmd == "NOTIFY_VIDEO_CAST") {
			int index = ((Integer) msg.obj).intValue();
			
			notifyVideoCast(index);
			updateUserList();
		} else if (tCmd == "NOTIFY_VIDEO_CAST_MCU_START") {
			int index = ((Integer) msg.obj).intValue();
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
			Bundle bd = msg.getData();
			int userid = bd.getInt("UserID");
			int status = bd.getInt("Status");
			int bset = bd.getInt("bSet");
			mUserList.onSetStatus(userid, status, bset);
			updateUserList();
		} else if (tCmd == "NOTIFY_USER_OTHER_STATUS") {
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
			ConfigEntity configEntity = (ConfigEntity) msg.obj;
			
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

		if (tCmd == "NOTIFY_USER_LOGIN" || tCmd == "NOTIFY_USER_LIST"
				|| tCmd == "NOTIFY_USER_LIST22") {
			SetVideoShow();
		}
	}
}
