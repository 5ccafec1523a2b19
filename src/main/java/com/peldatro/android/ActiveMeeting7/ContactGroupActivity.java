/*
 * Fetches the logged-in user's contacts from the server and shows them in a list with two contacts
 * per row, plus buttons to close the screen or open the contact editor in add mode. processLogic
 * reads userId from the "loginInfo" preferences before calling getContactData, because the request
 * carries that id. The public static myHandler lets other code ask for a reload by sending a
 * message with what equal to 1. isAllowSelect caps selection by comparing the contactUserCount map
 * against roomUserCount.
 */
package com.peldatro.android.ActiveMeeting7;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.lanrator.adapter.ContactListAdapter;
import cn.com.lanrator.parser.PhoneGroupParser;
import cn.com.lanrator.utils.ThreadPoolManager;
import cn.com.lanrator.utils.WindowDisplay;
import cn.com.lanrator.vo.Contact;
import cn.com.lanrator.vo.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ContactGroupActivity extends BaseActivity implements
		View.OnClickListener {

	private Context mContext;
	/**
	 * Flat list of contacts exactly as returned by the last successful fetch; it is replaced, not
	 * merged, on each reload.
	 */
	private List<Contact> contactUserList = new ArrayList<Contact>();
	/**
	 * Rows handed to ContactListAdapter, each a two-slot array holding a pair of contacts; the
	 * second slot is null when the count is odd.
	 */
	private List<Object[]> arrContact = new ArrayList<Object[]>();
	/**
	 * Its size is what isAllowSelect compares against roomUserCount.
	 */
	private Map<Integer, Contact> contactUserCount = new HashMap<Integer, Contact>();

	private ProgressDialog progressDialog;
	private SharedPreferences sp;

	private Button but_contact_add;
	private Button but_contact_cancel;
	private Button but_contact_update;
	private Button but_contact_delete;
	private RelativeLayout rLayout;

	private ListView lv_contact_myroom;
	private ContactListAdapter contactListAdapter;

	private int userId = 0;
	/**
	 * Maximum number of entries allowed in contactUserCount; zero or less disables the limit.
	 */
	public int roomUserCount = 4;

	private ThreadPoolManager threadPoolManager = ThreadPoolManager
			.getInstance();

	/**
	 * Static so another screen can post a reload request; it holds the handler of the instance
	 * whose processLogic ran most recently.
	 */
	public static MyHandler myHandler;

	@Override
	protected void findViewById() {

		rLayout = (RelativeLayout) this.findViewById(R.id.contact_rlayout);
		lv_contact_myroom = (ListView) this.findViewById(R.id.vh_lv_contactBody);

		but_contact_add = (Button) findViewById(R.id.but_contact_add);
		but_contact_cancel = (Button) findViewById(R.id.but_contact_cancel);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_contact_group);
	}

	@Override
	protected void processLogic() {

		mContext = this;

		sp = this.getSharedPreferences("loginInfo",
				Context.MODE_PRIVATE);
		userId = sp.getInt("userId", 0);

		getContactData();

		// The no-argument Handler constructor binds to the looper of the thread running
		// processLogic, so a reload posted through it runs on that thread.
		myHandler = new MyHandler();
		// 设置屏幕大小
		WindowDisplay.setWindowDisplay(mContext, rLayout);

	}

	/**************************************************************************
	 * 
	 * 说明：设置ListView默认焦点
	 * 
	 *************************************************************************/
	public void setContactListFocus() {
		// Focus is only moved once a list with contacts has been built.
		if (contactListAdapter != null && contactUserList.size() > 0) {
			// Selects row 0 and requests focus so that key or D-pad navigation starts at the first
			// row.
			lv_contact_myroom.setSelection(0);
			lv_contact_myroom.setFocusable(true);
			lv_contact_myroom.setFocusableInTouchMode(true);
			lv_contact_myroom.requestFocus();
		}
	}

	/**************************************************************************
	 * 
	 * 说明：获取联系人信息数据
	 * 
	 *************************************************************************/
	public void getContactData() {
		Request request = new Request();
		request.context = this;
		request.requestUrl = R.string.api_method_contacts_get;
		request.jsonParser = new PhoneGroupParser();
		TreeMap<String, String> data = new TreeMap<String, String>();
		request.requestDataMap = data;
		data.put("userId", userId + "");
		
		// The callback rebuilds both lists and then installs a new adapter, so each reload
		// replaces the whole list view contents.
		getDataFromServer(request, new DataCallback<List<Contact>>() {

			
			public void processData(List<Contact> contacts, boolean result) {

				// A null result leaves the rows already on screen unchanged.
				if (contacts != null) {
					contactUserList.clear();
					arrContact.clear();
					contactUserList.addAll(contacts);

					// 每行放两个联系人
					for (int i = 0; i < contactUserList.size(); i++) {
						Object[] objArray = new Object[2];
						objArray[0] = contactUserList.get(i);
						if (i + 1 < contactUserList.size()) {
							objArray[1] = contactUserList.get(i + 1);
						} else {
							objArray[1] = null;
						}
						arrContact.add(objArray);
						i++;
					}

					contactListAdapter = new ContactListAdapter(
							ContactGroupActivity.this, arrContact);
					lv_contact_myroom.setAdapter(contactListAdapter);
					setContactListFocus();
				}

			}
		});
	}

	@Override
	protected void setListener() {
		but_contact_add.setOnClickListener(this);
		but_contact_cancel.setOnClickListener(this);

		// Lets focus move to the views inside each row instead of to the row as a whole; the row
		// click listener below does nothing.
		lv_contact_myroom.setItemsCanFocus(true);

		lv_contact_myroom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
	}

	/**************************************************************************
	 * 
	 * 说明：联系人组点击事件
	 * 
	 *************************************************************************/
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.but_contact_cancel:
			finish();

			break;

		case R.id.but_contact_add:
			// Opens the editor in "ADD" mode and closes this list. The editor returns by starting
			// a fresh ContactGroupActivity, which fetches the contacts again.
			Intent intent = new Intent(ContactGroupActivity.this,
					EditContactActivity.class);
			intent.putExtra("EditType", "ADD");
			startActivity(intent);
			finish();

			break;
		}
	}

	/**
	 * Returns false once contactUserCount holds at least roomUserCount entries. For example, with
	 * a cap of 4, three entries give true and four give false. A cap of zero or less always
	 * returns true.
	 */
	public boolean isAllowSelect() {
		boolean result = true;
		if (roomUserCount > 0) {
			if (contactUserCount.size() >= roomUserCount) {
				result = false;
			}
		}

		return result;
	}

	private boolean getIsAllowSelect() {
		return isAllowSelect();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity, and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public class MyHandler extends Handler {

		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what equal to 1 does anything: it re-runs getContactData. Every other code is
			// ignored.
			switch (msg.what) {
			case 1:
				getContactData();
				break;

			default:
				break;
			}
		}
	}

}
