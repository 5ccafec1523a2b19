/*
 * Lets the user pick up to four people to invite, by ticking contacts in a grid and typing mobile
 * numbers into a comma-separated field, then either starts a meeting in the user's first room or
 * only sends invitations. processLogic reads the stored user id, asks the server for rooms
 * (keeping the first one) and, through setInvite, for the contacts that fill the grid.
 * getEditTextString parses typed numbers into inviteEditUserCount and records ticked contacts in
 * inviteSelectUserCount. isAllowSelect merges both into inviteUserSum to enforce the limit.
 * onClick re-parses the field, builds a MeetingInfo and calls setInviteContact, which posts the
 * merged phone list.
 */
package com.peldatro.android.ActiveMeeting7;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.adapter.InviteListAdapter;
import cn.com.lanrator.adapter.RoomListAdapter;
import cn.com.lanrator.parser.IntegerParser;
import cn.com.lanrator.parser.PhoneGroupParser;
import cn.com.lanrator.parser.RoomParser;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.StartMeeting;
import cn.com.lanrator.utils.ThreadPoolManager;
import cn.com.lanrator.utils.WindowDisplay;
import cn.com.lanrator.utils.XEditText;
import cn.com.lanrator.vo.Contact;
import cn.com.lanrator.vo.MeetingInfo;
import cn.com.lanrator.vo.Request;
import cn.com.lanrator.vo.Room;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 
 * 开始会议
 * 
 */

public class StartRoomActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * onClick compares these values against the "isFromType" intent extra to choose between
	 * starting a meeting and only inviting.
	 */
	public static final String ISFROM_MAIN = "isFromMain";
	public static final String ISFROM_MEETING = "isFromMeeting";

	/** 邀请按钮 */
	private Button m_but_invite_call;
	/** 取消按钮 */
	private Button m_but_invite_cancel;
	/** 编辑号码后的邀请按钮 */
	private Button m_but_invite_edit_call;
	private Button m_but_userset_userset;
	/** 邀请的联系人列表显示 */
	private GridView lv_invite_myroom;

	private XEditText vh_et_invite_contact;
	private TextView et_contact_hint;

	private View m_linearlayout_invite_edit_header = null;
	private View m_linearlayout_invite_contact_header = null;
	private View m_linearlayout_invite_edit_header_title = null;

	private Context mContext;
	private ThreadPoolManager threadPoolManager;
	private InviteListAdapter inviteListAdapter;
	private RoomListAdapter roomListAdapter;
	private List<Contact> inviteContactList = new ArrayList<Contact>();
	private ProgressDialog progressDialog;
	private Contact contact;
	private RelativeLayout rLayout;

	/**
	 * Static, so it is shared by all instances; the code shown only resets it to false in
	 * processLogic.
	 */
	public static boolean m_ismeeting = false;
	/**
	 * Ticked grid contacts, keyed by the adapter item id, so keys are zero or above.
	 */
	private Map<Integer, Contact> inviteSelectUserCount = new HashMap<Integer, Contact>();
	/**
	 * Numbers typed in the field, keyed -1, -2, … so they never collide with grid ids when both
	 * maps are merged.
	 */
	private Map<Integer, Contact> inviteEditUserCount = new HashMap<Integer, Contact>();
	/**
	 * Union of typed and ticked invitees; isAllowSelect rebuilds it before each limit check and
	 * before invitations are sent.
	 */
	private Map<Integer, Contact> inviteUserSum = new HashMap<Integer, Contact>();
	private int contactCount;
	/**
	 * Maximum number of invitees; a value of zero or less turns the limit off in isAllowSelect.
	 */
	private int roomUserCount = 4;

	private SharedPreferences sp;
	private int userId = 0;

	/** 是否编辑的格式错误 */
	private boolean isEditFormat = false;

	public Room m_room = null;

	private String isFromType = "";

	/** 加载主界面视图 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_startroom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity hides the soft keyboard; failures while doing so are
		// ignored.
		try {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(vh_et_invite_contact.getWindowToken(),
					0);
		} catch (Exception e) {
		}
		return super.onTouchEvent(event);
	}

	/** 初始化控件 */
	@Override
	protected void findViewById() {
		lv_invite_myroom = (GridView) findViewById(R.id.vh_lv_inviteBody);

		vh_et_invite_contact = (XEditText) findViewById(R.id.vh_et_invite_contact);

		m_but_invite_cancel = (Button) findViewById(R.id.but_invite_cancel);
		m_but_invite_call = (Button) findViewById(R.id.but_invite_call);
		m_but_invite_edit_call = (Button) findViewById(R.id.but_invite_edit_call);

		rLayout = (RelativeLayout) findViewById(R.id.invite_rlayout);
	}

	/** 处理逻辑的方法： */
	@Override
	protected void processLogic() {
		m_ismeeting = false;
		mContext = this;
		sp = this.getSharedPreferences("loginInfo", MODE_PRIVATE);
		userId = sp.getInt("userId", 0);
		isFromType = this.getIntent().getStringExtra("isFromType");
		// Starts with four 11-character slots; the focus listener shrinks this as grid contacts
		// are ticked.
		vh_et_invite_contact.setPattern(new int[] { 11, 11, 11, 11 });
		vh_et_invite_contact.setSeparator(",");

		// Placeholder with roomId 0 until the server answers, so onClick can tell that no room has
		// arrived yet.
		m_room = new Room();
		// 从服务端获取房间，在回调中保存第一个房间
		Request request = new Request();
		request.context = this;
		request.requestUrl = R.string.api_method_room_get;
		request.jsonParser = new RoomParser();
		TreeMap<String, String> requestDataMap = new TreeMap<String, String>();
		requestDataMap.put("userId", userId + "");
		requestDataMap.put("type", "1");
		request.requestDataMap = requestDataMap;
		// The request is asynchronous; only the first returned room is kept, and a null or empty
		// list leaves the placeholder in place.
		this.getDataFromServer(request, new DataCallback<List<Room>>() {
			@Override
			public void processData(List<Room> rooms, boolean success) {
				if (rooms != null) {
					if (rooms.size() > 0) {
						m_room = rooms.get(0);
					}
				}
			}
		});

		setInvite();

		// 窗口适应
		WindowDisplay.setWindowDisplay(mContext, rLayout);
	}

	@SuppressWarnings("deprecation")
	private void setInvite() {
		// Activity加载时允许编辑
		vh_et_invite_contact.setFocusable(true);
		vh_et_invite_contact.setFocusableInTouchMode(true);
		vh_et_invite_contact.requestFocus();
		// 失去焦点时不允许编辑
		vh_et_invite_contact.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On gaining focus, the field is re-parsed and then limited to the slots that
				// ticked contacts leave free.
				if (hasFocus) {
					vh_et_invite_contact.setFocusableInTouchMode(true);
					vh_et_invite_contact.requestFocus();
					getEditTextString(null, 0, false, false);
					contactCount = inviteSelectUserCount.size();
					String phone = vh_et_invite_contact.getText().toString();
					// Each ticked contact removes one 11-character slot; for example, one ticked
					// contact leaves three slots, and the hint shows "3".
					if (contactCount == 0) {
						vh_et_invite_contact.setPattern(new int[] { 11, 11, 11,
								11 });
						vh_et_invite_contact
								.setHint(getString(R.string.invite_edit_phone_hint));
					} else if (contactCount == 1) {
						vh_et_invite_contact.setPattern(new int[] { 11, 11, 11 });
						vh_et_invite_contact.setHint(getString(R.string.invite_edit_phone_hint2)
										+ "3" + getString(R.string.invite_edit_phone_hint3));
					} else if (contactCount == 2) {
						vh_et_invite_contact.setPattern(new int[] { 11, 11 });
						vh_et_invite_contact.setHint(getString(R.string.invite_edit_phone_hint2)
										+ "2" + getString(R.string.invite_edit_phone_hint3));
					} else if (contactCount == 3) {
						vh_et_invite_contact.setPattern(new int[] { 11 });
						vh_et_invite_contact.setHint(getString(R.string.invite_edit_phone_hint2)
										+ "1" + getString(R.string.invite_edit_phone_hint3));
					} else if (contactCount == 4) {
						// Four ticked contacts leave no room, so the pattern is a single
						// zero-length entry and the "full" hint is shown.
						vh_et_invite_contact.setPattern(new int[1]);
						vh_et_invite_contact.setHint(R.string.invite_edit_phone_hint4);
					} else {
						// More than four ticked contacts leaves the pattern and hint unchanged and
						// skips the comma appending below.
						return;
					}
					// A trailing comma is appended so the next typed number starts a new group,
					// and the cursor is moved after it.
					if (!"".equals(phone)) {
						if (!phone.endsWith(",")) {
							vh_et_invite_contact.setText(phone + ",");
							setEditTextSelection(vh_et_invite_contact);
						}
					}
				} else {
					// On losing focus, the field stops taking touch focus and is re-parsed, so a
					// bad number shows its toast right away.
					vh_et_invite_contact.setFocusableInTouchMode(false);
					getEditTextString(null, 0, false, false);
				}
			}
		});
		// 从服务端获取好友列表，在回调中设置列表内容
		Request request = new Request();
		request.context = this;
		request.requestUrl = R.string.api_method_contacts_get;
		request.jsonParser = new PhoneGroupParser();
		TreeMap<String, String> requestDataMap = new TreeMap<String, String>();
		request.requestDataMap = requestDataMap;
		requestDataMap.put("userId", userId + "");
		this.getDataFromServer(request, new DataCallback<List<Contact>>() {
			@Override
			public void processData(List<Contact> contacts, boolean success) {
				// The adapter is created only once a non-empty list arrives; until then
				// inviteListAdapter is null and grid clicks are ignored.
				if (contacts != null && contacts.size() > 0) {
					inviteContactList.addAll(contacts);
					inviteListAdapter = new InviteListAdapter(StartRoomActivity.this, inviteContactList);
					lv_invite_myroom.setAdapter(inviteListAdapter);
				}
			}
		});

		lv_invite_myroom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// An item id of -1 is ignored; any other id is used both as the index into
				// inviteContactList and as the selection key.
				if (id == -1) {
					return;
				}
				if (inviteListAdapter != null) {
					contact = inviteContactList.get((int) id);
					// Clicking toggles the tick; only ticking is checked against the limit, and
					// unticking is always allowed.
					boolean value = contact.isChecked ? false : true;
					if (value) {
						boolean isAllow = getIsAllowSelect();
						if (!isAllow) {
							CommonUtil.showInfoDialog(StartRoomActivity.this,
									getString(R.string.contact_count_too_more),
									R.string.comm_dialog_title,
									R.string.comm_dialog_positive, null);
							return;
						}
					}
					// The toggle is applied only if the typed text parses, because
					// getEditTextString returns early on a format error.
					getEditTextString(contact, id, value, true);
				}
			}
		});
	}

	/** listener 监听确认，取消等按钮 ： */
	@Override
	protected void setListener() {
		m_but_invite_cancel.setOnClickListener(this);
		m_but_invite_call.setOnClickListener(this);
		m_but_invite_edit_call.setOnClickListener(this);
	}

	/**
	 * Hides the soft keyboard in the same way as onTouchEvent and ignores any failure.
	 */
	public void SetEditKeyGone() {
		try {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(vh_et_invite_contact.getWindowToken(),
					0);
		} catch (Exception e) {
		}
	}

	private void getEditTextString(Contact contact, long id, boolean value,
			boolean flag) {
		// Rebuilds inviteEditUserCount from the field on every call, then, when flag is true,
		// applies the grid toggle for contact and id.
		String editContact = vh_et_invite_contact.getText().toString();
		int strLenth = editContact.length();
		int nCount = 0;
		inviteEditUserCount.clear();
		// Text of 1 to 11 characters is treated as one number; longer text is split on commas;
		// empty text is valid and leaves no typed invitees.
		if (strLenth > 0 && strLenth < 12) {
			if (CommonUtil.isValidMobiNumber(editContact)) {
				Contact conEditText = new Contact();
				isEditFormat = false;
				// The keys count down from -1, so typed entries can never overwrite grid
				// selections in inviteUserSum.
				inviteEditUserCount.put(--nCount, conEditText);
				conEditText.phoneNumber = editContact;
			} else {
				CommonUtil.showToast(
						StartRoomActivity.this,
						getString(R.string.contact_mphone_format_error),
						Toast.LENGTH_SHORT);
				isEditFormat = true;
				return;
			}
		} else if (strLenth >= 12) {
			// A limit of 0 drops trailing empty strings, so "a,b," yields two entries, while an
			// empty middle entry as in "a,,b" fails the check and stops parsing.
			String editStr[] = editContact.split(",", nCount);
			for (int i = 0; i < editStr.length; i++) {
				Contact conEditText = new Contact();
				String contactStr = editStr[i];
				if (!"".equals(contactStr)
						&& CommonUtil.isValidMobiNumber(contactStr)) {
					isEditFormat = false;
					inviteEditUserCount.put(--nCount, conEditText);
					conEditText.phoneNumber = contactStr;
				} else {
					CommonUtil.showToast(
							StartRoomActivity.this,
							getString(R.string.contact_mphone_format_error),
							Toast.LENGTH_SHORT);
					isEditFormat = true;
					return;
				}

			}
		} else {
			isEditFormat = false;
		}
		// flag is true only for grid clicks; focus changes and onClick call this method just to
		// validate and collect typed numbers.
		if (flag) {
			contact.isChecked = value;
			if (contact.isChecked) {
				inviteSelectUserCount.put((int) id, contact);
			} else {
				inviteSelectUserCount.remove((int) id);
			}
			inviteUserSum.putAll(inviteSelectUserCount);
			inviteListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 判断可以选择的联系人数目
	 */
	public boolean isAllowSelect() {
		// Counts typed and ticked invitees together; for example, two typed numbers plus two
		// ticked contacts make four, which reaches roomUserCount, so further ticking is refused.
		inviteUserSum.clear();
		inviteUserSum.putAll(inviteEditUserCount);
		inviteUserSum.putAll(inviteSelectUserCount);
		boolean value = true;
		if (roomUserCount > 0 && inviteUserSum.size() >= roomUserCount) {
			value = false;
		}
		return value;
	}

	private boolean getIsAllowSelect() {
		boolean value;
		value = isAllowSelect();
		return value;
	}

	/** 按钮 Click事件处理 : */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_invite_cancel:
			finish();
			break;
		case R.id.but_invite_edit_call:
		case R.id.but_invite_call:
			// 会议室还没取到（或用户没有会议室）时不开会也不邀请
			if (m_room.roomId == 0) {
				CommonUtil.showToast(this, getString(R.string.create_room_roomnotexits), Toast.LENGTH_SHORT);
				break;
			}
			// The field is re-parsed here so that isEditFormat and inviteEditUserCount reflect the
			// latest text before anything is sent.
			getEditTextString(null, 0, false, false);
			if (!isEditFormat && !"".equals(isFromType)) {
				MeetingInfo info = getMeetingInfo(m_room);
				// From the main screen the meeting is started (which also sends invitations); from
				// a meeting only invitations are sent; either way the activity then closes.
				if (isFromType.equals(ISFROM_MAIN)) {
					startMeeting(info);
				} else if (isFromType.equals(ISFROM_MEETING)) {
					setInviteContact(info, ISFROM_MEETING);
				}
				finish();
				break;
			}
			CommonUtil.showToast(
					this,
					getString(R.string.contact_mphone_format_error),
					Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}

	public MeetingInfo getMeetingInfo(Room room) {

		// Credentials and names come from the "loginInfo" preferences; an empty nickname falls
		// back to the login name.
		String nickname = sp.getString("nickname", "");
		String loginname = sp.getString("loginname", "");
		String password = sp.getString("password", "");
		if ("".equals(nickname)) {
			nickname = loginname;
		}

		MeetingInfo meetingInfo = new MeetingInfo();
		meetingInfo.isAnonymous = 0;
		meetingInfo.roomId = room.roomId;
		meetingInfo.username = loginname;
		meetingInfo.userpass = password;
		meetingInfo.userType = room.userRole;
		meetingInfo.roompass = room.roomPass;
		meetingInfo.nickname = nickname;
		return meetingInfo;
	}

	public void startMeeting(MeetingInfo info) {
		try {
			StartMeeting startMeeting = new StartMeeting();
			// Invitations are posted before the meeting starts; any exception from either step is
			// swallowed.
			setInviteContact(info, "");
			startMeeting.start(this, info);
		} catch (Exception e) {
		}
	}

	/** 设置邀请联系人 */
	public void setInviteContact(final MeetingInfo info, final String inviteString) {
		String invited = "";
		// Called for its side effect of rebuilding inviteUserSum from the typed and ticked maps;
		// its return value is not needed here.
		isAllowSelect();

		Log.i("info", "==size==" + inviteUserSum.size());
		if (inviteUserSum != null && inviteUserSum.size() > 0) {
			Iterator<Map.Entry<Integer, Contact>> iter = inviteUserSum.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, Contact> e = iter.next();
				Integer contactUserId = e.getKey();
				Contact contact = inviteUserSum.get(contactUserId);
				// Joins the phone numbers, each followed by a comma; for example, two contacts
				// give "a,b,", and the substring below trims this to "a,b".
				invited += contact.phoneNumber + ",";
			}
			String strInvited = invited.substring(0, invited.length() - 1);
			if (inviteString.equals(ISFROM_MEETING) && "".equals(strInvited)) {
				CommonUtil.showToast(this,
						getString(R.string.invite_call_isnull),
						Toast.LENGTH_SHORT);
				return;
			}
			// 向服务端提交邀请的参会人
			Request request = new Request();
			request.context = this;
			request.requestUrl = R.string.api_method_invite;
			request.jsonParser = new IntegerParser();
			TreeMap<String, String> requestDataMap = new TreeMap<String, String>();
			requestDataMap.put("attendees", strInvited);
			requestDataMap.put("roomId", info.roomId + "");
			requestDataMap.put("userId", userId + "");
			request.requestDataMap = requestDataMap;
			this.getDataFromServer(request, new DataCallback<Integer>() {
				@Override
				public void processData(Integer code, boolean success) {
					// Only a response code of 200 closes the screen and shows the success toast;
					// other results are left silent.
					if (code != null && code == 200) {
						finish();
						CommonUtil.showToast(StartRoomActivity.this,
								getString(R.string.opt_ok1),
								Toast.LENGTH_SHORT);
					}
				}
			});

		} else {
			// With no typed or ticked invitees, nothing is sent and a toast tells the user.
			CommonUtil.showToast(this,
					getString(R.string.invite_call_isnull),
					Toast.LENGTH_SHORT);
		}
	}

	private void setEditTextSelection(EditText et) {
		// Places the cursor after the last character.
		et.setSelection(et.getText().length());
	}
}
