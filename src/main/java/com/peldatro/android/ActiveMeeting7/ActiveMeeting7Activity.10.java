package com.peldatro.android.ActiveMeeting7;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.privivia.android.ewb.SurfaceEwb;
import com.privivia.android.util.LayoutParamSet;
import com.privivia.android.util.MySurfaceCLS;
import java.util.ArrayList;

/**
 * Places up to four video surfaces, their info labels and the share area lay_EwbScr. Index 0 is
 * handled apart from indices 1 to 3, and the layout depends on how many are open and whether one
 * carries channel 110. The state is kept in static fields, so it is shared by every instance.
 */
public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener, View.OnClickListener
{    
	/**
	 * Index 0 is laid out separately from entries 1 to 3. layoutTwoScreens needs at least four
	 * entries here.
	 */
	public static ArrayList<MySurfaceCLS> m_MySurfaceList = null;
	public static boolean isHengPing = false;
	public static SurfaceEwb surfaceEwb = null;
	public static int mLayoutState = 5;
    /**
     * mCurScreenMode starts at 0. Until it is set to SCR_MODE_SCR, only surfaceEwb's permission
     * can open the share area.
     */
    static int SCR_MODE_SCR = 1;
    static int mCurScreenMode = 0;
	public static boolean m_ShowLay_EwbScr = true;
	public static boolean m_ShowMyVideoCloseBtn = true;
	public ImageView m_imageView1;
	FrameLayout mLayoutTop = null;
	LinearLayout layout_bottom = null;
	private LinearLayout TableLayout01 ;
	private LinearLayout lay_EwbScr;
    public LayoutParamSet mParamSet = null;
    
	/**
	 * Recomputes every position on each call. mParamSet, layout_bottom, m_imageView1, lay_EwbScr,
	 * TableLayout01 and mLayoutTop must already be set, and m_MySurfaceList must hold at least
	 * four entries, because indices 0 to 3 are read directly.
	 */
	public void layoutTwoScreens() {
	    // Set on every call, so the check below always finds it non-zero and picks the top height
	    // from layout_bottom's visibility.
	    mLayoutState  = 5;
	    WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();    //WindowManger对象获取显示器
        int screenWidth =  display.getWidth();       //屏幕宽度,通过WindowManger对象获取    
        int screenHeight =  display.getHeight();  //屏幕高度，通过WindowManager获取
        // A square display counts as not landscape. isHengPing is static, so other code sees the
        // value from the most recent call.
        if(screenWidth > screenHeight) {
            isHengPing = true;
        } else {
            isHengPing = false;
        }
        if(mLayoutState != 0) {
            if(layout_bottom.getVisibility() == View.GONE) {
                mParamSet.SetHeightTop();
            } else {
                mParamSet.SetHeightTop1();
            }
        }
        int nIndexSum = 0;//默认是0
        int n_shareIndex = -1;
        boolean isDataShare = false;
        // Index 0 is never counted. nIndexSum is the number of open entries from index 1 up.
        // n_shareIndex ends as the last open entry on channel 110, or stays -1 when there is none.
        // Example: entries 1 and 3 open, with 3 on channel 110, give nIndexSum 2, n_shareIndex 3
        // and isDataShare true.
        for(int i=1; i<m_MySurfaceList.size(); i++) {
            if(m_MySurfaceList.get(i).isOpen()) {
                nIndexSum++;
                if(m_MySurfaceList.get(i).getnChannel() == 110) {
                    isDataShare = true;
                    n_shareIndex = i;
                }
            }
        }
        // All info labels and lay_EwbScr are first parked at fpm_minEncVideo and m_imageView1 is
        // hidden, so anything the branches below do not place stays parked. The surfaces
        // themselves are not reset here. They keep their previous position unless a branch moves
        // them, which is why some branches park an unused surface explicitly.
        layoutNormal(false);
        m_imageView1.setVisibility(View.GONE);
        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());
        updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());
        updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());
        updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());
        updateViewPosition(lay_EwbScr, mParamSet.fpm_minEncVideo());
       
        // Runs whatever layout_bottom's visibility, after the parking step and before
        // TableLayout01 is placed.
        mParamSet.SetHeightTop();
        updateViewPosition(TableLayout01, mParamSet.fpm_right_botton_TableLayout01());
       
        if(isDataShare) { 
                if(m_ShowMyVideoCloseBtn) {//固定小窗口有摄像头关闭按钮
                    // Only one entry besides index 0 is open, and since isDataShare is set, it is
                    // the share itself. It fills the fpm_myvideo area, while index 0 moves to
                    // fpm_zhuliuLayout with m_imageView1 shown over it.
                    if(nIndexSum == 1) {//1路视频和共享数据
                        for(int i=1; i<m_MySurfaceList.size(); i++) {
                            if(m_MySurfaceList.get(i).isOpen()) { //one channel of the video and data share
                                    updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
                                    updateViewPosition(m_MySurfaceList.get(i).getM_mySurface(), mParamSet.fpm_myvideo());
                            }
                        } 
                        updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_zhuliuLayout());
                        
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText6());
                        m_imageView1.setVisibility(View.VISIBLE);
                        updateViewPosition(m_imageView1, mParamSet.fpm_zhuliuLayoutImage());
                    } else if(nIndexSum == 2) {//2路视频，
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
                        for(int i=1; i<m_MySurfaceList.size(); i++) {
                            if(m_MySurfaceList.get(i).isOpen()) {
                                if(i == n_shareIndex) {//是共享数据
                                    updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText3_3());
                                    updateViewPosition(m_MySurfaceList.get(i).getM_mySurface(), mParamSet.fpm_threelay_right());
                                } else {//是第二路视频
                                    updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
                                    updateViewPosition(m_MySurfaceList.get(i).getM_mySurface(), mParamSet.fpm_threelay_left_bottom());
                                }
                            }
                        }
                        updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_threelay_left_top());
                    } else if(nIndexSum == 3) {//3路，其中一路是共享数据
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
                        // With nIndexSum 3, indices 1 to 3 are all open. n_shareIndex picks which
                        // one takes the Open4 slot, and the other two fill Open2 and Open3 in
                        // index order. Example: n_shareIndex 2 puts 2 in Open4, 1 in Open2 and 3
                        // in Open3.
                        if(n_shareIndex == 1) {//第一路有数据 110
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText4_4());
                            updateViewPosition(m_MySurfaceList.get(n_shareIndex).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen4());
                            
                            updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen2());
                            updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen3());
                            updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText4_2());
                            updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText4_3());
                        } else if(n_shareIndex == 2) {//第二路有数据 110
                            updateViewPosition(m_MySurfaceList.get(n_shareIndex).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen4());
                            
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen2());
                            updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen3());
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText4_2());
                            updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText4_3());
                        } else if(n_shareIndex == 3) {//第三路有数据 110
                            updateViewPosition(m_MySurfaceList.get(n_shareIndex).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen4());
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen2());
                            updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen3());
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText4_2());
                            updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText4_3());
                        }
                        // This call gives the final label position for index 0. The VideoText3_1
                        // position set at the start of this branch is overwritten.
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText4_1());
                  
                        updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen1());
                        
                    }
                } else {//固定大窗口没有有摄像头关闭按钮
                    // The single open entry is the channel 110 share, since isDataShare requires
                    // it to be open. It fills fpm_myvideo, and index 0's surface is not moved in
                    // this branch.
                    if(nIndexSum == 1) {
                        for(int i=1; i<m_MySurfaceList.size(); i++) {
                            if(m_MySurfaceList.get(i).isOpen()) { //one channel of the video and data share
                                    updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
                                    updateViewPosition(m_MySurfaceList.get(i).getM_mySurface(), mParamSet.fpm_myvideo());
                            }
                        }
                    } else if(nIndexSum == 2) {//2路视频
                        // The share takes fpm_myvideo. The other open entry takes fpm_zhuliuLayout
                        // with m_imageView1 shown beside it.
                        for(int i=1; i<m_MySurfaceList.size(); i++) {
                            if(m_MySurfaceList.get(i).isOpen()) {
                                if(i == n_shareIndex) {//是共享数据
                                    updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
                                    updateViewPosition(m_MySurfaceList.get(i).getM_mySurface(), mParamSet.fpm_myvideo());
                                } else {//是第二路视频
                                    updateViewPosition(m_MySurfaceList.get(i).getM_mySurface(), mParamSet.fpm_zhuliuLayout());
                                    updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText6());
                                    m_imageView1.setVisibility(View.VISIBLE);
                                    updateViewPosition(m_imageView1, mParamSet.fpm_zhuliuLayoutImage());
                                }
                            }
                        }
                    } else if(nIndexSum == 3) {//3路，其中一路是共享数据
                        // Indices 1 to 3 are all open. The share goes to the right slot, and the
                        // other two stack on the left in index order.
                        if(1 == n_shareIndex) {
                            updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_threelay_left_top());
                            updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_threelay_left_bottom());
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_threelay_right());
                            updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
                            updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText3_3());
                        } else if(2 == n_shareIndex) {
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_threelay_left_top());
                            updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_threelay_left_bottom());
                            updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_threelay_right());
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
                            updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
                            updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText3_3());
                        } else if(3 == n_shareIndex) {
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_threelay_left_top());
                            updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_threelay_left_bottom());
                            updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_threelay_right());
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
                            updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
                            updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText3_3());
                        }
                    }
                }
        } else {//没有数据共享
            if(m_ShowMyVideoCloseBtn) {
                if(nIndexSum == 1) {
                    // The share area gets a slot only when m_ShowLay_EwbScr is set and either
                    // surfaceEwb reports permission or mCurScreenMode equals SCR_MODE_SCR. Because
                    // && short-circuits, surfaceEwb is dereferenced only when m_ShowLay_EwbScr is
                    // true, and it must be non-null then. The same test is repeated in every
                    // branch below.
                    if(m_ShowLay_EwbScr && (surfaceEwb.GetmPermission() || mCurScreenMode == SCR_MODE_SCR)) { //有数据共享按钮并且显示的
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
                        for(int i=1; i<m_MySurfaceList.size(); i++) {
                            if(m_MySurfaceList.get(i).isOpen()) {
                                updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
                                updateViewPosition(m_MySurfaceList.get(i).getM_mySurface(), mParamSet.fpm_threelay_left_bottom());
                            }
                        }
                        updateViewPosition(lay_EwbScr, mParamSet.fpm_threelay_right());
                        updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_threelay_left_top());
                    } else {
                        
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
                        for(int i=1; i<m_MySurfaceList.size(); i++) {
                            if(m_MySurfaceList.get(i).isOpen()) {
                                updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText2_2());
                                updateViewPosition(m_MySurfaceList.get(i).getM_mySurface(), mParamSet.fpm_twolay_right());
                            }
                        }
                        updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_twolay_left());
                    }
                } else if(nIndexSum == 2) {
                    if(m_ShowLay_EwbScr && (surfaceEwb.GetmPermission() || mCurScreenMode == SCR_MODE_SCR)) { //有数据共享按钮并且显示的
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText4_1());
                        // Exactly two of indices 1 to 3 are open here. If 1 is open, its partner
                        // is 2, or else 3, and the closed one is parked at fpm_minEncVideo. If 1
                        // is closed, 2 and 3 are the open pair. Example: 1 and 3 open puts 1 at
                        // Open2 and 3 at Open3, and parks 2.
                        if(m_MySurfaceList.get(1).isOpen()) {
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText4_2());
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen2());
                            if(m_MySurfaceList.get(2).isOpen()) {
                                updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText4_3());
                                updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen3());
                                updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_minEncVideo());
                            } else {
                                updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText4_3());
                                updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen3());
                                updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_minEncVideo());
                            }
                        } else {
                            updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText4_2());
                            updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText4_3());
                            updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen2());
                            updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen3());
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_minEncVideo());
                        }
                        updateViewPosition(lay_EwbScr, mParamSet.fpm_Four_surfaceEwbOpen4());
                        updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen1());
                    } else {//正常显示
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
                        // Same pairing as in the share-area branch above, mapped onto the
                        // three-way layout instead of the four-way one.
                        if(m_MySurfaceList.get(1).isOpen()) {
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_threelay_left_bottom());
                            if(m_MySurfaceList.get(2).isOpen()) {
                                updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText3_3());
                                updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_threelay_right());
                                updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_minEncVideo());
                            } else {
                                updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText3_3());
                                updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_threelay_right());
                                updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_minEncVideo());
                            }
                        } else {
                            updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
                            updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText3_3());
                            updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_threelay_left_bottom());
                            updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_threelay_right());
                        }
                        updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_threelay_left_top());
                    }
                } else if(nIndexSum == 3) {
                    // Indices 1 to 3 are all open. A five-way layout puts the share area in
                    // Five_5. Otherwise a four-way layout is used and lay_EwbScr stays parked.
                    if(m_ShowLay_EwbScr && (surfaceEwb.GetmPermission() || mCurScreenMode == SCR_MODE_SCR)) { //有数据共享按钮并且显示的
                        updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_Five_2());
                        updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_Five_3());
                        updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_Five_4());
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText5_1());
                        updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText5_2());
                        updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText5_3());
                        updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText5_4());
                    
                        updateViewPosition(lay_EwbScr, mParamSet.fpm_Five_5());
                        updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_Five_1());
                    } else {//正常显示
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText4_1_1());
                        updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText4_1_2());
                        updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText4_1_3());
                        updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText4_1_4());
                        updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbclose2());
                        updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbclose3());
                        updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbclose4());
                    
                        updateViewPosition(lay_EwbScr, mParamSet.fpm_minEncVideo());
                        updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbclose1());
                     }
                  } else if(nIndexSum == 0) {//没有其他视频打开
                    // Only index 0 is open. With the share area shown, the screen splits two ways.
                    // Otherwise index 0 takes the whole fpm_myvideo area.
                    if(m_ShowLay_EwbScr && (surfaceEwb.GetmPermission() || mCurScreenMode == SCR_MODE_SCR)) { //有数据共享按钮并且显示的
                        updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_twolay_left());
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
                        updateViewPosition(lay_EwbScr, mParamSet.fpm_twolay_right());
                    } else {
                        updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_myvideo());
                        updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
                        // This return and the one at the end of the last branch skip the
                        // background colour call at the bottom, so mLayoutTop keeps whatever
                        // background it had before.
                        return;
                    }
                }
            } else {
                // When m_ShowMyVideoCloseBtn is false, index 0 is parked, and only indices 1 to 3
                // and lay_EwbScr share the screen.
                updateViewPosition(m_MySurfaceList.get(0).getM_mySurface(), mParamSet.fpm_minEncVideo());
                if(nIndexSum == 1) {//至少有一路视频
                    if(m_ShowLay_EwbScr && (surfaceEwb.GetmPermission() || mCurScreenMode == SCR_MODE_SCR)) { //有数据共享按钮并且显示的
                        // With nIndexSum 1, exactly one of indices 1 to 3 is open. The first open
                        // index in order gets the slot.
                        if(m_MySurfaceList.get(1).isOpen()) {
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_twolay_left());
                        } else if(m_MySurfaceList.get(2).isOpen()) {
                            updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
                            updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_twolay_left());
                        } else if(m_MySurfaceList.get(3).isOpen()) {
                            updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
                            updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_twolay_left());
                        }
                        updateViewPosition(lay_EwbScr, mParamSet.fpm_twolay_right());
                    } else {
                        if(m_MySurfaceList.get(1).isOpen()) {
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_myvideo());
                        } else if(m_MySurfaceList.get(2).isOpen()) {
                            updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
                            updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_myvideo());
                        } else if(m_MySurfaceList.get(3).isOpen()) {
                            updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
                            updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_myvideo());
                        }
                    }
                } else if(nIndexSum == 2) {
                    if(m_ShowLay_EwbScr && (surfaceEwb.GetmPermission() || mCurScreenMode == SCR_MODE_SCR)) { //有数据共享按钮并且显示的
                        // The share area takes the right slot, and the open pair is stacked on the
                        // left, lower index on top. The closed entry's surface is parked.
                        if(m_MySurfaceList.get(1).isOpen()) {
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_threelay_left_top());
                            if(m_MySurfaceList.get(2).isOpen()) {
                                updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
                                updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_threelay_left_bottom());
                                updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_minEncVideo());
                            } else {
                                updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
                                updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_minEncVideo());
                                updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_threelay_left_bottom());
                            }
                        } else if(m_MySurfaceList.get(2).isOpen()) {
                            updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
                            updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
                          updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_minEncVideo());
                            updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_threelay_left_top());
                            updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_threelay_left_bottom());
                        }
                        updateViewPosition(lay_EwbScr, mParamSet.fpm_threelay_right());
                    } else {
                        if(m_MySurfaceList.get(1).isOpen()) {
                            updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
                            updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_twolay_left());
                            if(m_MySurfaceList.get(2).isOpen()) {
                                updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText2_2());
                                updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_twolay_right());
                                updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_minEncVideo());
                            } else {
                                updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText2_2());
                                updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_twolay_right());
                                updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_minEncVideo());
                            }
                        } else {
                            updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
                            updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText2_2());
                            updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_twolay_left());
                            updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_twolay_right());
                        }
                    }
                } else if(nIndexSum == 3) {
                    if(m_ShowLay_EwbScr && (surfaceEwb.GetmPermission() || mCurScreenMode == SCR_MODE_SCR)) { //有数据共享按钮并且显示的
                        updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen1());
                        updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen2());
                        updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_Four_surfaceEwbOpen3());
                        updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText4_1());
                        updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText4_2());
                        updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText4_3());
                        updateViewPosition(lay_EwbScr, mParamSet.fpm_Four_surfaceEwbOpen4());
                    } else {
                        updateViewPosition(m_MySurfaceList.get(1).getM_mySurface(), mParamSet.fpm_threelay_left_top());
                        updateViewPosition(m_MySurfaceList.get(2).getM_mySurface(), mParamSet.fpm_threelay_left_bottom());
                        updateViewPosition(m_MySurfaceList.get(3).getM_mySurface(), mParamSet.fpm_threelay_right());
                        updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
                        updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
                        updateViewPosition(m_MySurfaceList.get(3).m_ShowVideoInfo, mParamSet.fpm_VideoText3_3());
                    }
                } else if(nIndexSum == 0) {//没有视频时只显示共享区域
                    // The flag is forced back to true, so the share-area tests on the next call
                    // see it set.
                    m_ShowLay_EwbScr = true;
                    updateViewPosition(lay_EwbScr, mParamSet.fpm_myvideo());
                    return;
                }
            }
        }
        mLayoutTop.setBackgroundColor(getResources().getColor(R.color.black));
	}
}
