/*
 * Besides the caller, up to two threads run. One reads the microphone in frames until stopVoice;
 * the other plays the test file until playing is cleared. Both keep to real time and share the
 * speaker through the synchronized playBuffer. For the file to be heard, playing must be set and
 * the speaker open before SetReadFile.
 */
package com.peldatro.android.ActiveMeeting7;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;

import com.privivia.android.dialog.Audio_parameter_Dlg;
import com.privivia.android.domain.ConfigEntity;
import com.privivia.android.domain.ConfigService;

/**
 * Microphone and speaker, 16-bit mono PCM at 8 kHz.
 * Meeting (ctor with the activity): while the voice is on, every 20 ms of microphone goes to the
 * engine through nativeRawVoiceCaptured; playBuffer plays the voice the engine hands back.
 * Test (ctor with mode 1, Audio_parameter_Dlg): the microphone is recorded into
 * /sdcard/iactive_audio.pcm and played back from it, and the levels (0-100) go to the dialog's
 * handler as "RecorderVolumeData" / "PlayVolumeData" with the int "VOLUME".
 */
public class AudioRecPlay {
	static final int SAMPLE_RATE = 8000;
	// 20 ms of samples
	static final int FRAME_BYTES = SAMPLE_RATE / 50 * 2;

	private Context mContext;
	private ActiveMeeting7Activity mActivity = null;
	private int mMode = 0;
	private String mFileName;

	private AudioRecord mRecorder = null;
	private AudioTrack mTrack = null;
	/**
	 * Volatile because the capture thread reads it on each frame while stopVoice clears it from
	 * another thread.
	 */
	private volatile boolean mRecording = false;
	private volatile boolean mPlaying = false;
	private Thread mRecThread = null;
	private Thread mFileThread = null;
	private FileOutputStream mOut = null;

	public AudioRecPlay(Context context, int mode) {
		mContext = context;
		mMode = mode;
		// the same file Audio_parameter_Dlg names
		mFileName = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/iactive_audio.pcm";
	}

	public AudioRecPlay(ActiveMeeting7Activity activity) {
		mContext = activity;
		mActivity = activity;
		// Playing is switched on and the speaker opened before this returns, so voice the engine
		// hands back can be played at once.
		setParams();
		setPlaying(true);
		start();
	}

	/**
	 * Hands the saved audio settings to the engine: the algorithm, and the one echo switch of the
	 * settings for echo cancelling, gain control and noise suppression together.
	 */
	public void setParams() {
		ConfigEntity config = ConfigService.LoadConfig(mContext);
		ActiveMeeting7Activity.nativeSetAudioAlgorithm(config.audioAlgorithm);
		mActivity.nativeEnableAEC(config.isAECEnable, config.isAECEnable, config.isAECEnable);
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void setPlaying(boolean playing) {
		mPlaying = playing;
	}

	/** Opens the speaker unless it is open. */
	public void start() {
		if (mTrack == null)
			SetOutTrk();
	}

	/** (Re)opens the speaker on the music stream, the one the meeting's volume keys change. */
	public synchronized void SetOutTrk() {
		releaseTrack();
		int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// The buffer holds at least four frames, 1280 bytes, or the device minimum if that is
		// larger.
		mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
				Math.max(size, FRAME_BYTES * 4), AudioTrack.MODE_STREAM);
		mTrack.play();
	}

	private synchronized void releaseTrack() {
		if (mTrack != null) {
			mTrack.stop();
			mTrack.release();
			mTrack = null;
		}
	}

	/**
	 * Shares the lock with SetOutTrk and releaseTrack, so a frame is never written to a track
	 * being released. Frames that arrive while not playing or without a track are dropped.
	 */
	public synchronized void playBuffer(byte[] data, int len) {
		if (mPlaying && mTrack != null)
			mTrack.write(data, 0, len);
	}

	/** Meeting: the microphone starts going to the engine. */
	public void startVoice() {
		startCapture();
	}

	/** Test: the microphone starts going into the file. */
	public void startVoice1() {
		try {
			// Opening truncates any earlier recording; if it fails, capture does not start.
			mOut = new FileOutputStream(mFileName);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		startCapture();
	}

	private synchronized void startCapture() {
		if (mRecording)
			return;
		int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// Kept in a local so the capture thread keeps its recorder even after stopVoice clears
		// mRecorder.
		final AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
				Math.max(size, FRAME_BYTES * 4));
		recorder.startRecording();
		mRecorder = recorder;
		mRecording = true;
		mRecThread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buf = new byte[FRAME_BYTES];
				long startMs = System.currentTimeMillis();
				long total = 0;
				while (mRecording) {
					int n = recorder.read(buf, 0, buf.length);
					// A count of zero or less, as read gives on error, ends the loop.
					if (n <= 0)
						break;
					// Meeting mode is marked by mActivity being set; otherwise each frame goes to
					// the file and the level bar.
					if (mActivity != null) {
						mActivity.nativeRawVoiceCaptured(buf, n);
					} else {
						writeFile(buf, n);
						postLevel("RecorderVolumeData", buf, n);
					}
					total += n;
					pace(startMs, total);
				}
			}
		});
		mRecThread.start();
	}

	/**
	 * Shares the lock and the null check with closefile, so a frame arriving after closefile is
	 * dropped instead of written.
	 */
	private synchronized void writeFile(byte[] buf, int n) {
		try {
			if (mOut != null)
				mOut.write(buf, 0, n);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stopVoice() {
		Thread thread;
		// Only the flag changes under the lock. Joining inside it could deadlock, because the
		// capture thread needs the same lock for writeFile.
		synchronized (this) {
			if (!mRecording)
				return;
			mRecording = false;
			thread = mRecThread;
			mRecThread = null;
		}
		// The recorder is stopped only after the thread has ended, so no read runs on a released
		// recorder. A second stopVoice returns at once.
		join(thread);
		dropLevels();
		mRecorder.stop();
		mRecorder.release();
		mRecorder = null;
	}

	public synchronized void closefile() {
		if (mOut != null) {
			try {
				mOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mOut = null;
		}
	}

	public void deleteFile() {
		new File(mFileName).delete();
	}

	/** Test: plays the recorded file on the speaker while playing is set. */
	public void SetReadFile() {
		mFileThread = new Thread(new Runnable() {
			@Override
			public void run() {
				FileInputStream in = null;
				try {
					in = new FileInputStream(mFileName);
					byte[] buf = new byte[FRAME_BYTES];
					long startMs = System.currentTimeMillis();
					long total = 0;
					int n;
					// Ends at the end of the file or once playing is cleared, checked before each
					// frame.
					while (mPlaying && (n = in.read(buf)) > 0) {
						playBuffer(buf, n);
						postLevel("PlayVolumeData", buf, n);
						total += n;
						pace(startMs, total);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (in != null)
							in.close();
					} catch (IOException e) {
					}
				}
			}
		});
		mFileThread.start();
	}

	/** Test: stops the file playback and closes the speaker. */
	public void end1() {
		mPlaying = false;
		// The file thread is joined before the track is released, and join does nothing if no
		// thread was started.
		join(mFileThread);
		mFileThread = null;
		dropLevels();
		releaseTrack();
	}

	/** Meeting: microphone and speaker are closed. */
	public void end() {
		// Capture stops first, then playback and the speaker; each step does nothing if it is
		// already done.
		stopVoice();
		end1();
	}

	/** Peak of the 16-bit samples as 0-100, to the audio test dialog (test mode only). */
	private void postLevel(String cmd, byte[] buf, int len) {
		// mMode stays 0 in meeting mode, so levels are posted only by an instance built with mode
		// 1.
		if (mMode != 1 || Audio_parameter_Dlg.m_inviteHandler == null)
			return;
		int peak = 0;
		for (int i = 0; i + 1 < len; i += 2) {
			// Little-endian samples: the masked low byte plus the sign-carrying high byte shifted
			// up, cast to short. For example, bytes 00 40 give 16384, level 50, and 00 80 give
			// -32768, level 100. An odd last byte is skipped.
			int s = Math.abs((short) ((buf[i] & 0xff) | (buf[i + 1] << 8)));
			if (s > peak)
				peak = s;
		}
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("CMD", cmd);
		bundle.putInt("VOLUME", peak * 100 / 32768);
		msg.setData(bundle);
		Audio_parameter_Dlg.m_inviteHandler.sendMessage(msg);
	}

	/** Drops the levels (what 0) still queued once the loop has ended, so the bar the dialog clears stays clear. */
	private void dropLevels() {
		if (mMode == 1 && Audio_parameter_Dlg.m_inviteHandler != null)
			Audio_parameter_Dlg.m_inviteHandler.removeMessages(0);
	}

	/**
	 * Keeps a loop at the pace of the sound: a device blocks in read and write, a stand-in device
	 * may not.
	 */
	private static void pace(long startMs, long bytes) {
		// bytes / 16000 is the sound's own length in seconds. After 16000 bytes, which is 1000 ms,
		// with 900 ms elapsed the loop sleeps 100 ms. A loop that is behind does not sleep.
		long ahead = bytes * 1000 / (SAMPLE_RATE * 2) - (System.currentTimeMillis() - startMs);
		if (ahead > 0) {
			try {
				Thread.sleep(ahead);
			} catch (InterruptedException e) {
			}
		}
	}

	private static void join(Thread thread) {
		if (thread == null)
			return;
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
	}
}
