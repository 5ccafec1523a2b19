/*
 * A Chronometer that counts from the moment it is inflated: the constructor sets its base to the
 * current elapsed realtime and starts it.
 */
package com.privivia.android.util;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * 在线时长: counts the time since the meeting view was built, updated every second while shown.
 */
public class MyTimer extends Chronometer {

	public MyTimer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBase(SystemClock.elapsedRealtime());
		start();
	}
}
