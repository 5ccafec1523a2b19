/*
 * Exercises Login1Activity, reached by tapping a home-screen icon that needs a login. Input checks
 * are refused by dialog and server answers by toast. A successful login stores values under
 * loginInfo and goes on to a screen that depends on the icon tapped. Phone registration uses a
 * code the server issues and a one-minute countdown on the button. The helpers hide view lookups;
 * toastOf and dialogOf clear the previous toast or dialog first, so what they return belongs to
 * this click. The ApiServer is read directly to get the registration code and to change a password
 * behind the client's back.
 */
package com.peldatro.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class Login1ActivityTest {

	/** Taps a home-screen icon without a working stored login and opens the login screen it starts. */
	private static Login1Activity open(int icon) throws Exception {
		MainActivity main = (MainActivity) TestSupport.launch();
		main.findViewById(icon).performClick();
		// The icon first checks the stored login with the server, so the login screen's intent
		// arrives asynchronously.
		TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Login1Activity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Login1Activity.class, intent).setup().get();
	}

	private static void type(Login1Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks and returns the toast the answer brings. */
	private static String toastOf(View button) throws InterruptedException {
		// Clearing the toasts makes the wait below end only on a toast raised by this click.
		ShadowToast.reset();
		button.performClick();
		TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks and returns the message of the dialog the click opens (null when none). */
	private static String dialogOf(View button) {
		// Dismisses an earlier dialog so dialogMessage reports this click's dialog, or null when
		// the click opens none.
		if (ShadowDialog.getLatestDialog() != null) {
			ShadowDialog.getLatestDialog().dismiss();
		}
		button.performClick();
		return TestSupport.dialogMessage();
	}

	private static String text(Login1Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Refusals, then bob@acme logs in as acme|bob (start → StartRoomActivity); from settings → UserSetActivity. */
	@Test
	public void logIn() throws Exception {
		ApiServer server = TestSupport.server();
		// The start-meeting icon, so a successful login goes on to StartRoomActivity.
		Login1Activity login = open(R.id.video_parameter_id);
		View ok = login.findViewById(R.id.but_join_join);
		assertEquals("用户名不能为空", dialogOf(ok));
		type(login, R.id.login_et_username, "nobody");
		type(login, R.id.login_et_password, "x");
		assertEquals("用户不存在", toastOf(ok));
		// The stored login name becomes acme|bob and the enterprise acme, as checked after the
		// login.
		type(login, R.id.login_et_username, "bob@acme");
		// An empty password is sent anyway and refused by the server's answer, shown as a toast,
		// not by a local dialog.
		type(login, R.id.login_et_password, "");
		assertEquals("请求参数错误", toastOf(ok));
		type(login, R.id.login_et_password, "wrong");
		assertEquals("密码错误", toastOf(ok));
		type(login, R.id.login_et_password, "secret");
		ok.performClick();
		// The screen finishes only after the server answers, so isFinishing is polled.
		TestSupport.await(login::isFinishing);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(StartRoomActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(StartRoomActivity.ISFROM_MAIN, next.getStringExtra("isFromType"));
		SharedPreferences sp = login.getSharedPreferences("loginInfo", 0);
		assertEquals("acme|bob", sp.getString("loginname", ""));
		assertEquals("acme", sp.getString("enterprisename", ""));
		assertEquals(1, sp.getInt("userId", 0));

		// the password changed elsewhere: the stored login fails and the name comes back as bob@acme;
		// an e-mail address (with ".") is sent as it is and is no enterprise login
		server.users.get(1).password = "new";
		// The profile icon: the stored login now fails, so the login screen opens again, and after
		// login it goes on to UserSetActivity.
		Login1Activity again = open(R.id.audio_parameter_id);
		assertEquals("bob@acme", text(again, R.id.login_et_username));
		type(again, R.id.login_et_username, "bob@acme.example");
		type(again, R.id.login_et_password, "new");
		again.findViewById(R.id.but_join_join).performClick();
		TestSupport.await(again::isFinishing);
		assertEquals(UserSetActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		// With the address sent as typed, the enterprise name is stored empty.
		assertEquals("", sp.getString("enterprisename", null));
	}

	/** Registration mode, a code for a free phone with its countdown (whose thread then ends), then log in with that code. */
	@Test
	public void registerWithPhoneCode() throws Exception {
		ApiServer server = TestSupport.server();
		Login1Activity login = open(R.id.video_parameter_id);
		// Switches the same activity into registration mode, showing the registration fields and
		// hiding the login fields and buttons.
		login.findViewById(R.id.but_user_reg).performClick();
		assertEquals("手机注册", text(login, R.id.login_title_text));
		for (int id : new int[] { R.id.login_et_username1, R.id.login_et_password1, R.id.but_user_reg_get_pass, R.id.but_login_ok }) {
			assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
		}
		for (int id : new int[] { R.id.login_et_username, R.id.login_et_password, R.id.login_btn_layout }) {
			assertEquals(View.GONE, login.findViewById(id).getVisibility());
		}

		Button get = login.findViewById(R.id.but_user_reg_get_pass);
		type(login, R.id.login_et_username1, "12345");
		// A number that is not a valid phone is refused by a local dialog.
		assertEquals("请输入正确的手机号码", dialogOf(get));
		type(login, R.id.login_et_username1, "13900000000");
		// 13900000000 is already registered, so the server refuses it by toast.
		assertEquals("该手机号码已注册", toastOf(get));
		String phone = "13800138000";
		type(login, R.id.login_et_username1, phone);
		get.performClick();
		// Once the number is accepted the button is disabled, and its label counts down from 60.
		TestSupport.await(() -> !get.isEnabled());
		assertEquals("60秒后重新获取", get.getText().toString());
		TestSupport.await(() -> get.getText().toString().startsWith("59"));
		assertEquals("59秒后重新获取", get.getText().toString());
		// Finds the countdown thread as one whose stack holds a Login1Activity inner class, so the
		// test can check at the end that it stops.
		Thread countdown = Thread.getAllStackTraces().entrySet().stream()
				.filter(e -> Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith(Login1Activity.class.getName() + "$")))
				.findFirst().get().getKey();
		// Sixty seconds on the main looper bring the button back to enabled with its original
		// label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(get.isEnabled());
		assertEquals("获取密码", get.getText().toString());

		// the code the SMS stand-in received
		TestSupport.await(() -> server.users.size() == 2);
		// Requesting a code adds the phone as user 2 with the code as its password, which is how
		// the test learns the code.
		String code = server.users.get(2).password;
		assertEquals(phone, server.users.get(2).mphone);
		View ok = login.findViewById(R.id.but_login_ok);
		// An empty code and a wrong one are both refused by the same dialog.
		assertEquals("验证码错误", dialogOf(ok));
		type(login, R.id.login_et_password1, "wrong!");
		assertEquals("验证码错误", dialogOf(ok));
		type(login, R.id.login_et_password1, code);
		ok.performClick();
		TestSupport.await(login::isFinishing);
		assertTrue(login.isFinishing());
		// Registration finishes without starting another screen, even though it was opened from
		// the start icon; it stores the phone as login name and 2 as userId.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(phone, login.getSharedPreferences("loginInfo", 0).getString("loginname", ""));
		assertEquals(2, login.getSharedPreferences("loginInfo", 0).getInt("userId", 0));
		// The wait allows 65 seconds, more than the 60-second count.
		countdown.join(65000); // the countdown thread ends with its count
		assertFalse(countdown.isAlive());
	}

	/** Cancel closes the screen, in login and in registration mode. */
	@Test
	public void cancelCloses() throws Exception {
		TestSupport.server();
		Login1Activity login = open(R.id.video_parameter_id);
		login.findViewById(R.id.but_join_cancel).performClick();
		assertTrue(login.isFinishing());
		// Registration mode has its own cancel button, but_reg_cancel, distinct from the login
		// one.
		Login1Activity reg = open(R.id.contact_parameter_id);
		reg.findViewById(R.id.but_user_reg).performClick();
		reg.findViewById(R.id.but_reg_cancel).performClick();
		assertTrue(reg.isFinishing());
	}
}
