/*
 * Confirms and deletes one room. processLogic reads the Room parcel from the extra "room" and
 * shows its name in the prompt. The ok button posts the room id and the stored user id through
 * BaseActivity's getDataFromServer with an IntegerParser, so the callback receives the parsed
 * integer code.
 */
package com.peldatro.android.ActiveMeeting7;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.parser.IntegerParser;
import cn.com.lanrator.vo.Request;
import cn.com.lanrator.vo.Room;

import java.util.TreeMap;

/**
 * 删除会议室：确认后向服务端提交删除
 */
public class RemoveRoomActivity extends BaseActivity {
	private TextView tv_message;
	private Button but_room_ok;
	private Button but_room_cancel;
	private Room room;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_removeroom);
	}

	@Override
	protected void findViewById() {
		tv_message = (TextView) findViewById(R.id.message);
		but_room_ok = (Button) findViewById(R.id.but_room_ok);
		but_room_cancel = (Button) findViewById(R.id.but_room_cancel);
	}

	@Override
	protected void processLogic() {
		// The extra "room" must be present, since its name is read on the next line.
		room = getIntent().getParcelableExtra("room");
		tv_message.setText(getString(R.string.remove_room_confim) + room.roomName);
	}

	@Override
	protected void setListener() {
		but_room_ok.setOnClickListener(this);
		but_room_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_room_ok:
			// The user id comes from the "loginInfo" preferences; when none is stored it is sent
			// as "0".
			SharedPreferences sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
			Request request = new Request();
			request.context = this;
			request.requestUrl = R.string.api_method_room_remove;
			request.jsonParser = new IntegerParser();
			// A TreeMap keeps the parameters sorted by key, so roomId always comes before userId.
			TreeMap<String, String> requestDataMap = new TreeMap<String, String>();
			requestDataMap.put("roomId", room.roomId + "");
			requestDataMap.put("userId", sp.getInt("userId", 0) + "");
			request.requestDataMap = requestDataMap;
			getDataFromServer(request, new DataCallback<Integer>() {
				@Override
				public void processData(Integer code, boolean success) {
					// Only code 200 counts as deleted and closes the screen; any other code keeps
					// the screen open and shows a failure toast.
					if (code == 200) {
						Toast.makeText(RemoveRoomActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(RemoveRoomActivity.this, R.string.get_data_from_fail, Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		case R.id.but_room_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
