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
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;
import com.privivia.android.domain.ConfigEntity;
import com.privivia.android.domain.ConfigService;
import com.privivia.android.domain.UpdataInfo;
import com.privivia.android.engine.DownLoadFileTask;
import com.privivia.android.engine.UpdataInfoService;
import com.privivia.android.util.MySurfaceCLS;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener, View.OnClickListener
{
    public static boolean isHengPing=false;//是否是横屏状态
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    private Intent mIntent;
    private PendingIntent mPendingIntent;
    public static boolean isLogined = false;
    private HeadsetPlugReceiver headsetPlugReceiver;
    
    private static String sendFileName;
    private static int sendFileSrcID;
    private static int fileType;
    
    private static int sendFileSize;
    
    private ProgressDialog  pd;
    
    //设置音量
    static int audio_volume = 0;
    
    UpdataInfo info;
    
    private ConfigEntity configEntity;
    
	 public static Boolean mFlagAboveGingerbread = false;
	 public static Boolean mFlagAboveGingerbread2 = false;	
	 public static VidEncWindow vidEncWnd = null;
	 public static UserStatus mUserStatus = null;
	 public static UserList mUserList = null;
	 //所有窗口列表
    public static ArrayList<MySurfaceCLS> m_MySurfaceList = null; 
    
    public static MainHandler mHandler=null;
    
    protected String mUserName;

    private class DownLoadFileThreadTask implements Runnable {
    	private String remotePath;
        private String localFilePath;
		public DownLoadFileThreadTask(String remotPath, String localFilePath) {
			super();
			this.remotePath = remotPath;
			this.localFilePath = localFilePath;
		}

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
    
    int m_btn_height;
    
    public void SetCNTS_VideoCast( int nChannel, boolean bStart, int nSrcID,int nVidDecodeIndex )
	{				 			
		//回收当前资源
		if (!bStart)
			 ActiveMeeting7Activity.nativeClearVideoItem ( nVidDecodeIndex );

		
		if(nVidDecodeIndex< 3 && nVidDecodeIndex>=0)
		{
			ActiveMeeting7Activity.m_MySurfaceList.get(nVidDecodeIndex+1).setnIndex(nVidDecodeIndex);
			ActiveMeeting7Activity.m_MySurfaceList.get(nVidDecodeIndex+1).setOpen(bStart);
			ActiveMeeting7Activity.m_MySurfaceList.get(nVidDecodeIndex+1).setM_nSrcID(nSrcID);
			ActiveMeeting7Activity.m_MySurfaceList.get(nVidDecodeIndex+1).setnChannel(nChannel);
			
		    
			if(ActiveMeeting7Activity.mFlagAboveGingerbread2 && ActiveMeeting7Activity.m_MySurfaceList.get(1).getM_GLRenderer()!=null)
				ActiveMeeting7Activity.m_MySurfaceList.get(nVidDecodeIndex+1).getM_GLRenderer().setOpen(bStart);
			else
	    	if(ActiveMeeting7Activity.mFlagAboveGingerbread && ActiveMeeting7Activity.m_MySurfaceList.get(1).m_videoRender!=null)
	    		ActiveMeeting7Activity.m_MySurfaceList.get(nVidDecodeIndex+1).getM_videoRender().setOpen(bStart);
	    	else 
	    	if(ActiveMeeting7Activity.m_MySurfaceList.get(1).m_VidDecWindow!=null)	
	    		 ActiveMeeting7Activity.m_MySurfaceList.get(nVidDecodeIndex+1).getM_VidDecWindow().setOpen(bStart);
		}	   			

		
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
			
		
		SetSurfaceIndex();
				
	}
    
    //接收方收到通知对话框
		public void  showRcvFileDialog()
		{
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
	   
			 
			((Button) layout_sendfile.findViewById(R.id.button_receive)).setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {                
					//下载文件
				   ActiveMeeting7Activity.nativeDownloadFile(sendFileName.getBytes(), fileType);
				   dlg.dismiss();				   
				}
			});
		
			 ((Button) layout_sendfile.findViewById(R.id.button_refuse)).setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
				   //不接收				                   
				   dlg.dismiss();
				}
			});
			
			dlg.setContentView(layout_sendfile);	    
	    dlg.setTitle(R.string.sendfile_title);
	    dlg.show();
		}
    
    LayoutInflater inflater =null;
	FrameLayout mLayoutMain=null;
	
	int m_activerecorderheight;
	
	 Handler timerHandler;

     public CheckBox check_video_bottom;
     private Button bottom_mic_out_id;
     
     boolean can_bottom_mic_out;
     
     public ImageView m_imageView_system_audio_voice ;
     
     public ImageView m_imageViewsetting;
	 
   	    Timer timer13 ;
	    public void SetTimer13(int nTimerVolume)
	    {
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
   	    
   	    Timer timer14;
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
	 
	 public long time1;
	 public long time2;
	 int nSum_voice;
	 boolean m_stopVoice;
	 
	 public void RecorderTimerVolume( int nvolue)
	 { 
	 }
	 
	 public void RecorderTimerVolume(int nVolume ,  boolean bMicroMute)
	 {
			ImageView  mImageView_voice = (ImageView) mLayoutMain.findViewById(R.id.activerecorderattach_micro_progress);	    		    
			   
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
	    	
	    	SetTimer13(500);
	 }
	 
	public void  OnCheckCameraStatus( boolean bChecked)
	{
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
		    int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		    
			if(current>0)
			{
			    audio_volume = current;
			    if(audio_volume == 0)
			    	audio_volume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/5;
			    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,  AudioManager.FLAG_SHOW_UI);
			    
		    	m_imageView_system_audio_voice.setBackgroundResource(R.drawable.btn_click_menu13);
		    	
		    	bottom_mic_out_id.setBackgroundResource(R.drawable.activerecorderattach_louder_off);
		    	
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
	 
	 try {
		  PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		  versionCode = packInfo.versionCode;
	 } catch (Exception e) {
		 e.printStackTrace();
		 Log.i("ActiveMeeting", "获取版本异常");
	 }
	 
	return versionCode;
   
}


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
			  				if (Environment.getExternalStorageState().equals(
			  						Environment.MEDIA_MOUNTED)) {
			  					DownLoadFileThreadTask task = new DownLoadFileThreadTask(info.getApkUrl(), "/sdcard/iactive.apk");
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
			  	
			  	
			  	private boolean isNeedUpdate(int version){
			  		boolean  isneedupdate = false;
			  		String path = null;
			  		UpdataInfoService service = new UpdataInfoService(this);
			  		try {
			  			path = new String();
			  			path = getResources().getString(R.string.server_update);
			  			info = service.getUpdataInfo(path);
			  			int versione =  info.getVersionCode();
			  		    if(version >= versione)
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
			  		finish();   //把原来的activity结束掉
			  		startActivity(intent);
			  	}						

			  	@Override
			  	protected void onPause() {
			  		Log.d("ActiveMeeting", "onPause");
			  		showNotification();
			  		ConfigService.SaveConfig(this, configEntity);
			  		super.onPause();
			  	}

			  	@Override
			  	protected void onResume() {
			  		Log.d("ActiveMeeting", "onResume");
			  		dismissNotification();
			  		configEntity = ConfigService.LoadConfig(this);
			  		super.onResume();
			  	}

			  	@Override
			  	protected void onDestroy() {
			  		Log.d("ActiveMeeting", "onDestory");
			  		exit();
			  		super.onDestroy();
			  	}

			  	private void initNotification() {
			  		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			  		mIntent = new Intent(this, ActiveMeeting7Activity.class);
			  		mPendingIntent = PendingIntent.getActivity(this, 0, mIntent, 0);
			  		mNotification = new Notification();
			  		//常驻通知栏，不可清除
			  		mNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
			  		mNotification.icon = R.drawable.tv_icon;
			  	}

			  	private void showNotification() {
			  		mNotification.when = System.currentTimeMillis();
			  		mNotification.contentIntent = mPendingIntent;
			  		mNotification.setLatestEventInfo(this, mUserName == null ? getString(R.string.app_name) : mUserName,
			  				isLogined ? getString(R.string.notification_content) : getString(R.string.notification_nologin),
			  				mPendingIntent);
			  		mNotificationManager.notify(0, mNotification);
			  	}

			  	private void dismissNotification() {
			  		mNotificationManager.cancel(0);
			  	}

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
			  		showReturnMenuBtn(true);
			  		if (vidEncWnd != null) {
			  			vidEncWnd.StartPreview();
			  		}
			  		nativeSetChangeorientation(isHengPing);
			  		switch (newConfig.orientation) {
			  			default:
			  				return;
			  		}
			  	}
	 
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
    	
    	
}
