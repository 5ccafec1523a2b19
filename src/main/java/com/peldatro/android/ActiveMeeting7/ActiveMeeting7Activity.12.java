package com.peldatro.android.ActiveMeeting7;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.privivia.android.ewb.SurfaceEwb;
import com.privivia.android.util.MySurfaceCLS;
import java.util.ArrayList;
import java.util.List;

public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener, View.OnClickListener {
	private static int fileType;
	public static MainHandler mHandler;
	private static String mStrRcvText;
	public static ArrayList<MySurfaceCLS> m_MySurfaceList;
	private static String sendFileName;
	private static int sendFileSize;
	private static int sendFileSrcID;
	public static ActiveMeeting7Activity m_ActiveMeeting7Activity = null;
	//是否已登录
	public static boolean isLogined = false;
	public static LocalHelper localHelper = null;
	public static SurfaceEwb surfaceEwb = null;
    static int nErrorCode = 0;
	public static UserStatus mUserStatus = null;
	public static ClassList mClassList = null;
	public static UserList mUserList = null;
	public static int m_MaxRate = 64;
    public static int m_roomtype = 0;
	public static int m_nShowMyVideoImg = -1;
    public static int nMouldWidth = 0;
    public static int nMouldHeight = 0;
    public static int m_cx = 0;
    public static int m_cy = 0;
    public static int m_cw = 0;
    public static int m_ch = 0;
	private static String rcvText = null;
	private static String mRoomName = null;
    public static boolean isInput = false;
	public static int CNT_SEND_FILE = 22;
	
	public static void callbackStatus(byte[] lpData, int nLen, int status) {
		Message tMsg = new Message();
		Bundle tBundle = new Bundle();
		boolean bPut = false;
			if (status == CNTS_LoginInit) {
				tBundle.putString("CMD", "LoginSuccess");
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
				Message msg=new Message();
				msg.what = 103;
			   	LoginActivity.myHandler.sendMessage(msg);
			} else if (status == 149) { // H264视频数据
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
					MySurfaceCLS mysurface = m_MySurfaceList.get(nVideoSrcIndex+1);
					if(mysurface.m_VidDecWindow != null)
						mysurface.m_VidDecWindow.onRcvH264Data(nVideoSrcID,nChinnelID,nImageIndex,(int)nTimeGap,nImageWidth,nImageHeight, lpData,
							nOff + 1, nVideoLen - 6); //6为前6个字节的大小
			} else if (status == CNTS_LoginFailed) {
				if (!isLogined) {
					Message msg = new Message();
					msg.what = 102;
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
						bundle1.putString("CMD", "SETCNTS_BandwidthChanged");
						bundle1.putInt("CurStreamID", CurStreamID);
						msg1.setData(bundle1);
						mHandler.sendMessage(msg1);
					}
				} catch (Exception e) {
					Log.e("ActiveMeeting", "CNTS_BandwidthChanged error");
				}
			} else if (status == CNTS_CALLCALCVOLUME) { // 音量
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
				Meeting_GridView_Dlg.closeProgressDialog();
				byte[] buf = new byte[4];
				System.arraycopy(lpData, 0, buf, 0, 4);
				int value = UDPServer.toIntegerLE(buf);
				if (value == 0) {
					Toast.makeText(m_ActiveMeeting7Activity, "\u62e8\u53f7\u6210\u529f", 0).show();
				} else {
					Toast.makeText(m_ActiveMeeting7Activity, "\u62e8\u53f7\u5931\u8d25", 0).show();
				}
			} else if (status == CNTS_CALLPHONEDOWNGKFAILURE) {
				Meeting_GridView_Dlg.closeProgressDialog();
				Toast.makeText(m_ActiveMeeting7Activity, "\u62e8\u53f7\u5931\u8d25", 0).show();
			} else if (status == CNTS_CALLPHONEGETGKFAILURE) {
				Meeting_GridView_Dlg.closeProgressDialog();
				Toast.makeText(m_ActiveMeeting7Activity, "\u62e8\u53f7\u5931\u8d25", 0).show();
			} else if (status == CNTS_CALLPHONETIMEOUT) {
				Meeting_GridView_Dlg.closeProgressDialog();
				Toast.makeText(m_ActiveMeeting7Activity, "\u62e8\u53f7\u5931\u8d25", 0).show();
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
				byte[] temp = new byte[4];
				System.arraycopy(lpData, 0, temp, 0, 4);
				int bSet = UDPServer.toIntegerLE(temp);
				tMsg.obj = (Integer) bSet;
				tBundle.putString("CMD", "CNTS_ScreenCast");
				bPut = true;

			} else if (status == CNTS_EWBFileDown) { // 文件下载完成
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
				rcvText = new String(lpData);
				mStrRcvText = String.valueOf(mStrRcvText) + rcvText;
				tBundle.putString("CMD", "NotifyWebChat");
				bPut = true;
			} else if (status == CNTS_RoomList) {
				tBundle.putString("CMD", "NotifyRoomList");
				mClassList.OnGetRoomListData(lpData, nLen);
				bPut = true;
			} else if (status == CNTS_RoomName) {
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

				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("CMD", "CNTS_VideoCast11");
				bundle.putInt("nChannel", nChannel);
				bundle.putBoolean("bStart", bStart);
				bundle.putInt("nSrcID", nSrcID);
				bundle.putInt("nVidDecodeIndex", nVidDecodeIndex);
				msg.setData(bundle);
				mHandler.sendMessage(msg);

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
    public static int CNTS_LoginFailed = 1;      // 登录失败，错误码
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
	
	private static int nUpLostRate = -1;
	private static int nUpRealLostRate = -1;
	private static int nUpRestoreLostRate = -1;
	private static int nDownLostRate = -1;
	private static int nDownRealLostRate = -1;
	private static int nDownRestoreLostRate = -1;
}
