package com.peldatro.android.ActiveMeeting7;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Shared test plumbing: the replacement server in-process, the program's start, waiting for requests. */
final class TestSupport {
	private static ApiServer server;
	/** The screen launch() started last, to drive its lifecycle. */
	static ActivityController<? extends Activity> home;

	private TestSupport() {
	}

	/** The replacement server on the port of R.string.app_host, with a fresh store. */
	static ApiServer server() throws IOException {
		if (server == null) {
			Application app = RuntimeEnvironment.getApplication();
			server = ApiServer.start(Uri.parse(app.getString(R.string.app_host)).getPort());
		}
		server.reset();
		return server;
	}

	/** Stops the server, as when it does not answer; the next server() starts a new one. */
	static void stopServer() {
		server.stop();
		server = null;
	}

	/** Starts the manifest's launcher activity as the program's start does. */
	static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
		main.setClassName(app, name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
		home = Robolectric.buildActivity(type, main).setup();
		return home.get();
	}

	/** Stores the login the server knows for this user, as a successful login leaves it. */
	static void storeLogin(ApiServer.User user, String enterprise) {
		RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", 0).edit()
				.putInt("userId", user.userId).putString("loginname", user.loginname)
				.putString("username", user.username).putString("password", user.password)
				.putString("nickname", user.nickname).putString("email", user.mailaddr)
				.putString("mphone", user.mphone).putString("enterprisename", enterprise).commit();
	}

	/** The message of the dialog shown last, or null. */
	static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			return String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
		}
		return null;
	}

	/** Runs the action and returns the status it passed to System.exit, or null when it did not exit. */
	@SuppressWarnings("removal")
	static Integer exitStatusOf(Runnable action) {
		final Integer[] status = new Integer[1];
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			action.run();
		} catch (SecurityException e) {
			// the trapped exit
		} finally {
			System.setSecurityManager(before);
		}
		return status[0];
	}

	/** Runs the main looper until the condition holds (requests answer from a pool thread). */
	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
				return;
			}
			Thread.sleep(20);
		}
	}
}
