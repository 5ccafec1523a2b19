package com.peldatro.android.ActiveMeeting7;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import com.privivia.android.ewb.SurfaceEwb;
import com.privivia.android.util.LayoutParamSet;
import com.privivia.android.util.MySurfaceCLS;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Meeting activity. Holds the shared decoding state and the callbacks that receive
 * video, screen, audio and EWB data from native code.
 */
public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener, View.OnClickListener
{

	
	public View viewPress;
			
	
	
	public static ArrayList<MySurfaceCLS> m_MySurfaceList;
	private static Boolean mFlagDecode2 = true;
	public LayoutParamSet mParamSet = null;
	
	static ByteBuffer bmpBufferScreen;
	static ByteBuffer bmpBufferVideo;
	static ByteBuffer bmpBufferVideo1;
	static ByteBuffer bmpBufferVideo2;
	public static Boolean mFlagAboveGingerbread = false;
	public static Boolean mFlagAboveGingerbread2 = false;

	static VidDecWindow screenDecWnd = null;
	
	static AudioRecPlay audio;
	
	static byte[] mPixelScreen;
	static byte[] mPixelVideo;
	static byte[] mPixelVideo1;
	static byte[] mPixelVideo2;
	public static SurfaceEwb surfaceEwb = null;
	public static MainHandler mHandler;
	/**
	 * Status codes passed to callbackEWBData.
	 */
	public static int CNTS_EWBPage=8;
	public static int CNTS_EWBFileDown=9;
	private static String sendFileName;
	private static String versionName;
	
    
    public void layoutThreeScreens()
    {

    }
    
    public void layoutFourScreens()
    {

    }
       
    public void layoutInScreen(View viewIn,View viewBack)
    {
    
	    
    	// Puts the back surface above the window, so it is drawn over the other views.
    	if (viewBack.getClass().getName().equals("android.view.SurfaceView") || viewPress.getClass().getName().equals("com.privivia.android.ActiveMeeting7.DrawGLSurfaceView") )
	    {
    		((android.view.SurfaceView) viewBack).setZOrderOnTop(true);
	    }
		// The back view fills the parent. viewIn floats over it.
		FrameLayout.LayoutParams layoutParams   = this.mParamSet.fpm_match_parent();
		
	    this.updateViewPosition(viewBack, layoutParams);  
	    
	    this.floatingView(viewIn);

    }
   

    
    
    public static String getVersionInfo()
    {
    	// Device model followed by versionName.
    	return android.os.Build.MODEL+" "+ActiveMeeting7Activity.versionName;
    }
    
    
    
    public static void callbackVocData(byte[] data,int nLen)
    {
    	// Zero or negative lengths, or no audio player yet, drop the data.
    	if(nLen>0)
    	{
    		if(audio!=null)
    			audio.playBuffer(data, nLen);
    	}
    }
    
    public static void callbackScrData(int sizeX, int sizeY)
    {
    	// Frames larger than 1920x1080 are dropped without reallocating.
    	if(sizeX>1920||sizeY>1080)
    		return;
    	
		if(screenDecWnd==null)
			return;
		
		
		int nTmp = screenDecWnd.SetBitmapSize(sizeX, sizeY);
		// Copy only if the existing buffer matches 2 bytes per pixel (1280x720 needs 1,843,200
		// bytes) and SetBitmapSize did not return 1. Otherwise reallocate, and this frame is not
		// drawn.
		if(bmpBufferScreen!=null&&mPixelScreen.length==sizeX*sizeY*2&& 
				nTmp != 1)
		{
			try
			{
				synchronized(screenDecWnd.VideoBit)
				{
					// copyPixelsFromBuffer reads from the current position and advances it, so the
					// position must be rewound before each frame.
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
			mPixelScreen = new byte[sizeX*sizeY*2];
			
			
			bmpBufferScreen =ByteBuffer.wrap(mPixelScreen);

			// Screen frames use decoder index 3. Video streams use 0 to 2.
			nativeSetVideoBuffer(mPixelScreen, sizeX, sizeY, 3);
		}

    }
    
    /**
     * Stream index nIndex maps to m_MySurfaceList entry nIndex + 1. Streams 1 and 2 are handled
     * only while mFlagDecode2 is set. Other indices are ignored.
     */
    public static void callbackVideoData(int sizeX, int sizeY,int nIndex)
    {
    	// The GL path closes the renderer and requests a render before the null check, so that
    	// happens even when no video render exists.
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
    		// Bitmap path, the same scheme as callbackScrData. Each stream keeps its own pixel
    		// array and wrapping buffer.
    		if(nIndex==0)
    		{
	    		if(m_MySurfaceList.get(1).m_VidDecWindow == null)
	    			return;
	    		int nTmp = m_MySurfaceList.get(1).m_VidDecWindow.SetBitmapSize(sizeX, sizeY);
	    		if(bmpBufferVideo!=null&&mPixelVideo.length==sizeX*sizeY*2&& 
	    				nTmp != 1)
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
	    			
	    			
	    			// The buffer wraps the array that native code fills, so writes to the array
	    			// are seen through the buffer.
	    			bmpBufferVideo =ByteBuffer.wrap(mPixelVideo);

	    			nativeSetVideoBuffer(mPixelVideo, sizeX, sizeY, nIndex);
	    		}
    		}
			if(mFlagDecode2&&nIndex==1)
			{
	    		if(m_MySurfaceList.get(2).m_VidDecWindow == null)
	    			return;
	    		int nTmp = m_MySurfaceList.get(2).m_VidDecWindow.SetBitmapSize(sizeX, sizeY);
	    		if(bmpBufferVideo1!=null&&mPixelVideo1.length==sizeX*sizeY*2&& 
	    				nTmp != 1)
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
	    		int nTmp = m_MySurfaceList.get(3).m_VidDecWindow.SetBitmapSize(sizeX, sizeY);
	    		if(bmpBufferVideo2!=null&&mPixelVideo2.length==sizeX*sizeY*2&& 
	    				nTmp != 1)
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

    /**
     * status selects the payload: CNTS_EWBPage for page data, CNTS_EWBFileDown for a finished
     * download. Other values post nothing.
     */
    public static void callbackEWBData(byte[] lpData,int nLen,int status)
    {
    	boolean bPut=false;
    	Message tMsg = new Message();    	
    	Bundle tBundle= new Bundle();
		if(status ==CNTS_EWBPage)
		{
			if(surfaceEwb!=null)
			{
				try
					{
						// A failure here is only logged. The layout command is still posted.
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
			// Need at least the 4-byte length plus the type byte, so a record with an empty name
			// is 5 bytes long. nAvail never exceeds the array, even if nLen is larger.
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
			// The name plus the trailing type byte must fit in what is left. For example, with
			// nAvail 10 and nOff 4, len may be at most 5.
			if(len < 0 || len > nAvail - nOff - 1)
			{
				Log.d("ActiveMeeting","file download name length invalid, len:" + len);
				return;
			}
			temp = new byte[len];
			System.arraycopy(lpData, nOff, temp, 0, len);
			nOff+=len;
			
			// Decoded with the platform default charset.
			String filename = new String(temp);
			int nType = lpData[nOff++];
			Log.d("ActiveMeeting","file download finish, file:" + filename + ", type:"+ nType);
			
			// Type 0 keeps the name and notifies the handler. Type 4 is shown directly, with no
			// message. Other types are only logged.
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
		// mHandler receives a message only when a command was put into the bundle.
		if(bPut)
		{
	    	tMsg.setData(tBundle);	
	    	mHandler.sendMessage(tMsg);
		}

    
    }
    
    /**
     * incel 0 to 2 closes the renderer of list entry incel + 1 and redraws it. Other values are
     * ignored.
     */
    public static  void Callbackopengl(int incel)
    {
    	if(incel==0)
    	{
    		m_MySurfaceList.get(1).getM_GLRenderer().setOpen(false);
    		((DrawGLSurfaceView)m_MySurfaceList.get(1).getM_mySurface()).requestRender();
    	}
    	else if (incel==1)
    	{
    		m_MySurfaceList.get(2).getM_GLRenderer().setOpen(false); 
    		((DrawGLSurfaceView)m_MySurfaceList.get(2).getM_mySurface()).requestRender();
    	}
    	else if (incel==2)
    	{
    		m_MySurfaceList.get(3).getM_GLRenderer().setOpen(false);
    		((DrawGLSurfaceView)m_MySurfaceList.get(3).getM_mySurface()).requestRender();
    	}
    }
   
}
