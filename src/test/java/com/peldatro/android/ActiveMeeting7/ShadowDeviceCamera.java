package com.peldatro.android.ActiveMeeting7;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** Robolectric's camera, which a test can take away to act as a device without one (open then fails). */
@Implements(Camera.class)
public class ShadowDeviceCamera extends ShadowCamera {
	static boolean absent;

	@Implementation
	protected static Camera open(int cameraId) {
		if (absent) {
			throw new RuntimeException("Fail to connect to camera service");
		}
		return ShadowCamera.open(cameraId);
	}
}
