/*
 * Each field becomes one query parameter of StartMeeting's URI, and null strings are sent empty.
 */
package cn.com.lanrator.vo;

/**
 * 进入会议所需的信息, handed to the meeting screen by StartMeeting.
 */
public class MeetingInfo {
	public int roomId;
	public String roompass;
	public String username;
	public String userpass;
	public String nickname;
	public int isAnonymous;
	public int userType;
}
