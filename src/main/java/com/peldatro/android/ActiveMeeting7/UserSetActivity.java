/*
 * Lets the signed-in user view and edit their nickname, password, default room password and room
 * name. findViewById binds the views and must run before processLogic, which fills them first from
 * the "loginInfo" preferences and then overwrites them with the server's copy once it answers.
 * Saving sends two independent requests, user edit and room edit, and each callback writes its own
 * accepted values back to the preferences. m_isOK is shared between the two callbacks to decide
 * whether the room-edit result still needs its own dialog. Logout removes the stored credentials
 * and closes the screen.
 */
package com.peldatro.android.ActiveMeeting7;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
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
import cn.com.lanrator.utils.WindowDisplay;
import cn.com.lanrator.vo.Request;
import cn.com.lanrator.vo.UserSetData;

import java.util.TreeMap;

public class UserSetActivity extends BaseActivity
{
	private TextView tv_user_info_username;
	private Button btn_logout;
	private SharedPreferences sp;
	private Context mContext;
	private RelativeLayout rLayout;


	public static EditText et_user_nickname;
	private Button but_createroom2;
	private Button but_setroom_cancel;
	private int userId;
	private float userBalance;
	private LinearLayout m_layout_geren_set_id;
	private String username;
	String m_email, m_password, m_roompass; // 邮箱，密码，默认房间的密码
	String m_message;

	/**
	 * Cleared when saving starts and set once the user-edit callback has run; the room-edit
	 * callback shows its dialog only while it is still false.
	 */
	boolean m_isOK = false;

	private TextView tv_user_info_userbalance;

	public static EditText et_user_password, et_room_password,
		et_room_message;
	private TextView room_id;

	@Override
	protected void findViewById()
	{
		but_createroom2 = (Button) findViewById(R.id.but_createroom2);
		but_setroom_cancel = (Button) findViewById(R.id.but_setroom_cancel);
		et_user_nickname = (EditText) findViewById(R.id.et_user_nickname);
		room_id = (TextView) findViewById(R.id.room_id);
		et_user_password = (EditText) findViewById(R.id.et_user_password);
		et_room_password = (EditText) findViewById(R.id.et_room_password);
		et_room_message = (EditText) findViewById(R.id.et_room_message);
		btn_logout = (Button) findViewById(R.id.but_userset_userset);
		tv_user_info_username = (TextView) this
				.findViewById(R.id.tv_user_info_username);

		rLayout = (RelativeLayout)findViewById(R.id.userset_rlayout);

		// The button takes initial focus so no text field starts focused; once it loses focus it
		// stops being focusable in touch mode, so a later tap fires a click instead of only taking
		// focus.
		but_createroom2.setFocusable(true);
		but_createroom2.setFocusableInTouchMode(true);
		but_createroom2.requestFocus();
        but_createroom2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					UserSetActivity.this.but_createroom2.setFocusableInTouchMode(true);
					UserSetActivity.this.but_createroom2.requestFocus();
				}else {
					UserSetActivity.this.but_createroom2.setFocusableInTouchMode(false);
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity itself hide the soft keyboard from all four text fields.
		SetKey_Gone();
		return super.onTouchEvent(event);
	}
	public void SetKey_Gone()
	{
		try
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_user_nickname.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(et_room_password.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(et_user_password.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(et_room_message.getWindowToken(), 0);
		}
		catch (Exception e) {
		}
	}
	@Override
	protected void loadViewLayout()
	{
		setContentView(R.layout.activity_userset);
	}

	@Override
	protected void processLogic() {
		mContext = this;
		// Missing keys default to userId 0 and empty strings.
		sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
		userId = sp.getInt("userId", 0);
		String nickname = sp.getString("nickname", "");
		username = sp.getString("loginname", "");
		m_email = sp.getString("email", "");
		m_password = sp.getString("password", "");
		m_roompass = sp.getString("roompass", "");
		m_message = sp.getString("defRoomName", "");
		WindowDisplay.setWindowDisplay(mContext, rLayout);

		// A stored literal "null" email is treated as empty.
		if (m_email == null || "null".equals(m_email)) {
			m_email = "";
		}

		this.setValues(userId, username, nickname, m_email, userBalance);

		// 获取个人注册信息
		Request request = new Request();
		request.jsonParser = new UserSet_GetParser();
		TreeMap<String, String> map = new TreeMap<String, String>();
		request.requestDataMap = map;
		request.context = context;
		map.put("userId", userId + "");
		request.requestUrl = R.string.api_method_user_get;
		closeProgressDialog();
		getDataFromServer(request, new DataCallback<UserSetData>() {

			@Override
			public void processData(UserSetData userSetData, boolean success) {
				// Only a 200 code updates the fields, replacing the cached values shown by
				// setValues.
				if (userSetData != null) {
					if (userSetData.code == 200) {
						et_user_nickname.setText(userSetData.nickname);
						et_user_password.setText(userSetData.password);

						// Every room with isCourseRoom 0 overwrites the room fields, so the last
						// such entry wins.
						for (int i = 0; i < userSetData.roomInfo.size(); i++) {
							if (userSetData.roomInfo.get(i).isCourseRoom == 0) {
								et_room_password.setText(userSetData.roomInfo.get(i).roomPass);
								et_room_message.setText(userSetData.roomInfo.get(i).roomName);
								room_id.setText(""
										+ userSetData.roomInfo.get(i).roomId);
							}
						}

						String userNameString = "";
						if (userSetData.username!=null) {
							// A username of the form "x|y" is shown as "y@x"; one without a bar is
							// shown unchanged.
							if (userSetData.username.indexOf("|")>=0) {
								userNameString = userSetData.username.substring(userSetData.username.indexOf("|")+1)+"@"+userSetData.username.substring(0,userSetData.username.indexOf("|"));
							}
							else {
								userNameString = userSetData.username;
							}
						}
						tv_user_info_username.setText(userNameString);
					}
				}
			}
		});
	}

	private void setValues(int userId, String username, String nickname,
			String phone, float userBalance2) {
		// 先显示保存的登录信息，服务器的回答到来后再更新
		int bar = username.indexOf("|");
		// The same "x|y" to "y@x" form as the server callback, applied to the cached login name.
		tv_user_info_username.setText(bar >= 0 ? username.substring(bar + 1) + "@" + username.substring(0, bar) : username);
		et_user_nickname.setText(nickname);
		et_user_password.setText(m_password);
		et_room_password.setText(m_roompass);
		et_room_message.setText(m_message);
	}

	@Override
	protected void setListener() {

		but_createroom2.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
		but_setroom_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Logout removes password, userId, enterprisename, nickname and loginname; email, roompass
		// and defRoomName stay stored.
		case R.id.but_userset_userset: // 退出按钮，清空登录信息

			SharedPreferences.Editor ed = sp.edit();
			ed.remove("password"); // 清空密码和用户ID
			ed.remove("userId");
			ed.remove("enterprisename");
			ed.remove("nickname");
			ed.remove("loginname");
			ed.commit();

			finish();
			break;
		case R.id.but_setroom_cancel: // 取消按钮

			SetKey_Gone();
			finish();
			break;
		case R.id.but_createroom2:
			m_isOK = false;
			// 个人注册修改服务器
			Request request2 = new Request();
			request2.jsonParser = new IntegerParser();
			TreeMap<String, String> map2 = new TreeMap<String, String>();
			request2.requestDataMap = map2;
			request2.context = context;

			// An empty trimmed nickname shows a dialog and sends neither request.
			String userName = et_user_nickname.getText().toString().trim();
			m_password = et_user_password.getText().toString().trim();

			if (userName != null && !("".equals(userName))) {

				request2.requestUrl = R.string.api_method_user_edit;
				map2.clear();
				map2.put("userId", userId + "");
				map2.put("nickname", userName);
				map2.put("email", m_email);
				map2.put("password", m_password);
				getDataFromServer(request2, new DataCallback<Integer>() {

					@Override
					public void processData(Integer code, boolean success) {
						String text = getString(R.string.get_data_from_fail);
						// On success only email and password are saved locally; this callback
						// always shows a dialog and then sets m_isOK.
						if (code == 200) {
							SharedPreferences.Editor ed = sp.edit();
							ed.putString("email", m_email);
							ed.putString("password", m_password);
							ed.commit();
							text = getString(R.string.set_Info_OK);
						}
						m_isOK = true;
						CommonUtil.showInfoDialog(UserSetActivity.this, text);
					}
				});
				// 房间注册修改服务器
				Request request = new Request();
				request.jsonParser = new IntegerParser();
				TreeMap<String, String> map = new TreeMap<String, String>();
				request.requestDataMap = map;
				request.context = context;

				// The room fields are read only after the user-edit request has been sent, and
				// these members hold the sent values until the callback stores them.
				m_roompass = et_room_password.getText().toString().trim();
				m_message = et_room_message.getText().toString().trim();

				request.requestUrl = R.string.api_method_room_edit_info;
				map.clear();
				map.put("userId", userId + "");
				map.put("roompass", m_roompass);
				map.put("defRoomName", m_message);
				getDataFromServer(request, new DataCallback<Integer>() {

					@Override
					public void processData(Integer code, boolean success)
					{
						String text = getString(R.string.get_data_from_fail);
						if (code == 200)
						{
							text = getString(R.string.set_Info_OK);
							SharedPreferences.Editor ed = sp.edit();
							ed.putString("roompass", m_roompass);
							ed.putString("defRoomName", m_message);
							ed.commit();
						}
						// If the user-edit callback answered first, its dialog is the only one
						// shown; if this callback arrives first, both dialogs appear.
						if (!m_isOK)
						{
							CommonUtil.showInfoDialog(UserSetActivity.this, text);
						}
					}
				});

			} else {
				CommonUtil.showInfoDialog(context, getString(R.string.join_nickname_isnull));
			}

			break;
		}
	}
}
