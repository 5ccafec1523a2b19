/*
 * Screen for joining a meeting room. It loads the signed-in user's room list from the server and
 * keeps recent "room|password" pairs in the loginInfo preferences. Those pairs are offered as a
 * drop-down under the room-id field. Joining sends the typed id and password to a verify call.
 * Only a 200 reply builds a MeetingInfo, pulls stored credentials when the room is a permanent
 * room in the loaded list, moves the pair to the front of the history, saves it, starts the
 * meeting and closes the screen. A separate button enters a fixed demo room without verification.
 */
package com.peldatro.android.ActiveMeeting7;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.adapter.RoomListAdapter_join;
import cn.com.lanrator.parser.IntegerParser;
import cn.com.lanrator.parser.RoomParser;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.StartMeeting;
import cn.com.lanrator.utils.WindowDisplay;
import cn.com.lanrator.vo.MeetingInfo;
import cn.com.lanrator.vo.Request;
import cn.com.lanrator.vo.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

public class JoinMeetActivity extends BaseActivity
{
   private static ListView lv_myroom_myroom;
   private Button but_join_show_room,but_join_cancel;
   private Context mContext;
   private LayoutInflater inflater;
   private EditText join_et_roomId, join_et_roompass;
   private RelativeLayout reLayout;
   MainHandler1 m_MainHandler1;
   private SharedPreferences sp;
   private PopupWindow selectPopupWindow = null;
   private OptionsAdapter optionsAdapter = null;
   /**
    * History entries in "roomId|password" form, newest first; loaded from preferences in
    * findViewById, listed by the drop-down and rewritten after a successful join.
    */
   private ArrayList<String> datas = new ArrayList<String>();
   public boolean m_isMeetingList = false;
   private ListView listView=null;
   String strMeetingid="";
   String m_nickname;
   TextView no_room_tip;
   String[] strMeeting=null;
   /**
    * Rooms returned by the server; stays null until the room-list request returns data, and while
    * null the join step skips the permanent-room lookup.
    */
   List<Room> m_roomList = null;
   RoomListAdapter_join roomListVhomeAdapter = null;
   public int m_select_item = -1;
   /**
    * Drop-down width, copied from the room-id field just before the popup is built.
    */
   private int pwidth;
   @Override
   protected void loadViewLayout()
   {
      setContentView(R.layout.activity_join_vhome);
   }

   /**
    * Any touch that reaches the activity hides the soft keyboard for both input fields; failures,
    * such as the fields not yet being bound, are ignored.
    */
   public boolean onTouchEvent(MotionEvent event)
   {
      try{
         InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
         imm.hideSoftInputFromWindow(join_et_roomId.getWindowToken(), 0); 
         imm.hideSoftInputFromWindow(join_et_roompass.getWindowToken(), 0);
      }
      catch(Exception e){}
      return super.onTouchEvent(event);
   }
   public void SetEditKeyGone()
   {
      try{
         InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
         imm.hideSoftInputFromWindow(join_et_roomId.getWindowToken(), 0); 
         imm.hideSoftInputFromWindow(join_et_roompass.getWindowToken(), 0);
      }
      catch(Exception e){}
   }
   @Override
   protected void findViewById()
   {
      inflater = LayoutInflater.from(this);
      mContext = this;
      
      reLayout = (RelativeLayout)findViewById(R.id.join_meet_rLayout);
      lv_myroom_myroom = (ListView) findViewById(R.id.join_room_list);
      but_join_show_room = (Button) findViewById(R.id.but_join_show_room);
      but_join_cancel = (Button) findViewById(R.id.but_join_cancel);
      no_room_tip = (TextView)findViewById(R.id.no_room_tip);
      join_et_roomId = (EditText)findViewById(R.id.join_et_roomId);
      join_et_roompass = (EditText)findViewById(R.id.join_et_roompass);

      WindowDisplay.setWindowDisplay(mContext, reLayout);
      
      // The saved history is comma-terminated, e.g. "101|a,202|b," which getNode turns into two
      // entries; a missing key gives "" and no entries.
      sp = getSharedPreferences("loginInfo", 0);
      strMeetingid = sp.getString("join_et_roomId1","");
      strMeeting = getNode(strMeetingid, ",");
      for(int i=0;i<strMeeting.length;i++)
         datas.add(strMeeting[i]);
      
      m_MainHandler1 = new MainHandler1();
      // A userId of 0, the default when none is stored, is treated as not signed in: no request is
      // made and the list is replaced by a sign-in tip.
      int userId = sp.getInt("userId", 0);
      Request request = new Request();
      request.context = this;
      request.requestUrl = R.string.api_method_join_room_get;
      request.jsonParser = new RoomParser();
      
      TreeMap<String,String> room = new TreeMap<String,String>();
      room.put("userId", userId+"");
      room.put("type", "2");
      request.requestDataMap = room;
      if(userId != 0){
         getDataFromServer(request,new DataCallback<List<Room>>() {
            @Override
            public void processData(List<Room> data, boolean isSuccess) {
               // An empty or null reply shows the tip in place of the list.
               if (data == null || data.size() == 0) {
                  no_room_tip.setVisibility(View.VISIBLE);
                  lv_myroom_myroom.setVisibility(View.GONE);
               } else {
                  SetRoomList(data);
               }
            }
         });
      }else{
         no_room_tip.setVisibility(View.VISIBLE);
         lv_myroom_myroom.setVisibility(View.GONE);
         no_room_tip.setText(getResources().getString(R.string.join_no_room_no_login_tip));
      }
  }

   /**
    * Replaces the adapter on each call; tapping a row only marks it selected in the adapter and
    * redraws, it does not fill the input fields.
    */
   public void SetRoomList(List<Room> rooms)
   {
      m_roomList = rooms;
      roomListVhomeAdapter = new RoomListAdapter_join(this, m_roomList,2);
      lv_myroom_myroom.setAdapter(roomListVhomeAdapter);
      lv_myroom_myroom.setItemsCanFocus(true);
      lv_myroom_myroom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> parent, View view,
                  int position, long id) {
             roomListVhomeAdapter.SetSelectItem1(position);
             roomListVhomeAdapter.notifyDataSetInvalidated();
             
             roomListVhomeAdapter.notifyDataSetChanged();
          }
      });
      // With at least one room, the first row is selected and the list takes focus.
      if (roomListVhomeAdapter.getCount()>0)
      {
         lv_myroom_myroom.setSelection(0);
         lv_myroom_myroom.setFocusable(true);
         lv_myroom_myroom.setFocusableInTouchMode(true);
         lv_myroom_myroom.requestFocus();
      }
   }
   /**
    * Splits source on the literal separator (not a regex, so "|" needs no escaping), keeping empty
    * pieces between adjacent separators but dropping a trailing empty piece; null gives null and
    * "" gives an empty array. Example: "101|a,202|b," with "," gives {"101|a", "202|b"}.
    */
   public static String[] getNode(String source, String splid) {
      if (source != null) {
         Vector<String> ve = new Vector<String>();
         int begin = 0;
         int splidlength = splid.length();
         int off_pos = 0;
         while (source.indexOf(splid, begin) > 0) {
            off_pos = source.indexOf(splid, begin);
            ve.addElement(source.substring(begin, off_pos));
            begin = off_pos + splidlength;
         }
         if (begin < source.length())
            ve.addElement(source.substring(begin));
         String[] s = new String[ve.size()];
         for (int i = 0; i < ve.size(); i++)
            s[i] = ve.elementAt(i).toString();
         return s;
      } else 
         return null;
   }
   /**
    * Handles messages on the looper it is bound to (the creating thread's for the no-argument
    * constructor). It is handed to OptionsAdapter, and a message with what 1 and a "selIndex"
    * extra fills the fields from that history entry and closes the popup, so the popup must
    * already exist.
    */
   public class MainHandler1 extends Handler {
      public MainHandler1(){}
      public MainHandler1(Looper L) {
          super(L);
      }
      public void handleMessage(Message msg) { 
          Bundle data = msg.getData();
          switch (msg.what) { 
          case 1: 
              // 接收消息 
        int type =  data.getInt("selIndex");
        // An entry without "|" fills only the room id; the password field keeps its old text.
        String[] stridPass = getNode(datas.get(type),"|");
        if(stridPass.length>0)
            join_et_roomId.setText(stridPass[0]);
        if(stridPass.length>1)
             join_et_roompass.setText(stridPass[1]);
        selectPopupWindow.dismiss();
              break; 
          default: 
              break; 
          } 
      }
  }
   /**
    * Builds a new popup on each call, listing datas at width pwidth and taking focus; the empty
    * BitmapDrawable background lets touches outside it close it.
    */
   private void initPopuWindow() {
      View loginwindow =(View) this.getLayoutInflater().inflate(R.layout.options, null);
      listView = (ListView) loginwindow.findViewById(R.id.list);
      optionsAdapter = new OptionsAdapter(JoinMeetActivity.this,m_MainHandler1, datas);
      
      listView.setAdapter(optionsAdapter);
      selectPopupWindow = new  PopupWindow(loginwindow, pwidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
      selectPopupWindow.setOutsideTouchable(true);
      selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
      // 点击列表条目时，按"房间号|密码"填入输入框
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view,int arg2, long arg3) {
             try{
                   // Same fill as the handler's case 1; an out-of-range index is swallowed and the
                   // popup still closes.
                   String[] stridPass = getNode(datas.get(arg2),"|");
                   if(stridPass.length>0)
                       join_et_roomId.setText(stridPass[0]);
                   if(stridPass.length>1)
                        join_et_roompass.setText(stridPass[1]);
             }catch(Exception e){}
              selectPopupWindow.dismiss();
         }
      });
   }
   /**
    * Needs initPopuWindow to have run first, or selectPopupWindow is null.
    */
   public void popupWindwShowing() {
         // 将selectPopupWindow作为parent的下拉框显示，并指定selectPopupWindow在Y方向上向上偏移3pix，
         // 这是为了防止下拉框与etext之间没有间隙 
         selectPopupWindow.showAsDropDown(join_et_roomId,0, -3);
   }
   @Override
   protected void processLogic()
   {
      // The nickname comes from the launching intent and may be null; the join handler substitutes
      // a guest name in that case.
      m_nickname = getIntent().getStringExtra("nickname");
   }

   @Override
   protected void setListener()
   {
      but_join_show_room.setOnClickListener(this);
      but_join_cancel.setOnClickListener(this);
      findViewById(R.id.but_join_join).setOnClickListener(this);
      join_et_roomId.setOnClickListener(this);
   }
   public void onClick(View v)
   {
      int viewId = v.getId();
      switch (viewId)
      {
         //加入会议按钮
         case R.id.but_join_join:
            SetEditKeyGone();
            final String roomId = join_et_roomId.getText().toString();
            final String roompass = join_et_roompass.getText().toString();
            // With no nickname extra the name becomes "guest" plus CommonUtil.getRandomCode(4); it
            // is kept in m_nickname so a retry reuses the same name.
            if(m_nickname == null || m_nickname.equals("")){
               m_nickname = "guest"+CommonUtil.getRandomCode(4);
            }
            final String nickname =  m_nickname;
            
            // An empty room id stops here with a dialog; the password may be empty.
            if(roomId==null || "".equals(roomId))
            {
               CommonUtil.showInfoDialog(this, this.getString(R.string.join_roomid_isnull));
               break;
            }
            if(nickname==null || "".equals(nickname)){
               CommonUtil.showInfoDialog(this, this.getString(R.string.join_nickname_isnull));
               break;
            }
            // Verify call: IntegerParser turns the server reply into a status code.
            Request request1 = new Request();
            request1.context = context;
            request1.requestUrl = R.string.api_method_room_join_verify;
            request1.jsonParser = new IntegerParser();

            TreeMap<String,String> room = new TreeMap<String,String>();
            room.put("roomId", roomId);
            room.put("roompass", roompass);
            request1.requestDataMap = room;
            getDataFromServer(request1, new DataCallback<Integer>() {
               
               @Override
               public void processData(Integer data, boolean isSuccess) {
                  // 200 means room and password passed; 400 and 404 map to the not-exist and
                  // wrong-password messages, and any other code to a generic failure.
                  if(200==data){
                     StartMeeting startMeeting = new StartMeeting();
                     MeetingInfo meetingInfo = new MeetingInfo();
                     meetingInfo.roomId = Integer.parseInt(roomId);
                     meetingInfo.roompass = roompass;
                     meetingInfo.isAnonymous = 1;

                     // A match with isPermRoom 1 in the user's own list joins as a named user: the
                     // stored login name and password are sent, and the room's stored password
                     // replaces the typed one.
                     if(m_roomList != null){
                        for(int i=0;i < m_roomList.size() ;i++){
                           if((m_roomList.get(i).roomId == meetingInfo.roomId)&&(m_roomList.get(i).isPermRoom == 1)){
                              meetingInfo.isAnonymous = 0;
                              meetingInfo.username = sp.getString("loginname", "");
                              meetingInfo.userpass = sp.getString("password", "");
                              meetingInfo.roompass = m_roomList.get(i).roomPass;
                              break;
                           }
                        }
                     }
                     meetingInfo.nickname = nickname;
                     String strRoomID=meetingInfo.roomId+"";
                     // An identical "id|password" entry is dropped first, so rejoining moves it to
                     // the front instead of duplicating it.
                     for(int i=0;i<datas.size();i++)
                     {
                        if((strRoomID+"|"+roompass).equals(datas.get(i)))
                        {
                           datas.remove(i);
                           break;
                        }
                     }
                     try{
                        // The oldest entry is trimmed when more than four remain, so a five-entry
                        // list stays at five after the insert below: five others plus a new pair
                        // goes 5 → 4 → 5.
                        if(datas.size()>4)
                        {
                           int size = datas.size();
                           if(size>0)
                           {
                              size--;
                              datas.remove(size);
                           }
                        }
                     }
                     catch(Exception e){
                        ;
                     }
                     datas.add(0, strRoomID+"|"+roompass);
                     // Each entry is written followed by a comma, matching what getNode reads back
                     // in findViewById.
                     String strjoin_et="";
                     for(int i=0;i<datas.size();i++)
                        strjoin_et += datas.get(i)+",";
                     SharedPreferences.Editor ed = sp.edit();
                     ed.putString("join_et_roomId1", strjoin_et+"");
                     ed.putString("nickname", nickname+"");
                     // commit writes synchronously, so the history and nickname are saved before
                     // the activity finishes.
                     ed.commit();
                     startMeeting.start(JoinMeetActivity.this, meetingInfo);
                     finish();
                  }else if(400==data){
                     Toast.makeText(JoinMeetActivity.this, R.string.join_room_notexist, Toast.LENGTH_SHORT).show();
                  }else if(404==data){
                     Toast.makeText(JoinMeetActivity.this, R.string.join_roompass_error, Toast.LENGTH_SHORT).show();
                  }else{
                     Toast.makeText(JoinMeetActivity.this, R.string.get_data_from_fail, Toast.LENGTH_SHORT).show();
                  }
               }
            });
            break;

         case R.id.but_join_show_room: // 展示活动
            // The demo entry skips verification; the username falls back to a guest name, and the
            // nickname falls back to the username.
            String nickname1 = sp.getString("nickname", "");
            String username = sp.getString("loginname", "");
            String password = sp.getString("password", "");
            if(username == null || username.equals("")){
               username = "guest"+CommonUtil.getRandomCode(4);
            }
            if("".equals(nickname1)){
               nickname1 = username;
            }
            StartMeeting startMeeting = new StartMeeting();
            MeetingInfo meetingInfo1 = new MeetingInfo();
            Room room1 = new Room();
            // Fixed demo room and password, joined anonymously, with userType taken from a new
            // Room's userRole.
            room1.roomId = 1275;
            room1.roomName ="演示大厅";
            room1.roomPass = "DEMO_ROOM_PASSWORD";
            meetingInfo1.isAnonymous = 1;
            meetingInfo1.roomId = room1.roomId;
            meetingInfo1.username = username;
            meetingInfo1.userpass = password;
            meetingInfo1.userType = room1.userRole;
            meetingInfo1.roompass = room1.roomPass;
            meetingInfo1.nickname = nickname1;
            startMeeting.start(JoinMeetActivity.this, meetingInfo1);
            finish();
            break;

         case R.id.but_join_cancel:
              finish();
            break;

         // Tapping the room-id field rebuilds the history popup at the field's current width and
         // drops it just under the field.
         case R.id.join_et_roomId: // 历史记录下拉框，与输入框同宽
            pwidth = join_et_roomId.getWidth();
            initPopuWindow();
            popupWindwShowing();
            break;

         default:
            break;
      }
   }
}
