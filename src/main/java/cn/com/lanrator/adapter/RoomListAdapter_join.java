/*
 * Lists rooms the user can join, filling each row from a Room and giving it a single join button.
 * Joining, from that button or from SetSelectItem1 by index, reads the login from the loginInfo
 * SharedPreferences and substitutes a guest name when no login name is stored. The join is marked
 * anonymous when the room's isPermRoom is 0. A MeetingInfo is then handed to StartMeeting, and the
 * host activity is closed.
 */
package cn.com.lanrator.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.StartMeeting;
import cn.com.lanrator.vo.MeetingInfo;
import cn.com.lanrator.vo.Room;

import com.peldatro.android.ActiveMeeting7.R;

import java.util.List;

public class RoomListAdapter_join extends BaseAdapter { 
	private Activity activity;
	private List<Room> arrayList;
	private LayoutInflater inflater;
	private int roomType = 2;
	private SharedPreferences sp;
	private LinearLayout list_item_empty;//空列表
	private LinearLayout ll_defroom_joinroom;
	private LinearLayout ll_roomlist_main;
	private Button but_defroom_joinroom2;
	private static final int YES_UPDATE = 1;
	private TextView list_item_tv_empty;//为空时显示的文字
	private ProgressDialog progressDialog;
    public int m_nSelect = -1;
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
	public RoomListAdapter_join(Activity context,List<Room> roomList,int type){
		activity = context;
		roomType = type;
		arrayList = roomList;
		inflater = LayoutInflater.from(context);
		sp = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
	}
	public void SetSelectItem1(int position)
    {
		try{
	        // An out-of-range position throws here and the empty catch below turns the call into a
	        // no-op; any later failure is swallowed the same way.
	        Room room = arrayList.get(position);
	
	        String nickname = sp.getString("nickname", "") ;
			String username = sp.getString("loginname", "") ;
			String password = sp.getString("password", "") ;
			
			// The guest name is made before the nickname fallback so that an empty nickname also
			// takes it. With both empty, each becomes "guest" followed by the code from
			// CommonUtil.getRandomCode(4).
			if(username == null || username.equals("")){
				username = "guest"+CommonUtil.getRandomCode(4);
			}
			if("".equals(nickname)){
				nickname = username;
			}

			
            StartMeeting startMeeting = new StartMeeting();
            MeetingInfo meetingInfo = new MeetingInfo();
            
            // isPermRoom 0 gives isAnonymous 1; any other value gives 0.
            if(room.isPermRoom == 0){
            	meetingInfo.isAnonymous = 1;
            }else{
            	meetingInfo.isAnonymous = 0;
            }
            meetingInfo.roomId = room.roomId;
            meetingInfo.username = username;
            meetingInfo.userpass = password;
            meetingInfo.userType = room.userRole;
            meetingInfo.roompass = room.roomPass;
            meetingInfo.nickname = nickname;
            startMeeting.start(activity, meetingInfo);
            activity.finish();
		}catch(Exception e){
			
		}
    }
	
	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int i) {
		return arrayList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		View v;
		if (view == null) {
			if(roomType == 2){
				v = inflater.inflate(R.layout.activity_defroom_join, null);
			}else{
				v = inflater.inflate(R.layout.activity_defroom_join,null);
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
		TextView tv_meeting_time_id = (TextView)v.findViewById(R.id.meeting_time_id);
		// The time text is set for every row, then shown or hidden together with its label below.
		tv_roomlist_item_roomtime.setText(room.startTime+" -- "+room.endTime);
		// Overwritten on each getView call; the click listener captures this row's final room, not
		// this field.
		but_defroom_joinroom2 = (Button) v.findViewById(R.id.but_defroom_joinroom_2);
		// Only the room whose id is 1275 has its time label and text hidden. Every other row sets
		// both back to VISIBLE, which a recycled row needs.
		if(room.roomId == 1275){
			tv_meeting_time_id.setVisibility(View.GONE);
			tv_roomlist_item_roomtime.setVisibility(View.GONE);
		}else{
			tv_meeting_time_id.setVisibility(View.VISIBLE);
			tv_roomlist_item_roomtime.setVisibility(View.VISIBLE);
		}
		
		but_defroom_joinroom2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					// Same join steps as SetSelectItem1, applied to this row's room and without
					// the catch.
					String nickname = sp.getString("nickname", "") ;
					String username = sp.getString("loginname", "") ;
					String password = sp.getString("password", "") ;
					if(username == null || username.equals("")){
						username = "guest"+CommonUtil.getRandomCode(4);
					}
					if("".equals(nickname)){
						nickname = username;
					}

					
		            StartMeeting startMeeting = new StartMeeting();
		            MeetingInfo meetingInfo = new MeetingInfo();
		            if(room.isPermRoom == 0){
		            	meetingInfo.isAnonymous = 1;
		            }else{
		            	meetingInfo.isAnonymous = 0;
		            }
		            meetingInfo.roomId = room.roomId;
		            meetingInfo.username = username;
		            meetingInfo.userpass = password;
		            meetingInfo.userType = room.userRole;
		            meetingInfo.roompass = room.roomPass;
		            meetingInfo.nickname = nickname;
		            startMeeting.start(activity, meetingInfo);
		            activity.finish();
			}
		});
		return v;
	}
}
