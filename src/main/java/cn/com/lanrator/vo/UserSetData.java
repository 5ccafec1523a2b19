/*
 * Filled by UserSet_GetParser, which appends to roomInfo; the list starts empty and is never null.
 */
package cn.com.lanrator.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户资料: answer of api_method_user_get.
 */
public class UserSetData {
	public int code;
	public String nickname;
	public String password;
	public String username;
	/** the user's rooms; the own room has isCourseRoom 0 */
	public List<Room> roomInfo = new ArrayList<Room>();
}
