/*
 * One object of the answer's list, filled by InviteCheckParser; missing times are empty strings.
 */
package cn.com.lanrator.vo;

/**
 * 会议邀请: a room the user is invited to (api_method_online_userinfo).
 */
public class InviteRoom {
	public int roomId;
	public String roomPass;
	public String startTime;
	public String endTime;
}
