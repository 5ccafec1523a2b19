package com.peldatro.android.ActiveMeeting7;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.privivia.android.domain.ConfigEntity;
import com.privivia.android.ewb.SurfaceEwb;
import com.privivia.android.util.LayoutParamSet;
import com.privivia.android.util.MySurfaceCLS;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ActiveMeeting7Activity extends Activity implements  View.OnTouchListener,View.OnClickListener
{
   
    public static ArrayList<MySurfaceCLS> m_MySurfaceList;
    
	/** 以下参数为公共参数声明   START */
    
  	public static int mode = 2;
	
    public static SurfaceEwb surfaceEwb = null;
  
    /** 信息是否处于显示状态 **/
    public static boolean m_ShowVideoInfo = false;
    /**
     * Being static, the expand state carries over to a new instance of this activity.
     */
    private static Boolean mbExpand = false;
    
    public static ImageView m_imageViewattendees = null; // 参会人员		
    public TextView m_imageViewattendees_text ;

    private ConfigEntity configEntity;
       
    private   Button m_AdminMode_Btn;

    public ImageView m_imageView1;
    /** 以上参数为公共参数声明   END */

    FrameLayout mFrameMain = null;
    // 显示方案
    FrameLayout mLayoutMain = null;
    public FrameLayout mLayoutFull = null;
    FrameLayout mLayoutTop = null;
    LinearLayout layout_bottom = null;
    public FrameLayout mFrameTop = null;
    // 控制参数
   
    private Button mBtnNormal = null;
  
    public LayoutParamSet    mParamSet = null;
    
    private SurfaceView screenView;
    
    /** 桌面共享 */
    private LinearLayout lay_EwbScr;
    
    /**聊天*/
    private LinearLayout lay_chatText;
    
    /**接收包显示*/
    private TextView m_lost_pack_1,m_lost_pack_2;
    
    /**笔记*/
    private LinearLayout  lay_Notepad;
    
    private Boolean mbNoting;
    
    /**视频上显示的按钮*/
    public LinearLayout lay_Menu_Btn;
    
    /**底部控制菜单*/
    private ImageView mBtnUserList;//显示人员和共享
    private ImageView mBtnHandup;//举手
	private ImageView mBtnLayout;//布局
	private ImageView mBtnChatText;//聊天
	private ImageView mBtnNotepad;//笔记
	private ImageView mBtnSnapshot;//快照
	
	private LinearLayout mBottomLayChat;
	private LinearLayout menulayoutidLayout;
	private LinearLayout menulayoutidLayout1;
	
  //桌面共享 布局
    private LinearLayout TableLayout01;
    public  ImageView m_is_speak_open;
    
    public void SetattendeesImage() {

		// Admins only get a different label. Other users also get the user-list background.
		if (UserStatus.bIsAdmin) {
			m_imageViewattendees_text.setText(getResources().getString(
					R.string.menu_attendees_text));

		} else {
			m_imageViewattendees
					.setBackgroundResource(R.drawable.btn_click_menu4_2);

			m_imageViewattendees_text.setText(getResources().getString(
					R.string.menu_attendees_user_list_text));
		}
		Setm_AdminMode_BtnShowlay();
	}
    
    public Bitmap getHttpBitmap(String url) {
		URL myFileUrl = null;
		// The default image is decoded before the URL is parsed, so both failure paths return it.
		Bitmap bm = BitmapFactory.decodeResource(getResources(),
				R.drawable.ewb_back1);

		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// 地址无效时返回默认图片
		if (myFileUrl == null) {
			return bm;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			// A timeout of 0 means connect waits without limit, so this method blocks until the
			// server answers or the connection fails.
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();

			// This replaces the default. decodeStream returns null when the bytes cannot be
			// decoded, so the result can be null.
			bm = BitmapFactory.decodeStream(is);
			is.close();

		} catch (IOException e) {
			// After an I/O failure, bm still holds whatever it held before: the default, or the
			// decoded image if only the close failed.
			e.printStackTrace();
		}
		return bm;
	}
    public void initLayout() {

		/** 主面板 */
		mFrameMain.removeAllViews();
		mFrameTop.removeAllViews();

		/** 焦点 */
		mLayoutFull.removeAllViews();
		mLayoutMain.removeAllViews();

		mParamSet.fpm_match_parent();
		mParamSet.fpm_moving_video();

		// Every view below is detached from any other parent before it is re-added, because
		// addView throws IllegalStateException for a child that already has a parent. A view that
		// already sits in its target parent is left in place.
		FrameLayout.LayoutParams params = mParamSet.fpm_match_parent();
		
		/** 把 屏幕共享的空间加到mLayoutTop 上面去 */
		if (screenView.getParent() != null
				&& !screenView.getParent().equals(lay_EwbScr))// 如果已经有父视图
		{
			((ViewGroup) screenView.getParent()).removeView(screenView);
			
		}
		if (screenView.getParent() == null)// 如果已经没有父视图
		{
			lay_EwbScr.addView(screenView, params);
		}
		
		if (surfaceEwb.getParent() != null
				&& !surfaceEwb.getParent().equals(lay_EwbScr))// 如果已经有父视图
		{
			((ViewGroup) surfaceEwb.getParent()).removeView(surfaceEwb);
			
		}
		if (surfaceEwb.getParent() == null)// 如果已经没有父视图
		{
			lay_EwbScr.addView(surfaceEwb, params);
		}

		// The share layer stays only if it is already in mLayoutTop. Otherwise it is detached here
		// and added back inside the version branch.
		if (lay_EwbScr.getParent() != null
				&& !lay_EwbScr.getParent().equals(mLayoutTop)) {
			((ViewGroup) lay_EwbScr.getParent()).removeView(lay_EwbScr);
		}

		// Each of the four video surfaces is detached unless it is already in mLayoutTop, so
		// m_MySurfaceList must hold at least four entries.
		mParamSet.fpm_moving_video();
		if (m_MySurfaceList.get(1).getM_mySurface().getParent() != null
				&& !m_MySurfaceList.get(1).getM_mySurface().getParent()
						.equals(mLayoutTop)) {
			((ViewGroup) m_MySurfaceList.get(1).getM_mySurface().getParent())
					.removeView(m_MySurfaceList.get(1).getM_mySurface());
		}
		if (m_MySurfaceList.get(2).getM_mySurface().getParent() != null
				&& !m_MySurfaceList.get(2).getM_mySurface().getParent()
						.equals(mLayoutTop)) {
			((ViewGroup) m_MySurfaceList.get(2).getM_mySurface().getParent())
					.removeView(m_MySurfaceList.get(2).getM_mySurface());
		}
		if (m_MySurfaceList.get(3).getM_mySurface().getParent() != null
				&& !m_MySurfaceList.get(3).getM_mySurface().getParent()
						.equals(mLayoutTop)) {
			((ViewGroup) m_MySurfaceList.get(3).getM_mySurface().getParent())
					.removeView(m_MySurfaceList.get(3).getM_mySurface());
		}

		if (m_MySurfaceList.get(0).getM_mySurface().getParent() != null
				&& !m_MySurfaceList.get(0).getM_mySurface().getParent()
						.equals(mLayoutTop)) {
			((ViewGroup) m_MySurfaceList.get(0).getM_mySurface().getParent())
					.removeView(m_MySurfaceList.get(0).getM_mySurface());
		}
		/** 把 屏幕共享 或者 小视频区域 放在 mLayoutTop 上面去 */
		if (Build.VERSION.SDK_INT > 18) {
			// 4.3以上版本
			// 分享桌面
			params = mParamSet.fpm_minEncVideo();
			// In a FrameLayout, later children draw above earlier ones. From API 19 up, the share
			// layer and surface 0 go in first, under surfaces 3, 1 and 2. At API 18 and below,
			// that order is reversed.
			if (lay_EwbScr.getParent() == null)// 如果已经没有父视图
			{
				mLayoutTop.addView(lay_EwbScr, params);
			}
			if (m_MySurfaceList.get(0).getM_mySurface().getParent() == null)// 如果已经没有父视图
			{
				mLayoutTop
						.addView(m_MySurfaceList.get(0).getM_mySurface(), params);
			}
			// 取消置顶
			m_MySurfaceList.get(1).getM_mySurface().setZOrderOnTop(false);
			params = mParamSet.fpm_right_botton_center();

			if (m_MySurfaceList.get(3).getM_mySurface().getParent() == null)// 如果已经没有父视图
			{
				mLayoutTop.addView(m_MySurfaceList.get(3).getM_mySurface(),
						params);
			}
			params = mParamSet.fpm_right_botton_right();
			if (m_MySurfaceList.get(1).getM_mySurface().getParent() == null)// 如果已经没有父视图
			{
				mLayoutTop.addView(m_MySurfaceList.get(1).getM_mySurface(),
						params);
			}
			params = mParamSet.fpm_match_parent();
			if (m_MySurfaceList.get(2).getM_mySurface().getParent() == null)// 如果已经没有父视图
			{
				mLayoutTop.addView(m_MySurfaceList.get(2).getM_mySurface(),
						params);
			}
		} else {
			// 视频显示
			params = mParamSet.fpm_right_botton_center();
			if (m_MySurfaceList.get(2).getM_mySurface().getParent() == null)// 如果已经没有父视图
			{
				mLayoutTop.addView(m_MySurfaceList.get(2).getM_mySurface(),
						params);
			}

			params = mParamSet.fpm_right_botton_right();
			if (m_MySurfaceList.get(1).getM_mySurface().getParent() == null)// 如果已经没有父视图
			{
				mLayoutTop.addView(m_MySurfaceList.get(1).getM_mySurface(),
						params);
			}

			params = mParamSet.fpm_match_parent();
			if (m_MySurfaceList.get(3).getM_mySurface().getParent() == null)// 如果已经没有父视图
			{
				mLayoutTop.addView(m_MySurfaceList.get(3).getM_mySurface(),
						params);
			}
			params = mParamSet.fpm_match_parent();
			if (m_MySurfaceList.get(0).getM_mySurface().getParent() == null)// 如果已经没有父视图
			{
				mLayoutTop.addView(m_MySurfaceList.get(0).getM_mySurface(),
						params);
			}

			// 取消置顶
			m_MySurfaceList.get(1).getM_mySurface().setZOrderOnTop(false);

			// 分享桌面
			params = mParamSet.fpm_minEncVideo();
		
			if (lay_EwbScr.getParent() == null)// 如果已经没有父视图
			{
				mLayoutTop.addView(lay_EwbScr, params);
			}

		}

		if (m_imageView1.getParent() != null) {
			((FrameLayout) m_imageView1.getParent()).removeView(m_imageView1);
		}
		params = mParamSet.fpm_right_botton_right();
		// The image is always moved to the bottom-right slot of mLayoutTop and starts hidden,
		// whatever its earlier parent or visibility.
		mLayoutTop.addView(m_imageView1, params);
		m_imageView1.setVisibility(View.GONE);

		// 设置全屏大小
		LinearLayout.LayoutParams lp = mParamSet.lpm_match_parent();
		screenView.setLayoutParams(lp);
		surfaceEwb.setLayoutParams(lp);
		
		if (lay_Notepad.getParent() != null
				&& !lay_Notepad.getParent().equals(mLayoutTop)) {
			((ViewGroup) lay_Notepad.getParent()).removeView(lay_Notepad);
		}
		if (lay_Notepad.getParent() == null)
			mLayoutTop.addView(lay_Notepad, mParamSet.fpm_lay_chatText());
		
		//点击视频显示出来的菜单
		
		if (lay_Menu_Btn.getParent() != null) {
			((ViewGroup) lay_Menu_Btn.getParent()).removeView(lay_Menu_Btn);
		}
		if (lay_Menu_Btn.getParent() == null)
			menulayoutidLayout.addView(lay_Menu_Btn, mParamSet.fpm_menuhengping());
		 menulayoutidLayout1.setVisibility(View.GONE);
		 
		if (lay_chatText.getParent() != null
				&& !lay_chatText.getParent().equals(mLayoutTop)) {
			((ViewGroup) lay_chatText.getParent()).removeView(lay_chatText);
		}
		if (lay_chatText.getParent() == null)
			mLayoutTop.addView(lay_chatText, mParamSet.fpm_lay_chatText());
		/**********丢包率***************/
		
		mLayoutTop.addView(m_lost_pack_1, mParamSet.fpm_lay_lock_pack());
		mLayoutTop.addView(m_lost_pack_2, mParamSet.fpm_lay_lock_pack1());
		m_lost_pack_1.setTextColor(getResources().getColor(R.color.white));
		m_lost_pack_1.setBackgroundColor(getResources().getColor(R.color.time_color));
		// 150 of 255 leaves the loss-rate background about 59% opaque.
		m_lost_pack_1.getBackground().setAlpha(150);
		m_lost_pack_2.setTextColor(getResources().getColor(R.color.white));
		m_lost_pack_2.setBackgroundColor(getResources().getColor(R.color.time_color));
		m_lost_pack_2.getBackground().setAlpha(150);

		if (mBottomLayChat.getParent() != null
				&& !mBottomLayChat.getParent().equals(mLayoutTop)) {
			((ViewGroup) mBottomLayChat.getParent()).removeView(mBottomLayChat);
		}
		if (mBottomLayChat.getParent() == null)
			mLayoutTop.addView(mBottomLayChat, mParamSet.fpm_minEncVideo());
		/**********丢包率***************/

		// 面板拼接
		params = mParamSet.fpm_top();
	
		mLayoutMain.addView(mLayoutTop, params);

		mParamSet.fpm_callquit();

		// A new button replaces the previous one on every call. It starts hidden and sends clicks
		// to this activity.
		m_AdminMode_Btn = new Button(this);
		m_AdminMode_Btn.setId(1263);

		m_AdminMode_Btn.setVisibility(View.GONE);
		m_AdminMode_Btn.setOnClickListener(this);
 
		mParamSet.fpm_OrientationBtn();
	 
		params = mParamSet.fpm_bottom2();
		mLayoutMain.addView(layout_bottom, params);

		mLayoutMain.addView(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());

		mLayoutMain.addView(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());
		mLayoutMain.addView(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());
		mLayoutMain.addView(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());

		// This field is static, so the config value is shared by every instance of this activity.
		m_ShowVideoInfo = this.configEntity.isShowVideoInfo;

		if (!configEntity.isShowVideoInfo)// 显示设置为false
		{

			m_MySurfaceList.get(0).m_ShowVideoInfo.setVisibility(View.GONE);
			m_MySurfaceList.get(1).m_ShowVideoInfo.setVisibility(View.GONE);
			m_MySurfaceList.get(2).m_ShowVideoInfo.setVisibility(View.GONE);
			m_MySurfaceList.get(3).m_ShowVideoInfo.setVisibility(View.GONE);
			m_lost_pack_1.setVisibility(View.GONE);
			m_lost_pack_2.setVisibility(View.GONE);
		}

		mParamSet.SetHeightTop();
		if (TableLayout01.getParent() != null
				&& !TableLayout01.getParent().equals(mLayoutTop)) {
			((ViewGroup) TableLayout01.getParent()).removeView(TableLayout01);
		}
		if (TableLayout01.getParent() == null)
			mLayoutTop
					.addView(TableLayout01,
							mParamSet.fpm_right_botton_TableLayout01());
		if (m_is_speak_open.getParent() != null
				&& !m_is_speak_open.getParent().equals(mLayoutTop)) {
			((ViewGroup) m_is_speak_open.getParent())
					.removeView(m_is_speak_open);
		}
		
		if (m_is_speak_open.getParent() == null) {
			// With no params given, FrameLayout uses its defaults, so this icon is sized to match
			// the parent in both directions.
			mLayoutTop.addView(m_is_speak_open);
		}

		/** 视频框主面板 */
		FrameLayout.LayoutParams mainParams = mParamSet.fpm_match_parent();
 
		mFrameMain.addView(mLayoutMain, mainParams);// 在底部显示视频
	
			// mFrameTop goes in at index 1, above mLayoutMain. bringToFront then makes it the last
			// child, so it draws over everything in mFrameMain.
			mFrameMain.addView(mFrameTop, 1, mainParams);
		
		mFrameTop.bringToFront();
	} 
    
    //客人
	 private void startWorkView() {
	 
	  // Mode 1 hides every bottom control button. mode is static and starts at 2, so the buttons
	  // show unless something sets it.
	  if(mode==1){
			 
			mBtnUserList.setVisibility(View.GONE);
			mBtnHandup.setVisibility(View.GONE);
			mBtnLayout.setVisibility(View.GONE);
			mBtnChatText.setVisibility(View.GONE);
			mBtnNotepad.setVisibility(View.GONE);
			mBtnSnapshot.setVisibility(View.GONE);
			mBtnNormal.setVisibility(View.GONE); 
		 }
    	
    	// mFrameMain becomes the content view as it is, so it must already be populated.
    	setContentView( mFrameMain );
 
		// 刷新界面
		refreshUI();
	    expandChatView(mbExpand);
	    showNotepad(mbNoting);
	    
		GetImgHeight();

    }
 
}
