/*
 * Checks JoinMeetActivity, the screen behind the home screen's join icon. It covers the tips shown
 * when nothing can be listed, the list of invited and owned rooms from the ApiServer, and joining
 * by typed number and password. It also covers the room history kept in the loginInfo preferences
 * and the demo-hall button. open() builds the activity from the intent MainActivity started, so
 * every test passes through the home screen first. Each join is judged by the meeting URI of the
 * started activity, whose query parameters carry the room, password, anonymity and user name.
 */
package com.peldatro.android.ActiveMeeting7;

import static com.peldatro.android.ActiveMeeting7.StartRoomActivityTest.awaitToast;
import static com.peldatro.android.ActiveMeeting7.StartRoomActivityTest.meeting;
import static com.peldatro.android.ActiveMeeting7.StartRoomActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import cn.com.lanrator.adapter.RoomListAdapter_join;

@RunWith(RobolectricTestRunner.class)
public class JoinMeetActivityTest {

	/** The home screen's join icon opens the join screen. */
	static JoinMeetActivity open() throws Exception {
		// Launches a new home screen on each call, so open() can run twice in one test against
		// whatever login was stored in between.
		android.app.Activity main = TestSupport.launch();
		main.findViewById(R.id.open_meeting_btn_id).performClick();
		// started(main) yields the intent the click launched; building from it passes its extras,
		// such as the nickname, to the join screen.
		return Robolectric.buildActivity(JoinMeetActivity.class, started(main)).setup().get();
	}

	/** Without rooms: no login → the login tip and no list; an empty list → the no-room tip; cancel closes. */
	@Test
	public void noRoomsShowTipsAndCancelCloses() throws Exception {
		// Only the server is set up and no login is stored, so the first screen must show the
		// not-logged-in tip and hide the list.
		TestSupport.server();
		JoinMeetActivity join = open();
		TextView tip = join.findViewById(R.id.no_room_tip);
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertEquals(join.getString(R.string.join_no_room_no_login_tip), tip.getText().toString());
		assertEquals(View.GONE, join.findViewById(R.id.join_room_list).getVisibility());
		join.findViewById(R.id.but_join_cancel).performClick();
		assertTrue(join.isFinishing());

		// A logged-in user id the server has no rooms for, so the list comes back empty and the
		// plain no-room tip replaces the login tip.
		ApiServer.User stranger = new ApiServer.User();
		stranger.userId = 99;
		TestSupport.storeLogin(stranger, "");
		JoinMeetActivity join2 = open();
		// The room list arrives asynchronously, so the tip is polled for rather than read at once.
		TestSupport.await(() -> join2.findViewById(R.id.no_room_tip).getVisibility() == View.VISIBLE);
		assertEquals(join.getString(R.string.join_no_room_tip), ((TextView) join2.findViewById(R.id.no_room_tip)).getText().toString());
	}

	/** Bob's invitations and own room are listed; a row joins that room as Bob and the screen closes. */
	@Test
	public void invitedRoomsListedAndRowJoins() throws Exception {
		ApiServer server = TestSupport.server();
		server.addUser("carol", "pw", "Carol", "13900003333", "", 0f);
		server.addUser("dave", "pw", "Dave", "13900004444", "", 0f);
		server.invitations.add(new String[] { "8002", "13900000000" });
		server.invitations.add(new String[] { "8003", "13900000000" });
		server.invitations.add(new String[] { "1275", "13900000000" });
		server.rooms.get(1275).endTime = "2000-1-1 10:00"; // ended: not listed
		// users.get(1) is Bob, whose phone the invitations above target; he is stored under
		// enterprise acme.
		TestSupport.storeLogin(server.users.get(1), "acme");
		JoinMeetActivity join = open();
		ListView list = join.findViewById(R.id.join_room_list);
		TestSupport.await(() -> list.getChildCount() > 0);
		assertTrue(list.getAdapter() instanceof RoomListAdapter_join);
		// Three rows: the two live invitations and Bob's own room, with 1275 left out as ended.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(View.GONE, join.findViewById(R.id.no_room_tip).getVisibility());
		// After scrolling, child 0 is the view at adapter position 1, which is why the click below
		// passes position 1 with that view.
		list.setSelection(1); // scrolled to the second row
		TestSupport.await(() -> list.getFirstVisiblePosition() == 1);
		View row = list.getChildAt(0);
		assertEquals("8002", ((TextView) row.findViewById(R.id.tv_roomlist_item_roomid_id)).getText().toString());

		list.performItemClick(row, 1, 1);
		Uri info = meeting(shadowOf(join).getNextStartedActivity());
		assertEquals("8002", info.getQueryParameter("roomId"));
		assertEquals("Bob", info.getQueryParameter("nickname"));
		assertTrue(join.isFinishing());
	}

	/** Joining by number the user's own permanent room: joined with the stored login, not anonymously. */
	@Test
	public void ownRoomByNumberJoinsAsUser() throws Exception {
		ApiServer server = TestSupport.server();
		server.rooms.get(8001).roomPass = "8888";
		TestSupport.storeLogin(server.users.get(1), "acme");
		JoinMeetActivity join = open();
		// Waits for the activity's room list to have arrived before typing, so the join runs
		// against a loaded screen.
		TestSupport.await(() -> join.m_roomList != null);
		((EditText) join.findViewById(R.id.join_et_roomId)).setText("8001");
		((EditText) join.findViewById(R.id.join_et_roompass)).setText("8888");
		join.findViewById(R.id.but_join_join).performClick();
		Uri info = meeting(started(join));
		assertEquals("0", info.getQueryParameter("isAnonymous"));
		// The stored login name joins enterprise and user as acme|bob, and the stored password is
		// passed as userpass instead of joining anonymously.
		assertEquals("acme|bob", info.getQueryParameter("username"));
		assertEquals("secret", info.getQueryParameter("userpass"));
	}

	/** The demo hall without a login joins room 1275 anonymously as guest + 4 characters. */
	@Test
	public void demoHallJoinsAsGuest() throws Exception {
		TestSupport.server();
		JoinMeetActivity join = open();
		// Pressed without any stored login, so the join must be anonymous.
		join.findViewById(R.id.but_join_show_room).performClick();
		Uri info = meeting(shadowOf(join).getNextStartedActivity());
		assertEquals("1275", info.getQueryParameter("roomId"));
		assertEquals("1", info.getQueryParameter("isAnonymous"));
		// The suffix after guest is not fixed, so only its shape is checked: four letters or
		// digits.
		assertTrue(info.getQueryParameter("nickname"), info.getQueryParameter("nickname").matches("guest[A-Za-z0-9]{4}"));
		assertTrue(join.isFinishing());
	}

	/** Refusals of a typed room, the accepted one saved in the history; the history popup fills the fields. */
	@Test
	public void joinByNumberThenPickFromHistory() throws Exception {
		ApiServer server = TestSupport.server();
		server.rooms.get(8001).roomPass = "8888";
		JoinMeetActivity join = open();
		EditText id = join.findViewById(R.id.join_et_roomId);
		EditText pass = join.findViewById(R.id.join_et_roompass);
		View go = join.findViewById(R.id.but_join_join);
		// With an empty room id, the refusal is a dialog, not a toast.
		go.performClick();
		assertEquals(join.getString(R.string.join_roomid_isnull), TestSupport.dialogMessage());
		id.setText("9999");
		go.performClick();
		// An unknown room and a wrong password are refused by toast once the server answers, hence
		// awaitToast instead of reading at once.
		awaitToast(join.getString(R.string.join_room_notexist));
		id.setText("8001");
		pass.setText("1234");
		go.performClick();
		awaitToast(join.getString(R.string.join_roompass_error));
		pass.setText("8888");
		go.performClick();
		Uri info = meeting(started(join));
		assertEquals("8001", info.getQueryParameter("roomId"));
		assertEquals("8888", info.getQueryParameter("roompass"));
		assertEquals("1", info.getQueryParameter("isAnonymous"));
		assertTrue(join.isFinishing());
		// History entries are stored as id|pass followed by a comma, so one accepted join gives
		// exactly 8001|8888, under join_et_roomId1.
		assertEquals("8001|8888,", join.getSharedPreferences("loginInfo", 0).getString("join_et_roomId1", null));

		JoinMeetActivity again = open();
		id = again.findViewById(R.id.join_et_roomId);
		// Clicking the id field opens a PopupWindow of past rooms as wide as the field.
		id.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(id.getWidth(), popup.getWidth());
		ListView history = popup.getContentView().findViewById(R.id.list);
		TestSupport.await(() -> history.getChildCount() == 1);
		// Picking the only history row fills both fields from its id|pass entry and closes the
		// popup; idle() runs the posted work first.
		history.getChildAt(0).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("8001", id.getText().toString());
		assertEquals("8888", ((EditText) again.findViewById(R.id.join_et_roompass)).getText().toString());
		assertFalse(popup.isShowing());
	}
}
