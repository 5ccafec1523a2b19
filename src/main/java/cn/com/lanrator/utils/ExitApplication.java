/*
 * A lazily created singleton that collects activities in the order they register, as one list
 * shared by all callers.
 */
package cn.com.lanrator.utils;

import java.util.LinkedList;
import java.util.List;

import android.app.Activity;

/**
 * Keeps the application's open activities.
 */
public class ExitApplication {
	private static ExitApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private ExitApplication() {
	}

	/**
	 * Synchronized, so two threads calling it first at the same moment still get a single
	 * instance.
	 */
	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
