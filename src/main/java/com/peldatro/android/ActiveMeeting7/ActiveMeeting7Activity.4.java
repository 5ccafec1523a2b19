package com.peldatro.android.ActiveMeeting7;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.privivia.android.util.LayoutParamSet;
import com.privivia.android.util.MySurfaceCLS;

import java.io.File;
import java.util.ArrayList;

public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener, View.OnClickListener{
	static AudioRecPlay audio;
	public static MainHandler mHandler;
	public static ArrayList<MySurfaceCLS> m_MySurfaceList;

	public static Boolean mFlagAboveGingerbread = false;
	public static Boolean mFlagAboveGingerbread2 = false;
	public static	VidEncWindow vidEncWnd = null;
	public static int mLayoutState = 5;
	public static String mLocalFilePath = Environment.getExternalStorageDirectory()+"/ActiveMeeting7/";
	public static UserStatus 	mUserStatus = null;
	public static UserList 		mUserList 	= null;
	public static int m_roomtype = 0;
	public static boolean m_firstIsAdmin = false;
	/**
	 * Static, so the chat expansion state is shared by every instance of this activity.
	 */
	private static Boolean mbExpand = false;
	private static String mRoomName = null;
	
	Dialog		m_settingDialog;
	LayoutInflater inflater = null;
	LinearLayout layout_bottom = null;
	public FrameLayout mFrameTop = null;
	public LayoutParamSet mParamSet = null;
	private Boolean mbNoting;
	private TextView mTvMeetingName;
	private LinearLayout mBottomLayChat;
	public ImageView m_imageViewchat;
	public boolean all_menu_voicetospeak;
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId())
		{
		case 11:
			showScreenLayout();
			break;

		case 12:
			vidEncWnd.startOrStopCamera();
			if(mUserStatus != null)
			{
				// The camera state is read back after the toggle, so the reported value matches
				// the preview state.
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
		case 13:
			if(lay_chatText != null)
			{
				mbExpand = !mbExpand;
				expandChatView(mbExpand);
			}
			break;
		case 14:
			// 记事本
			mbNoting = !mbNoting;
			showNotepad(mbNoting);
			break;
		case 15:
			// 退出
			backListener(0);
			break;
		default:
			break;
		}

		return super.onMenuItemSelected(featureId, item);
	}
	

	
	private CheckBox check_userlist_bottom;

	public CheckBox check_video_bottom;
	
	public boolean isDown;
	private int mLastMotionX;
	private int mLastMotionY;
	public int mCounter;
	public boolean bFloating;
	public View viewPress;
	private int pressViewId;
	public int mRawX;
	public int mRawY;
	public boolean isMoved;		
	public boolean isReleased;
	
	@Override
	public  synchronized void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.button_setting:
		case 1260:
			showToolbar(false);
			goSettingActivity();
			break;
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

		case 1263:
			// Only room type 0, and only an admin or an assistant, may toggle admin mode.
			if(m_roomtype == 0 && (UserStatus.bIsAdmin || mUserList.isASSISTANT()))
			{
				// Admin mode and speak-free mode are always sent to the native side as opposites.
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
				if(UserStatus.bAdminMode)
				{
					// This is set once admin mode turns on and is never cleared here.
					m_firstIsAdmin = true;
				}
				Setm_AdminMode_BtnShow(true);
			}
			break;
		case 1262:
			// 横竖屏
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			break;
		case 1201:
			// Layout state 5 is also the initial value of mLayoutState.
			mLayoutState = 5;
			refreshUI();
			break;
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
							// The local surface is shrunk, and the checkbox is flipped by hand,
							// before the same OPEN_CLOSE_VIDEO command that the video checkbox
							// sends.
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
			finish();
			break;
		case R.id.checkHand:
			// 举手
		case R.id.checkUserList:
			// 在线人列表
			showToolbar(false);
			break;
		case R.id.checkSpeak:
			speakStateChanged(true);
			showToolbar(false);
			break;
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
			showToolbar(false);
			// If video is on, it is switched off before the camera app is launched. The result
			// branch for request 11 switches it back on.
			if (check_video_bottom.isChecked())
			{
				check_video_bottom.setChecked(false);
				Bundle bundle = new Bundle();
				Message msg = new Message();
				bundle.putString("CMD", "OPEN_CLOSE_VIDEO");
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
			// The millisecond timestamp keeps each snapshot in its own file.
			imageFilePath = mLocalFilePath+File.separator+"snapshot"+System.currentTimeMillis()+".jpg";
			File imageFile = new File(imageFilePath);
			Uri imageFileUri = Uri.fromFile(imageFile);
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);  
			startActivityForResult(i, 11);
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
		case R.id.tv_chat:
			expandChatView(true);
			break;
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
		startActivityForResult(intent, 13);
	}
	
	public void goCallPhoneActivity()
	{
		Intent intent = new Intent(this, CallPhoneActivity.class);
		startActivityForResult(intent, 14);
	}
	
	private void goSettingActivity() 
	{
		ShowSettingDialog();
	}
	private void ShowSettingDialog()
	{
		m_settingDialog = new SeetingDialog(this, R.style.FullHeightDialog);  
		m_settingDialog.setCanceledOnTouchOutside(true);  
		WindowManager.LayoutParams lp = m_settingDialog.getWindow().getAttributes(); 
		// The dialog is drawn at 90% opacity. The empty BitmapDrawable below replaces the default
		// window background.
		lp.alpha = 0.9f; 
		m_settingDialog.getWindow().setAttributes(lp); 
		Window window = m_settingDialog.getWindow();
		window.setBackgroundDrawable(new BitmapDrawable());
		m_settingDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// For request 10, RESULT_OK updates the room name, 21 switches to voice speaking, and 0
		// (RESULT_CANCELED) exits the meeting.
		if(requestCode == 10)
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
			else if(resultCode == 21)
			{
				SetVoiceSpeak();
			}
			else if(resultCode==0)
			{
				exit();
			}
		}
		else if(requestCode == 12)
		{
			// Video and audio parameters are reloaded whatever result code comes back.
			vidEncWnd.setVideoParams();
			audio.setParams();
		}
		else if(resultCode ==RESULT_OK && requestCode ==11)
		{
			int dw;
			int dh;
			// This sets video back to checked and sends the same command that switched it off
			// before capture.
			check_video_bottom.setChecked(true);
			Bundle 		bundle = new Bundle();
			Message 	msg = new Message();
			bundle.putString("CMD", "OPEN_CLOSE_VIDEO");
			msg.setData(bundle);
			mHandler.sendMessage(msg);
			
			// The snapshot panel is inflated once and then reused, so its listeners are attached
			// only once.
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
			Display currentDisplay = getWindowManager().getDefaultDisplay();
	        dw = currentDisplay.getWidth(); 
	        dh = currentDisplay.getHeight(); 
	          
	        int heightRatio;
	        int widthRatio;
	        Bitmap bmp;
	          
	        // first pass only reads the image bounds
	        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
	        // This first pass fills only outWidth and outHeight and returns no bitmap, so the
	        // ratios can be computed without loading the full image.
	        bmpFactoryOptions.inJustDecodeBounds = true;
	        bmp = BitmapFactory.decodeFile(imageFilePath, bmpFactoryOptions);
	          
	        // Example: a 3264x2448 photo on a 1280x720 display gives widthRatio ceil(2.55)=3 and
	        // heightRatio ceil(3.4)=4, so the decode below uses inSampleSize 4.
	        heightRatio = (int) Math.ceil((float)bmpFactoryOptions.outHeight / dh);
	        widthRatio = (int) Math.ceil((float)bmpFactoryOptions.outWidth / dw);
	          
	        // Sampling happens only when the image exceeds the display in both dimensions; if
	        // either ratio is 1 or less, the image is decoded at full size.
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
	          
			imageSnapshot.setImageBitmap(bmp); 
			mFrameTop.addView(laySnapshot);
			
		}
	}

	// bottom tool bar end
	private void speakStateChanged(boolean isMine)
	{
		Bundle bundle = new Bundle();
		Message msg = new Message();
		
		// When the flag is true, voice starts, audio before the status; when false, audio stops
		// before the status is cleared. The flag flips only if mUserStatus exists.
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
		// A zero volume is always posted, even when nothing was toggled.
		bundle.putString("CMD", "RecorderVolumeData");
		bundle.putInt("VOLUME", 0);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}
	
	
	public  synchronized  void startDragView() {	
		if (null != viewPress) {
			bFloating = true;
			// Surface 0 never floats; pressing it leaves bFloating false.
			if (viewPress == m_MySurfaceList.get(0).getM_mySurface()) {
				bFloating = false;
			}
		}
	}

	public static Bitmap convertViewToBitmap(View view) {
		// UNSPECIFIED specs let the view measure at its natural size before it is laid out at the
		// origin.
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		// The bitmap belongs to the view's drawing cache and is not a separate copy.
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}
	public  synchronized void updateViewPosition(View view,FrameLayout.LayoutParams params_floating) { // 更新floatView在
																// Windows中的位置
		if(view.getParent().getClass().getName().equals("android.widget.FrameLayout")) {
			((FrameLayout)view.getParent()).updateViewLayout(view,params_floating);
		}
	}
	
	public  synchronized  void dropView (View view,int nTmp) // 结束drop
	{
		try{
			if (view != viewPress)
			{
				if(viewPress.getClass().getName().equals("android.view.SurfaceView")) {
					((SurfaceView) viewPress).setZOrderOnTop(false);
				}
				int i;
				// If no match is found, the loop leaves i at 4. That fails the i<4 test below, so
				// only surfaces 1 to 3 can be swapped.
				for ( i=1;i<4;i++) {
					if (viewPress == m_MySurfaceList.get(i).getM_mySurface()) {
						break;
					}
				}
				if(i>0 && i<4)
				{
					if(nTmp>0 && nTmp<4)
					{
						// The native side takes zero-based indices for surfaces 1 to 3. For
						// example, dropping surface 2 on slot 3 calls
						// nativeSetChangeSurfaceIndex(1, 2).
						int nSurfaceIndex1 = i-1;
						int nSurfaceIndex2 = nTmp-1;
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
			viewPress = null;
		}
	}
	
	private void showCameraChange() {
	}
	
	public void showReturnNormal() {
	}
	

	public  synchronized boolean onTouch(View v,MotionEvent e) {
		
		// A cancelled gesture is consumed before any drag state is touched, so isDown and
		// viewPress keep their values from the last ACTION_DOWN.
		if (e.getAction() == MotionEvent.ACTION_CANCEL) {
			Log.d("onTouch", "ACTION_CANCEL");
            return true;
		}
		
		// Touches on remote surfaces 1 to 3 are not consumed while their renderer or decoder is
		// idle. This requires m_MySurfaceList to hold at least four entries.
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
		Point point = new Point();
		point.x = mRawX = (int) e.getRawX();
		point.y = mRawY = (int) e.getRawY();

		int eventX = (int) e.getX();
		int eventY = (int) e.getY();
		int i = 0;
		int nTmp=mLayoutState;
		Message msg = new Message();
		Bundle bundle = new Bundle();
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
				this.showReturnMenuBtn(false);
				// A surface whose rect is 0 cannot start a drag. Index 0 is skipped here and
				// handled by startDragView instead.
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
		// Only DOWN and UP are handled, but every other action is still consumed so the rest of
		// the gesture keeps being delivered here.
		return true;
	}
	
	public void ClearCamara(View v)
	{
	}
	
	private LinearLayout lay_chatText;
	private void expandChatView(Boolean bExpand)  
	{
		if(bExpand)
		{
			mbExpand = true;
			lay_chatText.setVisibility(View.VISIBLE);
			lay_chatText.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.push_down_in));
			// Expanding the chat panel hides the bottom chat bar; collapsing does not show it
			// again.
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
	public void initTopWindow()
	{
		// The panel collapses only if it is expanded, so the out animation never plays on a hidden
		// panel.
		if(mbExpand)
		{
			mbExpand = false;
			lay_chatText.setVisibility(View.GONE);
			lay_chatText.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.push_down_out));
		}
	}
	
	/*截屏*/
	public String imageFilePath;
	RelativeLayout laySnapshot;
	ImageView imageSnapshot;
	private View.OnClickListener snapshotListener;
}
