/*
 * Maps each object of the answer's "list" array to an InviteRoom, in array order, and ignores any
 * other fields of the answer.
 */
package cn.com.lanrator.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.lanrator.vo.InviteRoom;

/**
 * 会议邀请列表
 */
public class InviteCheckParser extends BaseParser<List<InviteRoom>> {
	@Override
	public List<InviteRoom> parseJSON(String body) throws JSONException {
		List<InviteRoom> rooms = new ArrayList<InviteRoom>();
		JSONArray list = new JSONObject(body).optJSONArray("list");
		// A missing or non-array "list" gives an empty list, not null, so no invitations is still
		// a success for SOAServiceUtils.
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				// getJSONObject throws JSONException for an element that is not an object, and
				// that fails the whole parse.
				JSONObject item = list.getJSONObject(i);
				InviteRoom room = new InviteRoom();
				room.roomId = item.optInt("roomId");
				room.roomPass = item.optString("roomPass");
				room.startTime = item.optString("startTime");
				room.endTime = item.optString("endTime");
				rooms.add(room);
			}
		}
		return rooms;
	}
}
