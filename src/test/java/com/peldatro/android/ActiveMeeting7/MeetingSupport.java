/*
 * Base for the meeting tests. enter clicks join on the demo screen. open builds the meeting from
 * the started intent, answers its login request by running LoginActivity, and passes that screen's
 * result back once it has finished. The controller is kept in meeting so leave can destroy it
 * after each test. Engine events reach the static callbackStatus as byte arrays built by le and
 * user. Every helper idles the main looper so that posted work has run before a test asserts.
 */
package com.peldatro.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import cn.com.lanrator.utils.StartMeeting;

/** Shared steps of the meeting tests: the meeting entered as the program enters it, and engine events. */
@RunWith(RobolectricTestRunner.class)
public abstract class MeetingSupport {
	ActivityController<? extends ActiveMeeting7Activity> meeting;
	/**
	 * A test may set a subclass here before calling enter, as MeetingTest does to record video
	 * switches.
	 */
	Class<? extends ActiveMeeting7Activity> screen = ActiveMeeting7Activity.class;
	LoginActivity login;
	Intent loginIntent;

	/** The demo screen → StartMeeting → meeting screen → LoginActivity (request 10) → engine → result back. */
	ActiveMeeting7Activity enter() {
		DemoMeetActivity demo = Robolectric.buildActivity(DemoMeetActivity.class).setup().get();
		((TextView) demo.findViewById(R.id.ed_demo_nickname)).setText("小王");
		demo.findViewById(R.id.but_join_join).performClick();
		return open(shadowOf(demo).getNextStartedActivity());
	}

	ActiveMeeting7Activity open(Intent intent) {
		meeting = Robolectric.buildActivity(screen, intent).setup();
		ActiveMeeting7Activity m = meeting.get();
		// The meeting must request login with code 10 as its first started activity; otherwise the
		// assertion fails.
		ShadowActivity.IntentForResult request = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(10, request.requestCode);
		loginIntent = request.intent;
		login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
		idle();
		// A refused login leaves LoginActivity open with its dialog, so its result is passed back
		// only if it finished by itself; refusedLoginLeavesTheMeeting delivers it later.
		if (login.isFinishing()) {
			shadowOf(m).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
			idle();
		}
		return m;
	}

	/** A meeting ends the program; a test ends it too, so the next one starts logged out. */
	@After
	public void leave() {
		if (meeting != null) {
			// Wrapped in exitStatusOf because destroying the meeting ends the program.
			TestSupport.exitStatusOf(() -> meeting.destroy());
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An engine event, as the engine delivers it. */
	static void engine(int status, byte[] data) {
		// Passes the array with its own length, so an empty array reaches the parser as length 0.
		ActiveMeeting7Activity.callbackStatus(data, data.length, status);
		idle();
	}

	/** Little-endian int32s, raw bytes, and strings as int32 length + GBK bytes (B.5). */
	static byte[] le(Object... parts) {
		// One record is bounded by the fixed 1024-byte buffer, and larger input throws. copyOf
		// trims the result to the bytes written; for example, le(2) gives the 4 bytes 02 00 00 00.
		ByteBuffer out = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
		for (Object p : parts) {
			if (p instanceof Integer) {
				out.putInt((Integer) p);
			} else if (p instanceof String) {
				byte[] b = ((String) p).getBytes(Charset.forName("GBK"));
				out.putInt(b.length).put(b);
			} else {
				// Anything that is neither an Integer nor a String is taken as a byte array, so
				// nested le results are spliced in unchanged; any other type throws
				// ClassCastException.
				out.put((byte[]) p);
			}
		}
		return Arrays.copyOf(out.array(), out.position());
	}

	/** User record: userID, type, status, vidCapStatus, capCount, channels, name. */
	static byte[] user(int id, int status, String name, int... channels) {
		// Type and vidCapStatus are written as 0, and capCount is the number of channels, each
		// written as an int32. For example, user(2, 0, "李四") gives five int32s, no channels, then
		// a length of 4 and 4 GBK bytes: 28 bytes in all.
		return le(id, 0, status, 0, channels.length, le(IntStream.of(channels).boxed().toArray()), name);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static int background(View view) {
		// Returns the resource id the background drawable was created from, so tests compare
		// backgrounds by R.drawable id.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static List<String> texts(View view, List<String> into) {
		// Walks the tree depth first and collects only the texts of shown TextViews, so hidden
		// statistics lines do not count.
		if (view instanceof TextView && view.isShown()) {
			into.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), into);
		}
		return into;
	}

	static void click(View view) {
		view.performClick();
		idle();
	}

	static void clickDialog(int button) {
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
	}

	static void press(ActiveMeeting7Activity m, int keyCode) {
		// Calls onKeyDown directly rather than dispatching the key, so only the activity's own key
		// handling runs.
		m.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		idle();
	}
}
