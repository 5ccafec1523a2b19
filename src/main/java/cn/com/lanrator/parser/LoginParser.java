/*
 * Copies the code and the account fields at the answer's top level into a LoginInfo, whatever the
 * code says.
 */
package cn.com.lanrator.parser;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.lanrator.vo.LoginInfo;

/**
 * 登录结果: the status code, and the account record when the login succeeded.
 */
public class LoginParser extends BaseParser<LoginInfo> {
	@Override
	public LoginInfo parseJSON(String body) throws JSONException {
		JSONObject json = new JSONObject(body);
		LoginInfo info = new LoginInfo();
		// Every field is read even for a failed login, with missing strings empty and missing
		// numbers 0, so only requestCode tells success from failure.
		info.requestCode = json.optInt("code");
		info.userId = json.optInt("userId");
		info.loginname = json.optString("loginname");
		info.password = json.optString("password");
		info.nickname = json.optString("nickname");
		info.username = json.optString("username");
		info.mailaddr = json.optString("mailaddr");
		info.mphone = json.optString("mphone");
		return info;
	}
}
