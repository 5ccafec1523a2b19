/*
 * Robolectric tests of the home screen's devices: the camera preview bound to sv_main_video's
 * surface across the activity lifecycle, and the audio dialog's recording, playback and
 * echo-suppression setting. A shadow surface never creates itself, so the tests fire
 * surfaceCreated on the holder's callbacks. Audio is faked at both ends: ShadowAudioRecord feeds a
 * constant sample and a ShadowAudioTrack listener collects every written chunk into played. idle
 * advances the main looper's clock, and devicesBack undoes the static audio hooks and the static
 * dialog field after each test.
 */
package com.peldatro.android.ActiveMeeting7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privivia.android.dialog.Audio_parameter_Dlg;
import com.privivia.android.domain.ConfigService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeDevicesTest {
	private final ByteArrayOutputStream played = new ByteArrayOutputStream();
	/**
	 * Every chunk written to any AudioTrack is appended, so played holds the whole played clip in
	 * order.
	 */
	private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
		synchronized (played) {
			played.write(data, 0, data.length);
		}
	};

	/** With a camera, its preview starts on sv_main_video's surface once that surface exists; away, the camera is released, back, it previews again. */
	@Test
	public void cameraPreviewStartsOnTheHomeSurface() throws Exception {
		MainActivity main = (MainActivity) TestSupport.launch();
		assertNull(ShadowToast.getTextOfLatestToast());
		// camera is read from MainActivity's private field; no toast after launch means opening
		// the camera raised no message.
		Camera camera = ReflectionHelpers.getField(main, "camera");
		assertFalse(shadowOf(camera).isPreviewing());
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(
				(SurfaceView) main.findViewById(R.id.sv_main_video))).getFakeSurfaceHolder();
		// Firing surfaceCreated by hand is what starts the preview; before it the camera exists
		// but is not previewing.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		assertTrue(shadowOf(camera).isPreviewing());
		assertSame(holder, shadowOf(camera).getPreviewDisplay());

		TestSupport.home.pause().stop(); // another screen takes the camera
		// Stopping releases the camera, and after restart the field holds a new Camera. That
		// camera previews only once surfaceCreated fires again on the same holder.
		assertTrue(shadowOf(camera).isReleased());
		TestSupport.home.restart().resume();
		Camera again = ReflectionHelpers.getField(main, "camera");
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		assertTrue(shadowOf(again).isPreviewing());
	}

	/** The audio test records the microphone with progress and level, plays it back, replays it. */
	@Test
	public void audioTestRecordsAndPlaysBack() throws Exception {
		// the microphone hears a steady half-scale sample (16384, little-endian): level 50
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// Writes whole 16-bit samples only: i + 1 < offset + size stops before a trailing
				// odd byte. Returning size makes every read count as full.
				for (int i = offset; i + 1 < offset + size; i += 2) {
					data[i] = 0;
					data[i + 1] = 0x40;
				}
				return size;
			}
		});
		ShadowAudioTrack.addAudioDataListener(speaker);
		MainActivity main = (MainActivity) TestSupport.launch();
		main.findViewById(R.id.voice_ceshi_id).performClick();
		Audio_parameter_Dlg dlg = MainActivity.m_Audio_parameter_Dlg;
		// idle(0) runs the tasks already posted to the main thread without moving the clock, so
		// the dialog is showing before the checks.
		idle(0);
		assertTrue(dlg.isShowing());
		View panel = dlg.findViewById(R.id.audio_ceshi_id);
		assertEquals(View.GONE, panel.getVisibility());
		dlg.findViewById(R.id.recording_ceshi_id).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());

		Button start = dlg.start_audio_btn;
		ProgressBar progress = (ProgressBar) dlg.findViewById(R.id.progressBar1);
		ProgressBar level = (ProgressBar) dlg.findViewById(R.id.progressBar2);
		assertEquals("开始录制", start.getText().toString());
		dlg.repeat_audio_btn.performClick(); // nothing recorded yet: no playback
		assertEquals("开始录制", start.getText().toString());

		start.performClick();
		assertEquals("停止录制", start.getText().toString());
		// Level 50 is the fed sample 16384 as a share of full scale 32768.
		TestSupport.await(() -> level.getProgress() == 50);
		assertEquals(50, level.getProgress());
		idle(3);
		// 30 after 3 seconds means 10 points per second. The next 8 seconds bring the total to 11,
		// past the tenth second that ends recording.
		assertEquals(30, progress.getProgress());
		idle(8); // the tenth second ends the recording by itself
		assertEquals("开始播放", start.getText().toString());
		assertEquals(0, level.getProgress());
		// The recording is saved as iactive_audio.pcm on external storage. Its last byte 0x40 is
		// the high byte of the fed sample, so the file ends on a whole sample.
		byte[] clip = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "iactive_audio.pcm").toPath());
		assertTrue(clip.length > 0);
		assertEquals(0x40, clip[clip.length - 1]);

		start.performClick();
		assertEquals("停止播放", start.getText().toString());
		// Playback writes the file's bytes unchanged to the track, and the level again reads 50.
		TestSupport.await(() -> played.size() == clip.length && level.getProgress() == 50);
		assertArrayEquals(clip, played.toByteArray());
		assertEquals(50, level.getProgress());
		// Stopping playback by hand returns the button to recording and leaves replay available.
		start.performClick();
		assertEquals("开始录制", start.getText().toString());
		assertEquals(View.VISIBLE, dlg.repeat_audio_btn.getVisibility());

		played.reset();
		dlg.repeat_audio_btn.performClick();
		assertEquals("停止播放", start.getText().toString());
		TestSupport.await(() -> played.size() == clip.length);
		assertArrayEquals(clip, played.toByteArray());
		idle(11); // playback ends after the recorded seconds
		assertEquals("开始录制", start.getText().toString());
		assertEquals(0, level.getProgress());
		dlg.findViewById(R.id.but_join_cancel).performClick();
		assertFalse(dlg.isShowing());
	}

	/** Echo suppression cycles its options; OK saves and closes, Cancel closes unsaved. */
	@Test
	public void echoSuppressionSavedByOkOnly() throws Exception {
		MainActivity main = (MainActivity) TestSupport.launch();
		main.findViewById(R.id.voice_ceshi_id).performClick();
		Audio_parameter_Dlg dlg = MainActivity.m_Audio_parameter_Dlg;
		TextView echo = (TextView) dlg.findViewById(R.id.echo_suppression_id);
		// Echo suppression starts on ('开启'), and each click on its row toggles the label.
		assertEquals("开启", echo.getText().toString());
		dlg.findViewById(R.id.echo_suppression_layout).performClick();
		assertEquals("关闭", echo.getText().toString());
		dlg.findViewById(R.id.but_join_join).performClick();
		assertFalse(dlg.isShowing());
		// OK stores the off state as isAECEnable 0, and the reopened dialog shows '关闭'.
		assertEquals(0, ConfigService.LoadConfig(main).isAECEnable);

		main.findViewById(R.id.voice_ceshi_id).performClick();
		dlg = MainActivity.m_Audio_parameter_Dlg;
		echo = (TextView) dlg.findViewById(R.id.echo_suppression_id);
		assertEquals("关闭", echo.getText().toString());
		dlg.findViewById(R.id.echo_suppression_layout).performClick();
		assertEquals("开启", echo.getText().toString());
		// Cancel discards the toggle back on, so the stored value stays 0.
		dlg.findViewById(R.id.but_join_cancel).performClick();
		assertFalse(dlg.isShowing());
		assertEquals(0, ConfigService.LoadConfig(main).isAECEnable);
	}

	private static void idle(int seconds) {
		// idleFor moves the main looper's clock forward and runs the tasks due within it, which
		// drives the dialog's per-second timers.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@After
	public void devicesBack() {
		ShadowAudioRecord.clearSource();
		ShadowAudioTrack.removeAudioDataListener(speaker);
		// The dialog lives in a static field, so it is cleared here to keep one test's dialog out
		// of the next.
		MainActivity.m_Audio_parameter_Dlg = null;
	}
}
