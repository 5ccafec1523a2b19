/*
 * Runs the sign-in screen, which has two modes: ordinary login, and registration login with a
 * mobile number and a server-issued code. onClick collects and normalises the user name, records
 * the enterprise part in the "loginInfo" preferences and sends the request through
 * getDataFromServer. The shared callback reads the result code, stores the profile on success and
 * chooses the next screen. In registration mode, the code button checks the number, requests a
 * random 6-character code and keeps it locally. A background countdown thread and two Handlers
 * then relabel and later re-enable that button.
 */
package com.peldatro.android.ActiveMeeting7;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.parser.IntegerParser;
import cn.com.lanrator.parser.LoginParser;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.WindowDisplay;
import cn.com.lanrator.vo.LoginInfo;
import cn.com.lanrator.vo.Request;

import java.util.TreeMap;

public class Login1Activity extends BaseActivity {
	private EditText username_et, password_et;
	private EditText username_et1, password_et1;
	private Button but_join_join, but_join_cancel, but_user_reg, but_login_ok, but_reg_cancel,but_user_reg_get_pass;
	private TextView user_login_username_tv, user_login_username_tv1, user_check_password_tv, user_check_password_tv1,
			reg_title_text;
	private LinearLayout login_btn_layout, reg_btn_layout, reg_bottom_btn,userRegGetPassMemoll;
	private String username, password;
	/**
	 * sp is the "loginInfo" store (login name, profile fields, enterprisename); passSp only holds
	 * the generated registration code under "login_pass".
	 */
	private SharedPreferences sp,passSp;
	/**
	 * Built in processLogic and shared by normal and registration login, so both modes get the
	 * same result-code handling.
	 */
	private DataCallback<LoginInfo> callback;
	/** 是否是注册登陆. */
	private boolean regLogin = false;
	private RelativeLayout rLayout;

	/**
	 * Countdown length in seconds; it sets the first button label, the mRunnable delay (60 * 1000
	 * ms) and the clock thread's starting value.
	 */
	int delayTime = 60;
	Handler mHandler = new Handler();
	/**
	 * Posted delayTime seconds after a code request; this is the only place the code button is
	 * re-enabled and its original label restored.
	 */
	Runnable mRunnable = new Runnable() {
		 
		@Override
		public void run() {
			but_user_reg_get_pass.setEnabled(true);
			but_user_reg_get_pass.setText(R.string.user_get_password);
		}
	};
	
	/**
	 * The no-arg Handler binds to the thread that builds the activity, so the clock thread can
	 * change the button text through it; msg.obj carries the remaining seconds.
	 */
	Handler messageHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String descMomo = getString(R.string.user_get_password_secs);
			but_user_reg_get_pass.setText(msg.obj.toString() + descMomo);
		}
	};
	
	Runnable clockRunnable=new Runnable() {
		@Override
		public void run() {
			Looper.prepare();
			int time = delayTime;
			// Counts down from delayTime: with 60 the messages carry 59, 58, … 1, one per second,
			// and then the loop ends; mRunnable restores the label at the 60-second mark.
			while (time > 1) {
				try {
					Thread.currentThread().sleep(1000);
					time--;
					Message msg=new Message();
					msg.obj=time;
					messageHandler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Looper.myLooper().quit();
			Looper.loop();
		}
	};


	@Override
	protected void findViewById() {
		but_join_join = (Button) this.findViewById(R.id.but_join_join);
		but_join_cancel = (Button) this.findViewById(R.id.but_join_cancel);
		username_et = (EditText) this.findViewById(R.id.login_et_username);
		password_et = (EditText) this.findViewById(R.id.login_et_password);
		but_user_reg = (Button) this.findViewById(R.id.but_user_reg);
		but_login_ok = (Button) this.findViewById(R.id.but_login_ok);
		but_reg_cancel = (Button) this.findViewById(R.id.but_reg_cancel);
		user_login_username_tv = (TextView) this.findViewById(R.id.user_login_username_tv);
		/** 获取密码. */
		but_user_reg_get_pass = (Button) this.findViewById(R.id.but_user_reg_get_pass);
		userRegGetPassMemoll=(LinearLayout) this.findViewById(R.id.user_reg_ll);
		user_check_password_tv = (TextView) this.findViewById(R.id.user_check_password_tv);

		username_et1 = (EditText) this.findViewById(R.id.login_et_username1);
		password_et1 = (EditText) this.findViewById(R.id.login_et_password1);

		user_check_password_tv1 = (TextView) this.findViewById(R.id.user_check_password_tv1);
		user_login_username_tv1 = (TextView) this.findViewById(R.id.user_login_username_tv1);
		reg_title_text = (TextView) this.findViewById(R.id.login_title_text);
		login_btn_layout = (LinearLayout) this.findViewById(R.id.login_btn_layout);
		reg_bottom_btn = (LinearLayout) this.findViewById(R.id.reg_bottom_btn);

		this.rLayout = (RelativeLayout) findViewById(R.id.login_rlayout);

		sp = getSharedPreferences("loginInfo", 0);
		passSp=getSharedPreferences("user_login_pass", 0);
		// A stored name of the form "domain|name" is shown as "name@domain", so "acme|bob" becomes
		// "bob@acme"; a name without "|" is shown unchanged, and an empty default leaves the field
		// blank.
		String strloginName = sp.getString("loginname", "");
		if (strloginName != null) {
			int nindex = strloginName.indexOf("|");
			if (nindex >= 0) {
				String strname = strloginName.substring(nindex + 1);
				String domainname = strloginName.substring(0, nindex);
				strloginName = strname + "@" + domainname;
			}
			username_et.setText(strloginName);
		}

		// The join button starts with focus; the listener turns off focusableInTouchMode once
		// focus leaves, so a later touch does not pull focus back to it.
		but_join_join.setFocusable(true);
		but_join_join.setFocusableInTouchMode(true);
		but_join_join.requestFocus();
		but_join_join.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean bFocus) {
				if (bFocus) {
					but_join_join.setFocusableInTouchMode(true);
					but_join_join.requestFocus();
				} else {
					but_join_join.setFocusableInTouchMode(false);
				}
			}
		});
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_login);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hides the keyboard for all four inputs, whichever pair is visible; any exception is
		// swallowed so the touch still reaches super.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(username_et.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(password_et.getWindowToken(), 0);

			imm.hideSoftInputFromWindow(username_et1.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(password_et1.getWindowToken(), 0);
		} catch (Exception e) {
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Same keyboard hiding as onTouchEvent, called after a login is sent or a cancel button is
	 * pressed.
	 */
	public void SetEditkeyGone() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(username_et.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(password_et.getWindowToken(), 0);

			imm.hideSoftInputFromWindow(username_et1.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(password_et1.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	private Context mContext;

	@Override
	protected void processLogic() {
		mContext = this;
		WindowDisplay.setWindowDisplay(mContext, this.rLayout);
		final String m_pagename = getIntent().getStringExtra("pagename");

		// A "username" extra in the intent overrides the name restored from preferences and goes
		// through the same "domain|name" to "name@domain" conversion.
		String unamne = getIntent().getStringExtra("username");
		if (unamne != null) {
			int nindex = unamne.indexOf("|");
			if (nindex >= 0) {
				String strname = unamne.substring(nindex + 1);
				String domainname = unamne.substring(0, nindex);
				unamne = strname + "@" + domainname;
			}
			username_et.setText(unamne);
		}

		callback = new DataCallback<LoginInfo>() {
			@Override
			public void processData(LoginInfo loginInfo,boolean success) {
				// A null loginInfo leaves rcode at 0, which falls through to the generic
				// get_data_from_fail toast.
				int rcode = 0;
				if (loginInfo != null) {
					rcode = loginInfo.requestCode;
				}

				// Relies on sp having been assigned in findViewById; the profile written here is
				// what LoginJoinMeetActivity later reads (userId, nickname).
				if (rcode == 200) {
					SharedPreferences.Editor ed = sp.edit();
					ed.putInt("userId", loginInfo.userId);
					ed.putString("loginname", loginInfo.loginname);
					ed.putString("username", loginInfo.username);
					ed.putString("password", loginInfo.password);
					ed.putString("nickname", loginInfo.nickname);
					ed.putString("email", loginInfo.mailaddr);
					ed.putString("mphone", loginInfo.mphone);
					ed.commit();

					// Reads back the enterprisename that onClick wrote before sending the request,
					// so the next screen depends on how the typed name was parsed.
					sp = getSharedPreferences("loginInfo", 0);
					String enterprisename = sp.getString("enterprisename", "");
					// From the "login" page, success opens StartRoomActivity only for an
					// enterprise name; any other page opens UserSetActivity. The activity finishes
					// in every success case.
					if (m_pagename.equals("login")) {
						if (enterprisename != null && !enterprisename.equals("")) {
							Intent intent = null;
							intent = new Intent(Login1Activity.this, StartRoomActivity.class);
							intent.putExtra("isFromType", StartRoomActivity.ISFROM_MAIN);
							startActivity(intent);
							overridePendingTransition(0, 0);
						}
					} else {
						Intent intent = new Intent(Login1Activity.this, UserSetActivity.class);
						startActivity(intent);
						overridePendingTransition(0, 0);
					}
					finish();
				} else if (rcode == 404) {
					Toast toast = Toast.makeText(Login1Activity.this,
							R.string.login_request_params_error, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (rcode == 405) {
					Toast toast = Toast.makeText(Login1Activity.this, R.string.login_password_error,
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (rcode == 400) {
					Toast toast = Toast.makeText(Login1Activity.this, R.string.login_user_notexist,
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (rcode == 406 || rcode == 407) {
					Toast toast = Toast.makeText(Login1Activity.this, R.string.login_user_isnotvalid,
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					Toast toast = Toast.makeText(Login1Activity.this,
							R.string.get_data_from_fail, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		};
	}

	@Override
	protected void setListener() {
		but_join_join.setOnClickListener(this);
		but_join_cancel.setOnClickListener(this);
		but_reg_cancel.setOnClickListener(this);
		but_user_reg.setOnClickListener(this);
		but_login_ok.setOnClickListener(this);
		but_user_reg_get_pass.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_join_join:
		case R.id.but_login_ok:
			// In registration mode the second pair of fields replaces the values just read from
			// the first pair.
			username = username_et.getText().toString();
			password = password_et.getText().toString();
			if (regLogin) {
				username = username_et1.getText().toString();
				password = password_et1.getText().toString();
			}

			// An empty name stops here, before any preference write or request.
			if (null == username || "".equals(username)) {
				CommonUtil.showInfoDialog(this,getString(R.string.login_username_isnull));
				return;
			}
			
			// Accepts either the ASCII @ or the full-width form; the index found is used to split
			// the name either way.
			int nIndexFindStr = username.indexOf("@");
			if (nIndexFindStr < 0) {
				nIndexFindStr = username.indexOf("＠");//判断输入的是否是全角@符号;
			}
			SharedPreferences.Editor ed = sp.edit();
			if (nIndexFindStr >= 0) {
				try {
					// A '.' anywhere in the name sends it unchanged and clears enterprisename.
					// Otherwise "bob@acme" is sent as "acme|bob" and "acme" is stored, which is
					// the form findViewById turns back into "bob@acme".
					int nindexfind = username.indexOf(".");
					if (nindexfind >= 0) {
						ed.putString("enterprisename", "");
						ed.commit();
					} else {
						String enterprisename = username.substring(nIndexFindStr + 1);
						String strname = username.substring(0, nIndexFindStr);
						username = enterprisename + "|" + strname;

						ed.putString("enterprisename", enterprisename);
						ed.commit();
					}
				} catch (Exception e2) {
					Log.i("login1activity", "企业账号输入有误");
					ed.putString("enterprisename", "");
					ed.commit();
				}

			} else {
				ed.putString("enterprisename", "");
				ed.commit();
			}

			Request request = new Request();
			request.context = this;
			TreeMap<String, String> requestDataMap = new TreeMap<String, String>();
			requestDataMap.put("username", username);
			requestDataMap.put("password", password);
			request.requestDataMap = requestDataMap;
			request.jsonParser = new LoginParser();
			request.requestUrl = R.string.api_method_login;
			// The typed password must equal the code saved by the code request, and an empty
			// password is always rejected. The enterprisename write above has already been
			// committed when this check returns early.
			if ( regLogin ) {//注册登陆
				String memo = passSp.getString("login_pass", "");
				 if("".equals(password) || !memo.equals(password)){
					CommonUtil.showInfoDialog(this, getString(R.string.user_check_password_error));
					return;
				}		
				request.requestUrl = R.string.api_method_user_regLogin;
			}
			// The keyboard is hidden only after the request has been dispatched; the result
			// arrives later in callback.
			getDataFromServer(request, callback);
			SetEditkeyGone();
			break;
		case R.id.but_join_cancel:
			SetEditkeyGone();
			finish();
			break;
		case R.id.but_reg_cancel:
			SetEditkeyGone();
			finish();
			break;
		/** 获取验证码.*/
		case R.id.but_user_reg_get_pass:
			// Requesting a code first needs a valid mobile number in the registration name field,
			// then an isReg check before any code is generated.
			final String phone = username_et1.getText().toString();
			if(!CommonUtil.isValidMobiNumber(phone)){
				CommonUtil.showInfoDialog(this, getString( R.string.mphone_is_error) );
				return;
			}
			Request getPassRequest = new Request();
			getPassRequest.requestUrl = R.string.api_method_user_isReg;
			getPassRequest.context = this;
			getPassRequest.jsonParser = new IntegerParser();
			TreeMap<String, String> isRegMap= new TreeMap<String, String>();
			isRegMap.put("username", phone);
			getPassRequest.requestDataMap = isRegMap;
			getDataFromServer(getPassRequest,new DataCallback<Integer>() {
				@Override
				public void processData(Integer code,boolean success) {
					// On 200 the button is disabled and a 6-character random code is generated.
					// The code is stored in passSp before regpass is sent, so a later registration
					// login can compare against it.
					if(code == 200){//未注册可以去注册
						
						but_user_reg_get_pass.setEnabled(false);
						
						Request regReq = new Request();
						regReq.requestUrl = R.string.api_method_user_regpass;
						regReq.context = Login1Activity.this;
						regReq.jsonParser = new IntegerParser();
						TreeMap<String, String> requestDataMap = new TreeMap<String, String>();
						requestDataMap.put("mphone", phone);
						String password = CommonUtil.getRandomCode(6);
						requestDataMap.put("password", password);
						regReq.requestDataMap = requestDataMap;
						
						SharedPreferences.Editor ed = passSp.edit();
						ed.putString("login_pass", password);
						ed.commit();
						
						// The regpass result is ignored; the countdown starts whether or not that
						// request succeeds.
						getDataFromServer(regReq, new DataCallback<Integer>() {
							@Override
							public void processData(Integer code,boolean success) {
								
							}
						});
						// Shows the full delayTime at once; the clock thread's first message
						// replaces it one second later.
						String descMomo = getString(R.string.user_get_password_secs);
						but_user_reg_get_pass.setText(delayTime + descMomo);
						mHandler.postDelayed(mRunnable, delayTime*1000);
						Thread tc=  new Thread(clockRunnable);
						tc.start();						
					}else if(code == 400){
						Toast toast = Toast.makeText(Login1Activity.this,
								R.string.reg_user_exist, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					else{
						Toast toast = Toast.makeText(Login1Activity.this,
								R.string.get_data_from_fail, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			});
			break;
		case R.id.but_user_reg:
			// Switches to registration layout and sets regLogin, so later login/OK clicks read the
			// second fields and use the regLogin endpoint. Nothing here switches back; cancel
			// finishes the activity.
			username_et.setText("");
			reg_title_text.setText(getString(R.string.reg_title));
			reg_bottom_btn.setVisibility(View.VISIBLE);
			login_btn_layout.setVisibility(View.GONE);
			/** 获取密码按钮. */
			but_user_reg_get_pass.setVisibility(View.VISIBLE);
			userRegGetPassMemoll.setVisibility(View.VISIBLE);

			but_join_join.setVisibility(View.GONE);
			but_user_reg.setVisibility(View.GONE);
			but_login_ok.setVisibility(View.VISIBLE);
			but_join_cancel.setVisibility(View.VISIBLE);

			username_et1.setVisibility(View.VISIBLE);
			password_et1.setVisibility(View.VISIBLE);

			username_et.setVisibility(View.GONE);
			password_et.setVisibility(View.GONE);

			user_login_username_tv.setVisibility(View.GONE);
			user_check_password_tv.setVisibility(View.GONE);
			user_login_username_tv1.setVisibility(View.VISIBLE);
			user_check_password_tv1.setVisibility(View.VISIBLE);
			regLogin=true;
			break;
		default:
			break;
		}
	}
}
