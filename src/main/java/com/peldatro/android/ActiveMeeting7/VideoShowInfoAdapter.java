/*
 * Feeds a ListView of the user's video channels. The list supplies only the row count and getItem;
 * each row's label is built from its position alone, the all-videos string for row 0 and the video
 * string followed by the position number for the others.
 */
package com.peldatro.android.ActiveMeeting7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the per-channel video picker: row 0 stands for all of the user's videos, row i for the
 * capture channel at index i of the user's capture array.
 */
public class VideoShowInfoAdapter extends BaseAdapter {

	private ActiveMeeting7Activity mContext;
	private List<?> mList;
	private LayoutInflater mInflater;

	public VideoShowInfoAdapter(ActiveMeeting7Activity context, List<?> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as is and only its text is reset; with a null parent the
			// root's XML layout params are not applied.
			convertView = mInflater.inflate(R.layout.list_video_info_item, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.item_text);
		if (position == 0) {
			tvName.setText(mContext.getString(R.string.all_video));
		} else {
			// Position 2, for example, shows the video string followed by 2, matching capture
			// index 2.
			tvName.setText(mContext.getString(R.string.video) + position);
		}
		return convertView;
	}
}
