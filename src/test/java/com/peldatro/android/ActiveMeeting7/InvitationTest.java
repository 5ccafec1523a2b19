/*
 * Drives the invitation flow end to end under Robolectric. Bob's start screen, reached through the
 * StartRoomActivityTest helpers, invites Carol's phone. A MainActivity launched with Carol's
 * stored login then polls the ApiServer, shows the unread badge and shows a
 * ShowIntiveMeetingDialog listing the rooms she may join. The main looper is moved on by hand with
 * idleFor, so the home screen's polls run only when the test advances time. A second invitation
 * added straight to the server must bring a fresh dialog, and the row picked there starts the
 * meeting.
 */
package com.peldatro.android.ActiveMeeting7;

import static com.peldatro.android.ActiveMeeting7.StartRoomActivityTest.awaitToast;
import static com.peldatro.android.ActiveMeeting7.StartRoomActivityTest.meeting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privivia.android.dialog.ShowIntiveMeetingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

	/**
	 * Waits until the newest dialog is a ShowIntiveMeetingDialog other than before. Passing the
	 * first popup therefore skips it and returns only a dialog shown later, while passing null
	 * accepts any.
	 */
	private static ShowIntiveMeetingDialog awaitPopup(ShowIntiveMeetingDialog before) throws InterruptedException {
		TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof ShowIntiveMeetingDialog
				&& ShadowDialog.getLatestDialog() != before);
		return (ShowIntiveMeetingDialog) ShadowDialog.getLatestDialog();
	}

	private static String row(ShowIntiveMeetingDialog popup, int position) {
		ListView rows = popup.findViewById(R.id.join_room_list);
		// Reads a row title by child index, which equals the adapter position only while the list
		// is not scrolled.
		return ((TextView) rows.getChildAt(position).findViewById(R.id.join_vhome_item_list_title)).getText().toString();
	}

	/** Bob invites Carol's phone; Carol's home shows the badge and the popup, which joins the picked invitation. */
	@Test
	public void invitationReachesInviteeBadgeAndPopup() throws Exception {
		ApiServer server = TestSupport.server();
		ApiServer.User carol = server.addUser("carol", "pw", "Carol", "13900003333", "", 0f);
		StartRoomActivityTest.contacts(server, carol.mphone);
		StartRoomActivity start = StartRoomActivityTest.openFromHome(server);
		StartRoomActivityTest.tap(start, 2);
		start.findViewById(R.id.but_invite_call).performClick();
		awaitToast(start.getString(R.string.opt_ok1));

		TestSupport.storeLogin(carol, "");
		MainActivity main = (MainActivity) TestSupport.launch();
		// One second of looper time lets the home screen's first poll run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TextView badge = main.findViewById(R.id.main_tab_unread_tv);
		ShowIntiveMeetingDialog popup = awaitPopup(null);
		TestSupport.await(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("2", badge.getText().toString()); // Bob's room and her own
		assertTrue(popup.isShowing());
		assertEquals(1, ((ListView) popup.findViewById(R.id.join_room_list)).getCount());
		assertTrue(row(popup, 0), row(popup, 0).contains("8001"));
		popup.findViewById(R.id.but_join_cancel).performClick();
		assertFalse(popup.isShowing());

		server.addUser("dave", "pw", "Dave", "13900004444", "", 0f);
		// The invitation goes straight into the server's list instead of through /invite; the next
		// line reads room 8003 from server.rooms, so it must exist once dave is added.
		server.invitations.add(new String[] { "8003", carol.mphone });
		server.rooms.get(8003).roomPass = "3333";
		// Sixty seconds of looper time cover the next periodic poll, which brings the second
		// popup.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		ShowIntiveMeetingDialog second = awaitPopup(popup);
		ListView rows = second.findViewById(R.id.join_room_list);
		assertEquals(2, rows.getCount());
		// Row order is not fixed, so the row holding 8003 is looked up; for example, if row 0
		// reads 8001, picked is 1.
		int picked = row(second, 0).contains("8003") ? 0 : 1;
		rows.performItemClick(rows.getChildAt(picked), picked, picked);
		second.findViewById(R.id.but_join_show_room).performClick();
		Uri info = meeting(shadowOf(main).getNextStartedActivity());
		assertEquals("8003", info.getQueryParameter("roomId"));
		assertEquals("3333", info.getQueryParameter("roompass"));
		assertEquals("1", info.getQueryParameter("isAnonymous"));
		assertEquals("Carol", info.getQueryParameter("nickname"));
		assertFalse(second.isShowing());
	}
}
