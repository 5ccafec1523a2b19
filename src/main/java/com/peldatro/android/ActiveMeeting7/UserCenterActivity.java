/*
 * Shows a four-tab settings screen: video recording, audio, other settings and a user centre. It
 * edits an in-memory ConfigEntity and the user and room profile held on the server. processLogic
 * loads the config and then runs setData, which builds every option array from resources, trims
 * preview sizes to what the camera supports and bit rates to ActiveMeeting7Activity.m_MaxRate,
 * works out the index fields from the config, requests the user profile and opens tab 3. Each
 * option row changes its own index field, the matching configEntity field and its label, either by
 * cycling forward on a click or a D-pad right press, or through a single-choice dialog. Nothing is
 * stored until OK, which saves the config locally and then posts two server edits. D-pad focus on
 * a tab button switches tabs through a short Timer whose message timerHandler handles.
 */
package com.peldatro.android.ActiveMeeting7;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.lanrator.parser.IntegerParser;
import cn.com.lanrator.parser.UserSet_GetParser;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.vo.Request;
import cn.com.lanrator.vo.UserSetData;

import com.privivia.android.domain.ConfigEntity;
import com.privivia.android.domain.ConfigService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * Acts as the listener for every option row, tab button and the OK, cancel and logout buttons, and
 * dispatches each click by view id in onClick.
 */
public class UserCenterActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout rLayout;
	private TextView tv_user_info_username;
	private EditText tv_user_info_password;
	private EditText tv_user_info_nickname;
	private EditText tv_user_info_room_name;
	private EditText tv_user_info_room_password;
	/**
	 * Holds the "loginInfo" preferences, assigned in setData. The logout branch and both save
	 * callbacks use it, so they need setData to have run first.
	 */
	private SharedPreferences sp;

	/**
	 * Holds the settings being edited, loaded in processLogic. Every change lands here first and
	 * only reaches storage when saveConfig runs.
	 */
	private ConfigEntity configEntity;

	private TextView m_tvvideo_compact_array;
	private TextView m_tvaudioAlgorithm;
	private TextView m_tvcheckbox_AEC;
	private TextView m_tvhardware_expedite_array;
	private TextView m_tvlistQuality;
	private TextView m_tvlistFlow;
	private TextView m_tvlistSize;
	private TextView m_tv_recording_magnify;
	private TextView m_tv_showvedioinfo;

	private TextView m_tvVideoFps;

	public LinearLayout m_linearrecording_magnify = null;
	/**
	 * Starts at 2 and is still 2 if setData finds no resource entry equal to the stored
	 * recording_magnify, so that array needs at least three entries.
	 */
	private int m_nrecording_magnify = 2;
	public int m_ncompact_array = 0;
	public int m_nVideoFps = 0;
	public int m_nlistSize = 0;
	public int m_nlistQuality = 0;
	public int m_nlistFlow = 0;
	public int m_expedite_array = 0;
	/**
	 * Records the tab on show, 0 to 3. timerHandler compares against it so that a refocus on the
	 * current tab does not re-run SetGUIDShow.
	 */
	private int currIndex = 0;

	public LinearLayout m_linear1 = null;// 视频压缩比
	public LinearLayout m_linear2 = null;// 视频帧 fps
	public LinearLayout m_linear3 = null;// 视频录播播放尺寸
	public LinearLayout m_linear4 = null;// 视频录播质量
	public LinearLayout m_linear5 = null;// 视频录播码率

	public LinearLayout m_linear6 = null;// 硬件加速
	public LinearLayout m_linear7 = null;// 开启回声消除
	public LinearLayout m_linear8 = null;// 选择压缩算法

	public LinearLayout m_linearshowvideo = null;// 是否显示视频信息
	public LinearLayout userinfo_username = null;
	public LinearLayout userinfo_password = null;
	public LinearLayout userinfo_nickname = null;
	public LinearLayout userinfo_room_password = null;
	public LinearLayout userinfo_room_name = null;
	private Button tv_guid1; // 视频录播
	private Button tv_guid2; // 音频设置
	private Button tv_guid3; // 其他设置
	private Button user_center; // 个人中心
	private Button btn_logout; // 注销

	public Button m_linear9 = null;// 恢复默认

	public Button m_setOK = null; // 保存
	public Button m_setCancel = null; // 取消
	private View currentButton;

	private LayoutInflater inflater;

	/**
	 * Each option array below pairs with one index field: listQuality with m_quality, listSize
	 * with m_size, listFlow1 with m_flow, and so on. An index must stay within the length of its
	 * array, because labels are read as array[index].
	 */
	private String[] listQuality;
	private String[] listFlow;
	private String[] listSize;
	private String[] listVideoFps;
	private String[] listrecording_magnify;
	private String[] listvideo_compact_array;
	private String[] listhardware_expedite_array;
	private String[] listcheckbox_AEC;
	private String[] listaudioAlgorithm;
	private String[] listShowVideoInfo;
	/**
	 * Holds the leading entries of listFlow whose rate does not exceed
	 * ActiveMeeting7Activity.m_MaxRate. It is the only flow list the handlers index into.
	 */
	private String[] listFlow1;
	/**
	 * Fixed to {"TCP", "UDP"} in setData, so protocol values 0 and 1 map straight onto these
	 * labels.
	 */
	private String[] listprotocol;
	private int m_size = 0;
	private int m_flow = 0;
	private int m_quality = 0;
	private int m_isshowinfo = 0;
	private int m_audio_aec = 1;
	private int m_hardware_expedite = 0;
	private int m_audio_algorithm = 0;
	private int m_fps = 0;
	private int m_videoCompact = 0;
	private TextView tv_tcpudp;
	private TextView tv_tcpudpsend;
	private LinearLayout linearLayoutsettcpudp;
	private LinearLayout linearLayoutsettcpudpsend;
	/**
	 * Both protocol indexes toggle with a hard-coded modulus of 2, matching the two entries of
	 * listprotocol.
	 */
	private int m_protocol = 0;
	private int m_protocolsend = 0;
	private int userId;

	/**
	 * Binds every view and registers this activity as the click listener on all rows, tabs and the
	 * OK and cancel buttons. The logout button is wired separately in setListener.
	 */
	@Override
	protected void findViewById() {
		m_tvvideo_compact_array = (TextView) findViewById(R.id.tv_video_compact);
		m_tvVideoFps = (TextView) findViewById(R.id.tv_camara_fps);

		m_tvlistSize = (TextView) findViewById(R.id.setting_camara_size);
		m_tvlistQuality = (TextView) findViewById(R.id.setting_camara_quality);
		m_tvlistFlow = (TextView) findViewById(R.id.setting_camara_flow);
		m_tvhardware_expedite_array = (TextView) findViewById(R.id.setting_camara_hardware_expedite);
		m_tvcheckbox_AEC = (TextView) findViewById(R.id.tv_checkbox_aec);
		m_tvaudioAlgorithm = (TextView) findViewById(R.id.tv_audioalgorithm);
		m_tv_showvedioinfo = (TextView) findViewById(R.id.tv_showvedioinfo);
		tv_tcpudp = (TextView) findViewById(R.id.tv_tcpudp);
		tv_tcpudpsend = (TextView) findViewById(R.id.tv_tcpudpsend);
		tv_user_info_username = (TextView) findViewById(R.id.tv_user_info_username);
		tv_user_info_password = (EditText) findViewById(R.id.tv_user_info_password);
		tv_user_info_nickname = (EditText) findViewById(R.id.tv_user_info_nickname);
		tv_user_info_room_password = (EditText) findViewById(R.id.tv_user_info_room_password);
		tv_user_info_room_name = (EditText) findViewById(R.id.tv_user_info_room_name);

		m_linearrecording_magnify = (LinearLayout) findViewById(R.id.linearLayoutrecording_magnify);
		m_tv_recording_magnify = (TextView) findViewById(R.id.recording_magnify);

		m_linear1 = (LinearLayout) findViewById(R.id.linearLayoutset1);
		m_linear2 = (LinearLayout) findViewById(R.id.linearLayoutset2);
		m_linear3 = (LinearLayout) findViewById(R.id.linearLayoutset3);
		m_linear4 = (LinearLayout) findViewById(R.id.linearLayoutset4);
		m_linear5 = (LinearLayout) findViewById(R.id.linearLayoutset5);
		m_linear6 = (LinearLayout) findViewById(R.id.linearLayoutset6);
		m_linear7 = (LinearLayout) findViewById(R.id.linearLayoutset2_1);
		m_linear8 = (LinearLayout) findViewById(R.id.linearLayoutset2_2);
		linearLayoutsettcpudpsend = (LinearLayout) findViewById(R.id.linearLayoutsettcpudpsend);
		linearLayoutsettcpudp = (LinearLayout) findViewById(R.id.linearLayoutsettcpudp);
		userinfo_username = (LinearLayout) findViewById(R.id.userinfo_username);
		userinfo_password = (LinearLayout) findViewById(R.id.userinfo_password);
		userinfo_nickname = (LinearLayout) findViewById(R.id.userinfo_nickname);
		userinfo_room_password = (LinearLayout) findViewById(R.id.userinfo_room_password);
		userinfo_room_name = (LinearLayout) findViewById(R.id.userinfo_room_name);

		tv_guid1 = (Button) findViewById(R.id.tv_guid1);
		tv_guid2 = (Button) findViewById(R.id.tv_guid2);
		tv_guid3 = (Button) findViewById(R.id.tv_guid3);
		btn_logout = (Button) findViewById(R.id.but_userset_userset);
		user_center = (Button) findViewById(R.id.user_center);

		m_linearshowvideo = (LinearLayout) findViewById(R.id.linearLayoutsetshowvideo);
		m_linear9 = (Button) findViewById(R.id.linearLayoutset2_3);

		m_linear1.setOnClickListener(this);
		m_linear2.setOnClickListener(this);
		m_linear3.setOnClickListener(this);
		linearLayoutsettcpudp.setOnClickListener(this);
		linearLayoutsettcpudpsend.setOnClickListener(this);
		userinfo_password.setOnClickListener(this);
		userinfo_nickname.setOnClickListener(this);
		userinfo_room_name.setOnClickListener(this);
		userinfo_room_password.setOnClickListener(this);

		m_linear4.setOnClickListener(this);
		m_linear5.setOnClickListener(this);
		m_linearrecording_magnify.setOnClickListener(this);
		m_linear6.setOnClickListener(this);
		m_linear7.setOnClickListener(this);
		m_linear8.setOnClickListener(this);
		tv_guid1.setOnClickListener(this);
		tv_guid2.setOnClickListener(this);
		tv_guid3.setOnClickListener(this);
		user_center.setOnClickListener(this);
		m_linearshowvideo.setOnClickListener(this);
		m_linear9.setOnClickListener(this);

		m_setOK = (Button) findViewById(R.id.set_layout1_ok);
		m_setCancel = (Button) findViewById(R.id.set_layout1_cancel);
		m_setOK.setOnClickListener(this);
		m_setCancel.setOnClickListener(this);
	}

	/**
	 * On D-pad right, the focused option row cycles to its next entry with wrap-around. For
	 * example, with 4 fps entries and m_fps at 3, (++m_fps % 4) gives 0, so the label and config
	 * return to the first entry.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (getCurrentFocus().getId() == m_linear2.getId()) {
				// The pre-increment updates m_fps before the modulus, and the wrapped result is
				// stored back. Every branch below uses the same pattern.
				m_fps = (++m_fps % listVideoFps.length);
				m_tvVideoFps.setText(listVideoFps[m_fps] + "");
				// frameRate is parsed from the entry text, so each fps resource entry must be a
				// plain integer string.
				configEntity.frameRate = Integer.parseInt(listVideoFps[m_fps]);
			} else if (getCurrentFocus().getId() == m_linear1.getId()) {
				m_videoCompact = (++m_videoCompact % listvideo_compact_array.length);
				m_tvvideo_compact_array
						.setText(listvideo_compact_array[m_videoCompact] + "");
				
				configEntity.videoCompact = m_videoCompact;
			} else if (getCurrentFocus().getId() == m_linear3.getId()) {
				m_size = (++m_size % listSize.length);
				m_tvlistSize.setText(listSize[m_size] + "");
				configEntity.previewSize = listSize[m_size];
			} else if (getCurrentFocus().getId() == m_linear6.getId()) {
				m_hardware_expedite = (++m_hardware_expedite % listhardware_expedite_array.length);
				m_tvhardware_expedite_array
						.setText(listhardware_expedite_array[m_hardware_expedite]);
				configEntity.hardware_expedite = m_hardware_expedite;
			} else if (getCurrentFocus().getId() == m_linear4.getId()) {
				m_quality = (++m_quality % listQuality.length);
				m_tvlistQuality.setText(listQuality[m_quality] + "");
				configEntity.quality = m_quality;
			} else if (getCurrentFocus().getId() == m_linear5.getId()) {
				m_flow = (++m_flow % listFlow1.length);
				m_tvlistFlow.setText(listFlow1[m_flow]);
				// The rate is the text before the first space, so "512 kbps" gives 512. Each
				// listFlow1 entry needs a space, or substring throws.
				configEntity.flow = Integer.parseInt(listFlow1[m_flow]
						.substring(0, listFlow1[m_flow].indexOf(' ')));
			} else if (getCurrentFocus().getId() == m_linear7.getId()) {
				m_audio_aec = (++m_audio_aec % (listcheckbox_AEC.length));
				m_tvcheckbox_AEC
						.setText(listcheckbox_AEC[m_audio_aec] + "");
				configEntity.isAECEnable = m_audio_aec;
			} else if (getCurrentFocus().getId() == m_linear8.getId()) {
				m_audio_algorithm = (++m_audio_algorithm % (listaudioAlgorithm.length));
				m_tvaudioAlgorithm
						.setText(listaudioAlgorithm[m_audio_algorithm] + "");
				configEntity.audioAlgorithm = m_audio_algorithm;
			} else if (getCurrentFocus().getId() == m_linearshowvideo.getId()) {
				m_isshowinfo = (++m_isshowinfo % (listShowVideoInfo.length));
				m_tv_showvedioinfo
						.setText(listShowVideoInfo[m_isshowinfo] + "");

				// Index 0 of listShowVideoInfo is the "show" choice. Any other index turns video
				// info off.
				if (m_isshowinfo == 0)
					configEntity.isShowVideoInfo = true;
				else
					configEntity.isShowVideoInfo = false;

			} else if (getCurrentFocus().getId() == linearLayoutsettcpudp
					.getId()) {
				m_protocol = (++m_protocol % (2));
				tv_tcpudp.setText(listprotocol[m_protocol] + "");
				configEntity.protocol = m_protocol;
			} else if (getCurrentFocus().getId() == linearLayoutsettcpudpsend
					.getId()) {
				m_protocolsend = (++m_protocolsend % (2));
				tv_tcpudpsend.setText(listprotocol[m_protocolsend] + "");
				configEntity.protocolsend = m_protocolsend;
			} else if (getCurrentFocus().getId() == m_linearrecording_magnify
					.getId()) {
				m_nrecording_magnify = (++m_nrecording_magnify % (listrecording_magnify.length));
				m_tv_recording_magnify.setText(listrecording_magnify[m_nrecording_magnify]
						+ "");
				configEntity.recording_magnify = listrecording_magnify[m_nrecording_magnify];
			}
		// The DPAD_RIGHT branch falls through to this break, so both arrow keys leave the switch
		// here.
		case KeyEvent.KEYCODE_DPAD_LEFT:
			break;
		default:
			break;
		}
		// Every key except D-pad left, including right, schedules a focus check. Moving focus onto
		// a tab button with the D-pad therefore switches the visible tab.
		if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT)
			getCurrentFocusBtn();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 访问手机触摸屏
	 */
	public boolean onTouchEvent(MotionEvent event) {// 当触摸时调用
		SetKey_Gone();
		return super.onTouchEvent(event);
	}

	public void SetKey_Gone() {
		try {
			@SuppressWarnings("static-access")
			InputMethodManager imm = (InputMethodManager) getSystemService(
					this.INPUT_METHOD_SERVICE);
		} catch (Exception e) {

		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.setting_lay1);
	}

	@Override
	protected void processLogic() {
		// The config must be loaded before setData, which reads nearly every configEntity field
		// and indexes arrays with them.
		configEntity = ConfigService.LoadConfig(context);
		setData();
	}

	private void setValues(int userId, String username, String nickname,
			String email, float userBalance) {

	}

	@Override
	protected void setListener() {
		btn_logout.setOnClickListener(this);
	}

	/**
	 * Each case either cycles an option in place, opens a single-choice dialog preselected at the
	 * current index, focuses a profile field, restores defaults, saves, cancels or logs out.
	 */
	@Override
	public void onClick(View view) {
		int len, i;
		switch (view.getId()) {
		case R.id.but_userset_userset:
			// 注销
			SharedPreferences.Editor ed = sp.edit();
			ed.remove("password");
			ed.remove("userId");
			ed.remove("enterprisename");
			ed.remove("nickname");
			ed.remove("loginname");

			ed.commit();

			this.finish();

			break;
		case R.id.user_center:
			// 个人中心
			SetGUIDShow(3);
			break;
		case R.id.tv_guid1:
			// 视频录播
			SetGUIDShow(0);
			break;
		case R.id.tv_guid2:
			SetGUIDShow(1);
			break;
		case R.id.tv_guid3:
			SetGUIDShow(2);
			break;
		// The compact ratio cycles on each click instead of opening a dialog. It stores the index
		// itself, not the entry text.
		case R.id.linearLayoutset1:
			m_videoCompact = (++m_videoCompact % listvideo_compact_array.length);
			m_tvvideo_compact_array
					.setText(listvideo_compact_array[m_videoCompact] + "");
			
			configEntity.videoCompact = m_videoCompact;
			break;
		case R.id.linearLayoutset2:
			// The dialog preselects m_fps. Picking an item parses that entry into frameRate,
			// updates the label and closes the dialog.
			new AlertDialog.Builder(this)
					.setTitle("请选择")
					.setSingleChoiceItems(listVideoFps, m_fps,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									m_fps = which;
									configEntity.frameRate = Integer
											.parseInt(listVideoFps[m_fps]);
									m_tvVideoFps.setText(listVideoFps[m_fps]
											+ "");
									dialog.dismiss();
								}
							}).show();
			break;
		case R.id.linearLayoutset3:
			// Finds the index of the stored previewSize. For example, with {"320*240", "640*480"}
			// and "640*480", i=0 does not match, i=1 matches, so the result is 1. For "1280*720",
			// nothing matches and the i == len - 1 check resets i to 0 on the last pass. An empty
			// list leaves i at 0.
			i = 0;
			len = listSize.length;
			for (i = 0; i < len; i++) {
				if (configEntity.previewSize.equals(listSize[i]))
					break;
				if (i == len - 1) {
					i = 0;
					break;
				}
			}
			new AlertDialog.Builder(this)
					.setTitle("请选择")
					.setSingleChoiceItems(listSize, i,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

									// The config takes the entry text, and m_size follows it, so
									// key cycling continues from the picked size.
									configEntity.previewSize = listSize[which];
									m_size = which;
									m_tvlistSize.setText(configEntity.previewSize);
									dialog.dismiss();
								}
							}).show();

			break;
		case R.id.linearLayoutset4:
			new AlertDialog.Builder(this)
					.setTitle("请选择")
					.setSingleChoiceItems(listQuality, m_quality,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

									m_quality = which;
									configEntity.quality = m_quality;
									m_tvlistQuality
											.setText(listQuality[m_quality]
													+ "");
									dialog.dismiss();
								}
							}).show();
			break;
		case R.id.linearLayoutset5:
			// Looks for the entry equal to the stored flow plus " kbps". When the loop runs off
			// the end, i equals len and falls back to 0.
			i = 0;
			len = listFlow1.length;
			for (i = 0; i < len; i++) {
				if (listFlow1[i].equals(configEntity.flow + " kbps"))
					break;
			}
			if (i == len)
				i = 0;

			new AlertDialog.Builder(this)
					.setTitle("请选择")
					.setSingleChoiceItems(listFlow1,
							i,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

									// When the chosen entry cannot be parsed, the catch sets flow
									// to 384, and the label below shows that value.
									try {
										m_flow = which;
										configEntity.flow = Integer
												.parseInt(listFlow1[which]
														.substring(
																0,
																listFlow1[which]
																		.indexOf(' ')));
									} catch (Exception ex) {
										if (listFlow1.length > 3)
											m_flow = 3;
										m_flow = 0;
										configEntity.flow = 384;
									}
									// The label is rebuilt from the parsed number, so it always
									// reads "N kbps" whatever the entry text looked like.
									m_tvlistFlow.setText(configEntity.flow
											+ " kbps");
									dialog.dismiss();
								}
							}).show();
			break;
		// 硬件加速
		case R.id.linearLayoutset6:
			// Hardware acceleration stores its index, cycling through listhardware_expedite_array.
			m_hardware_expedite = (++m_hardware_expedite % listhardware_expedite_array.length);
			m_tvhardware_expedite_array
					.setText(listhardware_expedite_array[m_hardware_expedite]);
			configEntity.hardware_expedite = m_hardware_expedite;
			break;
		// 开启回声消除
		case R.id.linearLayoutset2_1:
			// The AEC setting is stored as the index into listcheckbox_AEC, not as a boolean.
			m_audio_aec = (++m_audio_aec % (listcheckbox_AEC.length));
			m_tvcheckbox_AEC.setText(listcheckbox_AEC[m_audio_aec] + "");
			configEntity.isAECEnable = m_audio_aec;

			break;
		case R.id.linearLayoutrecording_magnify:
			new AlertDialog.Builder(this)
					.setTitle("请选择")
					.setSingleChoiceItems(listrecording_magnify,
							m_nrecording_magnify,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The recording magnify option stores the entry text in the
									// config and keeps the index for the next dialog's
									// preselection.
									m_nrecording_magnify = which;
									configEntity.recording_magnify = listrecording_magnify[which];
									m_tv_recording_magnify
											.setText(configEntity.recording_magnify);
									dialog.dismiss();
								}
							}).show();
			break;

		case R.id.linearLayoutset2_2:
			// 选择压缩算法
			new AlertDialog.Builder(this)
					.setTitle("请选择")
					.setSingleChoiceItems(listaudioAlgorithm,
							m_audio_algorithm,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// The audio algorithm is stored as the index chosen in the
									// dialog.
									m_audio_algorithm = which;
									configEntity.audioAlgorithm = m_audio_algorithm;
									m_tvaudioAlgorithm
											.setText(listaudioAlgorithm[m_audio_algorithm]
													+ "");
									dialog.dismiss();
								}
							}).show();

			break;
		case R.id.linearLayoutsetshowvideo:
			// Cycles show-video-info. Only index 0 maps to true, as in the key handler.
			m_isshowinfo = (++m_isshowinfo % (listShowVideoInfo.length));
			m_tv_showvedioinfo.setText(listShowVideoInfo[m_isshowinfo] + "");

			if (m_isshowinfo == 0)
				configEntity.isShowVideoInfo = true;
			else
				configEntity.isShowVideoInfo = false;
			break;
		case R.id.linearLayoutsettcpudp:
			// Toggles the receive-side protocol between 0 (TCP) and 1 (UDP).
			m_protocol = (++m_protocol % (2));
			tv_tcpudp.setText(listprotocol[m_protocol] + "");
			configEntity.protocol = m_protocol;
			break;
		case R.id.linearLayoutsettcpudpsend:
			// Toggles the send-side protocol independently of the receive side.
			m_protocolsend = (++m_protocolsend % (2));
			tv_tcpudpsend.setText(listprotocol[m_protocolsend] + "");
			configEntity.protocolsend = m_protocolsend;
			break;
		// 修改密码
		case R.id.userinfo_password:
			// Making the field focusable before requestFocus lets the edit take focus.
			// setEditTextSelection then puts the cursor after the existing text.
			tv_user_info_password.setFocusable(true);
			tv_user_info_password.requestFocus();
			setEditTextSelection(tv_user_info_password);
			break;
		// 修改昵称
		case R.id.userinfo_nickname:
			tv_user_info_nickname.setFocusable(true);
			tv_user_info_nickname.requestFocus();
			setEditTextSelection(tv_user_info_nickname);
			break;
		case R.id.userinfo_room_password:
			tv_user_info_room_password.setFocusable(true);
			tv_user_info_room_password.requestFocus();
			setEditTextSelection(tv_user_info_room_password);
			break;
		case R.id.userinfo_room_name:
			tv_user_info_room_name.setFocusable(true);
			tv_user_info_room_name.requestFocus();
			setEditTextSelection(tv_user_info_room_name);
			break;
		// 恢复默认
		case R.id.linearLayoutset2_3:
			// Restore defaults rewrites each option to a fixed index in its array, updates the
			// config and labels, and persists nothing until OK. It needs at least 2 compact, 3
			// fps, 3 magnify, 2 quality, 2 hardware, 2 AEC and 3 algorithm entries.
			configEntity.videoCompact = 1;
			m_tvvideo_compact_array
					.setText(listvideo_compact_array[configEntity.videoCompact]);

			// The default frame rate is whatever the third fps resource entry parses to.
			configEntity.frameRate = Integer.parseInt(listVideoFps[2]);
			m_tvVideoFps.setText("" + configEntity.frameRate);

			m_nrecording_magnify = 2;
			configEntity.recording_magnify = listrecording_magnify[2];
			m_tv_recording_magnify
					.setText(configEntity.recording_magnify);

			// Searches for "640*480" with the same loop as the size dialog. If filtering removed
			// that size, the search falls back to the first entry.
			i = 0;
			len = listSize.length;
			configEntity.previewSize = "640*480";
			for (i = 0; i < len; i++) {
				if (configEntity.previewSize.equals(listSize[i]))
					break;
				if (i == len - 1) {
					i = 0;
					break;
				}
			}
			// Sets receive to 1 with the "UDP" label and send to 0 with the "TCP" label, matching
			// the listprotocol order.
			configEntity.protocol = 1;
			m_protocol = 1;
			tv_tcpudp.setText("UDP");
			configEntity.protocolsend = 0;
			m_protocolsend = 0;
			tv_tcpudpsend.setText("TCP");
			
			m_size = i;
			configEntity.previewSize = listSize[m_size];
			m_tvlistSize.setText(configEntity.previewSize);
			configEntity.quality = 1;
			m_quality = 1;
			m_tvlistQuality
					.setText(listQuality[configEntity.quality]);

			// Uses the fourth allowed rate when listFlow1 has at least 4 entries, otherwise the
			// first. For example, if m_MaxRate left only 3 entries, index 0 is chosen.
			if (listFlow1.length < 4) {
				m_flow = 0;
				configEntity.flow = Integer.parseInt(listFlow1[m_flow]
						.substring(0, listFlow1[m_flow].indexOf(' ')));
			} else {
				m_flow = 3;
				configEntity.flow = Integer.parseInt(listFlow1[3].substring(0,
						listFlow1[3].indexOf(' ')));
			}

			m_tvlistFlow.setText(configEntity.flow + " kbps");

			configEntity.hardware_expedite = 1;
			m_tvhardware_expedite_array
					.setText(listhardware_expedite_array[configEntity.hardware_expedite]);

			configEntity.isAECEnable = 1;
			m_tvcheckbox_AEC.setText(listcheckbox_AEC
					[configEntity.isAECEnable]);

			configEntity.audioAlgorithm = 2;
			m_tvaudioAlgorithm
					.setText(listaudioAlgorithm[configEntity.audioAlgorithm]);

			// Sets the cycle indexes used by later clicks and D-pad presses to the defaults
			// written above, so the next cycle or dialog starts from there. The show-video index
			// is reset to 0 here.
			m_videoCompact = 1;
			m_hardware_expedite = 1;
			m_isshowinfo = 0;
			m_audio_aec = 1;
			m_audio_algorithm = 2;
			m_fps = 2;
			break;
		// 保存
		case R.id.set_layout1_ok:
			// The config is saved locally first. saveUserInfo then sends the profile edits, and
			// may stop early on an empty nickname without undoing the config save.
			saveConfig();
			saveUserInfo();
			break;
		// 取消
		case R.id.set_layout1_cancel:
			// Cancel closes the screen without calling saveConfig or saveUserInfo.
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Must run after configEntity is loaded and the views are bound. It fills every option array
	 * before anything indexes them, so any handler used earlier would hit null arrays.
	 */
	private void setData() {
		listrecording_magnify = this.getResources().getStringArray(
				R.array.listrecording_magnify);
		// The last entry matching the stored value wins. With no match, the index keeps its
		// previous value, and the next line writes that entry back into the config.
		for (int i = 0; i < listrecording_magnify.length; i++) {
			if (configEntity.recording_magnify.equals(listrecording_magnify[i])) {
				m_nrecording_magnify = i;
			}
		}
		configEntity.recording_magnify = listrecording_magnify[m_nrecording_magnify];
		m_tv_recording_magnify
				.setText(configEntity.recording_magnify);

		// Built in code rather than from resources, so index 0 is always TCP and index 1 is always
		// UDP.
		listprotocol = new String[] { "TCP", "UDP" };

		listSize = this.getResources().getStringArray(
				R.array.camara_setting_size_array);
		// When VidEncWindow.mParameters holds camera parameters, the resource sizes are cut down
		// to those the camera reports. Otherwise the full resource list is kept.
		if (VidEncWindow.mParameters != null) {
			filterUnsupported(sizeListToStringList(VidEncWindow.mParameters
					.getSupportedPreviewSizes()));
		}

		listQuality = this.getResources().getStringArray(
				R.array.camara_setting_quality_array);

		listFlow = this.getResources().getStringArray(
				R.array.camara_setting_flow_array);
		// Counts the leading entries whose rate is at or below m_MaxRate and stops at the first
		// that exceeds it, so only a prefix survives. For example, "128 kbps", "256 kbps", "512
		// kbps" with a maximum of 300 gives a count of 2. If the first entry exceeds the maximum,
		// the count is 0 and listFlow1 is empty.
		int count=0;
		for (int i = 0; i < listFlow.length; i++) {
			int rate = Integer.parseInt(listFlow[i].substring(0, listFlow[i]
					.indexOf(' ')));

			if (rate > ActiveMeeting7Activity.m_MaxRate)
				break;
			count++;
		}
		// Copies that prefix into listFlow1, which all flow handlers use from here on.
		listFlow1 = new String[count];
		for(int i=0;i<listFlow1.length;i++)
		{
			listFlow1[i]=listFlow[i];
		}

		listVideoFps = this.getResources().getStringArray(
				R.array.setting_video_fps_array);

		listvideo_compact_array = this.getResources().getStringArray(
				R.array.setting_video_compact_array);

		listhardware_expedite_array = this.getResources().getStringArray(
				R.array.setting_video_hardware_expedite_array);

		listaudioAlgorithm = this.getResources().getStringArray(
				R.array.setting_audio_algorithm_array);

		listcheckbox_AEC = this.getResources().getStringArray(
				R.array.setting_checkbox_AEC);

		listShowVideoInfo = this.getResources().getStringArray(
				R.array.setting_show_video);

		// These labels index their arrays directly with stored config values, so a stored index
		// outside its array throws here.
		m_tvvideo_compact_array
				.setText(listvideo_compact_array[configEntity.videoCompact]);
		m_tvVideoFps.setText(configEntity.frameRate + "");

		m_tvlistSize.setText(configEntity.previewSize);

		m_tvlistQuality.setText(listQuality[configEntity.quality]);
		
		// The flow label shows the stored number even when it is not among the allowed entries. In
		// that case m_flow below falls back to 0.
		m_tvlistFlow.setText(configEntity.flow + " kbps");

		m_tvhardware_expedite_array
				.setText(listhardware_expedite_array[configEntity.hardware_expedite]);

		m_tvcheckbox_AEC.setText(listcheckbox_AEC
				[configEntity.isAECEnable]);
		m_audio_aec = configEntity.isAECEnable;

		// Same search as the size dialog: a match gives its index, and no match resets to 0 on the
		// last pass.
		int i = 0;
		for (i = 0; i < listSize.length; i++) {
			if (configEntity.previewSize.equals(listSize[i]))
				break;
			if (i == listSize.length - 1) {
				i = 0;
				break;
			}
		}
		m_size = i;

		// A stored flow with no matching "N kbps" entry leaves i equal to the length, which resets
		// to 0.
		for (i = 0; i < listFlow1.length; i++) {
			if (listFlow1[i].equals(configEntity.flow + " kbps"))
				break;
		}
		if (i == listFlow1.length)
			i = 0;
		m_flow = i;

		// Only a true flag maps to index 0, matching how the handlers turn index 0 back into true.
		if (configEntity.isShowVideoInfo == true) {
			m_isshowinfo = 0;
			m_tv_showvedioinfo.setText(listShowVideoInfo[0]);
		} else {
			m_isshowinfo = 1;
			m_tv_showvedioinfo.setText(listShowVideoInfo[1]);
		}

		// Compares the frame rate as text against each fps entry and uses the first match, or 0 if
		// none matches.
		for (i = 0; i < listVideoFps.length; i++) {
			if ((configEntity.frameRate + "").equals(listVideoFps[i]))
				break;
		}
		if (i == listVideoFps.length)
			i = 0;
		m_fps = i;

		m_audio_algorithm = configEntity.audioAlgorithm;

		m_quality = configEntity.quality;

		m_tvaudioAlgorithm
				.setText(listaudioAlgorithm[configEntity.audioAlgorithm]);
		m_hardware_expedite = configEntity.hardware_expedite;
		m_videoCompact = configEntity.videoCompact;

		// Any nonzero stored protocol is treated as 1 (UDP), which keeps m_protocol within
		// listprotocol.
		if (configEntity.protocol == 0) {
			m_protocol = 0;
			tv_tcpudp.setText("TCP");
		} else {
			m_protocol = 1;
			tv_tcpudp.setText("UDP");
		}
		if (configEntity.protocolsend == 0) {
			m_protocolsend = 0;
			tv_tcpudpsend.setText("TCP");
		} else {
			m_protocolsend = 1;
			tv_tcpudpsend.setText("UDP");
		}

		// userId defaults to 0 when no login has stored one. The same id is sent by both the
		// profile fetch and saveUserInfo.
		sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
		userId = sp.getInt("userId", 0);

		// Requests the user profile for userId, parsed by UserSet_GetParser. The callback fills
		// the profile fields only when a result arrives with code 200.
		@SuppressWarnings("rawtypes")
		Request request = new Request();
		request.jsonParser = new UserSet_GetParser();
		final TreeMap<String, String> map = new TreeMap<String, String>();
		request.requestDataMap = map;
		request.context = context;
		map.put("userId", userId + "");
		request.requestUrl = R.string.api_method_user_get;
		closeProgressDialog();
		getDataFromServer(request, new DataCallback<UserSetData>() {
			@Override
			public void processData(UserSetData result, boolean IsSuccess) {
				if (result != null && result.code == 200) {

					tv_user_info_nickname.setText(result.nickname);

					tv_user_info_password.setText(result.password);

					// Every room with isCourseRoom == 0 overwrites the room name and password
					// fields, so the last such room in the list is the one shown.
					for (int i=0;i<result.roomInfo.size();i++)
					{ 
						if (result.roomInfo.get(i).isCourseRoom==0)
						{					
							tv_user_info_room_password
							.setText(result.roomInfo.get(i).roomPass);// 房间密码

							tv_user_info_room_name.setText(result.roomInfo.get(i).roomName);// 房间名称
						}
					}

					// A username of the form "x|y" is shown as "y@x", so "team|alice" becomes
					// "alice@team". A name without "|" is shown as-is, and null shows empty.
					String username = "";
					if (result.username != null) {
						if (result.username.indexOf("|") >= 0) {
							username = result.username.substring(result.username
									.indexOf("|") + 1)
									+ "@"
									+ result.username.substring(0, result.username.indexOf("|"));
						} else {
							username = result.username;
						}
					}

					tv_user_info_username.setText(username);

				}
			}

		});

		// The screen opens on the user centre tab. This also sets the first highlighted tab button
		// through setButton.
		SetGUIDShow(3);
	}

	/**
	 * Records the tab index, highlights its button and shows only that tab's rows. Tab 0 shows
	 * rows 1 to 5, tab 1 rows 7 and 8, tab 2 row 6 plus show-video and both protocol rows, and tab
	 * 3 the profile rows. The recording-magnify row is hidden on every tab, and any other index
	 * changes nothing.
	 */
	public void SetGUIDShow(int ncurrIndex) {

		switch (ncurrIndex) {
		case 0:
			currIndex = 0;
			setButton(tv_guid1);
			m_linear1.setVisibility(View.VISIBLE);
			m_linear2.setVisibility(View.VISIBLE);
			m_linear3.setVisibility(View.VISIBLE);
			m_linear4.setVisibility(View.VISIBLE);
			m_linear5.setVisibility(View.VISIBLE);
			m_linear6.setVisibility(View.GONE);
			m_linear7.setVisibility(View.GONE);
			m_linear8.setVisibility(View.GONE);
			m_linearshowvideo.setVisibility(View.GONE);
			linearLayoutsettcpudp.setVisibility(View.GONE);
			linearLayoutsettcpudpsend.setVisibility(View.GONE);
			m_linearrecording_magnify.setVisibility(View.GONE);
			userinfo_username.setVisibility(View.GONE);
			userinfo_nickname.setVisibility(View.GONE);
			userinfo_password.setVisibility(View.GONE);
			userinfo_room_password.setVisibility(View.GONE);
			userinfo_room_name.setVisibility(View.GONE);
			userinfo_username.setVisibility(View.GONE);
			break;
		case 1:
			currIndex = 1;
			setButton(tv_guid2);
			m_linear1.setVisibility(View.GONE);
			m_linear2.setVisibility(View.GONE);
			m_linear3.setVisibility(View.GONE);
			m_linear4.setVisibility(View.GONE);
			m_linear5.setVisibility(View.GONE);
			m_linear6.setVisibility(View.GONE);
			m_linear7.setVisibility(View.VISIBLE);
			m_linear8.setVisibility(View.VISIBLE);
			m_linearshowvideo.setVisibility(View.GONE);
			linearLayoutsettcpudp.setVisibility(View.GONE);
			linearLayoutsettcpudpsend.setVisibility(View.GONE);
			m_linearrecording_magnify.setVisibility(View.GONE);
			userinfo_username.setVisibility(View.GONE);
			userinfo_nickname.setVisibility(View.GONE);
			userinfo_password.setVisibility(View.GONE);
			userinfo_room_password.setVisibility(View.GONE);
			userinfo_room_name.setVisibility(View.GONE);
			userinfo_username.setVisibility(View.GONE);
			break;
		case 2:
			currIndex = 2;
			setButton(tv_guid3);
			m_linear1.setVisibility(View.GONE);
			m_linear2.setVisibility(View.GONE);
			m_linear3.setVisibility(View.GONE);
			m_linear4.setVisibility(View.GONE);
			m_linear5.setVisibility(View.GONE);
			m_linear6.setVisibility(View.VISIBLE);
			m_linear7.setVisibility(View.GONE);
			m_linear8.setVisibility(View.GONE);
			m_linearshowvideo.setVisibility(View.VISIBLE);
			linearLayoutsettcpudp.setVisibility(View.VISIBLE);
			linearLayoutsettcpudpsend.setVisibility(View.VISIBLE);
			m_linearrecording_magnify.setVisibility(View.GONE);
			userinfo_username.setVisibility(View.GONE);
			userinfo_nickname.setVisibility(View.GONE);
			userinfo_password.setVisibility(View.GONE);
			userinfo_room_password.setVisibility(View.GONE);
			userinfo_room_name.setVisibility(View.GONE);
			userinfo_username.setVisibility(View.GONE);
			break;
		case 3:
			currIndex = 3;
			setButton(user_center);
			m_linear1.setVisibility(View.GONE);
			m_linear2.setVisibility(View.GONE);
			m_linear3.setVisibility(View.GONE);
			m_linear4.setVisibility(View.GONE);
			m_linear5.setVisibility(View.GONE);
			m_linear6.setVisibility(View.GONE);
			m_linear7.setVisibility(View.GONE);
			m_linear8.setVisibility(View.GONE);
			m_linearshowvideo.setVisibility(View.GONE);
			linearLayoutsettcpudp.setVisibility(View.GONE);
			linearLayoutsettcpudpsend.setVisibility(View.GONE);
			m_linearrecording_magnify.setVisibility(View.GONE);
			userinfo_username.setVisibility(View.VISIBLE);
			userinfo_nickname.setVisibility(View.VISIBLE);
			userinfo_password.setVisibility(View.VISIBLE);
			userinfo_room_password.setVisibility(View.VISIBLE);
			userinfo_room_name.setVisibility(View.VISIBLE);
			userinfo_username.setVisibility(View.VISIBLE);
			break;
		}

	}

	/**
	 * Formats each camera size as "W*H", the same form as the resource entries, so
	 * filterUnsupported can match them by string equality.
	 */
	private static List<String> sizeListToStringList(List<Camera.Size> sizes) {
		ArrayList<String> sizeStrings = new ArrayList<String>();
		for (Camera.Size size : sizes) {
			sizeStrings.add(String.format("%d*%d", size.width, size.height));
		}
		return sizeStrings;
	}

	/**
	 * Keeps the resource order and drops any size the camera list does not contain. A null or
	 * empty camera list leaves listSize unchanged, while a list with no overlap leaves listSize
	 * empty.
	 */
	public void filterUnsupported(List<String> supportedSizes) {

		if (supportedSizes == null || supportedSizes.size() <= 0)
			return;

		ArrayList<CharSequence> supported = new ArrayList<CharSequence>();
		int len = listSize.length;
		int i = 0;
		for (i = 0; i < len; i++) {
			if (supportedSizes.indexOf(listSize[i]) >= 0) {
				supported.add(listSize[i]);
			}
		}
		listSize=new String[supported.size()];
		supported.toArray(listSize);

	}

	/**
	 * Holds the pending focus-check timer, so each new key press cancels the previous check before
	 * scheduling another.
	 */
	Timer timer1 = null;

	/**
	 * 取得当前焦点的按钮
	 */
	private void getCurrentFocusBtn() {
		// Cancels any earlier pending check, then posts message 1 to timerHandler after 10 ms.
		// Focus is therefore read on the UI thread once the current key event has been handled.
		if (timer1 != null)
			timer1.cancel();
		timer1 = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				timerHandler.sendMessage(message);
			}
		};
		timer1.schedule(task, 10);
	}

	/**
	 * Created with the activity, so handleMessage runs on the UI thread even though the TimerTask
	 * sends from the Timer's thread. If a focused view is one of the tab buttons and differs from
	 * currIndex, its tab is shown. Any exception, such as when nothing has focus, is swallowed.
	 */
	Handler timerHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					if (timer1 != null)
						timer1.cancel();
					if (tv_guid1.getId() == getCurrentFocus().getId()) {
						if (currIndex != 0) {
							currIndex = 0;
							setButton(tv_guid1);
							SetGUIDShow(0);
						}
					} else if (tv_guid2.getId() == getCurrentFocus().getId()) {
						if (currIndex != 1) {
							currIndex = 1;
							setButton(tv_guid2);
							SetGUIDShow(1);
						}
					} else if (tv_guid3.getId() == getCurrentFocus().getId()) {
						if (currIndex != 2) {
							currIndex = 2;
							setButton(tv_guid3);
							SetGUIDShow(2);
						}
					} else if (user_center.getId() == getCurrentFocus().getId()) {
						if (currIndex != 3) {
							currIndex = 3;
							setButton(user_center);
							SetGUIDShow(3);
						}
					}
					break;
				}
			} catch (Exception ex) {

			}

		}
	};

	/**
	 * Resets the previously highlighted button to the set_btnitem1 drawable unless it is the same
	 * view, then gives the new one the xiala_color background and remembers it.
	 */
	private void setButton(View v) {
		if (currentButton != null && currentButton.getId() != v.getId())
			currentButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.set_btnitem1));
		v.setBackgroundColor(getResources().getColor(R.color.xiala_color));
		currentButton = v;
	}

	private void saveConfig()
	{
		ConfigService.SaveConfig(this, configEntity);
	}

	/**
	 * m_isOK is shared by the two save callbacks. The user-edit callback sets it, and the
	 * room-edit callback checks it before showing its own dialog.
	 */
	boolean m_isOK = false;
	String m_email;
	String m_password;
	String m_roompass;
	String m_message;

	/**
	 * Sends two independent server edits. The user edit carries nickname and password, and the
	 * room edit carries room password and name. Each stores its values in "loginInfo" only when
	 * its result is 200.
	 */
	private void saveUserInfo() {
		m_isOK = false;

		Request request = new Request();
		request.jsonParser = new IntegerParser();
		final TreeMap<String, String> map = new TreeMap<String, String>();
		request.requestDataMap = map;
		request.context = context;
		String nickname = tv_user_info_nickname.getText().toString()
				.trim();
		m_password = tv_user_info_password.getText().toString()
				.trim();

		// After trim, a blank nickname shows a dialog and returns before either request is sent,
		// so room changes are not sent either.
		if (nickname == null || "".equals(nickname)) {
			CommonUtil.showInfoDialog(context,
					getString(R.string.join_nickname_isnull));
			return;
		}
		request.requestUrl = R.string.api_method_user_edit;
		map.clear();
		map.put("userId", userId + "");
		map.put("nickname", nickname);
		map.put("password", m_password);
		getDataFromServer(request, new DataCallback<Integer>() {
			@Override
			public void processData(Integer result, boolean IsSuccess) {
				String m_info = getString(R.string.get_data_from_fail);
				if (result == 200) {
					SharedPreferences.Editor ed = sp.edit();
					// Only the password is kept locally on success. The nickname is sent but never
					// written to the preferences here.
					ed.putString("password", m_password);
					ed.commit();
					m_info = getString(R.string.set_Info_OK);
				}

				// m_isOK is set whether the edit succeeded or failed, so it only signals that this
				// callback has run.
				m_isOK = true;
				CommonUtil.showInfoDialog(UserCenterActivity.this, m_info);

			}
		});

		// The room request is sent right away, without waiting for the user-edit callback, so the
		// two may complete in either order.
		Request request1 = new Request();
		request1.jsonParser = new IntegerParser();
		final TreeMap<String, String> map1 = new TreeMap<String, String>();
		request1.requestDataMap = map1;
		request1.context = context;
		m_roompass = tv_user_info_room_password.getText()
				.toString().trim();
		m_message = tv_user_info_room_name.getText().toString()
				.trim();
		request1.requestUrl = R.string.api_method_room_edit_info;
		map1.clear();
		map1.put("userId", userId + "");
		map1.put("roompass", m_roompass);
		map1.put("defRoomName", m_message);
		getDataFromServer(request1, new DataCallback<Integer>() {
			@Override
			public void processData(Integer result, boolean IsSuccess) {
				String m_info = getString(R.string.get_data_from_fail);

				if (result == 200) {
					m_info = getString(R.string.set_Info_OK);
					SharedPreferences.Editor ed = sp.edit();
					ed.putString("roompass", m_roompass);
					ed.putString("defRoomName", m_message);
					ed.commit();
				}
				
				// The room result dialog appears only if the user-edit callback has not run yet.
				// When that callback came first, only its dialog is shown.
				if(!m_isOK)
				{
					CommonUtil.showInfoDialog(UserCenterActivity.this, m_info);
				}
			}
		});
	}

	private void setEditTextSelection(EditText edittext) {
		// Moves the cursor to the end of the current text, so typing appends instead of starting
		// at position 0.
		edittext.setSelection(edittext.getText().length());
	}
}
