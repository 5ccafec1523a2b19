/*
 * Runs the meeting screen end to end against engine events: entering, refusal and loss of the
 * connection, the attendee grid, leaving, sound, statistics, the bottom bar, video quality with
 * rotation, and the parsers for the engine's records. Every test enters through MeetingSupport, so
 * login has already completed, and then pushes events with engine and le. State held in statics,
 * such as the user list, UserStatus and the encoder window, is read straight from
 * ActiveMeeting7Activity. RecordedMeeting is swapped in through screen to capture the video switch
 * calls.
 */
package com.peldatro.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.privivia.android.domain.ConfigEntity;
import com.privivia.android.domain.ConfigService;
import com.privivia.android.util.MySurfaceCLS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.lanrator.utils.StartMeeting;
import cn.com.lanrator.vo.MeetingInfo;

/** The meeting screen over the engine stand-in, entered the way the program enters it. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest extends MeetingSupport {
	/** The engine logs in, the meeting layout shows the room's name; away, a notification titled with the nickname whose tap returns to this screen. */
	@Test
	public void entersTheMeetingWithTheRoomName() throws Exception {
		ActiveMeeting7Activity m = enter();
		assertEquals("会议室1275", text(m.layout_bottom, R.id.meeting_name));
		assertTrue(m.findViewById(R.id.all_menu_attendees).isShown());
		NotificationManager nm = (NotificationManager) m.getSystemService(Context.NOTIFICATION_SERVICE);
		// Pausing posts notification 0. Its pending intent targets this activity, which is
		// declared singleTask, so a tap brings back the running meeting rather than a new one;
		// resuming cancels the notification.
		meeting.pause();
		assertEquals("小王", shadowOf(shadowOf(nm).getNotification(0)).getContentTitle());
		assertEquals(m.getString(R.string.notification_content), shadowOf(shadowOf(nm).getNotification(0)).getContentText());
		ComponentName tap = shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent().getComponent();
		assertEquals(m.getComponentName(), tap);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, m.getPackageManager().getActivityInfo(tap, 0).launchMode);
		meeting.resume();
		assertNull(shadowOf(nm).getNotification(0));
	}

	/** Entering refused: room id 0 → login_error_nopower (and each other code its text); OK → the meeting exits. */
	@Test
	public void refusedLoginLeavesTheMeeting() {
		MeetingInfo info = new MeetingInfo();
		info.nickname = "小王";
		// No room id is set, so the entry is refused with login_error_nopower before any engine
		// event below.
		new StartMeeting().start(RuntimeEnvironment.getApplication(), info);
		ActiveMeeting7Activity m = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(m.getString(R.string.login_error_nopower), TestSupport.dialogMessage());
		int[] texts = { R.string.login_error_userwrong, R.string.login_error_userlogined, R.string.login_error_countlimit,
				R.string.login_error_noslaver, R.string.login_error_nopower, R.string.login_error_internet };
		// Event 1 carries one byte, the refusal code; codes 1 to 6 map in order onto texts, so
		// code 5 gives login_error_nopower again.
		for (int code = 1; code <= 6; code++) {
			engine(1, new byte[] { (byte) code });
			assertEquals(m.getString(texts[code - 1]), TestSupport.dialogMessage());
		}
		// OK finishes LoginActivity with result 0; passing that back to the meeting makes the
		// program exit with status 0.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(login.isFinishing());
		assertEquals(0, shadowOf(login).getResultCode());
		assertEquals(Integer.valueOf(0), TestSupport.exitStatusOf(() -> shadowOf(m).receiveResult(loginIntent, 0, null)));
		assertTrue(m.isFinishing());
	}

	private static View cell(GridView grid, String name, int id) {
		// Idles first so posted layout work has run. It returns the view with the given id from
		// the cell whose userName matches, or null when no cell does.
		idle();
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (text(grid.getChildAt(i), R.id.userName).equals(name)) {
				return grid.getChildAt(i).findViewById(id);
			}
		}
		return null;
	}

	/**
	 * The attendee grid lists the users the engine reported, mine in red; another user's camera
	 * opens by itself; their video icon and avatar close and open it; my avatar, my camera.
	 */
	@Test
	public void attendeeGridListsAndOpensVideos() {
		ActiveMeeting7Activity m = enter();
		// User 2 has a camera on channels 0 and 7. Event 14 adds a list of one, user 3 with no
		// channels, whose video icon is then hidden in the grid.
		engine(3, user(2, UserStatus.ST_HAVE_CAMERA, "李四", 0, 7));
		engine(14, le(1, user(3, 0, "电话用户")));
		engine(13, le(0, 1, 2, 7)); // the engine starts the video the program asked for
		// Remote videos start at slot 1; the event's values 1, 2 and 7 show up as open, source 2
		// and channel 7.
		MySurfaceCLS window = ActiveMeeting7Activity.m_MySurfaceList.get(1);
		assertTrue(window.isOpen() && window.getM_nSrcID() == 2 && window.getnChannel() == 7);

		click(m.findViewById(R.id.all_menu_attendees));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof Meeting_GridView_Dlg && dialog.isShowing());
		GridView grid = dialog.findViewById(R.id.gridview_meetingid);
		assertEquals(3, grid.getCount());
		// My own name is drawn in red, 0xFFFF0000.
		assertEquals(0xFFFF0000, ((TextView) cell(grid, "小王", R.id.userName)).getCurrentTextColor());
		assertEquals(View.GONE, cell(grid, "电话用户", R.id.imageVideo).getVisibility());
		assertEquals(R.drawable.vhome_user_status_video_on, background(cell(grid, "李四", R.id.imageVideo)));
		// The icon click only asks the engine; the window closes on event 13 with 0, and the icon
		// then turns to off.
		click(cell(grid, "李四", R.id.imageVideo));
		engine(13, le(0, 0, 2, 7));
		assertFalse(window.isOpen());
		assertEquals(R.drawable.user_status_video_off, background(cell(grid, "李四", R.id.imageVideo)));
		click(cell(grid, "李四", R.id.userIcon));
		engine(13, le(0, 1, 2, 7));
		assertTrue(window.isOpen());

		// The own avatar toggles the camera preview, so the check compares against the starting
		// state rather than a fixed value.
		boolean camera = ActiveMeeting7Activity.vidEncWnd.mPreviewRunning;
		click(cell(grid, "小王", R.id.userIcon));
		assertEquals(!camera, ActiveMeeting7Activity.vidEncWnd.mPreviewRunning);
		click(cell(grid, "小王", R.id.userIcon));
		assertEquals(camera, ActiveMeeting7Activity.vidEncWnd.mPreviewRunning);

		// Event 4 logs user 2 out; the open grid drops that cell and keeps me and user 3.
		engine(4, le(2));
		assertTrue(grid.getCount() == 2 && cell(grid, "李四", R.id.userName) == null);
		click(dialog.findViewById(R.id.but_join_cancel));
		assertFalse(dialog.isShowing());
	}

	/** The meeting screen with the engine's video switch recorded. */
	public static class RecordedMeeting extends ActiveMeeting7Activity {
		final List<String> opened = new ArrayList<String>();

		@Override
		public int nativeOpenCloseVideo(int userID, int channel) {
			// Records each call as "user:channel" and reports 0.
			opened.add(userID + ":" + channel);
			return 0;
		}
	}

	/** The avatar of the first listed user, who has three cameras, switches each of their cameras once. */
	@Test
	public void firstListedUserWithThreeCameras() {
		screen = RecordedMeeting.class;
		RecordedMeeting m = (RecordedMeeting) enter();
		// Event 4 with my own id takes me out of the list, so the user added next is listed first.
		engine(4, le(UserStatus.mMyUserID));
		engine(3, user(5, UserStatus.ST_HAVE_CAMERA, "王五", 0, 7, 8));
		click(m.findViewById(R.id.all_menu_attendees));
		GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridview_meetingid);
		// Cleared so that only calls caused by the avatar click are compared; of channels 0, 7 and
		// 8, only 7 and 8 are switched.
		m.opened.clear();
		click(cell(grid, "王五", R.id.userIcon));
		assertEquals(Arrays.asList("5:7", "5:8"), m.opened);
	}

	/** Back first closes the open chat, then asks; the end item asks too; OK logs out, frees the UDP port and ends. */
	@Test
	public void leavesTheMeeting() throws Exception {
		ActiveMeeting7Activity m = enter();
		AudioManager am = (AudioManager) m.getSystemService(Context.AUDIO_SERVICE);
		// With a headset plugged in, the loudspeaker stays off; unplugging after the meeting has
		// ended must not turn it back on.
		m.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		idle();
		assertFalse(am.isSpeakerphoneOn());
		click(m.findViewById(R.id.all_menu_written_communication));
		View chat = (View) m.findViewById(R.id.web_chat).getParent();
		assertTrue(chat.isShown());
		// The first Back only closes the chat panel and shows no dialog; the second asks
		// exit_not1, and Cancel keeps the meeting.
		press(m, KeyEvent.KEYCODE_BACK);
		assertTrue(!chat.isShown() && ShadowDialog.getLatestDialog() == null);
		press(m, KeyEvent.KEYCODE_BACK);
		assertEquals(m.getString(R.string.exit_not1), TestSupport.dialogMessage());
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(m.isFinishing());

		click(m.findViewById(R.id.all_menu_end_meeting));
		assertEquals(m.getString(R.string.exit_not1), TestSupport.dialogMessage());
		// The listener and its port are taken before OK, because the meeting ends during the
		// click; exitStatusOf catches that exit as status 0.
		UDPServer udp = m.udpServer;
		int port = udp.getPort();
		assertEquals(Integer.valueOf(0), TestSupport.exitStatusOf(() -> clickDialog(AlertDialog.BUTTON_POSITIVE)));
		assertTrue(m.isFinishing() && !ActiveMeeting7Activity.isLogined);
		udp.join(5000); // the UDP listener ends and frees its port
		// Binding the same port succeeds only once the listener has closed its socket.
		new DatagramSocket(port).close();
		m.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		idle();
		assertFalse(am.isSpeakerphoneOn());
	}

	/** The engine loses the connection after login; the engine removes me from the meeting. */
	@Test
	public void engineEndsTheMeeting() {
		ActiveMeeting7Activity m = enter();
		// Event 1 with code 0 after login is the lost connection; event 18 then replaces the
		// message, and OK finishes the meeting.
		engine(1, new byte[] { 0 });
		assertEquals("网络中断！请检查网络并重新登录", TestSupport.dialogMessage());
		engine(18, new byte[0]);
		assertEquals("您被请出会议，退出！", TestSupport.dialogMessage());
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(m.isFinishing());
	}

	/** The floor given and taken; my microphone on and off, refused without the floor; loudspeaker. */
	@Test
	public void microphoneFloorAndLoudspeaker() {
		ActiveMeeting7Activity m = enter();
		AudioManager am = (AudioManager) m.getSystemService(Context.AUDIO_SERVICE);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The volume starts at maximum so the value set by event 6 can be checked; for a maximum
		// of 15, max * 7 / 10 is 105 / 10 = 10 in integer division.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
		View mic = m.findViewById(R.id.activerecorderattach_micro_mute);
		View speak = m.findViewById(R.id.all_menu_voicetospeak);
		engine(6, new byte[0]);
		assertEquals(R.drawable.activerecorderattach_micro_on, background(mic));
		assertEquals(max * 7 / 10, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		engine(7, new byte[0]);
		assertEquals(R.drawable.activerecorderattach_micro_off, background(mic));

		// The speak button turns the mic icon on at once, while my ST_VOICECAST bit follows only
		// event 5's echo.
		click(speak);
		assertEquals(R.drawable.activerecorderattach_micro_on, background(mic));
		assertEquals(R.drawable.btn_click_menu9, background(speak));
		UserList.UserInfo me = ActiveMeeting7Activity.mUserList.getUserById(UserStatus.mMyUserID);
		engine(5, le(UserStatus.mMyUserID, UserStatus.ST_VOICECAST, 1)); // the server's echo of my status
		assertEquals(UserStatus.ST_VOICECAST, me.status & UserStatus.ST_VOICECAST);
		click(speak);
		assertEquals(R.drawable.btn_click_menu1, background(speak));
		engine(5, le(UserStatus.mMyUserID, UserStatus.ST_VOICECAST, 0));
		assertEquals(0, me.status & UserStatus.ST_VOICECAST);
		// le(0, 99) clears every mode flag with user 99 as presenter, which puts the meeting in
		// the no-speaking mode, so the next click is refused and the mic stays off.
		engine(10, le(0, 99));
		click(speak);
		assertEquals("现在是禁止发言模式", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.activerecorderattach_micro_off, background(mic));

		View louder = m.findViewById(R.id.system_audio_voice);
		// The loudspeaker button sets the music volume to 0; the second click restores max * 7 /
		// 10 rather than the earlier maximum.
		click(louder);
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.btn_click_menu13, background(louder));
		click(louder);
		assertEquals(max * 7 / 10, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.btn_click_menu11, background(louder));
	}

	/** Every 5 samples the loss rates and the network grade; per video bandwidth, frames, size. Level meters. */
	@Test
	public void showsNetworkStatisticsAndLevels() {
		// Saved before entering, so the meeting reads it at start and shows the per-video
		// statistics lines.
		ConfigEntity config = ConfigService.LoadConfig(RuntimeEnvironment.getApplication());
		config.isShowVideoInfo = true;
		ConfigService.SaveConfig(RuntimeEnvironment.getApplication(), config);
		ActiveMeeting7Activity m = enter();
		// The values 2048 and 4096 show as 16 and 32 kbps once the next sample arrives, that is
		// bytes * 8 / 1024, e.g. 4096 * 8 / 1024 = 32.
		engine(26, le(2048));
		engine(25, le(0, 640, 480, 4096));
		byte[] none = le(0, 0, 0, 0, 0, 0);
		engine(24, none);
		List<String> shown = texts(m.mFrameMain, new ArrayList<>());
		assertTrue(shown.toString(), shown.contains("带宽:16kbps 帧率:0 分辨率:0*0"));
		assertTrue(shown.toString(), shown.contains("带宽:32kbps 帧率:1 分辨率:640*480"));
		// Five more all-zero samples complete a window, which is graded as very good.
		for (int i = 0; i < 5; i++) {
			engine(24, none);
		}
		assertEquals("网络状态:很好", text(m.layout_bottom, R.id.lostpack_id));
		// graded by the larger sum of five real loss rates (up, down)
		String[] grades = { "较好", "一般", "较差", "很差" };
		// Each pair goes into one sample, the first value as its second int32 and the second as
		// its fifth, followed by zero samples; the larger of the two picks the grade. For example,
		// {20, 5} is graded by 20.
		int[][] sums = { { 3, 1 }, { 0, 10 }, { 20, 5 }, { 0, 25 } };
		for (int g = 0; g < grades.length; g++) {
			engine(24, le(0, sums[g][0], 0, 0, sums[g][1], 0));
			for (int i = 0; i < 5; i++) {
				engine(24, none);
			}
			assertEquals("网络状态:" + grades[g], text(m.layout_bottom, R.id.lostpack_id));
		}
		shown = texts(m.mFrameMain, new ArrayList<>());
		// The last window's receive loss of 25 over five samples reads as 5%.
		assertTrue(shown.toString(), shown.contains("发送丢包:0%") && shown.contains("接收丢包:5%"));

		// Levels 50 and 100 draw the record bar at half the play bar's height; 0 and 0 hide both
		// bars.
		engine(27, le(50, 100));
		View rec = m.findViewById(R.id.activerecorderattach_micro_progress);
		View play = m.findViewById(R.id.activerecorderattach_louder_progress);
		assertTrue(rec.isShown() && play.isShown() && rec.getLayoutParams().height > 0);
		assertEquals(play.getLayoutParams().height / 2, rec.getLayoutParams().height);
		engine(27, le(0, 0));
		assertFalse(rec.isShown() || play.isShown());
	}

	/** A D-pad key shows the bottom bar, which hides after 8 s; without a network it says so. */
	@Test
	public void bottomBarShowsAndHides() throws Exception {
		ActiveMeeting7Activity m = enter();
		// Any D-pad key shows the bar. await polls in real time until the bar hides, which must
		// take more than 7 s of the 8 s timer.
		press(m, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(View.VISIBLE, m.layout_bottom.getVisibility());
		long start = System.currentTimeMillis();
		TestSupport.await(() -> m.layout_bottom.getVisibility() == View.GONE);
		assertTrue(m.layout_bottom.getVisibility() == View.GONE && System.currentTimeMillis() - start > 7000);
		press(m, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(View.VISIBLE, m.layout_bottom.getVisibility());

		// With no active network, the next key reports 无网络 and raises the lost-connection dialog.
		shadowOf((android.net.ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		press(m, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("无网络", text(m.layout_bottom, R.id.lostpack_id));
		assertEquals("网络中断！请检查网络并重新登录", TestSupport.dialogMessage());
	}

	/** The quality item switches from the SD start to HD, then SD, saved and applied; rotating keeps the meeting, shows the bar, restarts a running preview (a camera turned off stays off), lays the windows out for the new size. */
	@Test
	public void videoQualityAndRotation() {
		ActiveMeeting7Activity m = enter();
		View quality = m.findViewById(R.id.all_menu_setting);
		// The first click moves from the SD start to HD: 1280*720 at flow 1024 and 25 fps, saved
		// in the config.
		click(quality);
		ConfigEntity config = ConfigService.LoadConfig(m);
		assertTrue(config.previewSize.equals("1280*720") && config.flow == 1024);
		assertEquals(25, ActiveMeeting7Activity.vidEncWnd.cameraParamsOrg.fps);
		assertEquals(R.drawable.btn_click_video_quality_hd, background(quality));

		click(quality);
		config = ConfigService.LoadConfig(m);
		assertTrue(config.previewSize.equals("640*480") && config.flow == 384);
		assertEquals(R.drawable.btn_click_video_quality_sd, background(quality));
		// Switching quality stops the preview; calling surfaceCreated on the own slot's holder
		// restarts it, as a real surface would.
		assertFalse(ActiveMeeting7Activity.vidEncWnd.mPreviewRunning);
		ShadowSurfaceView.FakeSurfaceHolder own = ((ShadowSurfaceView) shadowOf((SurfaceView) MeetingLayoutTest.slot(0))).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : own.getCallbacks()) {
			callback.surfaceCreated(own); // my video's surface exists: the camera previews on it
		}
		assertTrue(ActiveMeeting7Activity.vidEncWnd.mPreviewRunning);
		// In portrait the own video sits at 0,190 with size 160x90; after rotating to landscape it
		// moves to 0,94 at 235x132.
		assertEquals("0,190 160x90", MeetingLayoutTest.at((FrameLayout.LayoutParams) MeetingLayoutTest.slot(0).getLayoutParams()));
		RuntimeEnvironment.setQualifiers("+land");
		// exitStatusOf returns null when no exit happened, so the configuration change keeps the
		// same activity and the meeting.
		assertNull(TestSupport.exitStatusOf(() -> meeting.configurationChange()));
		idle();
		assertTrue(meeting.get() == m && !m.isFinishing() && m.layout_bottom.isShown());
		assertTrue(ActiveMeeting7Activity.vidEncWnd.mPreviewRunning);
		assertEquals("0,94 235x132", MeetingLayoutTest.at((FrameLayout.LayoutParams) MeetingLayoutTest.slot(0).getLayoutParams()));

		press(m, KeyEvent.KEYCODE_MENU);
		// The camera is turned off from the menu, and rotating back to portrait leaves the preview
		// stopped.
		click(m.findViewById(R.id.checkVideo)); // my camera off
		assertFalse(ActiveMeeting7Activity.vidEncWnd.mPreviewRunning);
		RuntimeEnvironment.setQualifiers("+port");
		meeting.configurationChange();
		idle();
		assertFalse(ActiveMeeting7Activity.vidEncWnd.mPreviewRunning);
	}

	/** B.5 layouts as the parsers read them: user list (and a cut one), logout, other status, room list, room status. */
	@Test
	public void engineByteLayouts() {
		ActiveMeeting7Activity m = enter();
		UserList users = new UserList(m);
		// Two users: id 5 with status 5 and channels 0 and 3, and id 6 with none. User 5's
		// mainVidCap reads 3, and its second capture's channel is 3.
		byte[] list = le(2, user(5, 5, "张三", 0, 3), user(6, 0, "李四"));
		List<UserList.UserInfo> got = users.onGetUserListData(list, list.length);
		UserList.UserInfo first = got.get(0);
		assertTrue(first.userID == 5 && first.status == 5 && first.getCapCount() == 2 && first.getUos().mainVidCap == 3);
		assertEquals(3, first.getCapArray().get(1).getChannel());
		assertEquals("张三", first.nickName);
		assertEquals("李四", got.get(1).nickName);
		// Cutting three bytes off the end breaks the last name, and the parser returns null for
		// the whole list.
		byte[] cut = Arrays.copyOf(list, list.length - 3);
		assertNull(users.onGetUserListData(cut, cut.length));
		// onUserLogout needs a full int32: four bytes give the id 7, while three bytes give -1.
		assertEquals(7, users.onUserLogout(le(7), 4));
		assertEquals(-1, users.onUserLogout(new byte[3], 3));
		// Other-status record for user 7 with mainVidCap 2; the test reads the first capture as
		// showing and the second as not.
		byte[] other = le(7, 2, 2, 1, 1, 2, 0);
		UserList.UserOtherStatus uos = users.onUserOtherStatus(other, other.length);
		assertTrue(uos.userID == 7 && uos.mainVidCap == 2 && uos.arrVidCap.get(0).isShowing() && !uos.arrVidCap.get(1).isShowing());

		ClassList rooms = new ClassList(m);
		// Room list: a count, then an id and a GBK name for each room; the map keeps them by id in
		// this order.
		byte[] roomList = le(2, 1275, "演示大厅", 8001, "周会室");
		rooms.OnGetRoomListData(roomList, roomList.length);
		assertEquals("{1275=演示大厅, 8001=周会室}", rooms.mRoomList.toString());

		engine(10, le(UserStatus.TUT_ADMIN_MODE | UserStatus.TUT_BANTEXT_MODE, UserStatus.mMyUserID));
		assertTrue(UserStatus.bAdminMode && UserStatus.bBanText && UserStatus.bIsAdmin && !UserStatus.bSpeakFreeMode);
		assertEquals(m.getString(R.string.menu_attendees_text), text(m.layout_bottom, R.id.all_menu_attendees_text));
		engine(10, le(UserStatus.TUT_SPEAKFREE_MODE, 99));
		assertTrue(!UserStatus.bAdminMode && !UserStatus.bBanText && !UserStatus.bIsAdmin && UserStatus.bSpeakFreeMode);
		assertEquals(m.getString(R.string.menu_attendees_user_list_text), text(m.layout_bottom, R.id.all_menu_attendees_text));
	}
}
