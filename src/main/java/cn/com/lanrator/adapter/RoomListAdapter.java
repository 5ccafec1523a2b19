/*
 * Lists meeting rooms, filling each row from a Room and wiring its buttons. Edit opens
 * CreateRoomActivity, message opens StartRoomActivity, delete opens RemoveRoomActivity, and join
 * starts the meeting through StartMeeting. Edit, message and delete start their screen with
 * FLAG_ACTIVITY_CLEAR_TOP and no transition animation, then close the host activity. Join
 * credentials come from the loginInfo SharedPreferences, with the nickname falling back to the
 * login name. SetSelectItem1 joins a room by index along the same path as the join button.
 */
package cn.com.lanrator.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lanrator.utils.StartMeeting;
import cn.com.lanrator.vo.MeetingInfo;
import cn.com.lanrator.vo.Room;

import com.peldatro.android.ActiveMeeting7.CreateRoomActivity;
import com.peldatro.android.ActiveMeeting7.R;
import com.peldatro.android.ActiveMeeting7.RemoveRoomActivity;
import com.peldatro.android.ActiveMeeting7.StartRoomActivity;

import java.util.List;

public class RoomListAdapter extends BaseAdapter { 
	private Activity baseActivity;
	private List<Room> arrayList;
	private LayoutInflater inflater;
	/**
	 * Set by the caller; getView only compares it with 2.
	 */
	private int roomType = 2;
	private SharedPreferences sp;
	private Button but_defroom_setroom;
	private Button but_defroom_messageroom;
	private Button but_defroom_joinroom;
	private LinearLayout list_item_empty;//空列表
	private LinearLayout ll_defroom_joinroom;
	private LinearLayout ll_defroom_button;
	private Button det_but;
	private Button m_meeting;
	private static final int YES_UPDATE = 1;
	private TextView list_item_tv_empty;//为空时显示的文字
	private ProgressDialog progressDialog;
	/**
	 * Dismisses progressDialog when a YES_UPDATE message arrives and ignores other codes.
	 */
	private Handler handler = new Handler(){
  		@Override
  		public void handleMessage(android.os.Message msg) {
  			switch (msg.what) {
			case YES_UPDATE:
				progressDialog.dismiss();
				break;
			default:
				break;
			}      			
  		};
      };
	public RoomListAdapter(Activity context,List<Room> roomList,int type){
		baseActivity = context;
		roomType = type;
		arrayList = roomList;
		inflater = LayoutInflater.from(context);
		// loginInfo supplies the nickname, loginname and password used when joining.
		sp = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
	}
	
	
	@Override
	public int getCount() {
		// A null room list counts as no rows.
		return arrayList == null ? 0 : arrayList.size();
	}

	@Override
	public Object getItem(int i) {
		return arrayList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
  

	/**
	 * Joins the room at index position with the stored login, then closes the activity. Any exception,
	 * including an index out of range, is swallowed and nothing happens.
	 */
	public void SetSelectItem1(int position)
    {
		
		try{
	        Room room = arrayList.get(position);
	
	        // Missing keys read as empty strings, and an empty nickname is replaced by the login
	        // name, so a nickname of "" with loginname "user01" gives nickname "user01".
	        String nickname = sp.getString("nickname", "") ;
			String username = sp.getString("loginname", "") ;
			String password = sp.getString("password", "") ;
			if("".equals(nickname)){
				nickname = username;
			}

			
            StartMeeting startMeeting = new StartMeeting();
            MeetingInfo meetingInfo = new MeetingInfo();
            // Joins always as a non-anonymous user, with the role and room password taken from the
            // Room.
            meetingInfo.isAnonymous = 0;
            meetingInfo.roomId = room.roomId;
            meetingInfo.username = username;
            meetingInfo.userpass = password;
            meetingInfo.userType = room.userRole;
            meetingInfo.roompass = room.roomPass;
            meetingInfo.nickname = nickname;
            startMeeting.start(baseActivity, meetingInfo);
            baseActivity.finish();
		}catch(Exception e){
			
		}
    }
	
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		View v;
		if (view == null) {
			if(roomType == 2){
				v = inflater.inflate(R.layout.activity_defroom, null);
			}else{
				v = inflater.inflate(R.layout.activity_defroom,null);
			}
		}else{
			v = view;
		}
		final Room room = arrayList.get(i);
		TextView roomname = (TextView)v.findViewById(R.id.tv_roomlist_item_roomname_id);
		roomname.setText(room.roomName);
		TextView roomid = (TextView)v.findViewById(R.id.tv_roomlist_item_roomid_id);
		roomid.setText(""+room.roomId);
		TextView roompassword = (TextView)v.findViewById(R.id.tv_roomlist_item_roompassword_id);
		roompassword.setText(room.roomPass);
		TextView roomtheme = (TextView)v.findViewById(R.id.tv_roomlist_item_roomtheme_id);
		roomtheme.setText(room.roomSubject);
		TextView tv_roomlist_item_roomtime = (TextView)v.findViewById(R.id.tv_roomlist_item_roomtime);
		// A startTime equal to this fixed literal hides the time label and shows that text alone;
		// other rooms show the start and end times joined by " -- ".
		if(room.startTime.equals("永久免费五方会议")){
			TextView meeting_time_id = (TextView)v.findViewById(R.id.meeting_time_id);
			meeting_time_id.setVisibility(View.GONE);
			tv_roomlist_item_roomtime.setText(room.startTime);
		}else{
			// Set back to VISIBLE because a recycled row may have had it hidden.
			v.findViewById(R.id.meeting_time_id).setVisibility(View.VISIBLE);
			tv_roomlist_item_roomtime.setText(room.startTime+" -- "+room.endTime);
		}
		//删除会议室
	 	det_but = (Button) v.findViewById(R.id.but_defroom_delete);
		// These fields are overwritten by each getView call. The listeners below capture this
		// row's final room, so each click still acts on its own Room.
		but_defroom_setroom = (Button) v.findViewById(R.id.but_defroom_setroom);
		but_defroom_messageroom = (Button) v.findViewById(R.id.but_defroom_messageroom);
		but_defroom_joinroom = (Button) v.findViewById(R.id.but_defroom_joinroom);
		ll_defroom_button = (LinearLayout) v.findViewById(R.id.ll_defroom_button);
		ll_defroom_joinroom = (LinearLayout) v.findViewById(R.id.ll_defroom_joinroom);
		m_meeting = (Button) v.findViewById(R.id.but_defroom_joinroom_2);
		// Room type 2 hides the management buttons and shows the join area instead; for other
		// types, no visibility is changed here.
		if(roomType == 2){
			ll_defroom_button.setVisibility(View.GONE);
			ll_defroom_joinroom.setVisibility(View.VISIBLE);
		}
		
		but_defroom_setroom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(baseActivity,CreateRoomActivity.class);
				intent.putExtra("room", room);
				intent.putExtra("type", 1);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				baseActivity.startActivity(intent);
				baseActivity.overridePendingTransition(0, 0);
				baseActivity.finish();
			}
		});
		but_defroom_messageroom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				Intent intent = new Intent(baseActivity,StartRoomActivity.class);
				intent.putExtra("isFromType", StartRoomActivity.ISFROM_MEETING);
				intent.putExtra("room", room);
				intent.putExtra("backType", 2);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				baseActivity.startActivity(intent);
				baseActivity.overridePendingTransition(0, 0);
				baseActivity.finish();
			}
		});
		
		m_meeting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					// Repeats SetSelectItem1's join steps for this row's room, without its catch.
					String nickname = sp.getString("nickname", "") ;
					String username = sp.getString("loginname", "") ;
					String password = sp.getString("password", "") ;
					if("".equals(nickname)){
						nickname = username;
					}

					
		            StartMeeting startMeeting = new StartMeeting();
		            MeetingInfo meetingInfo = new MeetingInfo();
		            meetingInfo.isAnonymous = 0;
		            meetingInfo.roomId = room.roomId;
		            meetingInfo.username = username;
		            meetingInfo.userpass = password;
		            meetingInfo.userType = room.userRole;
		            meetingInfo.roompass = room.roomPass;
		            meetingInfo.nickname = nickname;
		            startMeeting.start(baseActivity, meetingInfo);
		            baseActivity.finish();
			}
		});
		det_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(baseActivity,RemoveRoomActivity.class);
				intent.putExtra("room", room);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				baseActivity.startActivity(intent);
				baseActivity.overridePendingTransition(0, 0);
				baseActivity.finish();
			}
		}); 
		
		return v;
	}

}
