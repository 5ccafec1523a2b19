package com.peldatro.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** H1: the launcher opens the home screen with its icons and version; with no camera, the toast. */
	@Test
	public void homeScreenOpensFromLauncher() throws Exception {
		ShadowDeviceCamera.absent = true;
		MainActivity main = (MainActivity) TestSupport.launch();
		for (int id : new int[] { R.id.open_meeting_btn_id, R.id.video_parameter_id, R.id.audio_parameter_id,
				R.id.contact_parameter_id, R.id.voice_ceshi_id, R.id.home_set_btn_id }) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
		assertNotNull(version);
		assertEquals("版本号:" + version, ((TextView) main.findViewById(R.id.banbenhao_id)).getText().toString());
		assertEquals("没有发现摄像头", ShadowToast.getTextOfLatestToast());
	}

	@After
	public void cameraBack() {
		ShadowDeviceCamera.absent = false;
	}
}
