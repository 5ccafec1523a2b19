package com.peldatro.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import cn.com.lanrator.parser.UserSet_GetParser;
import cn.com.lanrator.vo.UserSetData;

@RunWith(RobolectricTestRunner.class)
public class UserSetActivityTest {
	private ApiServer server;

	/** Home screen with bob@acme's stored login → personal-settings icon → the screen it starts. */
	private UserSetActivity open() throws Exception {
		server = TestSupport.server();
		server.rooms.get(8001).roomPass = "8888";
		TestSupport.storeLogin(server.users.get(1), "acme");
		Activity main = TestSupport.launch();
		main.findViewById(R.id.audio_parameter_id).performClick();
		Intent[] next = new Intent[1];
		TestSupport.await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		UserSetActivity set = Robolectric.buildActivity(UserSetActivity.class, next[0]).setup().get();
		TestSupport.await(() -> text(set, R.id.room_id).length() > 0);
		return set;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", 0);
	}

	/** Lets answers still on their way arrive. */
	private static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 300;
		TestSupport.await(() -> System.currentTimeMillis() > end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Profile and own room from the server; the enterprise user name shown as name@company. */
	@Test
	public void profileAndOwnRoomShown() throws Exception {
		UserSetActivity set = open();
		assertEquals("bob@acme", text(set, R.id.tv_user_info_username));
		assertEquals("Bob", text(set, R.id.et_user_nickname));
		assertEquals("secret", text(set, R.id.et_user_password));
		assertEquals("8001", text(set, R.id.room_id));
		assertEquals("Bob的会议室", text(set, R.id.et_room_message));
		assertEquals("8888", text(set, R.id.et_room_password));
	}

	/** Empty nickname refused; then profile and room saved on the server and in the stored login. */
	@Test
	public void saveUpdatesServerAndStoredLogin() throws Exception {
		UserSetActivity set = open();
		UserSetActivity.et_user_nickname.setText(" ");
		set.findViewById(R.id.but_createroom2).performClick();
		assertEquals(set.getString(R.string.join_nickname_isnull), TestSupport.dialogMessage());

		UserSetActivity.et_user_nickname.setText("Bobby");
		UserSetActivity.et_user_password.setText("secret2");
		UserSetActivity.et_room_password.setText("1234");
		UserSetActivity.et_room_message.setText("周会室");
		set.findViewById(R.id.but_createroom2).performClick();
		TestSupport.await(() -> "1234".equals(prefs().getString("roompass", null)) && "secret2".equals(prefs().getString("password", null)));
		assertEquals("周会室", prefs().getString("defRoomName", null));
		assertEquals("bob@acme.example", prefs().getString("email", null));
		assertEquals(set.getString(R.string.set_Info_OK), TestSupport.dialogMessage());
		ApiServer.User bob = server.users.get(1);
		assertEquals("Bobby", bob.nickname);
		assertEquals("secret2", bob.password);
		assertEquals("1234", server.rooms.get(8001).roomPass);
		assertEquals("周会室", server.rooms.get(8001).roomName);
	}

	/** Log out removes the stored login and closes the screen. */
	@Test
	public void logoutForgetsLogin() throws Exception {
		UserSetActivity set = open();
		set.findViewById(R.id.but_userset_userset).performClick();
		for (String key : new String[] { "password", "userId", "enterprisename", "nickname", "loginname" }) {
			assertFalse(key, prefs().contains(key));
		}
		assertTrue(set.isFinishing());
	}

	/** Cancel closes the screen and keeps the stored login. */
	@Test
	public void cancelCloses() throws Exception {
		UserSetActivity set = open();
		set.findViewById(R.id.but_setroom_cancel).performClick();
		assertTrue(set.isFinishing());
		assertEquals("secret", prefs().getString("password", null));
	}

	/**
	 * A stored login the server does not know: user_get refused (the stored values stay, no room),
	 * then saving is refused by user_edit and room_edit_info (dialog, nothing stored).
	 */
	@Test
	public void unknownUserRefused() throws Exception {
		TestSupport.server();
		prefs().edit().putInt("userId", 99).putString("loginname", "acme|ann").putString("nickname", "Ann")
				.putString("password", "pw").putString("roompass", "1111").putString("defRoomName", "周会室").commit();
		UserSetActivity set = Robolectric.buildActivity(UserSetActivity.class).setup().get();
		settle();
		assertEquals("ann@acme", text(set, R.id.tv_user_info_username));
		assertEquals("Ann", text(set, R.id.et_user_nickname));
		assertEquals("pw", text(set, R.id.et_user_password));
		assertEquals("1111", text(set, R.id.et_room_password));
		assertEquals("周会室", text(set, R.id.et_room_message));
		assertEquals("", text(set, R.id.room_id));

		UserSetActivity.et_user_password.setText("pw2");
		UserSetActivity.et_room_password.setText("2222");
		set.findViewById(R.id.but_createroom2).performClick();
		TestSupport.await(() -> set.m_isOK);
		settle();
		assertEquals(set.getString(R.string.get_data_from_fail), TestSupport.dialogMessage());
		assertEquals("pw", prefs().getString("password", null));
		assertEquals("1111", prefs().getString("roompass", null));
	}

	/** UserSet_GetParser: profile and rooms of an answer; a refusal without rooms gives an empty list. */
	@Test
	public void userSetParserReadsAnswer() throws Exception {
		UserSetData data = new UserSet_GetParser().parseJSON("{\"code\":200,\"nickname\":\"Bob\",\"password\":\"p\","
				+ "\"username\":\"acme|bob\",\"roomInfo\":[{\"roomId\":8001,\"roomName\":\"R\",\"roomPass\":\"1\",\"isCourseRoom\":0},"
				+ "{\"roomId\":8002,\"roomName\":\"C\",\"roomPass\":\"\",\"isCourseRoom\":1}]}");
		assertEquals(200, data.code);
		assertEquals("Bob|p|acme|bob", data.nickname + "|" + data.password + "|" + data.username);
		assertEquals(2, data.roomInfo.size());
		assertEquals(8001, data.roomInfo.get(0).roomId);
		assertEquals("R", data.roomInfo.get(0).roomName);
		assertEquals("1", data.roomInfo.get(0).roomPass);
		assertEquals(1, data.roomInfo.get(1).isCourseRoom);
		UserSetData refused = new UserSet_GetParser().parseJSON("{\"code\":400}");
		assertEquals(400, refused.code);
		assertTrue(refused.roomInfo.isEmpty());
	}
}
