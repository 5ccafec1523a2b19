package com.peldatro.android.ActiveMeeting7;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import com.privivia.android.domain.ConfigEntity;
import com.privivia.android.engine.DownLoadFileTask;

import java.io.File;

public class ActiveMeeting7Activity extends Activity implements
		View.OnTouchListener, View.OnClickListener {

	public static native int setafemode( int t);
	public native int nativeEWBData(byte[] srcData, int nDataLen);
	public native void nativeRawVoiceCaptured(byte[] srcData, int nDataLen);
	public static native void nativeUserStatus(int UserID, int Status, boolean Enabled);
	public native void nativeCastUserVoice(int userID,boolean bIsCast);

	public native void nativeCastUserVideo(int userID,int casted,boolean bIsAudioOnly);

	public native void nativeCastVoice(int userID,int cast);
	public native void nativeChatText(byte[] szChatTextIn, int uchSendAll);

	private ProgressDialog pd;
	public static VidEncWindow vidEncWnd = null;
	public Handler updateHandler;
	private ConfigEntity configEntity;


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

	private class DownLoadFileThreadTask implements Runnable {

		private String localFilePath;
		private String remotePath;

		public DownLoadFileThreadTask(String remotPath, String localPath) {
			this.remotePath = remotPath;
			this.localFilePath = localPath;
		}

		@Override
		public void run() {
			try {
				File file = DownLoadFileTask.getFile(remotePath, localFilePath,
						pd);
				Log.i("ActiveMeeting", "下载成功");
				pd.dismiss();// 结束掉进度条对话框
				install(file);
			} catch (Exception e) {
				e.printStackTrace();
				pd.dismiss();
			}
		}

	}


	public class videoData {

		public int nIndex = 0;
		public int nWidth = 0;
		public int nHeight = 0;
		public int nGetDataLength = 0;//实际抢到的数据长度
		public int m_frame_rate = 0;
	}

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
    		String tCmd = tBundle.getString("CMD");
    		int tResut = tBundle.getInt("ID");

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
    			SetattendeesImage();
    		}
    		else if(tCmd == "CNTS_VideoCast11")
    		{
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
    			HandleStatusMessage(tCmd,msg);
    		}
    	}
	  };


	public native long nativeCompressBegin(int nWidth,int nHeight,int nUsage,int nScaleByPercent,int nCodecType,int nTargetFrSize,byte[] pxCompressedData,boolean bIntraFrame);
	public native int nativeCompressBuffer(long nCompressHandle, int nWidth, int nHeight, int nCodecType, boolean bIntraFrame);
	public native int nativeCompressEnd(long nCompressHandle);

	public native int nativeSendCmpVideo(int nChannel,int nCodecType, byte[] pxCompressedData,int nCompressedLen);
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
	public native void nativeCreateVidBitmap(Bitmap bitmapcolor,int nWhichOne);
	public native void nativeDestroyVidBitmap(int nWhich);
	public native void nativeSetDisplayPos(int nWhich,int nX,int nY,int nWidth, int nHeight);

}
