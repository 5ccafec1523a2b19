/*
 * Holds one video slot's state as public fields and plain getter/setter pairs, with no logic of
 * its own. Callers fill in the view, renderer and decode-window references. They then read back
 * the placement, source, channel and open flag through the accessors.
 */
package com.privivia.android.util;

import android.view.SurfaceView;
import android.widget.TextView;

import com.peldatro.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.peldatro.android.ActiveMeeting7.GLRenderer;
import com.peldatro.android.ActiveMeeting7.VidDecWindow;
import com.peldatro.android.ActiveMeeting7.VideoRender;

/**
 * 一个视频窗口: the surface of one video slot (0 own video, 1-3 decode slots), its renderer, its
 * info label and traffic counters, and which source, channel and decode index it shows.
 * m_mySurfaceRect is 0 for the slot in the main area and -1 for one not placed.
 */
public class MySurfaceCLS {

	/**
	 * Public and null until a caller assigns them. The getters below return these same references,
	 * so a field and its getter always agree.
	 */
	public SurfaceView m_mySurface = null;
	public TextView m_ShowVideoInfo = null;
	public GLRenderer m_GLRenderer = null;
	public VideoRender m_videoRender = null;
	public VidDecWindow m_VidDecWindow = null;
	public ActiveMeeting7Activity.videoData m_videoData = null;

	/**
	 * Starts at -1, so a new instance counts as not placed until setM_mySurfaceRect is called.
	 */
	private int m_mySurfaceRect = -1;
	private int m_nSrcID = 0;
	private int nChannel = 0;
	private int nIndex = 0;
	/**
	 * Stays false until a caller passes true to setOpen; nothing in this class changes it
	 * otherwise.
	 */
	private boolean open = false;

	public MySurfaceCLS() {
	}

	public SurfaceView getM_mySurface() {
		return m_mySurface;
	}

	public GLRenderer getM_GLRenderer() {
		return m_GLRenderer;
	}

	public VideoRender getM_videoRender() {
		return m_videoRender;
	}

	public VidDecWindow getM_VidDecWindow() {
		return m_VidDecWindow;
	}

	public int getM_mySurfaceRect() {
		return m_mySurfaceRect;
	}

	public void setM_mySurfaceRect(int rect) {
		m_mySurfaceRect = rect;
	}

	public int getM_nSrcID() {
		return m_nSrcID;
	}

	public void setM_nSrcID(int srcID) {
		m_nSrcID = srcID;
	}

	public int getnChannel() {
		return nChannel;
	}

	public void setnChannel(int channel) {
		nChannel = channel;
	}

	public void setnIndex(int index) {
		nIndex = index;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
