/*
 * Turns each object of the answer's "list" array into a Room, in order. isCourseRoom is not read
 * from this answer and stays 0.
 */
package cn.com.lanrator.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.lanrator.vo.Room;

/**
 * 会议室列表 (empty when the answer has none).
 */
public class RoomParser extends BaseParser<List<Room>> {
	@Override
	public List<Room> parseJSON(String body) throws JSONException {
		List<Room> rooms = new ArrayList<Room>();
		JSONArray list = new JSONObject(body).optJSONArray("list");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				// A non-object element throws JSONException, so HttpUtil.post returns null and the
				// whole call fails.
				JSONObject item = list.getJSONObject(i);
				Room room = new Room();
				room.roomId = item.optInt("roomId");
				room.roomName = item.optString("roomName");
				room.roomPass = item.optString("roomPass");
				room.roomSubject = item.optString("roomSubject");
				room.startTime = item.optString("startTime");
				room.endTime = item.optString("endTime");
				// Flags such as isPermRoom and userRole read as 0 when absent, and absent strings
				// are empty.
				room.isPermRoom = item.optInt("isPermRoom");
				room.userRole = item.optInt("userRole");
				room.courseId = item.optInt("courseId");
				rooms.add(room);
			}
		}
		return rooms;
	}
}
