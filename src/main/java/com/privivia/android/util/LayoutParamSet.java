/*
 * Builds the layout parameters for every element of the meeting screen from the screen width and
 * height given at construction. Most boxes are placed by left and top margins with top-left
 * gravity, so they assume a parent FrameLayout that fills the screen from its origin; the rest use
 * gravity alone. mTopHeight, set by SetHeightTop or SetHeightTop1, is the height every layout
 * divides, so when the bottom bar shows or hides one of them must be called and the params fetched
 * again, since params already handed out keep the old sizes. Where a size is split, the last tile
 * of a row or column gets the odd pixels, so the tiles fill the area exactly.
 */
package com.privivia.android.util;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.peldatro.android.ActiveMeeting7.ActiveMeeting7Activity;

/**
 * 会议界面布局参数: positions of the video windows, the whiteboard/share area, their info labels and
 * the panels, computed from the screen size. The video area is the full screen (SetHeightTop) or
 * the part above the bottom bar (SetHeightTop1). Every getter returns a new object.
 *
 * Layouts (W x H = video area):
 * - single: fpm_myvideo is the whole area; fpm_zhuliuLayout a small own window in the bottom right
 *   corner with fpm_zhuliuLayoutImage (its close image) in its top right corner;
 * - two (twolay): left and right halves, W/2 x height_two, centred vertically;
 * - three (threelay): a left column of two (W/3 wide) and the large right part;
 * - four with whiteboard (Four_surfaceEwbOpen1-3 left column of three, 4 the large right part),
 *   four without whiteboard (Four_surfaceEwbclose1-4, 2 x 2);
 * - five (Five_1-4 left column of four, Five_5 the large right part);
 * - fpm_minEncVideo parks a view (1 x 1, outside the screen).
 * fpm_VideoText* place the info label in the top left corner of the window of the same name.
 */
public class LayoutParamSet {

	// 底部栏的高度 (dp)
	private static final int BOTTOM_BAR_DP = 96;

	public int width;
	public int height;
	/**
	 * Height of both windows in the two-window layout.
	 */
	public int height_two;

	private ActiveMeeting7Activity mContext;
	/**
	 * Height of the video area; starts as the full height.
	 */
	private int mTopHeight;

	public LayoutParamSet(int width, int height, ActiveMeeting7Activity context) {
		this.width = width;
		this.height = height;
		this.mContext = context;
		// a 16:9 window of half the screen width
		this.height_two = Math.min(height, width * 9 / 32);
		this.mTopHeight = height;
	}

	/** 视频区域为全屏 */
	public void SetHeightTop() {
		mTopHeight = height;
	}

	/** 视频区域在底部栏之上 */
	public void SetHeightTop1() {
		// 96 dp in pixels: at density 3 the bar is 288 px.
		int bar = (int) (BOTTOM_BAR_DP * mContext.getResources().getDisplayMetrics().density);
		// Never less than half the screen: a height of 1080 with a 288 px bar gives 792, while a
		// 400 px high screen keeps 200.
		mTopHeight = Math.max(height / 2, height - bar);
	}

	private FrameLayout.LayoutParams box(int x, int y, int w, int h) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		// Top-left gravity makes the margins count from the parent's top-left corner.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.leftMargin = x;
		params.topMargin = y;
		return params;
	}

	private FrameLayout.LayoutParams label(int x, int y) {
		// The label takes its content's size at the given corner.
		return box(x, y, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private FrameLayout.LayoutParams gravity(int w, int h, int gravity) {
		return new FrameLayout.LayoutParams(w, h, gravity);
	}

	public FrameLayout.LayoutParams fpm_match_parent() {
		return gravity(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				Gravity.LEFT | Gravity.TOP);
	}

	/**
	 * The only parameters here for a LinearLayout child.
	 */
	public LinearLayout.LayoutParams lpm_match_parent() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/** 视频区域面板 */
	public FrameLayout.LayoutParams fpm_top() {
		// Fills the parent like fpm_match_parent, but with only vertical gravity.
		return gravity(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				Gravity.TOP);
	}

	/** 底部栏 */
	public FrameLayout.LayoutParams fpm_bottom2() {
		return gravity(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
	}

	/** 底部栏中的全部菜单 */
	public FrameLayout.LayoutParams fpm_menuhengping() {
		return gravity(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_VERTICAL);
	}

	/** 退出按钮: top right corner */
	public FrameLayout.LayoutParams fpm_callquit() {
		return gravity(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.TOP);
	}

	/** 横竖屏切换按钮: top left corner */
	public FrameLayout.LayoutParams fpm_OrientationBtn() {
		return gravity(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.TOP);
	}

	/** 隐藏位置 */
	public FrameLayout.LayoutParams fpm_minEncVideo() {
		// Margins equal to the screen size put the 1x1 view just past the bottom-right corner, so
		// it is laid out but not seen.
		return box(width, height, 1, 1);
	}

	/** 拖动中的视频 */
	public FrameLayout.LayoutParams fpm_moving_video() {
		// A quarter of the video area in each direction, at the origin.
		return box(0, 0, width / 4, mTopHeight / 4);
	}

	/** 0 the whole area, 1-3 a column of small windows at the right, 4 parked */
	public FrameLayout.LayoutParams[] fpm_GetLayout() {
		int w = width / 4;
		int h = mTopHeight / 4;
		// Quarter-size tiles: on 1920x1080 each is 480x270 at x 1440, with tops at 0, 270 and 540.
		return new FrameLayout.LayoutParams[] { fpm_myvideo(), box(width - w, 0, w, h),
				box(width - w, h, w, h), box(width - w, 2 * h, w, h), fpm_minEncVideo() };
	}

	/**
	 * The own video at the engine's rectangle (cx, cy, cw, ch), given in the engine's mould
	 * (ActiveMeeting7Activity.nMouldWidth x nMouldHeight), scaled to an area of nwD x nhD at
	 * (nLayw, nLayh). Without a mould the rectangle is taken as is.
	 */
	public FrameLayout.LayoutParams GetRelative_position2(int cx, int cy, int cw, int ch, int nwD,
			int nhD, int nLayw, int nLayh) {
		// The mould size is global state on the activity; zero or less means no mould.
		int mouldW = ActiveMeeting7Activity.nMouldWidth;
		int mouldH = ActiveMeeting7Activity.nMouldHeight;
		if (mouldW <= 0 || mouldH <= 0) {
			return box(nLayw + cx, nLayh + cy, cw, ch);
		}
		// Each value is scaled in integers: with a 1280x720 mould drawn into 1920x1080, cx 640
		// becomes 640*1920/1280 = 960, plus nLayw.
		return box(nLayw + cx * nwD / mouldW, nLayh + cy * nhD / mouldH, cw * nwD / mouldW,
				ch * nhD / mouldH);
	}

	// ---------- 单画面 ----------

	public FrameLayout.LayoutParams fpm_myvideo() {
		// The whole video area, reused as tile 0 of fpm_GetLayout.
		return box(0, 0, width, mTopHeight);
	}

	public FrameLayout.LayoutParams fpm_VideoText1() {
		return label(0, 0);
	}

	public FrameLayout.LayoutParams fpm_zhuliuLayout() {
		int w = width / 4;
		int h = mTopHeight / 4;
		// Bottom-right quarter: on 1920x1080 a 480x270 box at (1440, 810).
		return box(width - w, mTopHeight - h, w, h);
	}

	public FrameLayout.LayoutParams fpm_zhuliuLayoutImage() {
		int w = width / 4;
		int h = mTopHeight / 4;
		// A square a quarter of the small window's shorter side, 270/4 = 67 px, at the window's
		// top-right corner.
		int size = Math.min(w, h) / 4;
		return box(width - size, mTopHeight - h, size, size);
	}

	public FrameLayout.LayoutParams fpm_VideoText6() {
		// Top-left corner of the fpm_zhuliuLayout window.
		return label(width - width / 4, mTopHeight - mTopHeight / 4);
	}

	// ---------- 两画面 ----------

	public FrameLayout.LayoutParams fpm_twolay_left() {
		// Centred vertically: with mTopHeight 1080 and height_two 540 the top is 270.
		return box(0, (mTopHeight - height_two) / 2, width / 2, height_two);
	}

	public FrameLayout.LayoutParams fpm_twolay_right() {
		// width - width/2 gives the right half the odd pixel: 1081 splits into 540 and 541.
		return box(width / 2, (mTopHeight - height_two) / 2, width - width / 2, height_two);
	}

	public FrameLayout.LayoutParams fpm_VideoText2_1() {
		return label(0, (mTopHeight - height_two) / 2);
	}

	public FrameLayout.LayoutParams fpm_VideoText2_2() {
		return label(width / 2, (mTopHeight - height_two) / 2);
	}

	// ---------- 三画面 ----------

	public FrameLayout.LayoutParams fpm_threelay_left_top() {
		// A third of the width and the upper half; the lower tile takes mTopHeight - mTopHeight/2,
		// so an odd height is covered.
		return box(0, 0, width / 3, mTopHeight / 2);
	}

	public FrameLayout.LayoutParams fpm_threelay_left_bottom() {
		return box(0, mTopHeight / 2, width / 3, mTopHeight - mTopHeight / 2);
	}

	public FrameLayout.LayoutParams fpm_threelay_right() {
		// The remaining two thirds: on 1920 it starts at x 640 and is 1280 wide.
		return box(width / 3, 0, width - width / 3, mTopHeight);
	}

	public FrameLayout.LayoutParams fpm_VideoText3_1() {
		return label(0, 0);
	}

	public FrameLayout.LayoutParams fpm_VideoText3_2() {
		return label(0, mTopHeight / 2);
	}

	public FrameLayout.LayoutParams fpm_VideoText3_3() {
		return label(width / 3, 0);
	}

	// ---------- 四画面, 白板打开 ----------

	private FrameLayout.LayoutParams leftColumn(int index, int count) {
		// Rows of mTopHeight/count with the remainder going to the last row: 1080/4 gives four
		// rows of 270, while 1000/3 gives 333, 333 and 334.
		int h = mTopHeight / count;
		int y = h * index;
		int hh = index == count - 1 ? mTopHeight - y : h;
		// The column is a quarter of the width in both the four- and five-window layouts.
		return box(0, y, width / 4, hh);
	}

	private FrameLayout.LayoutParams rightPart() {
		// Everything right of the column: on 1920 it starts at x 480 and is 1440 wide.
		return box(width / 4, 0, width - width / 4, mTopHeight);
	}

	public FrameLayout.LayoutParams fpm_Four_surfaceEwbOpen1() {
		return leftColumn(0, 3);
	}

	public FrameLayout.LayoutParams fpm_Four_surfaceEwbOpen2() {
		return leftColumn(1, 3);
	}

	public FrameLayout.LayoutParams fpm_Four_surfaceEwbOpen3() {
		return leftColumn(2, 3);
	}

	public FrameLayout.LayoutParams fpm_Four_surfaceEwbOpen4() {
		return rightPart();
	}

	public FrameLayout.LayoutParams fpm_VideoText4_1() {
		return label(0, 0);
	}

	public FrameLayout.LayoutParams fpm_VideoText4_2() {
		// mTopHeight/3 and mTopHeight/3*2 equal leftColumn's row tops, because both use the
		// truncated third.
		return label(0, mTopHeight / 3);
	}

	public FrameLayout.LayoutParams fpm_VideoText4_3() {
		return label(0, mTopHeight / 3 * 2);
	}

	public FrameLayout.LayoutParams fpm_VideoText4_4() {
		return label(width / 4, 0);
	}

	// ---------- 四画面, 白板关闭 (2 x 2) ----------

	public FrameLayout.LayoutParams fpm_Four_surfaceEwbclose1() {
		return box(0, 0, width / 2, mTopHeight / 2);
	}

	public FrameLayout.LayoutParams fpm_Four_surfaceEwbclose2() {
		// Right and lower tiles take width - width/2 and mTopHeight - mTopHeight/2, so odd sizes
		// are fully covered.
		return box(width / 2, 0, width - width / 2, mTopHeight / 2);
	}

	public FrameLayout.LayoutParams fpm_Four_surfaceEwbclose3() {
		return box(0, mTopHeight / 2, width / 2, mTopHeight - mTopHeight / 2);
	}

	public FrameLayout.LayoutParams fpm_Four_surfaceEwbclose4() {
		return box(width / 2, mTopHeight / 2, width - width / 2, mTopHeight - mTopHeight / 2);
	}

	public FrameLayout.LayoutParams fpm_VideoText4_1_1() {
		return label(0, 0);
	}

	public FrameLayout.LayoutParams fpm_VideoText4_1_2() {
		return label(width / 2, 0);
	}

	public FrameLayout.LayoutParams fpm_VideoText4_1_3() {
		return label(0, mTopHeight / 2);
	}

	public FrameLayout.LayoutParams fpm_VideoText4_1_4() {
		return label(width / 2, mTopHeight / 2);
	}

	// ---------- 五画面 ----------

	public FrameLayout.LayoutParams fpm_Five_1() {
		return leftColumn(0, 4);
	}

	public FrameLayout.LayoutParams fpm_Five_2() {
		return leftColumn(1, 4);
	}

	public FrameLayout.LayoutParams fpm_Five_3() {
		return leftColumn(2, 4);
	}

	public FrameLayout.LayoutParams fpm_Five_4() {
		return leftColumn(3, 4);
	}

	public FrameLayout.LayoutParams fpm_Five_5() {
		return rightPart();
	}

	public FrameLayout.LayoutParams fpm_VideoText5_1() {
		return label(0, 0);
	}

	public FrameLayout.LayoutParams fpm_VideoText5_2() {
		// mTopHeight/4 times 1, 2 and 3 equal leftColumn's row tops for four rows.
		return label(0, mTopHeight / 4);
	}

	public FrameLayout.LayoutParams fpm_VideoText5_3() {
		return label(0, mTopHeight / 4 * 2);
	}

	public FrameLayout.LayoutParams fpm_VideoText5_4() {
		return label(0, mTopHeight / 4 * 3);
	}

	// ---------- 面板 ----------

	/** 右下角的小窗口 */
	public FrameLayout.LayoutParams fpm_right_botton_right() {
		// The same box as fpm_zhuliuLayout.
		return fpm_zhuliuLayout();
	}

	/** 右下角小窗口左边的小窗口 */
	public FrameLayout.LayoutParams fpm_right_botton_center() {
		int w = width / 4;
		int h = mTopHeight / 4;
		// One small-window width further left: on 1920x1080 it sits at (960, 810).
		return box(width - 2 * w, mTopHeight - h, w, h);
	}

	/** 音量指示: bottom right corner of the video area */
	public FrameLayout.LayoutParams fpm_right_botton_TableLayout01() {
		FrameLayout.LayoutParams params = gravity(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
		// A bottom margin of height - mTopHeight lifts it above the bottom bar, e.g. 1080 - 792 =
		// 288, and is 0 when the video area is the full screen.
		params.bottomMargin = height - mTopHeight;
		return params;
	}

	/** 聊天预览: bottom left corner of the video area, half the width */
	public FrameLayout.LayoutParams fpm_left_botton_left() {
		FrameLayout.LayoutParams params = gravity(width / 2, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.BOTTOM);
		// Same lift above the bottom bar as the volume indicator.
		params.bottomMargin = height - mTopHeight;
		return params;
	}

	/** 聊天/笔记面板: the right half in landscape, the lower half in portrait */
	public FrameLayout.LayoutParams fpm_lay_chatText() {
		// Landscape is decided by width > height, so a square screen counts as portrait.
		if (width > height) {
			return box(width / 2, 0, width - width / 2, mTopHeight);
		}
		return box(0, mTopHeight / 2, width, mTopHeight - mTopHeight / 2);
	}

	/** 丢包率: top right corner, the second line below the first */
	public FrameLayout.LayoutParams fpm_lay_lock_pack() {
		return gravity(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.TOP);
	}

	public FrameLayout.LayoutParams fpm_lay_lock_pack1() {
		FrameLayout.LayoutParams params = fpm_lay_lock_pack();
		// 24 dp below the top, which is 72 px at density 3.
		params.topMargin = (int) (24 * mContext.getResources().getDisplayMetrics().density);
		return params;
	}
}
