/*
 * Form for adding or updating one contact. The caller sets the "EditType" extra: "UPDATE" together
 * with a serialized Contact prefills the fields and the contact id, and any other value shows the
 * add title. Saving checks the name, the phone presence and the phone format, then posts to the
 * contact edit API. Cancel, back and a successful update all start a fresh ContactGroupActivity so
 * the list is fetched again, while a successful add clears the fields for another entry.
 */
package com.peldatro.android.ActiveMeeting7;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.parser.IntegerRtParser;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.ThreadPoolManager;
import cn.com.lanrator.utils.WindowDisplay;
import cn.com.lanrator.vo.Contact;
import cn.com.lanrator.vo.IntegerRtVo;
import cn.com.lanrator.vo.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class EditContactActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText vh_et_contact_username;
	private EditText vh_et_contact_userphone;

	private TextView vh_tv_edit_contactTitle;

	private Button but_edit_contact_save;
	private Button but_edit_contact_cancel;

	/**
	 * Stays 0 unless an "UPDATE" contact was supplied. The save callback uses it to tell add from
	 * update.
	 */
	public int contactId;
	public String userName;
	public String userPhone;
	public String editType;

	private List<Contact> contactUserList = new ArrayList<Contact>();
	private Map<Integer, Contact> contactUserCount = new HashMap<Integer, Contact>();

	private ProgressDialog progressDialog;
	private SharedPreferences sp;

	private RelativeLayout rLayout;

	private int userId = 0;

	private Context mContext;

	private ThreadPoolManager threadPoolManager = ThreadPoolManager
			.getInstance();

	/**************************************************************************
	 * 
	 * 加载联系人编辑页面组件
	 * 
	 *************************************************************************/
	@Override
	protected void findViewById() {

		vh_tv_edit_contactTitle = (TextView) this
				.findViewById(R.id.vh_tv_edit_contactTitle);

		vh_et_contact_username = (EditText) this
				.findViewById(R.id.vh_et_contact_username);
		vh_et_contact_userphone = (EditText) this
				.findViewById(R.id.vh_et_contact_userphone);

		but_edit_contact_save = (Button) findViewById(R.id.but_edit_contact_save);
		but_edit_contact_cancel = (Button) findViewById(R.id.but_edit_contact_cancel);

		rLayout = (RelativeLayout) this.findViewById(R.id.edit_rlayout);
		vh_et_contact_username.setFocusable(true);
		vh_et_contact_username.setFocusableInTouchMode(true);
		vh_et_contact_username.requestFocus();

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_edit_contact);
	}

	@Override
	protected void processLogic() {
		mContext = this;
		sp = this.getSharedPreferences("loginInfo",
				Context.MODE_PRIVATE);
		userId = sp.getInt("userId", 0);
		// 设置屏幕大小
		WindowDisplay.setWindowDisplay(mContext, rLayout);

		// 设置数据
		editType = getIntent().getStringExtra("EditType");
		// A null or empty EditType leaves the layout's title unchanged and contactId at 0.
		if (null != editType && !"".equals(editType)) {
			if (editType.equals("UPDATE")) {
				vh_tv_edit_contactTitle.setText(getString(R.string.update_contact_user));
				// In "UPDATE" mode the intent must carry a Contact under "contact"; its fields are
				// read directly.
				Contact info = (Contact) getIntent().getSerializableExtra(
						"contact");
				userName = info.username;
				userPhone = info.phoneNumber;
				contactId = info.id;

				// The fields are prefilled only when both name and phone are non-empty; otherwise
				// both stay blank, although contactId is already set.
				if (null != userName && !"".equals(userName)) {
					if (null != userPhone && !"".equals(userPhone)) {
						vh_et_contact_username.setText(userName);
						vh_et_contact_userphone.setText(userPhone);
					}
				}
			} else {
				vh_tv_edit_contactTitle.setText(getString(R.string.add_contact_user));
			}

		}

	}

	@Override
	protected void setListener() {
		but_edit_contact_save.setOnClickListener(this);
		but_edit_contact_cancel.setOnClickListener(this);

	}

	/**************************************************************************
	 * 
	 * 说明：保存或取消编辑联系人
	 * 
	 *************************************************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.but_edit_contact_save:
			String name = vh_et_contact_username.getText().toString().trim();
			String mphone = vh_et_contact_userphone.getText().toString().trim();

			// The checks run in order: name present, phone present, then phone format. The first
			// check that fails shows its message and nothing is sent.
			if (null != name && !"".equals(name)) {
				if (null != mphone && !"".equals(mphone)) {

					if (CommonUtil.isValidMobiNumber(mphone)) {
						// 保存联系人信息
						editContactToServer(name, mphone);
					} else {
						CommonUtil.showToast(this, getString(R.string.contact_mphone_format_error), Toast.LENGTH_SHORT);
					}

				} else {

					CommonUtil.showInfoDialog(this, getString(R.string.contact_mphone_isnull),
							R.string.comm_dialog_title,
							R.string.comm_dialog_positive, null);
				}

			} else {
				CommonUtil.showInfoDialog(this, getString(R.string.contact_name_isnull),
						R.string.comm_dialog_title,
						R.string.comm_dialog_positive, null);
			}

			break;

		case R.id.but_edit_contact_cancel:
			comeBackFun();
			break;
		}
	}

	/**************************************************************************
	 * 
	 * 说明：保存编辑或增加联系人信息内容保存到服务器
	 * 
	 *************************************************************************/
	private void editContactToServer(String name, String mphone) {
		Request request = new Request();
		request.context = this;
		TreeMap<String, String> data = new TreeMap<String, String>();
		data.put("name", name);
		data.put("mphone", mphone);
		// "ADD" sends the owner's userId so a new contact is created; any other type sends
		// contactId as an edit of an existing contact.
		if (editType.equals("ADD")) {
			data.put("userId", userId+"");
		} else {
			data.put("id", contactId+"");
		}
			
		request.requestDataMap = data;
		request.jsonParser = new IntegerRtParser();
		request.requestUrl = R.string.api_method_contact_edit;
		
		getDataFromServer(request, new DataCallback<IntegerRtVo>() {
			
			public void processData(IntegerRtVo rtVo, boolean result) {
				if (null != rtVo) {
					int res = rtVo.status;
					// Status 200 means success. For example, an add keeps contactId at 0, shows
					// add_contact_ok1 and clears the fields. An update of contact 12 shows
					// add_contact_ok and returns to the list.
					if (200 == res) {
						int message = R.string.add_contact_ok;
						if (contactId == 0) {
							message = R.string.add_contact_ok1;
						}
						CommonUtil.showToast(EditContactActivity.this,
								getString(message), Toast.LENGTH_SHORT);

						if (contactId > 0) {
							comeBackFun();
						} else {
							clearEditText();
						}

					} else {

						CommonUtil.showInfoDialog(EditContactActivity.this,
								getString(R.string.add_contact_error),
								R.string.comm_dialog_title,
								R.string.comm_dialog_positive, null);
					}
				} else {
					
					CommonUtil.showInfoDialog(EditContactActivity.this,
							getString(R.string.get_data_from_fail),
							R.string.comm_dialog_title,
							R.string.comm_dialog_positive, null);
				}
				
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back starts a new list activity rather than only finishing, because
			// ContactGroupActivity closed itself when it opened this editor.
			comeBackFun();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Touches that no view consumes hide the keyboard for both fields. Exceptions are discarded so
	 * the event still reaches the superclass.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		try {

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(vh_et_contact_username.getWindowToken(),
					0);
			imm.hideSoftInputFromWindow(vh_et_contact_userphone.getWindowToken(),
					0);

		} catch (Exception ex) {
		}

		return super.onTouchEvent(event);
	}

	/**************************************************************************
	 * 
	 * 说明：返回联系人列表
	 * 
	 *************************************************************************/
	private void comeBackFun() {
		Intent intent = new Intent(EditContactActivity.this,
				ContactGroupActivity.class);
		intent.putExtra("TAG", "isUpdateContact");
		startActivity(intent);
		finish();
	}

	private void clearEditText() {
		vh_et_contact_username.setText("");
		vh_et_contact_userphone.setText("");
	}

	/**
	 * Places the cursor at the end of the field's text by setting an empty selection at its
	 * length.
	 */
	private void setEditTextSelection(EditText ed_join_nickname) {
		Editable etext = ed_join_nickname.getText();
		int position = etext.length();
		Selection.setSelection(etext, position);
	}
}
