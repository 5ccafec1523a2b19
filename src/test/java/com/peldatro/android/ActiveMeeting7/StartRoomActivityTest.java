package com.peldatro.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartRoomActivityTest {

	/** The next screen the activity asks for, waiting for its requests to answer. */
	static Intent started(Activity activity) throws InterruptedException {
		final Intent[] next = new Intent[1];
		TestSupport.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The MeetingInfo of an intent that asks for the meeting screen. */
	static Uri meeting(Intent intent) {
		assertEquals(ActiveMeeting7Activity.class.getName(), intent.getComponent().getClassName());
		return intent.getData();
	}

	static void awaitToast(String text) throws InterruptedException {
		TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** Bob's contacts Ann, Cat and the given phone, on the server. */
	static void contacts(ApiServer server, String third) {
		String[] phones = { "13900001111", "13900002222", third };
		for (int i = 0; i < 3; i++) {
			ApiServer.Contact c = new ApiServer.Contact();
			c.id = 100 + i;
			c.userId = 1;
			c.name = "Ann Cat Dan".split(" ")[i];
			c.mphone = phones[i];
			server.contacts.put(c.id, c);
		}
	}

	/** Bob's stored login accepted on the home screen opens the start screen with his room and contacts. */
	static StartRoomActivity openFromHome(ApiServer server) throws Exception {
		TestSupport.storeLogin(server.users.get(1), "acme");
		Activity main = TestSupport.launch();
		main.findViewById(R.id.video_parameter_id).performClick();
		return open(started(main));
	}

	static StartRoomActivity open(Intent intent) throws InterruptedException {
		StartRoomActivity start = Robolectric.buildActivity(StartRoomActivity.class, intent).setup().get();
		GridView grid = start.findViewById(R.id.vh_lv_inviteBody);
		TestSupport.await(() -> start.m_room.roomId != 0 && grid.getChildCount() == 3);
		return start;
	}

	static void tap(StartRoomActivity start, int position) {
		GridView grid = start.findViewById(R.id.vh_lv_inviteBody);
		grid.performItemClick(grid.getChildAt(position), position, grid.getAdapter().getItemId(position));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static boolean checked(StartRoomActivity start, int position) {
		GridView grid = start.findViewById(R.id.vh_lv_inviteBody);
		return grid.getChildAt(position).findViewById(R.id.vh_img_invite_checkState).isSelected();
	}

	/** Contacts in the grid, no progress dialog left once both answers are in; taps toggle them; typed numbers count, a 5th attendee is refused. */
	@Test
	public void contactsAreSelectedUpToFour() throws Exception {
		ApiServer server = TestSupport.server();
		contacts(server, "13900003333");
		StartRoomActivity start = openFromHome(server);
		assertEquals(StartRoomActivity.ISFROM_MAIN, start.getIntent().getStringExtra("isFromType"));
		assertEquals(8001, start.m_room.roomId);
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		GridView grid = start.findViewById(R.id.vh_lv_inviteBody);
		assertEquals("Cat", ((TextView) grid.getChildAt(1).findViewById(R.id.vh_tv_invite_contactName)).getText().toString());
		assertEquals("13900002222", ((TextView) grid.getChildAt(1).findViewById(R.id.vh_tv_invite_phoneNumber)).getText().toString());
		tap(start, 0);
		assertTrue(checked(start, 0));
		tap(start, 0);
		assertFalse(checked(start, 0));

		((EditText) start.findViewById(R.id.vh_et_invite_contact)).setText("1390000444413900005555");
		tap(start, 0);
		tap(start, 1);
		tap(start, 2);
		assertEquals(start.getString(R.string.contact_count_too_more), TestSupport.dialogMessage());
		assertTrue(checked(start, 1));
		assertFalse(checked(start, 2));
	}

	/** Two contacts chosen, call → the meeting opens at once, the server records both, toast, screen closes. */
	@Test
	public void startInvitesAndOpensMeeting() throws Exception {
		ApiServer server = TestSupport.server();
		contacts(server, "13900003333");
		StartRoomActivity start = openFromHome(server);
		tap(start, 0);
		tap(start, 2);
		start.findViewById(R.id.but_invite_call).performClick();
		Uri info = meeting(shadowOf(start).getNextStartedActivity());
		assertEquals("8001", info.getQueryParameter("roomId"));
		assertEquals("acme|bob", info.getQueryParameter("username"));
		assertEquals("0", info.getQueryParameter("isAnonymous"));
		assertTrue(start.isFinishing());
		awaitToast(start.getString(R.string.opt_ok1));
		assertEquals(2, server.invitations.size());
		assertEquals("8001:13900003333", String.join(":", server.invitations.get(1)));
	}

	/** Refusals: a bad typed number stops the call; nobody chosen → toast, the meeting still starts; no room → toast, nothing starts. */
	@Test
	public void badNumberStopsCallAndNobodyStillStarts() throws Exception {
		ApiServer server = TestSupport.server();
		contacts(server, "13900003333");
		StartRoomActivity start = openFromHome(server);
		EditText phones = start.findViewById(R.id.vh_et_invite_contact);
		phones.setText("1234");
		start.findViewById(R.id.but_invite_call).performClick();
		assertEquals(start.getString(R.string.contact_mphone_format_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(start).getNextStartedActivity());
		assertFalse(start.isFinishing());

		phones.setText("");
		start.findViewById(R.id.but_invite_call).performClick();
		assertEquals(start.getString(R.string.invite_call_isnull), ShadowToast.getTextOfLatestToast());
		assertEquals("8001", meeting(shadowOf(start).getNextStartedActivity()).getQueryParameter("roomId"));
		assertTrue(start.isFinishing());
		assertTrue(server.invitations.isEmpty());

		server.rooms.remove(8001); // a user without a room: no meeting
		StartRoomActivity roomless = Robolectric.buildActivity(StartRoomActivity.class, start.getIntent()).setup().get();
		GridView grid = roomless.findViewById(R.id.vh_lv_inviteBody);
		TestSupport.await(() -> grid.getChildCount() == 3);
		roomless.findViewById(R.id.but_invite_call).performClick();
		assertEquals(start.getString(R.string.create_room_roomnotexits), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(roomless).getNextStartedActivity());
	}

	/** From a meeting the call only invites (nobody → toast); cancel closes. */
	@Test
	public void inviteFromMeetingStartsNoMeeting() throws Exception {
		ApiServer server = TestSupport.server();
		contacts(server, "13900003333");
		TestSupport.storeLogin(server.users.get(1), "acme");
		// as Meeting_GridView_Dlg's online_please_id opens it
		Intent fromMeeting = new Intent(TestSupport.launch(), StartRoomActivity.class).putExtra("isFromType", "isFromMeeting");
		StartRoomActivity start = open(fromMeeting);
		start.findViewById(R.id.but_invite_call).performClick();
		assertEquals(start.getString(R.string.invite_call_isnull), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(start).getNextStartedActivity());

		start = open(fromMeeting);
		tap(start, 1);
		start.findViewById(R.id.but_invite_edit_call).performClick();
		awaitToast(start.getString(R.string.opt_ok1));
		assertNull(shadowOf(start).getNextStartedActivity());
		assertTrue(start.isFinishing());
		assertEquals("13900002222", server.invitations.get(0)[1]);

		start = open(fromMeeting);
		start.findViewById(R.id.but_invite_cancel).performClick();
		assertTrue(start.isFinishing());
	}
}
