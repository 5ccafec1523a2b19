/*
 * Presents the meeting's audio and video settings as a three-tab dialog over a ConfigEntity loaded
 * from ConfigService. The user changes a value by pressing D-pad right on a focused row, by
 * clicking a row to cycle it, or by picking from a single-choice list. Each row keeps an index
 * into a string array built in setData, and every change updates that index, the row's TextView
 * and the entity together, so the three must stay in step. Moving focus onto a tab button switches
 * tabs through a short Timer whose message is handled on the dialog's thread. Only the OK button
 * persists the entity and notifies the activity's static handler.
 */
package com.peldatro.android.ActiveMeeting7;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privivia.android.domain.ConfigEntity;
import com.privivia.android.domain.ConfigService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Must be created with an ActiveMeeting7Activity as context, because the constructor casts it and
 * later uses it for resources, the nested list dialogs and the maximum rate.
 */
public class SeetingDialog extends Dialog implements View.OnClickListener
{
	ActiveMeeting7Activity m_context;
    /**
     * Working copy of the settings: every handler writes into it, and saveConfig stores it.
     */
    private ConfigEntity configEntity;

	
	public SeetingDialog(Context context, int theme) 
	{
		super(context, theme);
		
		m_context = (ActiveMeeting7Activity)context;
		// The layout must be set before InitViewPager, or its findViewById calls would find no
		// views.
		setContentView(R.layout.setting_lay1);

		configEntity = ConfigService.LoadConfig(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		InitTextView();
		InitViewPager();

		// setData runs last because it fills the TextViews found by InitViewPager. Field
		// initializers such as m_nrecording_magnify = 2 have already run by this point.
		setData();
		

	}
	/**
	 * D-pad right advances the value of whichever row has focus, wrapping with modulo so the last
	 * entry returns to the first. Left changes nothing. The event is then passed to the base
	 * Dialog so normal focus movement still happens.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
		} 
		else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (getCurrentFocus().getId() == m_linear2.getId()) {
				
				// With four fps entries, index 3 becomes (3+1)%4 = 0, and the entry text is parsed
				// back into the numeric frame rate.
				m_fps = (m_fps + 1)% (listVideoFps.length);
				
				m_tvVideoFps.setText(listVideoFps[m_fps]+"");
				configEntity.frameRate = Integer.parseInt(listVideoFps[m_fps]);
			}
			else if (getCurrentFocus().getId() == m_linear1.getId()) {
				
				m_videoCompact = (m_videoCompact + 1)% (listvideo_compact_array.length);
				
				m_tvvideo_compact_array.setText(listvideo_compact_array[m_videoCompact]+"");
				configEntity.videoCompact = m_videoCompact;
			}
			
			else if (getCurrentFocus().getId() == m_linear3.getId()) {
				
				m_size = (m_size + 1)% (listSize.length);
				
				m_tvlistSize.setText(listSize[m_size]+"");
				// Stores the size string itself, in the same "W*H" form that sizeListToStringList
				// produces.
				configEntity.previewSize = listSize[m_size];
			}
			else if (getCurrentFocus().getId() == m_linear6.getId()) {
				
				m_hardware_expedite = (m_hardware_expedite + 1)% (listhardware_expedite_array.length);
				
				m_tvhardware_expedite_array.setText(listhardware_expedite_array[m_hardware_expedite]);
				configEntity.hardware_expedite = m_hardware_expedite;
			}
			
			else if (getCurrentFocus().getId() == m_linear4.getId()) {
				
				m_quality = (m_quality + 1)% (listQuality.length);
				
				m_tvlistQuality.setText(listQuality[m_quality]+"");
				configEntity.quality = m_quality;
			}
			else if (getCurrentFocus().getId() == m_linear5.getId()) {
				m_flow = (m_flow + 1)% (listFlow1.length);
				
				m_tvlistFlow.setText(listFlow1[m_flow]);
				// The stored rate is the number before the first space, so an entry such as "512
				// kbps" yields 512.
				configEntity.flow = Integer.parseInt(listFlow1[m_flow].substring(0, listFlow1[m_flow].indexOf(' ')));
			}
			else if (getCurrentFocus().getId() == m_linear7.getId()) {
				m_audio_aec = (m_audio_aec + 1)% (listcheckbox_AEC.length);
				
				m_tvcheckbox_AEC.setText(listcheckbox_AEC[m_audio_aec]+"");
				configEntity.isAECEnable = m_audio_aec;
			}
			else if (getCurrentFocus().getId() == m_linear8.getId()) {
				
				m_audio_algorithm = (m_audio_algorithm + 1)% (listaudioAlgorithm.length);
				
				m_tvaudioAlgorithm.setText(listaudioAlgorithm[m_audio_algorithm]+"");
				configEntity.audioAlgorithm = m_audio_algorithm;
			}
			else if (getCurrentFocus().getId() == m_linearshowvideo.getId()) {
				
				m_isshowinfo = (m_isshowinfo + 1)% (listShowVideoInfo.length);
				
				m_tv_showvedioinfo.setText(listShowVideoInfo[m_isshowinfo]+"");
				// Index 0 of listShowVideoInfo means shown and any other index means hidden.
				// setData uses the same mapping when it loads the value.
				if(m_isshowinfo==0)
					configEntity.isShowVideoInfo = true;
				else
					configEntity.isShowVideoInfo = false;
			}
			else if (getCurrentFocus().getId() == linearLayoutsettcpudp.getId()) {
				// There are only two protocols, matching listprotocol {TCP, UDP}, so 0 is TCP and
				// 1 is UDP.
				m_protocol = (m_protocol + 1)% (2);
				
				tv_tcpudp.setText(listprotocol[m_protocol]+"");
				configEntity.protocol =m_protocol;
				
			}
			else if (getCurrentFocus().getId() == linearLayoutsettcpudpsend.getId()) {
				m_protocolsend = (m_protocolsend + 1)% (2);
				
				tv_tcpudpsend.setText(listprotocol[m_protocolsend]+"");
				configEntity.protocolsend =m_protocolsend;
				
			}
			
			else if (getCurrentFocus().getId() == m_linearrecording_magnify.getId()) {
				m_nrecording_magnify = (m_nrecording_magnify + 1)% (listrecording_magnify.length);
				
				m_tv_recording_magnify.setText(listrecording_magnify[m_nrecording_magnify]+"");
				configEntity.recording_magnify =listrecording_magnify[m_nrecording_magnify];
				
			}

		}
		// Up, down, right and other keys all schedule the tab check, so moving focus onto a tab
		// button with up or down also switches the tab.
		if(keyCode != KeyEvent.KEYCODE_DPAD_LEFT)
		{
			
			getCurrentFocusBtn();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Formats camera sizes as "width*height", so a 640 by 480 size becomes "640*480". This lets
	 * camera sizes be compared as strings with the size entries and configEntity.previewSize.
	 */
	private static List<String> sizeListToStringList(
			List<Camera.Size> sizes) {
		ArrayList<String> list = new ArrayList<String>();
		for (Camera.Size size : sizes) {
			list.add(String.format("%d*%d", size.width, size.height));
		}
		return list;
	}
	/**
	 * Narrows listSize to the entries the camera reports, keeping resource order and matching
	 * exact strings through List.indexOf. A null or empty list leaves listSize as loaded. For
	 * entries 320*240, 640*480 and 1280*720, with 640*480 and 1280*720 supported, the result holds
	 * the last two.
	 */
	public void filterUnsupported(List<String> supported) {

		if (supported == null || supported.size() <= 0)
			return;
		ArrayList<CharSequence> entries = new ArrayList<CharSequence>();
			int len = listSize.length;
			for (int i = 0; i< len; i++) {
				if (supported.indexOf(listSize[i]) >= 0)
					entries.add(listSize[i]);
			}
			listSize = entries.toArray(new String[entries.size()]);	
	}

	//硬编用到的东西
	//视频大小
	//视频编码码率
	//视频帧率

	
	private int m_size = 0;
	/**
	 * Row indexes into the option arrays. setData aligns them with the loaded entity, and the
	 * handlers then move index and entity together.
	 */
	private int m_flow  = 0;
	private int m_quality  = 0;
	private int m_isshowinfo = 0;
	private int m_audio_aec=1;
	private int m_hardware_expedite=0;
	private int m_audio_algorithm = 0;
	private int m_fps = 0;
	private int m_videoCompact = 0;
	private int m_protocol = 0;
	private int m_protocolsend = 0;
    private void setData() 
    {
    	// Looks up the saved magnification among the entries. If none matches, the index keeps its
    	// prior value (2 on first load), and the entity is rewritten to that entry, replacing an
    	// unknown saved value.
    	listrecording_magnify = m_context.getResources().getStringArray(R.array.listrecording_magnify);
    	for(int i=0;i<listrecording_magnify.length;i++)
    	{
    		if(configEntity.recording_magnify.equals(listrecording_magnify[i]))
				m_nrecording_magnify = i;
		}
    	configEntity.recording_magnify = listrecording_magnify[m_nrecording_magnify];
    	m_tv_recording_magnify.setText(configEntity.recording_magnify);
    	
    	listprotocol = new String[]{"TCP","UDP"};
    	listSize = m_context.getResources().getStringArray(R.array.camara_setting_size_array);
    	// Sizes are filtered only when VidEncWindow holds camera parameters; otherwise every
    	// resource size is offered.
    	if(VidEncWindow.mParameters !=null)
    		filterUnsupported(sizeListToStringList(VidEncWindow.mParameters.getSupportedPreviewSizes()));

    	listQuality = m_context.getResources().getStringArray(R.array.camara_setting_quality_array);
    	listFlow = m_context.getResources().getStringArray(R.array.camara_setting_flow_array);
    	// Keeps the leading flow entries up to, but not including, the first whose rate exceeds
    	// ActiveMeeting7Activity.m_MaxRate. With rates 256, 384, 512 and 768 and a maximum of 500,
    	// the loop stops at i = 2, so listFlow1 holds the first two entries. If no rate exceeds
    	// the maximum, i ends at the full length and every entry is kept.
    	int i = 0;
    	for(i=0;i<listFlow.length;i++)
    	{
    		int nrate = Integer.parseInt(listFlow[i].substring(0, listFlow[i].indexOf(' ')));
    		if(nrate > ActiveMeeting7Activity.m_MaxRate)
    			break;
    	}
    	listFlow1 = new String[i];
    	for (int j = 0;j<i;j++)
    	{
    		listFlow1[j] = listFlow[j];
    	}
    	
    	
    	listVideoFps= m_context.getResources().getStringArray(R.array.setting_video_fps_array);
    	listvideo_compact_array = m_context.getResources().getStringArray(R.array.setting_video_compact_array);
    	listhardware_expedite_array = m_context.getResources().getStringArray(R.array.setting_video_hardware_expedite_array);
    	listaudioAlgorithm = m_context.getResources().getStringArray(R.array.setting_audio_algorithm_array);
    	listcheckbox_AEC = m_context.getResources().getStringArray(R.array.setting_checkbox_AEC);
    	listShowVideoInfo = m_context.getResources().getStringArray(R.array.setting_show_video);

    	// The entity's videoCompact, quality, hardware_expedite, isAECEnable and audioAlgorithm
    	// values are used directly as array indexes, so each must lie within its array.
    	m_tvvideo_compact_array.setText(listvideo_compact_array[configEntity.videoCompact]);
    	m_tvVideoFps.setText(configEntity.frameRate+"");
    	m_tvlistSize.setText(configEntity.previewSize);
    	m_tvlistQuality.setText(listQuality[configEntity.quality]);
    	// The flow text is built from the number rather than looked up, so it shows the saved rate
    	// even when that rate is not an offered entry.
    	m_tvlistFlow.setText(configEntity.flow +" kbps");
    	 
    	m_tvhardware_expedite_array.setText(listhardware_expedite_array[configEntity.hardware_expedite]);
    	m_tvcheckbox_AEC.setText(listcheckbox_AEC[configEntity.isAECEnable]);
    	m_audio_aec = configEntity.isAECEnable;
    
    	// The size, flow and fps lookups fall back to 0 when the last entry is checked without a
    	// match. An empty array leaves the index at its previous value.
    	for(i=0;i<listSize.length;i++)
    	{
    		if(configEntity.previewSize.equals(listSize[i]))
    		{
    			m_size = i;
    			break;
    		}
    		else
    		{
    			if(i==listSize.length-1)
    			{
    				m_size = 0;
    				break;
    			}
    		}
    	}
    	for(i=0;i<listFlow1.length;i++)
    	{
    		// The match compares the full display text, so the saved rate must equal an entry
    		// exactly; for example, 384 matches only "384 kbps".
    		if((listFlow1[i]).equals(configEntity.flow +" kbps"))
    		{
    			m_flow = i;
    			break;
    		}
    		else
    		{
    			if(i==listFlow1.length-1)
    			{
    				m_flow = 0;
    				break;
    			}
    		}
    	}
    	
    	
		if (configEntity.isShowVideoInfo)
		{
			m_isshowinfo = 0;
			m_tv_showvedioinfo.setText(listShowVideoInfo[0]);
		}
		else
		{
			m_isshowinfo = 1;
			m_tv_showvedioinfo.setText(listShowVideoInfo[1]);
		}
		
		for(i=0;i<listVideoFps.length;i++)
    	{
    		// The frame rate is turned into text so it can be compared with the fps entries.
    		if((configEntity.frameRate+"").equals(listVideoFps[i]))
    		{
    			m_fps = i;
    			break;
    		}
    		else
    		{
    			if(i==listVideoFps.length-1)
    			{
    				m_fps = 0;
    				break;
    			}
    		}
    	}
		m_audio_algorithm = configEntity.audioAlgorithm;
		m_quality = configEntity.quality;
    	m_tvaudioAlgorithm.setText(listaudioAlgorithm[configEntity.audioAlgorithm]);
    	 
    	m_hardware_expedite = configEntity.hardware_expedite;
		m_videoCompact = configEntity.videoCompact;
		// Any nonzero protocol value shows as UDP with index 1, and the same holds for
		// protocolsend below.
		if(configEntity.protocol == 0)
		{
			m_protocol = 0;
			tv_tcpudp.setText("TCP");
		}
		else
		{
			m_protocol = 1;
			tv_tcpudp.setText("UDP");
		}
		if(configEntity.protocolsend == 0)
		{
			m_protocolsend = 0;
			tv_tcpudpsend.setText("TCP");
		}
		else
		{
			m_protocolsend = 1;
			tv_tcpudpsend.setText("UDP");
		}
		
		// The dialog opens on the first tab.
		SetGUIDShow(0);
	}
    
	/**
	 * Option arrays, loaded in setData. listFlow1 is the rate-limited prefix of listFlow that the
	 * flow row actually offers.
	 */
	private String[] listSize;
	private String[] listFlow;
	private String[] listFlow1;
	private String[] listQuality;
	private String[] listprotocol;
	private String[] listcheckbox_AEC;
	private String[] listaudioAlgorithm;
	private String[] listShowVideoInfo;
	private String[] listhardware_expedite_array;
	private String[] listvideo_compact_array;
	private String[] listVideoFps;
	private String[] listrecording_magnify;
	
	private TextView m_tvVideoFps;
	private TextView m_tvvideo_compact_array;
	private TextView m_tvlistSize;
	private TextView m_tvlistFlow;
	private TextView m_tvlistQuality;
	public LinearLayout m_linearrecording_magnify = null;
	private TextView m_tv_recording_magnify;
	private TextView m_tvhardware_expedite_array;
	private TextView m_tvaudioAlgorithm;
	private TextView m_tvcheckbox_AEC;
	private TextView tv_tcpudp;
	private TextView tv_tcpudpsend;
	/**
	 * Starts at 2. This is the fallback setData uses when the saved magnification matches no
	 * entry, and also the index the preset button restores.
	 */
	private int m_nrecording_magnify = 2;

	
	private LayoutInflater inflater;
	public LinearLayout m_linear1 = null;
	public LinearLayout m_linear2 = null;
	public LinearLayout m_linear3 = null;
	public LinearLayout m_linear4 = null;
	public LinearLayout m_linear5 = null;
	public LinearLayout m_linear6 = null;
	public LinearLayout m_linear7 = null;
	public LinearLayout m_linear8 = null;
	private TextView m_tv_showvedioinfo;
	public LinearLayout m_linearshowvideo = null;
	private LinearLayout linearLayoutsettcpudpsend;
	private LinearLayout linearLayoutsettcpudp;
	/**
	 * This Button applies the preset values in onClick.
	 */
	public Button m_linear9 = null;

	public int m_ncompact_array= 0;
	public int m_nVideoFps= 0;
	public int m_nlistSize= 0;
	public int m_nlistQuality= 0;
	public int m_nlistFlow = 0;
	public int m_expedite_array = 0;
	private int currIndex = 0;
	private Button tv_guid1;
	private Button tv_guid2;
	private Button tv_guid3;
	public Button m_setOK = null;
	public Button m_setCancel = null;

	private void InitTextView() 
	{

	}
	private void InitViewPager()
	{

		m_tvvideo_compact_array = (TextView)findViewById(R.id.tv_video_compact);
		m_tvVideoFps=(TextView)findViewById(R.id.tv_camara_fps);
		m_tvlistSize = (TextView)findViewById(R.id.setting_camara_size);
		m_tvlistQuality = (TextView)findViewById(R.id.setting_camara_quality);
		m_tvlistFlow = (TextView)findViewById(R.id.setting_camara_flow);
		m_tvhardware_expedite_array = (TextView)findViewById(R.id.setting_camara_hardware_expedite);
		m_tvcheckbox_AEC = (TextView)findViewById(R.id.tv_checkbox_aec);
		m_tvaudioAlgorithm = (TextView)findViewById(R.id.tv_audioalgorithm);
		m_tv_showvedioinfo = (TextView)findViewById(R.id.tv_showvedioinfo);
		tv_tcpudp = (TextView)findViewById(R.id.tv_tcpudp);
		tv_tcpudpsend = (TextView)findViewById(R.id.tv_tcpudpsend);
		m_linearrecording_magnify =  (LinearLayout)findViewById(R.id.linearLayoutrecording_magnify);
		m_tv_recording_magnify=(TextView)findViewById(R.id.recording_magnify);
		m_linear1 =  (LinearLayout)findViewById(R.id.linearLayoutset1);
		m_linear2 =  (LinearLayout)findViewById(R.id.linearLayoutset2);
		m_linear3 =  (LinearLayout)findViewById(R.id.linearLayoutset3);
		m_linear4 =  (LinearLayout)findViewById(R.id.linearLayoutset4);
		m_linear5 =  (LinearLayout)findViewById(R.id.linearLayoutset5);
		m_linear6 =  (LinearLayout)findViewById(R.id.linearLayoutset6);
		m_linear7 =  (LinearLayout)findViewById(R.id.linearLayoutset2_1);
		m_linear8 =  (LinearLayout)findViewById(R.id.linearLayoutset2_2);
		linearLayoutsettcpudpsend = (LinearLayout)findViewById(R.id.linearLayoutsettcpudpsend);
		linearLayoutsettcpudp = (LinearLayout)findViewById(R.id.linearLayoutsettcpudp);
		
		tv_guid1 = (Button) findViewById(R.id.tv_guid1);
		tv_guid2 = (Button) findViewById(R.id.tv_guid2);
		tv_guid3 = (Button) findViewById(R.id.tv_guid3);

		m_linearshowvideo =  (LinearLayout)findViewById(R.id.linearLayoutsetshowvideo);
		m_linear9 =  (Button)findViewById(R.id.linearLayoutset2_3);
		
		m_linear1.setOnClickListener(this);
		m_linear2.setOnClickListener(this);
		m_linear3.setOnClickListener(this);
		
		linearLayoutsettcpudp.setOnClickListener(this);
		linearLayoutsettcpudpsend.setOnClickListener(this);
		m_linear4.setOnClickListener(this);
		m_linear5.setOnClickListener(this);
		m_linearrecording_magnify.setOnClickListener(this);
		
		m_linear6.setOnClickListener(this);
		m_linear7.setOnClickListener(this);
		m_linear8.setOnClickListener(this);
		tv_guid1.setOnClickListener(this);
		tv_guid2.setOnClickListener(this);
		tv_guid3.setOnClickListener(this);
		m_linearshowvideo.setOnClickListener(this);
		m_linear9.setOnClickListener(this);
		
		m_setOK = (Button)findViewById(R.id.set_layout1_ok);
		m_setCancel = (Button)findViewById(R.id.set_layout1_cancel);
		m_setOK.setOnClickListener(this);
		m_setCancel.setOnClickListener(this);
	}
	
	/**
	 * Shows one of three tabs by toggling row visibility. Tab 0 holds rows 1 to 5 (compact, fps,
	 * size, quality, flow). Tab 1 holds rows 7 and 8 (AEC and audio algorithm). Tab 2 holds row 6,
	 * the video-info row and both protocol rows. The magnification row is GONE in every tab. Any
	 * other index changes nothing, including currIndex and the highlight.
	 */
	public void SetGUIDShow(int ncurrIndex)
	{
		switch (ncurrIndex)
		{
		case 0:
			currIndex = 0;
			setButton(tv_guid1);
			m_linear1.setVisibility(View.VISIBLE);
			m_linear2.setVisibility(View.VISIBLE);
			m_linear3.setVisibility(View.VISIBLE);
			m_linear4.setVisibility(View.VISIBLE);
			m_linear5.setVisibility(View.VISIBLE);
			m_linear6.setVisibility(View.GONE);
			m_linear7.setVisibility(View.GONE);
			m_linear8.setVisibility(View.GONE);
			m_linearshowvideo.setVisibility(View.GONE);
			linearLayoutsettcpudp.setVisibility(View.GONE);
			linearLayoutsettcpudpsend.setVisibility(View.GONE);
			m_linearrecording_magnify.setVisibility(View.GONE);
			break;
		case 1:
			currIndex = 1;
			setButton(tv_guid2);
			m_linear1.setVisibility(View.GONE);
			m_linear2.setVisibility(View.GONE);
			m_linear3.setVisibility(View.GONE);
			m_linear4.setVisibility(View.GONE);
			m_linear5.setVisibility(View.GONE);
			m_linear6.setVisibility(View.GONE);
			m_linear7.setVisibility(View.VISIBLE);
			m_linear8.setVisibility(View.VISIBLE);
			m_linearshowvideo.setVisibility(View.GONE);
			linearLayoutsettcpudp.setVisibility(View.GONE);
			linearLayoutsettcpudpsend.setVisibility(View.GONE);
			m_linearrecording_magnify.setVisibility(View.GONE);
			break;
		case 2:
			currIndex = 2;
			setButton(tv_guid3);
			m_linear1.setVisibility(View.GONE);
			m_linear2.setVisibility(View.GONE);
			m_linear3.setVisibility(View.GONE);
			m_linear4.setVisibility(View.GONE);
			m_linear5.setVisibility(View.GONE);
			m_linear6.setVisibility(View.VISIBLE);
			m_linear7.setVisibility(View.GONE);
			m_linear8.setVisibility(View.GONE);
			m_linearshowvideo.setVisibility(View.VISIBLE);
			linearLayoutsettcpudp.setVisibility(View.VISIBLE);
			linearLayoutsettcpudpsend.setVisibility(View.VISIBLE);
			m_linearrecording_magnify.setVisibility(View.GONE);
			break;
		}
	}
	/**
	 * Rows with few values cycle in place, as D-pad right does. Rows with longer lists open a
	 * single-choice AlertDialog preselected on the current index; its callback updates the index,
	 * the entity and the text, then dismisses the list.
	 */
	public void onClick(View v) //单击事件处理
	{
		switch (v.getId()) 
		{
		case R.id.tv_guid1:
			SetGUIDShow(0);
			break;
		case R.id.tv_guid2:
			SetGUIDShow(1);
			break;
		case R.id.tv_guid3:
			SetGUIDShow(2);
			break;
		case R.id.linearLayoutset1:
			
			m_videoCompact = (m_videoCompact + 1)% (listvideo_compact_array.length);
			
			m_tvvideo_compact_array.setText(listvideo_compact_array[m_videoCompact]+"");
			configEntity.videoCompact = m_videoCompact;
			
			break;
		case R.id.linearLayoutset2:
		{
			
			AlertDialog.Builder listDialog = new AlertDialog.Builder(m_context);
			listDialog.setTitle("请选择");
			
			listDialog.setSingleChoiceItems(listVideoFps, m_fps, new DialogInterface.OnClickListener()  
			{  
					        	    public void onClick(DialogInterface dialog, int which) 
					        	{  
					            m_fps = which ;  
					        	configEntity.frameRate = Integer.parseInt(listVideoFps[m_fps]);
								m_tvVideoFps.setText(listVideoFps[m_fps]+"");
					        	    dialog.dismiss(); 
					        	}  
					        	    });  
					        	    listDialog.show();  
		}
		break;
		case R.id.linearLayoutset3:
		{
			// The preselected size is recomputed from the entity string rather than taken from
			// m_size, and falls back to the first entry when none matches.
			int i = 0;
			for(i=0;i<listSize.length;i++)
	    	{
	    		if(configEntity.previewSize.equals(listSize[i]))
	    		{
	    			break;
	    		}
	    		else
	    		{
	    			if(i==listSize.length-1)
	    			{
	    				i = 0;
	    				break;
	    			}
	    		}
	    	}
			
			AlertDialog.Builder listDialog = new AlertDialog.Builder(m_context);
			listDialog.setTitle("请选择");
			
			listDialog.setSingleChoiceItems(listSize, i, new DialogInterface.OnClickListener()  
			{  
				        	    public void onClick(DialogInterface dialog, int which) 
				        	{  
				        	    configEntity.previewSize = listSize[which];
								m_size = which;
								m_tvlistSize.setText(configEntity.previewSize);
				        	    dialog.dismiss(); 
				        	}  
				        	    });  
				    	    listDialog.show();  
		}
		break;
		case R.id.linearLayoutset4:
		{
			
			AlertDialog.Builder listDialog = new AlertDialog.Builder(m_context);
			listDialog.setTitle("请选择");
			
			listDialog.setSingleChoiceItems(listQuality, m_quality, new DialogInterface.OnClickListener()  
			{  
				        	    public void onClick(DialogInterface dialog, int which) 
				        	{  
								m_quality = which ; 
				        	    configEntity.quality = m_quality;
								m_tvlistQuality.setText(listQuality[m_quality]+"");
				        	    dialog.dismiss(); 
				        	}  
				        	    });  
				    	    listDialog.show();  
						}
		break;
		case R.id.linearLayoutset5:
		{
			// Unlike the other lookups, this loop runs to the end when nothing matches, and i ==
			// length is then mapped to 0.
			int i = 0;
			for(i=0;i<listFlow1.length;i++)
	    	{
	    		if(listFlow1[i].equals(configEntity.flow +" kbps"))
	    		{
	    			break;
	    		}
	    	}
			if(i==listFlow1.length)
				i = 0;
			
			AlertDialog.Builder listDialog = new AlertDialog.Builder(m_context);
			listDialog.setTitle("请选择");
			
			listDialog.setSingleChoiceItems(listFlow1, i, new DialogInterface.OnClickListener()  
			{  
				        	    public void onClick(DialogInterface dialog, int which) 
				        	{  
				        		try
								{
				        	    m_flow = which ;
				        	    // If parsing the chosen entry throws, the catch leaves m_flow at 0
				        	    // and the rate at 384 before the text is refreshed.
				        	    configEntity.flow = Integer.parseInt(listFlow1[which].substring(0, listFlow1[which].indexOf(' ')));
								}
				        		catch(Exception e)
								{
				        		    if(listFlow1.length>3)
				        		    	m_flow =3 ;
				        		    m_flow =0 ;
				        	    	configEntity.flow =384;
								}
				        		m_tvlistFlow.setText(configEntity.flow +" kbps");
				        	    dialog.dismiss(); 
				        	}  
				        	    });  
				    	    listDialog.show();  
						}
		break;
		case R.id.linearLayoutset6:
			
			
			m_hardware_expedite= (m_hardware_expedite + 1)% (listhardware_expedite_array.length);
			
			m_tvhardware_expedite_array.setText(listhardware_expedite_array[m_hardware_expedite]);
			configEntity.hardware_expedite = m_hardware_expedite;
			
			break;
		case R.id.linearLayoutset2_1:
			
			m_audio_aec = (m_audio_aec + 1)% (listcheckbox_AEC.length);
			
			m_tvcheckbox_AEC.setText(listcheckbox_AEC[m_audio_aec]+"");
			configEntity.isAECEnable = m_audio_aec;
			
			break;
			
		case R.id.linearLayoutrecording_magnify: 
		{
			AlertDialog.Builder listDialog = new AlertDialog.Builder(m_context);
			listDialog.setTitle("请选择");
			
			listDialog.setSingleChoiceItems(listrecording_magnify, m_nrecording_magnify, new DialogInterface.OnClickListener()  
			{  
				        	    public void onClick(DialogInterface dialog, int which) 
				        	{  
				        		m_nrecording_magnify = which ;  
				        		configEntity.recording_magnify =listrecording_magnify[which];
				        		m_tv_recording_magnify.setText(configEntity.recording_magnify);
				        	    dialog.dismiss(); 
				        	}
				        	}); 
			    	    listDialog.show();
		}
			break;
		case R.id.linearLayoutset2_2:{
			
			AlertDialog.Builder listDialog = new AlertDialog.Builder(m_context);
			listDialog.setTitle("请选择");
			
			listDialog.setSingleChoiceItems(listaudioAlgorithm, m_audio_algorithm, new DialogInterface.OnClickListener()  
			{  
				        	    public void onClick(DialogInterface dialog, int which) 
				        	{  
				        	    m_audio_algorithm = which;
				        	    configEntity.audioAlgorithm = m_audio_algorithm;
								m_tvaudioAlgorithm.setText(listaudioAlgorithm[m_audio_algorithm]+"");
				        	    dialog.dismiss(); 
				        	}  
				        	} );  
				    	    listDialog.show();                      
						}
			break;
			
		case R.id.linearLayoutsetshowvideo:
			m_isshowinfo = (m_isshowinfo + 1)% (listShowVideoInfo.length);
			
			m_tv_showvedioinfo.setText(listShowVideoInfo[m_isshowinfo]+"");
			if(m_isshowinfo==0)
				configEntity.isShowVideoInfo = true;
			else
				configEntity.isShowVideoInfo = false;
			
			
			break;
		case R.id.linearLayoutsettcpudp:
			m_protocol = (m_protocol + 1)% (2);
			
			tv_tcpudp.setText(listprotocol[m_protocol]+"");
			configEntity.protocol =m_protocol;
			
			break;
		case R.id.linearLayoutsettcpudpsend:
			m_protocolsend = (m_protocolsend + 1)% (2);
			
			tv_tcpudpsend.setText(listprotocol[m_protocolsend]+"");
			configEntity.protocolsend =m_protocolsend;
			
			break;
		// Applies a preset. It sets compact 1, the fps entry at index 2, and magnification index
		// 2. It chooses 640*480 when offered, else the first size. It sets protocol to UDP and
		// protocolsend to TCP, quality to 1, and the fourth flow entry when there are at least
		// four, else the first. It sets hardware_expedite, AEC and audio algorithm to 1, 1 and 2.
		// The indexes set at the end keep later cycling in step with these values.
		case R.id.linearLayoutset2_3:
			configEntity.videoCompact = 1;
			m_tvvideo_compact_array.setText(listvideo_compact_array[configEntity.videoCompact]);
			// The fps and magnification arrays must each hold at least three entries for index 2
			// to exist.
			configEntity.frameRate = Integer.parseInt(listVideoFps[2]);
			m_tvVideoFps.setText(configEntity.frameRate+"");
			
			m_nrecording_magnify = 2;
			configEntity.recording_magnify =listrecording_magnify[2];
    		m_tv_recording_magnify.setText(configEntity.recording_magnify);
			
			
			int i = 0;
			configEntity.previewSize =  "640*480";
			for(i=0;i<listSize.length;i++)
	    	{
	    		if(configEntity.previewSize.equals(listSize[i]))
	    		{
	    			break;
	    		}
	    		else
	    		{
	    			if(i==listSize.length-1)
	    			{
	    				i = 0;
	    				break;
	    			}
	    		}
	    	}
			configEntity.protocol = 1;
			m_protocol = 1;
			tv_tcpudp.setText("UDP");
			configEntity.protocolsend = 0;
			m_protocolsend = 0;
			tv_tcpudpsend.setText("TCP");
			m_size = i;
			configEntity.previewSize = listSize[i];
			m_tvlistSize.setText(configEntity.previewSize);
			
			configEntity.quality = 1;
			m_quality = 1;
	    	m_tvlistQuality.setText(listQuality[configEntity.quality]);
	    	
	    	// With fewer than four flow entries there is no index 3, so the first entry is used
	    	// instead.
	    	if(listFlow1.length<4)
	    	{
		    	m_flow  = 0;
		    	configEntity.flow = Integer.parseInt(listFlow1[0].substring(0, listFlow1[0].indexOf(' ')));
	    	}
	    	else
	    	{
	    		m_flow  = 3;
		    	configEntity.flow = Integer.parseInt(listFlow1[3].substring(0, listFlow1[3].indexOf(' ')));
	    	}
		    	
			m_tvlistFlow.setText(configEntity.flow +" kbps");
			
			configEntity.hardware_expedite = 1;
			m_tvhardware_expedite_array.setText(listhardware_expedite_array[configEntity.hardware_expedite]);
			
			configEntity.isAECEnable = 1;
			m_tvcheckbox_AEC.setText(listcheckbox_AEC[configEntity.isAECEnable]);
			
			
			configEntity.audioAlgorithm = 2;
			m_tvaudioAlgorithm.setText(listaudioAlgorithm[configEntity.audioAlgorithm]);
			
			
			m_videoCompact =1;
			 
	    	m_hardware_expedite =1;
			m_isshowinfo = 0;
			m_audio_aec=1;
			m_audio_algorithm = 2;
			m_fps = 2;
			
			
			
			break;
			
		// Saves before dismissing, then hands the same entity to the activity's static handler in
		// a message whose bundle carries CMD Notify_ChangeAudioAlgorithm.
		case R.id.set_layout1_ok:
		{
			saveConfig();

			dismiss();
			Message msg = new Message();
			Bundle bundl = new Bundle();
			bundl.putString("CMD", "Notify_ChangeAudioAlgorithm");
			msg.setData(bundl);
			msg.obj = configEntity;
			ActiveMeeting7Activity.mHandler.sendMessage(msg);
		}
		
			break;
			
			
		// Cancel only dismisses; edits already written into configEntity are not passed to
		// saveConfig.
		case R.id.set_layout1_cancel:
			dismiss();
			break;
			
		default:
			break;
		}
	}
	/**
	 * The pending focus-check timer, replaced on each key press other than left.
	 */
	Timer timer1=null;
	/**
	 * Created without a Looper argument, this Handler runs handleMessage on the thread that built
	 * the dialog, not on the Timer's own thread.
	 */
	Handler timerHandler = new Handler() 
	{
		
		public void handleMessage(Message msg) 
		{
			try
			{
				// Message 1 switches to the tab whose button now has focus, and skips the work
				// when that tab is already current. Any exception, such as one from
				// getCurrentFocus returning null, is swallowed.
				switch (msg.what) 
				{
				case 1:
					// Cancelling also ends the Timer's thread now that its one-shot task has
					// fired.
					if (timer1 != null)
						timer1.cancel();

					if (tv_guid1.getId() == getCurrentFocus().getId()) 
					{
						if (currIndex != 0) {
							currIndex = 0;
							setButton(tv_guid1);
							SetGUIDShow(0);
						}
					}
					else if (tv_guid2.getId() == getCurrentFocus().getId()) 
					{
						if (currIndex != 1) {
							currIndex = 1;
							setButton(tv_guid2);
							SetGUIDShow(1);
						}
					}
					else if (tv_guid3.getId() == getCurrentFocus().getId()) 
					{
						if (currIndex != 2) {
							currIndex = 2;
							setButton(tv_guid3);
							SetGUIDShow(2);
						}
					}
					break;
				default:
					break;
				}
			}catch(Exception e)
			{
				
			}
		}
	};
	
	/**
	 * Cancels any earlier pending check, so a burst of key presses yields only one. It then posts
	 * message 1 after 10 ms, giving the key event time to move focus before the handler reads it.
	 */
	private void getCurrentFocusBtn() {
		if (timer1 != null)
			timer1.cancel();

		timer1 = new Timer();
		TimerTask task = new TimerTask() 
		{
	
			public void run() 
			{
				Message message = new Message();
				message.what = 1;
				timerHandler.sendMessage(message);
			}
		};

		timer1.schedule(task, 10);
	}
	
	private View currentButton;

	/**
	 * Highlights the given tab button with a solid color and restores the previous button's
	 * drawable background, unless it is the same button. currentButton records which button is
	 * highlighted.
	 */
	private void setButton(View v) {
		if (currentButton != null && currentButton.getId() != v.getId())
		{
			currentButton.setBackgroundDrawable(m_context.getResources().getDrawable(R.drawable.set_btnitem1));
		}
		v.setBackgroundColor(m_context.getResources().getColor(R.color.xiala_color));

		currentButton = v;
	}
	
	/**
	 * Writes the entity through ConfigService; it is called only from the OK handler.
	 */
	private void saveConfig()
	{
		//保存配置
		ConfigService.SaveConfig(m_context, configEntity);
	}

}
