/*
 * Adapter over the invite list that tracks one selected position and colours that row when it is
 * bound.
 */
package com.peldatro.android.ActiveMeeting7;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.lanrator.vo.InviteRoom;

import java.util.List;

/**
 * 会议邀请列表：每行显示会议室号和会议时间，点击的行标为选中。
 */
public class RoomListAdapter_join_intive extends BaseAdapter {
	private List<InviteRoom> arrayList;
	private LayoutInflater inflater;
	/**
	 * -1 means no row is selected, since no position matches it.
	 */
	public int m_nSelect = -1;

	public RoomListAdapter_join_intive(Context context, List<InviteRoom> roomList, int type) {
		arrayList = roomList;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only stores the index; rows change colour when getView binds them again.
	 */
	public void SetSelectItem1(int position) {
		m_nSelect = position;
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
		View v = view;
		if (v == null) {
			v = inflater.inflate(R.layout.join_vhome_item_list, null);
		}
		InviteRoom room = arrayList.get(i);
		TextView title = (TextView) v.findViewById(R.id.join_vhome_item_list_title);
		title.setText("会议室号：" + room.roomId + "\n" + room.startTime + " -- " + room.endTime);
		// Every bind sets the background, so a recycled row never keeps the highlight of its
		// previous position; all other rows get a fully transparent colour.
		v.setBackgroundColor(i == m_nSelect ? 0xFFCCE5FF : 0x00000000);
		return v;
	}
}
