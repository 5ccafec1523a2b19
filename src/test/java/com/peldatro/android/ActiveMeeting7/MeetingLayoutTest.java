/*
 * Checks where the meeting screen places its video slots and whiteboard as menu clicks, keys and
 * engine events change the layout. It also checks how the whiteboard, admin mode and the remote
 * video buffers respond. Each test calls meet, which enters through MeetingSupport and keeps the
 * activity and its LayoutParamSet. placed compares each view's FrameLayout margins and size with
 * the params that set returns. The layout fields are static on ActiveMeeting7Activity and outlive
 * a meeting, so resetLayout writes them back after every test.
 */
package com.peldatro.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privivia.android.dialog.Screen_laymenuDialog;
import com.privivia.android.ewb.SurfaceEwb;
import com.privivia.android.util.LayoutParamSet;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Meeting tools: hand, layouts, whiteboard, admin mode, remote pictures. */
public class MeetingLayoutTest extends MeetingSupport {
	/**
	 * Filled by meet; set is the activity's own LayoutParamSet, so expected params are computed
	 * for the same screen size as the views being checked.
	 */
	ActiveMeeting7Activity m;
	LayoutParamSet set;

	/** The layout state is static, as in the program (it lives as long as the process). */
	@After
	public void resetLayout() {
		// Written back after every test because these statics survive the meeting.
		// whiteboardAreaAndDrawing deliberately ends in the large whiteboard, and without this
		// reset the next test would open there too.
		ActiveMeeting7Activity.mLayoutState = 5;
		ActiveMeeting7Activity.g_fenping = 0;
		ActiveMeeting7Activity.m_ShowLay_EwbScr = true;
		ActiveMeeting7Activity.m_ShowMyVideoCloseBtn = true;
		ActiveMeeting7Activity.m_ShowVideoIndex = 2;
		ActiveMeeting7Activity.mCurScreenMode = 0;
		ActiveMeeting7Activity.m_sticCanSpeak = true;
		ActiveMeeting7Activity.is_speak_open = false;
		ActiveMeeting7Activity.m_roomtype = 0;
		ActiveMeeting7Activity.m_ShowIndex0 = 0;
	}

	ActiveMeeting7Activity meet() {
		m = enter();
		set = m.mParamSet;
		return m;
	}

	/**
	 * Slot i of the static surface list; slot 0 holds the own video, and later slots hold the
	 * remote videos opened by event 13.
	 */
	static View slot(int i) {
		return ActiveMeeting7Activity.m_MySurfaceList.get(i).getM_mySurface();
	}

	View ewb() {
		// The whiteboard area is found by the view id 1009. View id 1001, used below, is the view
		// that becomes visible when a screen share starts.
		return m.findViewById(1009);
	}

	/**
	 * Formats a placement as "left,top WxH"; for example, margins 0 and 190 with size 160 by 90
	 * give "0,190 160x90". A mismatch therefore shows both placements in the failure message.
	 */
	static String at(FrameLayout.LayoutParams p) {
		return p.leftMargin + "," + p.topMargin + " " + p.width + "x" + p.height;
	}

	/** Each view in turn sits where the params put it. */
	static void placed(Object... viewsAndParams) {
		// Arguments are read in pairs of view then params, and the message names a failing pair by
		// its index i / 2. An odd count throws on the missing params.
		for (int i = 0; i < viewsAndParams.length; i += 2) {
			View v = (View) viewsAndParams[i];
			assertEquals("view " + i / 2, at((FrameLayout.LayoutParams) viewsAndParams[i + 1]),
					at((FrameLayout.LayoutParams) v.getLayoutParams()));
		}
	}

	static String toast() {
		// Reads the R.id.message text inside the latest toast's own view, so it needs a toast
		// built with such a view.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
	}

	static Canvas page() throws Exception {
		// mPageCanvas is private to SurfaceEwb, so reflection opens it on the static surfaceEwb of
		// the current meeting.
		Field f = SurfaceEwb.class.getDeclaredField("mPageCanvas");
		f.setAccessible(true);
		return (Canvas) f.get(ActiveMeeting7Activity.surfaceEwb);
	}

	static ShadowCanvas.LinePaintHistoryEvent lastLine() throws Exception {
		ShadowCanvas c = shadowOf(page());
		// The last recorded line is the latest stroke; tests compare it by identity to prove that
		// nothing new was drawn.
		return c.getDrawnLine(c.getLinePaintHistoryCount() - 1);
	}

	static void touch(View v, int action, float x, float y) {
		// A single event at time 0 with no meta state; the looper is idled so handlers posted by
		// the touch run before the assertions.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		idle();
	}

	/** The hand goes up and down through UserStatus; the list changes on the server's echo only. */
	@Test
	public void handUpAndDown() {
		meet();
		UserList.UserInfo me = ActiveMeeting7Activity.mUserList.getUserById(UserStatus.mMyUserID);
		click(m.findViewById(R.id.all_menu_electronic_hands));
		// Clicking the hand only sends the request: the local flag flips, but my ST_HANDUP bit
		// stays clear until event 5 echoes it back.
		assertTrue(!m.all_menu_electronic_hands && (me.status & UserStatus.ST_HANDUP) == 0);
		// Event 5 record: user id, the status bit, then 1 to set it; 0 clears it, as the other
		// tests use it.
		engine(5, le(UserStatus.mMyUserID, UserStatus.ST_HANDUP, 1));
		assertEquals(UserStatus.ST_HANDUP, me.status & UserStatus.ST_HANDUP);
		click(m.findViewById(R.id.all_menu_electronic_hands));
		assertTrue(m.all_menu_electronic_hands);
	}

	/**
	 * Room type 0 cycles whiteboard beside, whiteboard large, no whiteboard; refused without the
	 * whiteboard right unless a screen is shared; other room types swap the remote videos. Touching
	 * the own video shows the camera switch, Back takes it away.
	 */
	@Test
	public void switchesTheLayoutInTurn() {
		meet();
		View fenping = m.findViewById(R.id.all_menu_fenping);
		// Room type 0 starts with the own video left and the whiteboard right. Three clicks go
		// through whiteboard large, then own video large with the whiteboard at fpm_minEncVideo,
		// then back to the start.
		placed(slot(0), set.fpm_twolay_left(), ewb(), set.fpm_twolay_right());
		click(fenping);
		placed(ewb(), set.fpm_myvideo());
		click(fenping);
		placed(slot(0), set.fpm_myvideo(), ewb(), set.fpm_minEncVideo());
		click(fenping);
		placed(slot(0), set.fpm_twolay_left(), ewb(), set.fpm_twolay_right());

		// Clearing my ST_WBDRAW bit removes the whiteboard right, so the next click is refused.
		// Event 17 with 1 starts a screen share, which lets the click through again.
		engine(5, le(UserStatus.mMyUserID, UserStatus.ST_WBDRAW, 0));
		click(fenping);
		assertEquals("当前模式，无法切换布局", toast());
		engine(17, le(1));
		click(fenping);
		placed(ewb(), set.fpm_myvideo());

		// Back leaves the large whiteboard before event 2 switches the room type.
		press(m, KeyEvent.KEYCODE_BACK);
		engine(2, le(UserStatus.mMyUserID, 1, 512)); // the engine says: another room type
		// Reset so that the toast read below must come from this click; without a new toast,
		// getLatestToast would return nothing.
		ShadowToast.reset();
		click(fenping);
		assertEquals("当前模式，无法切换布局", toast());
		// Opens two remote videos into slots 1 and 2. With them, the clicks cycle through slot 1
		// full, slot 2 full, then both side by side.
		engine(13, le(0, 1, 2, 7));
		engine(13, le(1, 1, 3, 7));
		FrameLayout.LayoutParams full = set.fpm_GetLayout()[0];
		click(fenping);
		placed(slot(1), full);
		click(fenping);
		placed(slot(2), full);
		click(fenping);
		placed(slot(1), set.fpm_twolay_left(), slot(2), set.fpm_twolay_right());

		// Touching the own video attaches laySetting, the camera switch, to mFrameTop; Back
		// detaches it.
		touch(slot(0), MotionEvent.ACTION_DOWN, 1, 1);
		assertSame(m.mFrameTop, ActiveMeeting7Activity.vidEncWnd.laySetting.getParent());
		press(m, KeyEvent.KEYCODE_BACK);
		assertNull(ActiveMeeting7Activity.vidEncWnd.laySetting.getParent());
	}

	/**
	 * The whiteboard item opens Screen_laymenuDialog: enlarge (Back returns), close, then the item
	 * shows the area again. The whiteboard draws the pages it receives (8) and the user's strokes, the
	 * latter only with the whiteboard right. A meeting left in the large whiteboard (the state lives
	 * on with the process) opens the next one in it.
	 */
	@Test
	public void whiteboardAreaAndDrawing() throws Exception {
		meet();
		View item = m.findViewById(R.id.all_menu_electronic_whiteboard);
		click(item);
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu instanceof Screen_laymenuDialog && menu.isShowing());
		click(menu.findViewById(R.id.screen_ewb_id));
		assertFalse(menu.isShowing());
		placed(ewb(), set.fpm_myvideo());
		press(m, KeyEvent.KEYCODE_BACK);
		placed(ewb(), set.fpm_twolay_right());
		click(item);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.close_ewb_id));
		placed(slot(0), set.fpm_myvideo(), ewb(), set.fpm_minEncVideo());
		click(item);
		placed(ewb(), set.fpm_twolay_right());

		SurfaceEwb wb = ActiveMeeting7Activity.surfaceEwb;
		// a red line, 3 wide, from the top left corner to the middle of the page
		engine(8, le(0xFFFF0000, 3, 2, 0, 5000 << 16 | 5000));
		ShadowCanvas.LinePaintHistoryEvent line = lastLine();
		// A coordinate of 5000 lands on half of mBkgSizeX and mBkgSizeY, so page coordinates run
		// from 0 to 10000. The end point is packed with x in the high 16 bits and y in the low 16.
		assertTrue(line.startX == 0 && line.stopX == wb.mBkgSizeX / 2 && line.stopY == wb.mBkgSizeY / 2);
		assertEquals(0xFFFF0000, line.paint.getColor());
		// A drag from the view's corner to its opposite corner is scaled to the page, so the
		// stroke ends at mBkgSizeX, mBkgSizeY.
		touch(wb, MotionEvent.ACTION_DOWN, 0, 0);
		touch(wb, MotionEvent.ACTION_MOVE, wb.getWidth(), wb.getHeight());
		touch(wb, MotionEvent.ACTION_UP, wb.getWidth(), wb.getHeight());
		line = lastLine();
		assertTrue(line.stopX == wb.mBkgSizeX && line.stopY == wb.mBkgSizeY);
		// Once ST_WBDRAW is cleared, touches draw nothing: the last line is still the same object
		// as before.
		engine(5, le(UserStatus.mMyUserID, UserStatus.ST_WBDRAW, 0));
		touch(wb, MotionEvent.ACTION_DOWN, 0, 0);
		touch(wb, MotionEvent.ACTION_MOVE, 1, 1);
		assertSame(line, lastLine());

		// removed from the meeting in the large whiteboard; the next meeting opens in it
		click(item);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.screen_ewb_id));
		// Event 18 removes me, and its dialog's OK ends the meeting; the static layout state keeps
		// the large whiteboard, so the next meet opens in it.
		engine(18, new byte[0]);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		leave();
		meet();
		placed(ewb(), set.fpm_myvideo());
	}

	/** Admin mode as the engine switches it: label, the presenter (me) speaks and sends video. */
	@Test
	public void adminModeFromTheEngine() {
		meet();
		int me = UserStatus.mMyUserID;
		View label = m.layout_bottom.findViewById(R.id.admin_textview);
		View mic = m.findViewById(R.id.activerecorderattach_micro_mute);
		engine(3, le(me, 1, UserStatus.ST_HAVE_CAMERA, 0, 0, "小王")); // I present
		// someone else's admin mode: nothing for me
		engine(10, le(UserStatus.TUT_ADMIN_MODE, 99));
		// Admin mode naming user 99 leaves the label hidden and my microphone off; le(0, 99) then
		// leaves admin mode before my own turn.
		assertFalse(label.getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.activerecorderattach_micro_off, background(mic));
		engine(10, le(0, 99));

		// Naming my id as presenter shows the "主控模式" label and turns my microphone on. The encoder
		// then starts and stops with the ST_VIDEOCAST bit sent by event 5.
		engine(10, le(UserStatus.TUT_ADMIN_MODE, me));
		assertTrue(label.getVisibility() == View.VISIBLE);
		assertEquals("主控模式", text(m.layout_bottom, R.id.admin_textview));
		assertEquals(R.drawable.activerecorderattach_micro_on, background(mic));
		engine(5, le(me, UserStatus.ST_VIDEOCAST, 1)); // the server casts my video
		assertTrue(ActiveMeeting7Activity.vidEncWnd.mEncoder.mStarted);
		engine(10, le(0, me));
		assertFalse(label.getVisibility() == View.VISIBLE);
		engine(5, le(me, UserStatus.ST_VIDEOCAST, 0));
		assertFalse(ActiveMeeting7Activity.vidEncWnd.mEncoder.mStarted);

		engine(2, le(me, 1, 512)); // not room type 0: nothing
		engine(10, le(UserStatus.TUT_ADMIN_MODE, me));
		assertFalse(label.getVisibility() == View.VISIBLE);
	}

	/**
	 * A cast opens its window; frames register a buffer of w*h*2 bytes with the engine (again on a
	 * new size); the screen share replaces the whiteboard in the share area, and its frames above
	 * 1920x1080 are dropped.
	 */
	@Test
	public void remoteVideoAndScreenShare() {
		meet();
		// Opens remote slot 1, then feeds frames through the static callback. A 4x2 frame sizes
		// mPixelVideo to 4*2*2 = 16 bytes, and an 8x4 frame reallocates it to 64 and resizes the
		// window bitmap.
		engine(13, le(0, 1, 2, 7));
		VidDecWindow window = ActiveMeeting7Activity.m_MySurfaceList.get(1).m_VidDecWindow;
		assertTrue(window.isOpen());
		ActiveMeeting7Activity.callbackVideoData(4, 2, 0);
		assertEquals(16, ActiveMeeting7Activity.mPixelVideo.length);
		assertTrue(window.VideoBit.getWidth() == 4 && window.VideoBit.getHeight() == 2);
		ActiveMeeting7Activity.callbackVideoData(8, 4, 0);
		assertEquals(64, ActiveMeeting7Activity.mPixelVideo.length);
		assertEquals(8, window.VideoBit.getWidth());

		// Event 17 with 1 shows view 1001 and hides the whiteboard surface. View 1009 then takes
		// the right-hand area beside the two left slots.
		engine(17, le(1));
		assertTrue(m.findViewById(1001).getVisibility() == View.VISIBLE && ActiveMeeting7Activity.surfaceEwb.getVisibility() == View.GONE);
		placed(ewb(), set.fpm_threelay_right());
		// A 640x360 frame allocates 640*360*2 bytes. A 1921x1080 frame exceeds the 1920 width, so
		// it is dropped and the buffer keeps its old size.
		ActiveMeeting7Activity.callbackScrData(640, 360);
		assertEquals(640 * 360 * 2, ActiveMeeting7Activity.mPixelScreen.length);
		ActiveMeeting7Activity.callbackScrData(1921, 1080);
		assertEquals(640 * 360 * 2, ActiveMeeting7Activity.mPixelScreen.length);
		engine(17, le(0));
		assertTrue(m.findViewById(1001).getVisibility() == View.GONE && ActiveMeeting7Activity.surfaceEwb.getVisibility() == View.VISIBLE);
	}

	/** A room of another type: the server's mixed video alone in slot 2 fills the main area under its own caption. */
	@Test
	public void mixedVideoInAnotherRoomType() {
		meet();
		// Event 2 with 1024 switches to another room type. Event 13 at index 1 with source -16 is
		// the server's mixed video; it is shown full in slot 2 with its caption at fpm_VideoText1.
		engine(2, le(UserStatus.mMyUserID, 1, 1024));
		engine(13, le(1, 1, -16, 0));
		placed(slot(2), set.fpm_GetLayout()[0], ActiveMeeting7Activity.m_MySurfaceList.get(2).m_ShowVideoInfo, set.fpm_VideoText1());
	}

	/** The layout by the number of open remote videos, with the whiteboard and without it. */
	@Test
	public void layoutByOpenVideoCount() {
		meet();
		// Each event 13 opens one more remote video; the whiteboard takes the last area of the
		// three-, four- and five-area layouts.
		engine(13, le(0, 1, 2, 7));
		placed(slot(0), set.fpm_threelay_left_top(), slot(1), set.fpm_threelay_left_bottom(), ewb(), set.fpm_threelay_right());
		engine(13, le(1, 1, 3, 7));
		placed(slot(0), set.fpm_Four_surfaceEwbOpen1(), slot(1), set.fpm_Four_surfaceEwbOpen2(),
				slot(2), set.fpm_Four_surfaceEwbOpen3(), ewb(), set.fpm_Four_surfaceEwbOpen4());
		engine(13, le(2, 1, 4, 7));
		placed(slot(0), set.fpm_Five_1(), slot(1), set.fpm_Five_2(), slot(2), set.fpm_Five_3(),
				slot(3), set.fpm_Five_4(), ewb(), set.fpm_Five_5());

		// With the whiteboard closed, closing index 2 leaves three videos in the three-area layout
		// and moves the whiteboard to fpm_minEncVideo.
		click(m.findViewById(R.id.all_menu_electronic_whiteboard));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.close_ewb_id));
		engine(13, le(2, 0, 4, 7));
		placed(slot(0), set.fpm_threelay_left_top(), slot(1), set.fpm_threelay_left_bottom(),
				slot(2), set.fpm_threelay_right(), ewb(), set.fpm_minEncVideo());
		// Closing index 1 leaves the own and one remote video side by side. Reopening both gives
		// the four-area layout for a closed whiteboard.
		engine(13, le(1, 0, 3, 7));
		placed(slot(0), set.fpm_twolay_left(), slot(1), set.fpm_twolay_right());
		engine(13, le(2, 1, 4, 7));
		engine(13, le(1, 1, 3, 7));
		placed(slot(0), set.fpm_Four_surfaceEwbclose1(), slot(1), set.fpm_Four_surfaceEwbclose2(),
				slot(2), set.fpm_Four_surfaceEwbclose3(), slot(3), set.fpm_Four_surfaceEwbclose4());
	}
}
