/*
 * Reads a phone number and asks the meeting engine to call it in for the own user. The call button
 * reports RESULT_OK after dialling. Cancel and the back key leave without that result.
 */
package com.peldatro.android.ActiveMeeting7;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 会议中呼叫电话加入：输入号码，由会议引擎拨号（结果由引擎状态19-23提示）。
 */
public class CallPhoneActivity extends Activity implements View.OnClickListener {
	private EditText call_phone_editid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_phone_meeting);
		call_phone_editid = (EditText) findViewById(R.id.call_phone_editid);
		findViewById(R.id.call_phone_id).setOnClickListener(this);
		findViewById(R.id.call_phone_cancel_id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.call_phone_id) {
			String phone = call_phone_editid.getText().toString().trim();
			if ("".equals(phone)) {
				Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
				// An empty or blank entry keeps the screen open, because this return skips finish.
				return;
			}
			// The own user id goes as its decimal text, so 1234 becomes the bytes of "1234".
			ActiveMeeting7Activity.nativeCallUserPhone((UserStatus.mMyUserID + "").getBytes(), phone.getBytes());
			setResult(RESULT_OK);
		}
		finish();
	}
}
