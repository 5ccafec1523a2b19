/*
 * Drives the meeting screen's call, invite, update and file tools under Robolectric. Each test
 * enters a meeting through MeetingSupport, feeds engine events as little-endian byte records, and
 * checks the toasts, dialogs and activities that follow. Tests that need the update document start
 * a local ApiServer from TestSupport and keep it in server, and resetServer puts it back after
 * each test. forResult picks up the activity the meeting started for a result, checks its request
 * code and builds that screen from the same intent.
 */
package com.peldatro.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import apiserver.ApiServer;

/** Meeting tools: invite by number, call a phone in, the update check, an incoming file. */
@RunWith(RobolectricTestRunner.class)
public class MeetingCallsTest extends MeetingSupport {
	/**
	 * Set only by tests that start the server and null otherwise, so resetServer does nothing;
	 * callFailuresAndUnreachableUpdate nulls it after stopping the server so no reset reaches a
	 * stopped one.
	 */
	private ApiServer server;

	/** The update document goes back to the installed version, so later meetings offer no update. */
	@After
	public void resetServer() {
		if (server != null) {
			server.reset();
		}
	}

	/**
	 * Fails unless the next startActivityForResult used code (13 for the invite screen, 14 for the
	 * phone screen in these tests), then builds the target type from that intent with setup, so it
	 * runs create, start and resume as if launched.
	 */
	private static <T extends Activity> T forResult(ActiveMeeting7Activity m, int code, Class<T> type) {
		ShadowActivity.IntentForResult next = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(code, next.requestCode);
		return Robolectric.buildActivity(type, next.intent).setup().get();
	}

	/** Bob starts his room, attendees → adduser → typed numbers invited to that room; a bad one refused. */
	@Test
	public void invitesTypedNumbersFromTheMeeting() throws Exception {
		// A fresh server for this test; its invitations list records each invite the program posts
		// and is checked at the end. Its update document matches the installed version, so
		// entering shows only a toast and no dialog.
		server = TestSupport.server();
		StartRoomActivity start = StartRoomActivityTest.openFromHome(server);
		start.findViewById(R.id.but_invite_call).performClick();
		ActiveMeeting7Activity m = open(shadowOf(start).getNextStartedActivity());
		assertTrue(ShadowToast.showedToast("当前为最新版本,无需升级")); // same version, no dialog
		assertNull(TestSupport.dialogMessage());

		click(m.findViewById(R.id.all_menu_attendees));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.adduser));
		// The invite screen loads its room asynchronously, so the test waits until roomId is
		// non-zero before typing a number.
		InviteActivityInput invite = forResult(m, 13, InviteActivityInput.class);
		TestSupport.await(() -> invite.m_room.roomId != 0);
		TextView phones = invite.findViewById(R.id.vh_et_invite_contact);
		// Four digits fail the phone-number check, so the screen toasts the format error and stays
		// open; the eleven-digit number below is accepted, finishes the screen and is posted to
		// the server.
		phones.setText("1234");
		click(invite.findViewById(R.id.but_invite_call));
		assertEquals(invite.getString(R.string.contact_mphone_format_error), ShadowToast.getTextOfLatestToast());
		assertFalse(invite.isFinishing());
		phones.setText("13900001111");
		click(invite.findViewById(R.id.but_invite_call));
		assertTrue(invite.isFinishing());
		StartRoomActivityTest.awaitToast(invite.getString(R.string.opt_ok1));
		// Each recorded invitation is room id and number; 8001 is the room started above. The
		// refused 1234 never reached the server, which is why the accepted number is entry 0.
		assertEquals("8001:13900001111", String.join(":", server.invitations.get(0)));
	}

	/** The phone call screen (reached as goCallPhoneActivity reaches it) dials; the engine's 19 with 0 is a success. */
	@Test
	public void callsAPhoneIn() {
		ActiveMeeting7Activity m = enter();
		// goCallPhoneActivity starts the phone screen with request code 14, which forResult
		// checks.
		m.goCallPhoneActivity();
		CallPhoneActivity call = forResult(m, 14, CallPhoneActivity.class);
		((TextView) call.findViewById(R.id.call_phone_editid)).setText("13900001111");
		click(call.findViewById(R.id.call_phone_id));
		assertTrue(call.isFinishing());
		// The screen finishing with RESULT_OK is what the meeting gets back; the outcome of the
		// dial itself arrives later as engine event 19.
		assertEquals(Activity.RESULT_OK, shadowOf(call).getResultCode());
		// Event 19 with a single int32 0 is the success case; callFailuresAndUnreachableUpdate
		// checks that a non-zero value gives the failure toast instead.
		engine(19, le(0));
		assertEquals("拨号成功", ShadowToast.getTextOfLatestToast());
	}

	/** A newer version → "升级提醒" with its description; OK downloads with progress, then asks to install it. */
	@Test
	public void offersANewerVersionAndInstallsIt() throws Exception {
		server = TestSupport.server();
		// A version code of 2 is newer than the installed one, so entering raises the "升级提醒" offer
		// showing this description.
		server.updateVersionCode = 2;
		server.updateDescription = "修复了会议中的问题";
		ActiveMeeting7Activity m = enter();
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("升级提醒", shadowOf(offer).getTitle());
		assertEquals("修复了会议中的问题", TestSupport.dialogMessage());
		// External storage is marked mounted before OK so the download has somewhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The meeting finishes once the download completes, so waiting on isFinishing also waits
		// for the file. The progress dialog must then stand at 4096 of 4096, the size the server
		// sends.
		TestSupport.await(m::isFinishing);
		assertTrue(progress.getMax() == 4096 && progress.getProgress() == 4096);
		// The next started activity is the install intent; its data path points at the downloaded
		// file, whose length must match the 4096 bytes counted in the progress.
		Intent install = shadowOf(m).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(4096, new File(install.getData().getPath()).length());
	}

	/** An incoming file shows sender, name and size; Refuse closes it; Receive → the engine's 9 → where it was saved. */
	@Test
	public void receivesAFile() {
		ActiveMeeting7Activity m = enter();
		// User 2 joins first so the offer's sender id 2 resolves to the name 李四 in the dialog.
		engine(3, user(2, 0, "李四"));
		// Offer record: sender id 2, my own id as receiver, the file name as an int32 length plus
		// GBK bytes, size 2048, then a trailing zero byte. The dialog shows the size as "2048
		// bytes".
		byte[] offer = le(2, UserStatus.mMyUserID, "notes.txt", 2048, new byte[] { 0 });
		engine(22, offer);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(m.getString(R.string.sendfile_title), shadowOf(dialog).getTitle());
		assertEquals("李四|notes.txt|2048 bytes", text(dialog.getWindow().getDecorView(), R.id.sender) + "|"
				+ text(dialog.getWindow().getDecorView(), R.id.filename) + "|" + text(dialog.getWindow().getDecorView(), R.id.filesize));
		// Counted before Receive to prove that accepting shows no toast of its own; the only toast
		// comes with event 9.
		int toasts = ShadowToast.shownToastCount();
		click(dialog.findViewById(R.id.button_refuse));
		assertFalse(dialog.isShowing());
		// Refuse dismissed the first dialog, so the same offer is sent again to reach Receive.
		engine(22, offer);
		dialog = ShadowDialog.getLatestDialog();
		click(dialog.findViewById(R.id.button_receive));
		assertTrue(!dialog.isShowing() && ShadowToast.shownToastCount() == toasts);
		// Event 9 names the saved file; the toast joins filesavepath, the static mLocalFilePath
		// and that name.
		engine(9, le("notes.txt", new byte[] { 0 }));
		assertEquals(m.getString(R.string.filesavepath) + ActiveMeeting7Activity.mLocalFilePath + "notes.txt",
				ShadowToast.getTextOfLatestToast());
	}

	/** Call results: 19 with another value, 20, 21, 23 → "拨号失败"; the update check with no server says so and shows no dialog. */
	@Test
	public void callFailuresAndUnreachableUpdate() throws Exception {
		// Starting and then stopping the server leaves the update address unreachable, so entering
		// shows the exception toast and no dialog. server is nulled so resetServer skips it.
		server = TestSupport.server();
		TestSupport.stopServer();
		server = null;
		enter();
		assertTrue(ShadowToast.showedToast("获取更新信息异常"));
		assertNull(TestSupport.dialogMessage());
		// Event 19 needs its int32 result, here 1 to mean any value other than 0, while 20, 21 and
		// 23 carry no data. Each event must add exactly one toast.
		int[][] failures = { { 19, 1 }, { 20 }, { 21 }, { 23 } };
		for (int[] f : failures) {
			int toasts = ShadowToast.shownToastCount();
			// Events without data get an empty array, so callbackStatus receives length 0.
			engine(f[0], f.length > 1 ? le(f[1]) : new byte[0]);
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals("拨号失败", ShadowToast.getTextOfLatestToast());
		}
	}
}
