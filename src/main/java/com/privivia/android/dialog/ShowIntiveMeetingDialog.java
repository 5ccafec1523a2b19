/*
 * Lists the rooms the user has been invited to and joins a meeting from that list. SetAdapterData
 * fills the list, and tapping a row records it as the adapter's selection. The join button then
 * reads the saved login from the loginInfo preferences, falls back to a generated guest name,
 * builds a MeetingInfo and passes it to StartMeeting before closing. If no row was tapped, or
 * SetAdapterData was never called, the join uses the fixed default room.
 */
package com.privivia.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.StartMeeting;
import cn.com.lanrator.utils.WindowDisplay;
import cn.com.lanrator.vo.InviteRoom;
import cn.com.lanrator.vo.MeetingInfo;
import cn.com.lanrator.vo.Room;

import com.peldatro.android.ActiveMeeting7.R;
import com.peldatro.android.ActiveMeeting7.RoomListAdapter_join_intive;

import java.util.List;

public class ShowIntiveMeetingDialog extends Dialog implements
        View.OnClickListener {
    Button but_join_show_room, but_join_cancel;
    RoomListAdapter_join_intive roomListAdapter;
    int m_select_item = -1;

    /***
     * pxY 显示对话框距离上方的像素
     */
    public int pxY = 0;

    public int getPxY() {
        return pxY;
    }

    private RelativeLayout rLayout;

    /**
     * rLayout is found before pxY is measured, since the measurement takes that layout.
     * Preferences mode 0 is private mode.
     */
    public ShowIntiveMeetingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.activity_join_vhome);
        lv_myroom_myroom = (ListView) findViewById(R.id.join_room_list);
        but_join_show_room = (Button) findViewById(R.id.but_join_show_room);
        but_join_cancel = (Button) findViewById(R.id.but_join_cancel);
        but_join_cancel.setOnClickListener(this);

        but_join_show_room.setOnClickListener(this);
        rLayout = (RelativeLayout) findViewById(R.id.join_meet_rLayout);
        /********************************************************/
        m_context = context;
        sp = m_context.getSharedPreferences("loginInfo", 0);
        pxY = WindowDisplay.getDialogDisplayPixel(m_context, rLayout);
    }

    Context m_context;
    ListView lv_myroom_myroom;
    private SharedPreferences sp;

    /**
     * Replaces the adapter on each call, so any earlier selection is lost. A tapped row is marked
     * in the adapter and the list is refreshed so its rows redraw. When there is at least one
     * room, the first row gets list selection and focus, which is separate from the adapter
     * selection used for joining.
     */
    public void SetAdapterData(List<InviteRoom> inviteRooms) {

        roomListAdapter = new RoomListAdapter_join_intive(m_context,
                inviteRooms, 2);
        lv_myroom_myroom.setAdapter(roomListAdapter);
        lv_myroom_myroom.setItemsCanFocus(true);
        lv_myroom_myroom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                roomListAdapter.SetSelectItem1(position);
                roomListAdapter.notifyDataSetInvalidated();
                roomListAdapter.notifyDataSetChanged();
            }
        });
        if (roomListAdapter.getCount() > 0) {
            lv_myroom_myroom.setSelection(0);
            lv_myroom_myroom.setFocusable(true);
            lv_myroom_myroom.setFocusableInTouchMode(true);
            lv_myroom_myroom.requestFocus();
        }
    }


    @Override
    public void onClick(View arg0) {

        switch (arg0.getId()) {
            case R.id.but_join_show_room:
// 1.点进直播间：获取上次登录的用户信息或创建一TEMP用户
                String nickname1 = sp.getString("nickname", "");
                String username = sp.getString("loginname", "");
                String password = sp.getString("password", "");

                // When no login name was saved, the user joins as "guest" plus a four-character
                // random code, and the nickname then defaults to that name too.
                if (username == null || username.equals("")) {
                    username="guest" + CommonUtil.getRandomCode(4);
                }
                if ("".equals(nickname1)) {
                    nickname1 = username;
                }
                /****************************************************/
                        // 2.点进直播间
                        StartMeeting startMeeting = new StartMeeting();
                        MeetingInfo meetingInfo = new MeetingInfo();
                        Room room1 = new Room();
                        // The meeting joins the selected invitation's room, or this fixed room
                        // when no row is selected, as anonymous either way.
                        room1.roomId = 1275;
                        room1.roomName="演示大厅";
                        room1.roomPass="ROOM_PASSWORD";
                        // An m_nSelect below zero means no row was tapped. Only the room id and
                        // password come from the invite, so the room name stays the default.
                        if (roomListAdapter != null && roomListAdapter.m_nSelect >= 0) {
                            InviteRoom invite = (InviteRoom) roomListAdapter.getItem(roomListAdapter.m_nSelect);
                            room1.roomId = invite.roomId;
                            room1.roomPass = invite.roomPass;
                        }
                        ///////
                        meetingInfo.isAnonymous = 1;
                        meetingInfo.roomId = room1.roomId;
                        meetingInfo.username = username;
                        meetingInfo.userpass = password;
                        meetingInfo.userType = room1.userRole;
                        meetingInfo.roompass = room1.roomPass;
                        meetingInfo.nickname = nickname1 ;
                        // The saved password is passed on as stored, and it is empty when none was
                        // saved.
                        startMeeting.start(this.m_context, meetingInfo);
                        dismiss();
                break;
            // Closes the dialog without joining.
            case R.id.but_join_cancel:
                dismiss();
                break;
            default:
                break;
        }

    }
}
