/*
 * Shows the meeting's participants in a grid dialog and lets the user switch their video on or
 * off. The constructor builds the views, sizes the dialog and binds the grid to the activity's
 * static user list; later calls to updateUserList only refresh that same adapter. SetAdminMode
 * picks a capture channel from the user's capture count and tries SetCastUserVideo first, which
 * broadcasts only in an admin-mode meeting, falling back to the activity's nativeOpenCloseVideo
 * otherwise. A static progress dialog, shared by all instances, is shown and closed through the
 * two static helpers.
 */
package com.peldatro.android.ActiveMeeting7;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.lanrator.utils.WindowDisplay;

import com.privivia.android.domain.ConfigEntity;
import com.privivia.android.domain.ConfigService;

import java.util.ArrayList;
import java.util.HashMap;

public class Meeting_GridView_Dlg extends Dialog implements View.OnClickListener{

	ActiveMeeting7Activity m_context;
	
	GridView m_meeting_gridView;
	
	TextView mCountOnline;
	
	private String [] texts = null;
	private int [] images = null;
	
	
	Button m_but_join_cancel = null;
	RelativeLayout layout_meetting_gridview = null;
	Button m_online_please_id = null;
	
	ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String,Object>>();
	public int pxY;
	UserListAdapter adapter;
	private Dialog mDlgVideoSelect = null;
    private LinearLayout layVideoSelect = null;
    private ListView mListVideoSelect = null;
	private static ProgressDialog progressDialog = null;
	private ConfigEntity configEntity;
    Button m_addusermsm = null;
    Button m_adduserphone = null;
	/**
	 * The context must be an ActiveMeeting7Activity or the cast throws. The order matters: the
	 * layout must be set before init looks up views, init must set layout_meetting_gridview before
	 * it is measured, and updateUserList must install the adapter before SetFocusableBtn casts it.
	 */
	public Meeting_GridView_Dlg(Context context,int theme)
	{
		super(context, theme);
		m_context = (ActiveMeeting7Activity)context;
		setContentView(R.layout.layout_meetlist_gridview);
		init();
		pxY = WindowDisplay.getDialogDisplayPixel(m_context,layout_meetting_gridview);
		updateUserList();
		SetFocusableBtn();
	}
	
	public int getPxY()
	{
		return pxY;
	}
	 
	@SuppressLint("NewApi")
	private void initDialogVideoSelect()
	{
		mDlgVideoSelect = new Dialog(m_context, android.R.style.Theme_Panel);
		layVideoSelect = (LinearLayout) m_context.inflater.inflate(R.layout.list_video_select, null);
		mListVideoSelect = (ListView) layVideoSelect.findViewById(R.id.listview_videoselect);
		
		mDlgVideoSelect.setCanceledOnTouchOutside(true);
		mDlgVideoSelect.setContentView(layVideoSelect);
	}
	
	/**
	 * The first call wraps ActiveMeeting7Activity.mUserList in a new adapter; every later call
	 * only notifies it, so changes must be made to that shared list, not to a replacement list.
	 */
	public void updateUserList()
	{
		if(m_meeting_gridView.getAdapter() == null)
		{
			adapter = new UserListAdapter(m_context,ActiveMeeting7Activity.mUserList);
			m_meeting_gridView.setAdapter(adapter);
		}
		else
		{
			((UserListAdapter)m_meeting_gridView.getAdapter()).notifyDataSetChanged();
		}
	}
	/**
	 * The capture count picks the case: above 2 a picker list opens, exactly 2 uses the channel of
	 * entry 1, and anything lower uses channel 0 and decides by the user's status bits. In each
	 * case the channel is toggled with nativeOpenCloseVideo only when SetCastUserVideo returns
	 * false.
	 */
	public void SetAdminMode(final UserList.UserInfo user)
	{
		if(user.getCapCount() > 2){
			// The picker dialog is built once and reused; its adapter and click listener are
			// replaced on each call, so the listener always refers to the user passed in last.
			if(mDlgVideoSelect== null){
				initDialogVideoSelect();
			}
		
			VideoShowInfoAdapter adapter = new VideoShowInfoAdapter(m_context,user.getCapArray());
			mListVideoSelect.setAdapter(adapter);
			
			mListVideoSelect.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					boolean isTrue;
					// Row 0 applies to entries 1 through count-1. With 3 captures, tapping row 0
					// toggles the channels of entries 1 and 2, and tapping row 2 toggles only
					// entry 2.
					if(position == 0){
						for(int i = 1; i < user.getCapCount(); i++){
							isTrue = SetCastUserVideo(user, user.userID, user.getCapArray().get(i).getChannel(), true);
							if(!isTrue){
								m_context.nativeOpenCloseVideo(user.userID, user.getCapArray().get(i).getChannel());
							}
						}
					}else{
						isTrue = SetCastUserVideo(user, user.userID, user.getCapArray().get(position).getChannel(), true);
						// Once the broadcast path has handled the channel, the dialog closes
						// without opening or closing local video.
						if(isTrue){
							mDlgVideoSelect.dismiss();
							return ;
						}
						int cannel = user.getCapArray().get(position).getChannel();
						m_context.nativeOpenCloseVideo(user.userID, cannel);
						Log.i("meetinggridview", "user.userID=" + user.userID +"   cannel="+ cannel);
					}
					mDlgVideoSelect.dismiss();
				}
			});
			mDlgVideoSelect.show();
		
		}else if(user.getCapCount() == 2){
			int cannel = user.getCapArray().get(1).getChannel();
			Log.i("meetinggridview", "user.userID=" + user.userID +"   cannel="+ cannel);
			boolean isTrue = SetCastUserVideo(user, user.userID, cannel, true);
			if(!isTrue){
				m_context.nativeOpenCloseVideo(user.userID, cannel);
			}
		}else{
			boolean isTrue = SetCastUserVideo(user, user.userID, 0, false);
			if(!isTrue){
				m_context.nativeOpenCloseVideo(user.userID, 0);
			}
		}
	}
	
	/**
	 * Returns true only when m_roomtype is 0 and both admin flags are set; only then are video and
	 * voice broadcast together. The caller treats false as "not handled".
	 */
	public boolean SetCastUserVideo(UserList.UserInfo user,int userID,int userchannel,boolean isMoreInfo){
		if(ActiveMeeting7Activity.m_roomtype == 0 && UserStatus.bAdminMode && UserStatus.bIsAdmin)
        {
			if(isMoreInfo){
				// Each capture entry whose channel matches is looked up at the same index in
				// uos.arrVidCap. If that entry is showing, the broadcast is stopped; otherwise it
				// is started.
				for(int i = 0; i < user.getCapArray().size(); i++){
					if(user.getCapArray().get(i).getChannel() == userchannel){
						if((user.uos.arrVidCap.get(i)).isShowing())
				        {
				            m_context.nativeCastUserVideo(userID, userchannel, false);
				            m_context.nativeCastUserVoice(userID, false);
				        }
				        else
				        {
				        	m_context.nativeCastUserVideo(userID, userchannel, true);
				            m_context.nativeCastUserVoice(userID, true);
				        }
					}
				}
				
			}else{
				// Without capture details, the ST_VIDEOCAST status bit decides whether the user is
				// already being broadcast.
				if((user.status & UserStatus.ST_VIDEOCAST) != 0)
		        {
		        	m_context.nativeCastUserVideo(userID, userchannel, false);
		            m_context.nativeCastUserVoice(userID, false);
		        }
		        else
		        {
		            m_context.nativeCastUserVideo(userID, userchannel, true);
		            m_context.nativeCastUserVoice(userID, true);
		        }
			}
			return true;
        }
		return false;
	}
	public void SetFocusableBtn()
	{
		// An empty grid gets no selection or focus. Otherwise key navigation starts on the first
		// cell.
		if(((UserListAdapter)m_meeting_gridView.getAdapter()).getCount() > 0){
			m_meeting_gridView.setSelection(0);
			m_meeting_gridView.setFocusable(true);
			m_meeting_gridView.setFocusableInTouchMode(true);
			m_meeting_gridView.requestFocus();
		}
	}
	@SuppressLint("NewApi")
	public void init()
	{
		configEntity = ConfigService.LoadConfig(m_context);
		
		m_meeting_gridView = (GridView) findViewById(R.id.gridview_meetingid);
		mCountOnline  = (TextView) findViewById(R.id.tvCount);
		m_addusermsm  = (Button) findViewById(R.id.adduser);
		m_adduserphone = (Button) findViewById(R.id.adduserphone);
		m_addusermsm.setOnClickListener(this);
		m_adduserphone.setOnClickListener(this);
		
		m_but_join_cancel = (Button) findViewById(R.id.but_join_cancel);
		m_but_join_cancel.setOnClickListener(this);
		
		m_online_please_id = (Button) findViewById(R.id.online_please_id);
		m_online_please_id.setOnClickListener(this);
		// Only admins see the button that opens StartRoomActivity. The phone-invite button below
		// is hidden for everyone.
		if(!UserStatus.bIsAdmin){
			m_online_please_id.setVisibility(View.GONE);
		}
		m_adduserphone.setVisibility(View.GONE);
		layout_meetting_gridview = (RelativeLayout) findViewById(R.id.layout_meetting_gridview);
		layout_meetting_gridview.setAlpha(255);

	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.but_join_cancel:
				dismiss();
				break;
			case R.id.online_please_id:
				// The room screen opens marked as coming from a meeting, and this dialog then
				// closes.
				Intent intent_online = new Intent(m_context,StartRoomActivity.class);
				intent_online.putExtra("isFromType", "isFromMeeting");
				m_context.startActivity(intent_online);
				dismiss();
				break;
			case R.id.adduserphone:
				m_context.goCallPhoneActivity();
				break;
			case R.id.adduser:
				m_context.goInviteActivityInputActivity();
				break;
		}
	}
	
	/**
	 * Closing first dismisses any visible dialog and sets the field to null, so a new dialog is
	 * always built here. It uses the activity's static instance, which must be set before this
	 * call, and shows a dialing wait message.
	 */
	public static void showProgressDialog() {
		closeProgressDialog();
		if(progressDialog == null ){
			progressDialog = new ProgressDialog( ActiveMeeting7Activity.m_ActiveMeeting7Activity,
                    R.style.dialog);
		}
        progressDialog.setMessage("正在拨号，请稍后");
        progressDialog.show();
    }

	/**
	 * Any exception from dismiss is ignored. The field is cleared only after a dismiss succeeds.
	 */
	public static void closeProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
		}
	}
}
