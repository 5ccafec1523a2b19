/*
 * Exercises the account and room screens as separate activities against an in-process ApiServer,
 * checking each screen only up to the intent it starts next. Tests seed the server's users, rooms
 * and invitations, optionally store a login, open the activity, wait with TestSupport.await for
 * network-filled views or result dialogs, then read the next started intent with next(...) or
 * meeting(...), whose URI query carries join parameters such as roomId, username and userpass. The
 * server's maps are read directly afterwards to confirm what was renamed, charged, created or
 * deleted.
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
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import apiserver.ApiServer;
import cn.com.lanrator.adapter.RoomListAdapter;
import cn.com.lanrator.adapter.RoomListAdapter_join;
import cn.com.lanrator.vo.Room;

/** The room screens opened by intent; each job ends where the next screen is asked for. */
@RunWith(RobolectricTestRunner.class)
public class RoomScreensTest {

	/**
	 * With a null intent an explicit one for the class is built; setup() takes the activity
	 * through create, start and resume before it is returned.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent == null ? new Intent(RuntimeEnvironment.getApplication(), type) : intent)
				.setup().get();
	}

	private static Intent next(Activity a, Class<?> type) {
		// Taking the next started intent consumes it, so a later call sees the one after it.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static Uri meeting(Activity a) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		// The meeting screen is found by the class name in the meeting_component_class string
		// resource, and its URI carries the join parameters.
		assertEquals(a.getString(R.string.meeting_component_class), intent.getComponent().getClassName());
		return intent.getData();
	}

	private static String text(Object on, int id) {
		return ((TextView) view(on, id)).getText().toString();
	}

	private static View view(Object on, int id) {
		// Accepts an Activity or a View, so the helpers also work on list rows built straight from
		// an adapter.
		return on instanceof Activity ? ((Activity) on).findViewById(id) : ((View) on).findViewById(id);
	}

	private static void click(Object on, int id) {
		view(on, id).performClick();
	}

	private static void type(Object on, int id, String text) {
		((TextView) view(on, id)).setText(text);
	}

	/** Waits for the dialog after a request, presses its OK button, returns its message. */
	private static String confirm() throws InterruptedException {
		// The dialog is read before OK is pressed, because the click may dismiss it or open the
		// next one.
		String message = awaitDialog();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return message;
	}

	/** D-pad left/right on a focused button of a screen that was a tab of RoomListActivity. */
	private static void dpad(Activity a, int id, int key) {
		// Focus is set by hand, then onKeyDown is called directly with a key-down event for that
		// key.
		shadowOf(a).setCurrentFocus(a.findViewById(id));
		a.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
	}

	private static String awaitDialog() throws InterruptedException {
		// Skips the ProgressDialog shown while a request runs, waiting for the message dialog that
		// reports its result.
		TestSupport.await(() -> TestSupport.dialogMessage() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return TestSupport.dialogMessage();
	}

	/** A fresh server with bob@acme's login stored. */
	private static ApiServer login() throws Exception {
		ApiServer server = TestSupport.server();
		// User 1 is bob; his login is stored under the acme tenant, later seen in join URIs as
		// acme|bob.
		TestSupport.storeLogin(server.users.get(1), "acme");
		return server;
	}

	/**
	 * A one-hour span far ahead, so the room counts as booked and not yet over.
	 */
	private static void bookedRoom(ApiServer server, int id, int owner) {
		ApiServer.Room r = new ApiServer.Room();
		r.roomId = id;
		r.ownerId = owner;
		r.roomName = "周会";
		r.startTime = "2099-1-1 9:00";
		r.endTime = "2099-1-1 10:00";
		server.rooms.put(id, r);
	}

	/** Own room card (its buttons idle until a room comes); join with the stored login, invite, rename (200 and 400), D-pad. */
	@Test
	public void myRoomCard() throws Exception {
		TestSupport.server();
		// No login is stored, so the card stays without a room and its three buttons must start
		// nothing.
		MyRoomListActivity none = open(MyRoomListActivity.class, null); // logged out: no room comes
		// Waits for the loading dialog to close before clicking.
		TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		for (int button : new int[] { R.id.but_defroom_setroom, R.id.but_defroom_messageroom, R.id.but_defroom_joinroom }) {
			click(none, button);
		}
		assertNull(shadowOf(none).getNextStartedActivity());

		ApiServer server = login();
		MyRoomListActivity card = open(MyRoomListActivity.class, null);
		// The room id arrives asynchronously; 8001 is the stored user's own room.
		TestSupport.await(() -> !text(card, R.id.tv_roomlist_item_roomid_id).isEmpty());
		assertEquals("8001", text(card, R.id.tv_roomlist_item_roomid_id));
		assertEquals("Bob的会议室", text(card, R.id.tv_roomlist_item_roomname_id));
		dpad(card, R.id.but_defroom_setroom, KeyEvent.KEYCODE_DPAD_LEFT);

		click(card, R.id.but_defroom_joinroom);
		Uri uri = meeting(card);
		assertEquals("8001", uri.getQueryParameter("roomId"));
		assertEquals("acme|bob", uri.getQueryParameter("username"));
		assertEquals("secret", uri.getQueryParameter("userpass"));
		// The stored login is passed through: the tenant and user joined by a bar, the password,
		// and userType 1.
		assertEquals("1", uri.getQueryParameter("userType"));

		click(card, R.id.but_defroom_messageroom);
		Intent invite = next(card, StartRoomActivity.class);
		// The invite screen gets backType 1 and the room itself as a parcel.
		assertEquals(1, invite.getIntExtra("backType", 0));
		assertEquals(8001, ((Room) invite.getParcelableExtra("room")).roomId);

		click(card, R.id.but_defroom_setroom);
		Intent edit = next(card, EditDefRoomActivity.class);
		EditDefRoomActivity form = open(EditDefRoomActivity.class, edit);
		dpad(form, R.id.but_createroom, KeyEvent.KEYCODE_DPAD_LEFT);
		// The form's name field is static, so it is set through the class.
		EditDefRoomActivity.et_createroom_roomname.setText("周会室");
		click(form, R.id.but_createroom);
		assertEquals(form.getString(R.string.edit_room_OK), awaitDialog());
		assertEquals("周会室", server.rooms.get(8001).roomName);
		// A successful rename returns to the room list.
		next(form, MyRoomListActivity.class);

		// The same edit intent with the demo room's id is refused by the server, shown as
		// create_room_user_notexits.
		EditDefRoomActivity other = open(EditDefRoomActivity.class, edit.putExtra("roomId", ApiServer.DEMO_ROOM_ID));
		click(other, R.id.but_createroom);
		assertEquals(other.getString(R.string.create_room_user_notexits), awaitDialog());
	}

	/** Invited rooms as join rows (type 2); join, other room, D-pad; nothing to join → empty view; D-pad with no focus. */
	@Test
	public void roomsICanJoin() throws Exception {
		ApiServer server = login();
		ApiServer.User carol = server.addUser("carol", "pw", "Carol", "13700000000", "", 0f);
		bookedRoom(server, 9001, carol.userId);
		// The invitation pairs room 9001 with a phone number; the room belongs to carol, so bob
		// only sees it as invited.
		server.invitations.add(new String[] { "9001", "13900000000" });
		LoginJoinMeetActivity screen = open(LoginJoinMeetActivity.class, null);
		ListView list = screen.findViewById(R.id.lv_myroom_myroom2);
		TestSupport.await(() -> list.getAdapter() != null);
		// Two rows come back, the invited room at index 1.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("周会", text(row, R.id.tv_roomlist_item_roomname_id));
		// Join rows hide the owner's button bar.
		assertEquals(View.GONE, row.findViewById(R.id.ll_defroom_button).getVisibility());
		click(row, R.id.but_defroom_joinroom_2);
		Uri uri = meeting(screen);
		assertEquals("9001", uri.getQueryParameter("roomId"));
		assertEquals("acme|bob", uri.getQueryParameter("username"));

		dpad(screen, R.id.but_loginjoin_join, KeyEvent.KEYCODE_DPAD_RIGHT);
		click(screen, R.id.but_loginjoin_join);
		// Joining another room passes the stored user's nickname to JoinMeetActivity.
		assertEquals("Bob", next(screen, JoinMeetActivity.class).getStringExtra("nickname"));

		// Clearing the stored login leaves nothing to join, so the empty view shows.
		screen.getSharedPreferences("loginInfo", 0).edit().clear().commit();
		LoginJoinMeetActivity empty = open(LoginJoinMeetActivity.class, null);
		TestSupport.await(() -> ((ListView) empty.findViewById(R.id.lv_myroom_myroom2)).getAdapter() != null);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.list_item_empty).getVisibility());
		// With no focused view, a D-pad key is not handled and onKeyDown returns false.
		shadowOf(empty).setCurrentFocus(null);
		assertFalse(empty.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
	}

	/** Create a room: fee and balance shown, confirm → create_room_OK → invite screen; same span again → 407. */
	@Test
	public void createPaidRoom() throws Exception {
		ApiServer server = login();
		CreateRoomActivity screen = open(CreateRoomActivity.class, null);
		TestSupport.await(() -> !text(screen, R.id.create_room_usermoney_id).isEmpty());
		// The fee is 5.0 and the stored user's balance 100.0.
		assertEquals("5.0", text(screen, R.id.create_room_usermoney_id));
		assertEquals("100.0", text(screen, R.id.create_room_usermoneyyue_id));
		CreateRoomActivity.et_createroom_roomname.setText("周会");
		click(screen, R.id.but_createroom);
		// The confirmation names the fee; after OK the create result follows.
		assertEquals("您本次开会需支付5.0元", confirm());
		assertEquals(screen.getString(R.string.create_room_OK), awaitDialog());
		assertEquals(StartRoomActivity.ISFROM_MAIN, next(screen, StartRoomActivity.class).getStringExtra("isFromType"));
		// The fee is charged: 100 minus 5 leaves 95.
		assertEquals(95f, server.users.get(1).balance, 0f);
		// The server starts with two rooms (see createRoomRefusals), so a third was created.
		assertEquals(3, server.rooms.size());

		// A new screen proposes the same span, which the server refuses as create_room_time_sp.
		CreateRoomActivity again = open(CreateRoomActivity.class, null);
		TestSupport.await(() -> !text(again, R.id.create_room_usermoney_id).isEmpty());
		click(again, R.id.but_createroom);
		confirm();
		assertEquals(again.getString(R.string.create_room_time_sp), awaitDialog());
	}

	/** Creating a room, checked mistakes: empty name, end before start (date dialog), balance below the fee. */
	@Test
	public void createRoomRefusals() throws Exception {
		ApiServer server = login();
		// A balance of 1 is below the 5.0 fee.
		server.users.get(1).balance = 1f;
		CreateRoomActivity screen = open(CreateRoomActivity.class, null);
		TestSupport.await(() -> !text(screen, R.id.create_room_usermoney_id).isEmpty());

		click(screen, R.id.ed_createroom_endtime);
		Dialog dates = ShadowDialog.getLatestDialog();
		((DatePicker) dates.findViewById(R.id.date)).updateDate(2000, 0, 1);
		dates.findViewById(R.id.but_settime).performClick();
		assertEquals(screen.getString(R.string.time_end_et_start), ShadowToast.getTextOfLatestToast());

		click(screen, R.id.but_createroom);
		// With the name filled, the low balance is reported in a dialog.
		assertEquals("您的账户余额不足，请用电脑登录，在线充值", awaitDialog());

		// An empty name is refused on the screen by toast, and the server still holds its two
		// rooms.
		CreateRoomActivity.et_createroom_roomname.setText("");
		click(screen, R.id.but_createroom);
		assertEquals(screen.getString(R.string.create_room_roomname_isnotnull), ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.rooms.size());
	}

	/** The lists open empty; a room row's set (edit → edit_room_OK), invite, join and delete. */
	@Test
	public void roomRowButtons() throws Exception {
		ApiServer server = login();
		bookedRoom(server, 8002, 1);
		// Both lists open empty for this login, so the row is built directly with RoomListAdapter,
		// type 1 and userRole 1.
		assertEquals(0, ((ListView) open(MyRoomActivity.class, null).findViewById(R.id.lv_myroom_myroom)).getAdapter().getCount());
		DefRoomActivity screen = open(DefRoomActivity.class, null);
		ListView list = screen.findViewById(R.id.lv_myroom_myroom);
		assertEquals(0, list.getAdapter().getCount());
		Room room = new Room();
		room.roomId = 8002;
		room.roomName = "周会";
		room.startTime = "2099-1-1 9:00";
		room.endTime = "2099-1-1 10:00";
		room.userRole = 1;
		View row = new RoomListAdapter(screen, Arrays.asList(room), 1).getView(0, null, list);

		click(row, R.id.but_defroom_setroom);
		CreateRoomActivity edit = open(CreateRoomActivity.class, next(screen, CreateRoomActivity.class));
		// Editing fills the form with the room's own name.
		assertEquals("周会", text(edit, R.id.et_createroom_roomname)); // the room's own name, not a default
		CreateRoomActivity.et_createroom_roomname.setText("周会改");
		click(edit, R.id.but_createroom);
		assertEquals(edit.getString(R.string.edit_room_OK), awaitDialog());
		assertEquals("周会改", server.rooms.get(8002).roomName);
		// An edit started from a row goes on to StartRoomActivity, not back to the room list.
		next(edit, StartRoomActivity.class);

		click(row, R.id.but_defroom_messageroom);
		// Invite from a row passes backType 2.
		assertEquals(2, next(screen, StartRoomActivity.class).getIntExtra("backType", 0));
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_defroom_joinroom).getVisibility());
		click(row, R.id.but_defroom_joinroom_2);
		Uri uri = meeting(screen);
		assertEquals("8002", uri.getQueryParameter("roomId"));
		assertEquals("secret", uri.getQueryParameter("userpass"));

		click(row, R.id.but_defroom_delete);
		// Delete opens RemoveRoomActivity; OK finishes it, toasts 删除成功 and removes the room from
		// the server.
		RemoveRoomActivity remove = open(RemoveRoomActivity.class, next(screen, RemoveRoomActivity.class));
		click(remove, R.id.but_room_ok);
		TestSupport.await(remove::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(server.rooms.get(8002));
	}

	/** Join rows without a login: guest name; anonymous when isPermRoom 0; room 1275 hides the time. */
	@Test
	public void joinRows() throws Exception {
		// No login is stored, so join rows use a guest identity.
		TestSupport.server();
		Activity screen = open(DefRoomActivity.class, null);
		Room demo = new Room();
		demo.roomId = ApiServer.DEMO_ROOM_ID;
		demo.isPermRoom = 1;
		Room booked = new Room();
		booked.roomId = 9001;
		RoomListAdapter_join adapter = new RoomListAdapter_join(screen, Arrays.asList(demo, booked), 2);
		// The row for the demo room hides its time.
		View row = adapter.getView(0, null, null);
		assertEquals(View.GONE, row.findViewById(R.id.tv_roomlist_item_roomtime).getVisibility());
		click(row, R.id.but_defroom_joinroom_2);
		// isPermRoom 1 gives isAnonymous 0.
		assertEquals("0", meeting(screen).getQueryParameter("isAnonymous"));
		click(adapter.getView(1, null, null), R.id.but_defroom_joinroom_2);
		Uri uri = meeting(screen);
		// The booked room keeps isPermRoom 0, so it joins anonymously with a guest name of guest
		// plus four word characters.
		assertEquals("1", uri.getQueryParameter("isAnonymous"));
		assertTrue(uri.getQueryParameter("nickname").matches("guest\\w{4}"));
	}

	/** Profile shown; saved → set_Info_OK; empty nickname refused; defaults restored; logout clears the login. */
	@Test
	public void userCenter() throws Exception {
		ApiServer server = login();
		UserCenterActivity root = open(UserCenterActivity.class, null);
		TestSupport.await(() -> !text(root, R.id.tv_user_info_username).isEmpty());
		// The username is shown as user@tenant.
		assertEquals("bob@acme", text(root, R.id.tv_user_info_username));
		assertEquals("Bob", text(root, R.id.tv_user_info_nickname));
		type(root, R.id.tv_user_info_room_name, "周会室");
		click(root, R.id.set_layout1_ok);
		assertEquals(root.getString(R.string.set_Info_OK), awaitDialog());
		// Saving sends two requests; the dialog follows the first, so the room rename is awaited
		// separately.
		TestSupport.await(() -> "周会室".equals(server.rooms.get(8001).roomName)); // the second of two requests
		assertEquals("周会室", server.rooms.get(8001).roomName);

		// A nickname of only a space counts as empty, and the refusal message is read without
		// waiting.
		type(root, R.id.tv_user_info_nickname, " ");
		click(root, R.id.set_layout1_ok);
		assertEquals(root.getString(R.string.join_nickname_isnull), TestSupport.dialogMessage());

		click(root, R.id.linearLayoutset2_3); // restore defaults, with the rates allowed before any meeting
		// The restored camera flow shows 64 kbps.
		assertEquals("64 kbps", text(root, R.id.setting_camara_flow));

		// Logout removes userId from the stored login and finishes the screen.
		click(root, R.id.but_userset_userset);
		assertFalse(root.getSharedPreferences("loginInfo", 0).contains("userId"));
		assertTrue(root.isFinishing());
	}

	/** The demo hall with the prefilled guest nickname; blank nickname → toast. */
	@Test
	public void demoMeeting() throws Exception {
		DemoMeetActivity root = open(DemoMeetActivity.class, null);
		// The prefilled guest nickname is kept so it can be typed back after the blank attempt.
		String nickname = text(root, R.id.ed_demo_nickname);
		type(root, R.id.ed_demo_nickname, " ");
		click(root, R.id.but_join_join);
		// A nickname of only a space is refused by toast, and no meeting is started.
		assertEquals(root.getString(R.string.nickname_msg), ShadowToast.getTextOfLatestToast());
		type(root, R.id.ed_demo_nickname, nickname);
		click(root, R.id.but_join_join);
		Uri uri = meeting(root);
		// The demo hall always joins room 1275 with the guest nickname.
		assertEquals("1275", uri.getQueryParameter("roomId"));
		assertTrue(uri.getQueryParameter("nickname").matches("guest\\w{4}"));
	}
}
