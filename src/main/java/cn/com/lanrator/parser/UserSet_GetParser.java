/*
 * Reads the user's code, names and password, then appends each entry of the "roomInfo" array to
 * the list that UserSetData already holds.
 */
package cn.com.lanrator.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.lanrator.vo.Room;
import cn.com.lanrator.vo.UserSetData;

/**
 * 用户资料及其会议室
 */
public class UserSet_GetParser extends BaseParser<UserSetData> {
	@Override
	public UserSetData parseJSON(String body) throws JSONException {
		JSONObject json = new JSONObject(body);
		UserSetData data = new UserSetData();
		data.code = json.optInt("code");
		data.nickname = json.optString("nickname");
		data.password = json.optString("password");
		data.username = json.optString("username");
		// Only id, name, password and isCourseRoom are read here, and other Room fields stay null
		// or 0. Without the array, roomInfo stays empty.
		JSONArray rooms = json.optJSONArray("roomInfo");
		if (rooms != null) {
			for (int i = 0; i < rooms.length(); i++) {
				JSONObject item = rooms.getJSONObject(i);
				Room room = new Room();
				room.roomId = item.optInt("roomId");
				room.roomName = item.optString("roomName");
				room.roomPass = item.optString("roomPass");
				room.isCourseRoom = item.optInt("isCourseRoom");
				data.roomInfo.add(room);
			}
		}
		return data;
	}
}
