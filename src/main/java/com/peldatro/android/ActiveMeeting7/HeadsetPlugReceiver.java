/*
 * Switches the speakerphone according to the headset state carried in the broadcast.
 */
package com.peldatro.android.ActiveMeeting7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * 耳机插拔: with a headset plugged in the sound goes to the headset, without one to the speaker.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("state")) {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// State 0 (unplugged) turns the speakerphone on and any other value turns it off; a
			// broadcast without the extra changes nothing.
			audioManager.setSpeakerphoneOn(intent.getIntExtra("state", 0) == 0);
		}
	}
}
