package com.peldatro.android.ActiveMeeting7;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Shared test plumbing: the replacement server in-process, the program's start, waiting for requests. */
final class TestSupport {
	private static ApiServer server;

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

	/** Starts the manifest's launcher activity as the program's start does. */
	static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
		main.setClassName(app, name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
		return Robolectric.buildActivity(type, main).setup().get();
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
