/*
 * Filled by LoginParser even for a failed login, so only requestCode says whether the account
 * fields mean anything.
 */
package cn.com.lanrator.vo;

/**
 * 登录结果: the status code and the account record of a login.
 */
public class LoginInfo {
	public int requestCode;
	public int userId;
	public String loginname;
	public String password;
	public String nickname;
	public String username;
	public String mailaddr;
	public String mphone;
}
