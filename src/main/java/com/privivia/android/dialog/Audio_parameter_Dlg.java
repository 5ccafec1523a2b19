/*
 * Runs a microphone test inside a dialog that also switches the echo-suppression (AEC) setting.
 * Clicks on the main button move a state code in m_StartTmp through 1 (ready to record), 2
 * (recording), 3 (recorded, ready to play) and 4 (playing). Timed ticks posted to InviteHandler
 * move the progress bars forward and end recording after ten ticks, or end playback after as many
 * ticks as were recorded. The tick counters and the handler are static, so init resets them for
 * each new dialog. The AEC choice is saved through ConfigService only when OK is pressed, and
 * dismiss cancels pending ticks and stops playback and recording.
 */
package com.privivia.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.lanrator.utils.WindowDisplay;

import com.peldatro.android.ActiveMeeting7.AudioRecPlay;
import com.peldatro.android.ActiveMeeting7.MainActivity;
import com.peldatro.android.ActiveMeeting7.R;
import com.privivia.android.domain.ConfigEntity;
import com.privivia.android.domain.ConfigService;

/**
 * 音频设置
 * */
public class Audio_parameter_Dlg extends Dialog implements
		android.view.View.OnClickListener {
	private String mFileName = null;
	public Button start_audio_btn, repeat_audio_btn;
	/**
	 * Button state code: 1 ready to record, 2 recording, 3 ready to play, 4 playing. onClick and
	 * the handler's tick cases move it between these values.
	 */
	public int m_StartTmp = 1;
	/**
	 * Recording stops at this many ticks, so at ten percent per tick the progress bar reaches 100
	 * exactly at the cap.
	 */
	final int m_time_Max = 10;
	/**
	 * Counts recording ticks, and it also sets the playback length, since playback runs one tick
	 * per recorded tick.
	 */
	public static int n_time_tmp = 0;
	/**
	 * Counts playback ticks and is compared against n_time_tmp to decide when playback ends.
	 */
	public static int n_time_tmp1 = 0;
	public AudioRecPlay audio = null;
	public static InviteHandler m_inviteHandler = null;
	public static boolean isInitBool = false;

	/**
	 * Index into listcheckbox_AEC, loaded from configEntity.isAECEnable and written back to it.
	 */
	int m_ncheckbox_AEC = 0;
	private String[] listcheckbox_AEC;

	LinearLayout m_echo_suppression_layout, m_audio_ceshi_id;
	Button m_recording_ceshi_id, m_ok, m_cancel;
	TextView m_echo_suppression_id;

	MainActivity m_MainActivity;
	private ProgressBar m_progressBar1;
	private ProgressBar m_progressBar2;

	private ConfigEntity configEntity;

	/**
	 * The context must be a MainActivity, since it is cast. pxY is measured after init because
	 * init is where rLayout is looked up.
	 */
	public Audio_parameter_Dlg(Context context, int theme) {
		super(context, theme);
		configEntity = ConfigService.LoadConfig(context);
		m_MainActivity = (MainActivity) context;
		setContentView(R.layout.audio_parameter_layout);
		init();
		pxY = WindowDisplay.getDialogDisplayPixel(m_MainActivity, rLayout);
	}
	/***
	 * pxY  显示对话框距离上方的像素
	 */
	public int pxY;
	public  int getPxY(){
		return pxY;
	}
	RelativeLayout rLayout;
	public void init() {

		m_echo_suppression_layout = (LinearLayout) findViewById(R.id.echo_suppression_layout);
		m_audio_ceshi_id = (LinearLayout) findViewById(R.id.audio_ceshi_id);
		m_recording_ceshi_id = (Button) findViewById(R.id.recording_ceshi_id);
        rLayout = (RelativeLayout)findViewById(R.id.audio_dlg_rLayout);
		m_echo_suppression_layout.setOnClickListener(this);
		m_recording_ceshi_id.setOnClickListener(this);
		m_ok = (Button) findViewById(R.id.but_join_join);
		m_cancel = (Button) findViewById(R.id.but_join_cancel);
		m_ok.setOnClickListener(this);
		m_echo_suppression_id = (TextView) findViewById(R.id.echo_suppression_id);
		m_cancel.setOnClickListener(this);
		listcheckbox_AEC = Audio_parameter_Dlg.this.m_MainActivity
				.getResources().getStringArray(R.array.setting_checkbox_AEC);
		// The stored value is used directly as an array index, so it must lie within the
		// setting_checkbox_AEC array.
		m_ncheckbox_AEC = configEntity.isAECEnable;
		m_echo_suppression_id.setText(listcheckbox_AEC[m_ncheckbox_AEC]);
		m_StartTmp = 1;
		n_time_tmp = 0;
		isInitBool = true;
		n_time_tmp1 = 0;
		m_inviteHandler = null;
		audio = null;
		start_audio_btn = (Button) findViewById(R.id.start_audio_btn);
		repeat_audio_btn = (Button) findViewById(R.id.repeat_audio_btn);
		m_progressBar1 = ((ProgressBar) findViewById(R.id.progressBar1));
		m_progressBar2 = ((ProgressBar) findViewById(R.id.progressBar2));
		if (m_inviteHandler == null) {
			m_inviteHandler = new InviteHandler();
		}
		n_time_tmp = 0;
		n_time_tmp1 = 0;
		// The audio object is created here but only started when startAudioRunnable, posted next,
		// delivers message 5 on a later turn of the message loop.
		audio = new AudioRecPlay(m_MainActivity, 1);

		/******************************************************/
		m_inviteHandler.postDelayed(startAudioRunnable, 0);

		start_audio_btn.setOnClickListener(this);
		repeat_audio_btn.setOnClickListener(this);
		// The replay button stays hidden and disabled until a recording exists.
		repeat_audio_btn.setEnabled(false);
		repeat_audio_btn.setVisibility(View.INVISIBLE);

		
	}

	/**
	 * Each runnable only sends a message code, so every progress and state change happens inside
	 * handleMessage: 1 is a recording tick, 3 a playback tick and 5 starts the audio object.
	 */
	Runnable recordTickRunnable = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			m_inviteHandler.sendMessage(message);
		}
	};

	Runnable playTickRunnable = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 3;
			m_inviteHandler.sendMessage(message);
		}
	};
	Runnable startAudioRunnable = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 5;
			m_inviteHandler.sendMessage(message);
		}
	};

	public class InviteHandler extends Handler {
		public InviteHandler() {

		}

		public InviteHandler(Looper L) {
			super(L);
		}

		/**
		 * Volume messages are told apart by their CMD string. The tick messages carry no data, so
		 * getData yields an empty Bundle, tCmd is null and control falls through to the switch on
		 * what. Volumes above 100 are clamped, so a reported 130 shows as 100 on progressBar2.
		 */
		@Override
		public void handleMessage(final Message nMsg) {
			super.handleMessage(nMsg);
			Bundle tBundle = nMsg.getData();
			String tCmd = tBundle.getString("CMD");
			if (tCmd == "PlayVolumeData") {
				int volume = tBundle.getInt("VOLUME");
				volume = (volume > 100) ? 100 : volume;
				m_progressBar2.setProgress(volume);
			} else if (tCmd == "RecorderVolumeData") {
				int volume = tBundle.getInt("VOLUME");
				volume = (volume > 100) ? 100 : volume;
				m_progressBar2.setProgress(volume);
			} else {
				switch (nMsg.what) {
				case 1: // 作定时器用
					m_progressBar1.setMax(100);
					// Each tick adds ten percent, so after 3 ticks the progress is 30. The tick
					// after the tenth pushes the count past m_time_Max, which clamps it back to
					// 10, switches to state 3 and stops recording.
					n_time_tmp++;
					if (n_time_tmp > m_time_Max) {
						n_time_tmp = m_time_Max;
						m_StartTmp = 3;
						start_audio_btn.setText("开始播放");
						m_progressBar1.setProgress(0);
						stopRecording();
						repeat_audio_btn.setEnabled(true);
						m_progressBar2.setProgress(0);
					} else {
						repeat_audio_btn.setEnabled(false);
						int progress = n_time_tmp * 10;
						progress = (progress > 100) ? 100 : progress;
						m_progressBar1.setProgress(progress);
						// Posting the last tick without delay ends the recording right after the
						// bar reaches 100 instead of a second later.
						if (n_time_tmp == m_time_Max)
							m_inviteHandler.postDelayed(recordTickRunnable, 0);
						else
							// 发送消息给自己自己循环
							m_inviteHandler.postDelayed(recordTickRunnable, 1000);
					}
					break;
				case 3: // 播放音频了
					// The bar's max becomes n_time_tmp*10, so playback fills it over the recorded
					// length. With 4 recorded ticks the max is 40 and progress goes 10, 20, 30,
					// 40; the fifth tick resets to state 1 and stops playback.
					n_time_tmp1++;
					if (n_time_tmp1 <= n_time_tmp) {
						m_StartTmp = 4;
						start_audio_btn.setText("停止播放");
						repeat_audio_btn.setEnabled(false);
						m_progressBar1.setMax(n_time_tmp * 10);
						int progress = n_time_tmp1 * 10;
						progress = (progress > 100) ? 100 : progress;
						m_progressBar1.setProgress(progress);
						m_inviteHandler.postDelayed(playTickRunnable, 1000);
					} else {
						repeat_audio_btn.setEnabled(true);
						n_time_tmp1 = 0;

						start_audio_btn.setText("开始录制");
						repeat_audio_btn.setEnabled(true);
						repeat_audio_btn.setVisibility(View.VISIBLE);
						m_StartTmp = 1;
						m_progressBar1.setProgress(0);
						m_progressBar2.setProgress(0);
						m_progressBar1.setMax(n_time_tmp * 10);
						stopPlaying();
					}
					break;
				// Shows the replay button; none of the runnables here send this code.
				case 4:
					repeat_audio_btn.setVisibility(View.VISIBLE);
					break;
				case 5: // 启动音频
					// Sent once from init, this marks the audio object as playing and calls its
					// start.
					audio.setPlaying(true); // 播放
					audio.start();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Opens the output track only when audio is not already marked as playing, then points it at
	 * the recorded file. Any exception is swallowed, and the state code is left as the caller set
	 * it.
	 */
	private void startPlaying() {
		try {
			if (!audio.isPlaying()) {
				audio.setPlaying(true);
				audio.SetOutTrk();
			}
			audio.SetReadFile();

		} catch (Exception e) {
		}

	}

	/**
	 * Skips the audio calls when audio is null but clears both progress bars in every case.
	 */
	private void stopPlaying() {
		if (audio != null) {
			audio.setPlaying(false);
			audio.end1();
		}
		m_progressBar1.setProgress(0);
		m_progressBar2.setProgress(0);

	}

	/**
	 * Deletes the previous recording before starting a new capture, so each recording replaces the
	 * last one.
	 */
	private void startRecording() {
		audio.deleteFile();
		audio.startVoice1();
	}

	/**
	 * Called both when the tick count passes the cap and when the user stops early. n_time_tmp is
	 * left as it is, so playback length matches what was recorded.
	 */
	private void stopRecording() {
		m_progressBar1.setProgress(0);
		audio.stopVoice();
		audio.closefile();
		m_progressBar2.setProgress(0);
	}

	/**
	 * Cancel dismisses without saving, but any AEC clicks have already changed configEntity in
	 * memory.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_join_join:
			ConfigService.SaveConfig(m_MainActivity, configEntity);
			dismiss();
			break;
		case R.id.but_join_cancel:
			dismiss();
			break;
		case R.id.echo_suppression_layout:
			// Cycles through the AEC options and wraps, so with two options index 1 becomes 0.
			m_ncheckbox_AEC++;
			m_ncheckbox_AEC = m_ncheckbox_AEC % listcheckbox_AEC.length;
			configEntity.isAECEnable = m_ncheckbox_AEC;
			m_echo_suppression_id.setText(listcheckbox_AEC[m_ncheckbox_AEC]);
			break;
		case R.id.start_audio_btn:
			if (m_StartTmp == 1) {
				start_audio_btn.setText("停止录制");
				repeat_audio_btn.setVisibility(View.INVISIBLE);
				m_StartTmp = 2;
				n_time_tmp = 0;
				// mFileName is set only on the first recording, and elsewhere it is only checked
				// to allow replay.
				if (mFileName == null) {
					mFileName = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
					mFileName += "/iactive_audio.pcm";

				}
				// The first tick fires almost at once and counts immediately, so the bar shows 10
				// percent as recording starts and ten ticks span about nine seconds.
				m_inviteHandler.postDelayed(recordTickRunnable, 1);
				startRecording();
				// 停止录音--将音量控制条置空
			} else if (m_StartTmp == 2) {
				// Stopping early removes the pending tick, so the counter freezes at the recorded
				// length.
				m_progressBar1.setProgress(0);
				repeat_audio_btn.setEnabled(true);
				m_StartTmp = 3;
				start_audio_btn.setText("开始播放");
				m_inviteHandler.removeCallbacks(recordTickRunnable);

				stopRecording();
			} else if (m_StartTmp == 3) {
				/******* 用于播放 ************************************/
				n_time_tmp1 = 0;

				m_StartTmp = 4;
				startPlaying();
				m_inviteHandler.postDelayed(playTickRunnable, 0);
				start_audio_btn.setText("停止播放");
				// 停止播放，并恢复到录音状态
			} else if (m_StartTmp == 4) {
				// Both tick types are removed so that no stale tick changes the state after it
				// returns to 1.
				m_inviteHandler.removeCallbacks(recordTickRunnable);
				m_inviteHandler.removeCallbacks(playTickRunnable);
				repeat_audio_btn.setVisibility(View.VISIBLE);
				repeat_audio_btn.setEnabled(true);
				m_StartTmp = 1;
				start_audio_btn.setText("开始录制");
				m_progressBar1.setProgress(0);
				stopPlaying();
			}

			break;
		case R.id.repeat_audio_btn:
			// Replay needs a recording to have been started at least once in this dialog, which
			// mFileName being set shows.
			if (mFileName != null) {
				n_time_tmp1 = 0;
				m_StartTmp = 4;
				startPlaying();
				m_inviteHandler.postDelayed(playTickRunnable, 0);
				start_audio_btn.setText("停止播放");
			}
			break;
		case R.id.recording_ceshi_id:
			// Reveals the audio test panel.
			m_audio_ceshi_id.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	/**
	 * Each cleanup step has its own try, so a failure in one still lets the others run.
	 * stopRecording runs even when nothing is recording, and isInitBool goes false.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		try {
			m_inviteHandler.removeCallbacks(recordTickRunnable);
			m_inviteHandler.removeCallbacks(playTickRunnable);
		} catch (Exception e) {
		}
		isInitBool = false;

		try {
			if (audio != null) {
				stopPlaying();
			}
		} catch (Exception e) {
		}
		try {

			stopRecording();

		} catch (Exception e) {
		}

	}
}
