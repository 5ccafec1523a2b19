/*
 * Covers MainActivity, the home screen. It checks what each icon opens depending on the stored
 * login and the server's answer, server failures and lost network, and the exit dialog. It also
 * checks the periodic count of joinable rooms shown in a badge, together with the invitation
 * popup. Tests seed the ApiServer, store a login through TestSupport and launch the activity. They
 * then move the main looper on with later(), because the home screen's timers fire only as looper
 * time advances, while server answers come on other threads and are waited for with
 * TestSupport.await. invite() sends invitations through the app's own HttpUtil to /invite.
 * ShadowDeviceCamera.absent is static and is reset after every test.
 */
package com.peldatro.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TreeMap;

import apiserver.ApiServer;
import cn.com.lanrator.parser.IntegerParser;
import cn.com.lanrator.utils.HttpUtil;
import cn.com.lanrator.vo.InviteRoom;
import cn.com.lanrator.vo.Request;

import com.privivia.android.dialog.ShowIntiveMeetingDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The launcher opens the home screen with its icons and version; with no camera, the toast. */
	@Test
	public void homeScreenOpensFromLauncher() throws Exception {
		// With the camera shadow reporting none, launch must raise the no-camera toast checked
		// last.
		ShadowDeviceCamera.absent = true;
		MainActivity main = (MainActivity) TestSupport.launch();
		for (int id : new int[] { R.id.open_meeting_btn_id, R.id.video_parameter_id, R.id.audio_parameter_id,
				R.id.contact_parameter_id, R.id.voice_ceshi_id, R.id.home_set_btn_id }) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
		assertNotNull(version);
		// The label is a fixed prefix followed by the package versionName.
		assertEquals("版本号:" + version, ((TextView) main.findViewById(R.id.banbenhao_id)).getText().toString());
		assertEquals("没有发现摄像头", ShadowToast.getTextOfLatestToast());
	}

	/** No stored login opens the login screen at once; an accepted one the start screen; a refused one the login screen. */
	@Test
	public void startMeetingIcon() throws Exception {
		ApiServer server = TestSupport.server();
		MainActivity main = (MainActivity) TestSupport.launch();
		main.findViewById(R.id.video_parameter_id).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Login1Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("login", next.getStringExtra("pagename"));
		// With no stored login, the login screen opens at once and no dialog appears.
		assertNull(ShadowDialog.getLatestDialog());

		ApiServer.User bob = server.users.get(1);
		TestSupport.storeLogin(bob, "acme");
		// tap waits for the intent, because a stored login is first checked with the server.
		next = tap(main, R.id.video_parameter_id);
		assertEquals(StartRoomActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(MainActivity.ISFROM_MAIN, next.getStringExtra("isFromType"));
		// Building the start screen from that intent checks that it stays open with the extras
		// given.
		assertFalse(Robolectric.buildActivity(StartRoomActivity.class, next).setup().get().isFinishing());

		// Changing the password on the server makes the stored login fail; the login screen then
		// receives the stored name acme|bob.
		bob.password = "changed";
		next = tap(main, R.id.video_parameter_id);
		assertEquals(Login1Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("acme|bob", next.getStringExtra("username"));
		assertEquals("login", next.getStringExtra("pagename"));
	}

	/** Every server job: the server not answering → dialog get_data_from_fail; no network → dialog net_error. */
	@Test
	public void serverJobWithoutServerOrNetwork() throws Exception {
		ApiServer server = TestSupport.server();
		TestSupport.storeLogin(server.users.get(1), "acme");
		// Stops the server, so the login check gets no answer and the failure dialog shows.
		TestSupport.stopServer();
		MainActivity main = (MainActivity) TestSupport.launch();
		main.findViewById(R.id.video_parameter_id).performClick();
		String fail = main.getString(R.string.get_data_from_fail);
		TestSupport.await(() -> fail.equals(TestSupport.dialogMessage()));
		assertEquals(fail, TestSupport.dialogMessage());
		ShadowDialog.getLatestDialog().dismiss();

		// With no active network the net_error dialog appears after a single idle, without waiting
		// on the server, and no screen starts.
		shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		main.findViewById(R.id.video_parameter_id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.net_error), TestSupport.dialogMessage());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** The join icon opens the join screen with the stored nickname. */
	@Test
	public void joinIcon() throws Exception {
		TestSupport.storeLogin(TestSupport.server().users.get(1), "acme");
		MainActivity main = (MainActivity) TestSupport.launch();
		main.findViewById(R.id.open_meeting_btn_id).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(JoinMeetActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Bob", next.getStringExtra("nickname"));
	}

	/** Accepted login → personal settings; refused → login screen for "userset". */
	@Test
	public void profileIcon() throws Exception {
		ApiServer.User bob = TestSupport.server().users.get(1);
		TestSupport.storeLogin(bob, "acme");
		MainActivity main = (MainActivity) TestSupport.launch();
		assertEquals(UserSetActivity.class.getName(), tap(main, R.id.audio_parameter_id).getComponent().getClassName());
		bob.password = "changed";
		Intent next = tap(main, R.id.audio_parameter_id);
		assertEquals(Login1Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("userset", next.getStringExtra("pagename"));
	}

	/** Accepted login → contacts; refused → login screen for "login". */
	@Test
	public void contactsIcon() throws Exception {
		ApiServer.User bob = TestSupport.server().users.get(1);
		TestSupport.storeLogin(bob, "acme");
		MainActivity main = (MainActivity) TestSupport.launch();
		assertEquals(ContactGroupActivity.class.getName(), tap(main, R.id.contact_parameter_id).getComponent().getClassName());
		bob.password = "changed";
		Intent next = tap(main, R.id.contact_parameter_id);
		assertEquals(Login1Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("login", next.getStringExtra("pagename"));
	}

	/** The settings icon opens the system settings; where the system has none, the toast. */
	@Test
	public void systemSettingsIcon() throws Exception {
		MainActivity main = (MainActivity) TestSupport.launch();
		main.findViewById(R.id.home_set_btn_id).performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
		shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
		main.findViewById(R.id.home_set_btn_id).performClick();
		assertEquals("系统隐藏了该功能", ShadowToast.getTextOfLatestToast());
	}

	/** Back asks; Cancel stays; OK releases the camera and ends the program. */
	@Test
	public void backAsksBeforeExit() throws Exception {
		MainActivity main = (MainActivity) TestSupport.launch();
		// The camera is read by reflection from the private field so its release can be checked
		// after exit.
		Field field = MainActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(main);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.prompt), shadowOf(ask).getTitle().toString());
		assertEquals(main.getString(R.string.exit_not), TestSupport.dialogMessage());
		// The negative button: the dialog closes and the activity stays open.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(main.isFinishing());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		final AlertDialog ask2 = (AlertDialog) ShadowDialog.getLatestDialog();
		// OK ends the program, so the click runs inside exitStatusOf, which returns the status it
		// ended with; 0 is expected.
		Integer status = TestSupport.exitStatusOf(() -> {
			ask2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		});
		assertEquals(Integer.valueOf(0), status);
		assertTrue(shadowOf(camera).isReleased());
		assertTrue(main.isFinishing());
	}

	/**
	 * 1 s after resume, then every 30 s, the badge counts the rooms the user may join; hidden and no
	 * request when not logged in. A second home screen (as after a rotation) gets the badge itself.
	 */
	@Test
	public void joinableMeetingsBadge() throws Exception {
		ApiServer server = TestSupport.server();
		ApiServer.User bob = server.users.get(1);
		// Ann invites Bob's phone to her own room before any home screen exists.
		invite(server, server.addUser("ann", "pw", "Ann", "13900001111", "", 0f), bob.mphone);
		MainActivity first = (MainActivity) TestSupport.launch();
		// One second after resume the first count runs; with no login the badge stays hidden.
		later(1);
		assertEquals(View.GONE, badge(first).getVisibility());

		TestSupport.storeLogin(bob, "acme");
		MainActivity main = (MainActivity) TestSupport.launch();
		// A fresh home screen after Bob's login: its first count, one second in, must reach 2.
		later(1);
		TestSupport.await(() -> "2".equals(badge(main).getText().toString()));
		assertEquals(View.VISIBLE, badge(main).getVisibility());
		assertEquals("2", badge(main).getText().toString()); // own room and the invitation

		invite(server, server.addUser("cat", "pw", "Cat", "13900002222", "", 0f), bob.mphone);
		// Twenty-nine more seconds stop just short of the next count, which is due 30 s after the
		// first, so the badge still reads 2; one more second runs it.
		later(29);
		assertEquals("2", badge(main).getText().toString());
		later(1);
		TestSupport.await(() -> "3".equals(badge(main).getText().toString()));
		assertEquals("3", badge(main).getText().toString());

		// Removing only userId counts as logged out, so the next count hides the badge.
		main.getSharedPreferences("loginInfo", 0).edit().remove("userId").commit();
		later(30);
		assertEquals(View.GONE, badge(main).getVisibility());
	}

	/** A new invitation pops up over the resumed screen once; one already in meeting_id_time does not. */
	@Test
	public void invitationPopup() throws Exception {
		ApiServer server = TestSupport.server();
		ApiServer.User bob = server.users.get(1);
		int room = invite(server, server.addUser("ann", "pw", "Ann", "13900001111", "", 0f), bob.mphone);
		TestSupport.storeLogin(bob, "acme");
		// The popup is held in a static field, so the value left from before is kept to tell a new
		// popup from it.
		ShowIntiveMeetingDialog before = MainActivity.m_showIntiveMeetingDialog;
		MainActivity main = (MainActivity) TestSupport.launch();
		// The launched activity records itself in the static m_STATICACTIVITY.
		assertSame(main, MainActivity.m_STATICACTIVITY);
		later(1);
		TestSupport.await(() -> MainActivity.m_showIntiveMeetingDialog != before);
		ShowIntiveMeetingDialog popup = MainActivity.m_showIntiveMeetingDialog;
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.findViewById(R.id.join_room_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(room, ((InviteRoom) list.getAdapter().getItem(0)).roomId);
		// Shown invitations are recorded in meeting_id_time, one entry per room: its id followed
		// by ,,; .
		assertEquals(room + ",,;", main.getSharedPreferences("loginInfo", 0).getString("meeting_id_time", ""));

		popup.dismiss();
		// The next poll finds the invitation already in meeting_id_time, so no new popup replaces
		// the dismissed one; settle gives a late answer time to arrive.
		later(60);
		settle();
		assertSame(popup, MainActivity.m_showIntiveMeetingDialog);
		assertFalse(popup.isShowing());
	}

	@After
	public void cameraBack() {
		// The flag is static, so it is reset here or later tests in the same JVM would see no
		// camera.
		ShadowDeviceCamera.absent = false;
	}

	/** Taps the icon and waits for the screen it opens. */
	private static Intent tap(MainActivity main, int id) throws InterruptedException {
		main.findViewById(id).performClick();
		// peek waits without consuming; get then takes the intent, so the next tap waits for a new
		// one.
		TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
		return shadowOf(main).getNextStartedActivity();
	}

	private static TextView badge(MainActivity main) {
		return (TextView) main.findViewById(R.id.main_tab_unread_tv);
	}

	/** Lets the given seconds pass on the main looper. */
	private static void later(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Gives requests in flight time to answer (for checks that nothing happens). */
	private static void settle() throws InterruptedException {
		// Waits one second of wall-clock time, not looper time, because requests answer on other
		// threads.
		long end = System.currentTimeMillis() + 1000;
		TestSupport.await(() -> System.currentTimeMillis() > end);
	}

	/** The inviter asks the server (/invite, through the program's HttpUtil) to invite the phone to the inviter's own room. */
	private static int invite(ApiServer server, ApiServer.User from, String phone) {
		int room = 0;
		// Takes a room owned by the inviter, the last one iterated if there are several; room
		// stays 0 if there is none.
		for (ApiServer.Room r : server.rooms.values()) {
			if (r.ownerId == from.userId) {
				room = r.roomId;
			}
		}
		Request request = new Request();
		request.context = RuntimeEnvironment.getApplication();
		// requestUrl holds a string resource id, not the path text itself.
		request.requestUrl = R.string.api_method_invite;
		request.requestDataMap = new TreeMap<String, String>();
		request.requestDataMap.put("attendees", phone);
		request.requestDataMap.put("roomId", room + "");
		request.requestDataMap.put("userId", from.userId + "");
		request.jsonParser = new IntegerParser();
		// IntegerParser turns the answer into an Integer, and the invitation must come back as
		// 200.
		assertEquals(Integer.valueOf(200), HttpUtil.post(request));
		return room;
	}
}
