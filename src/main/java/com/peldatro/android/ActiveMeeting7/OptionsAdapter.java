/*
 * Binds the history strings to option_item rows. A tap on a row posts what 1, with the row
 * position under the Bundle key selIndex, to JoinMeetActivity's handler.
 */
package com.peldatro.android.ActiveMeeting7;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 加入会议的历史记录下拉列表，点击一行把序号（selIndex）发给JoinMeetActivity。
 */
public class OptionsAdapter extends BaseAdapter {
	private ArrayList<String> list;
	private LayoutInflater inflater;
	private JoinMeetActivity.MainHandler1 handler;

	public OptionsAdapter(JoinMeetActivity activity, JoinMeetActivity.MainHandler1 handler, ArrayList<String> list) {
		this.list = list;
		this.handler = handler;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their inflated layout; only the text and the click listener are
		// replaced.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.option_item, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.item_text);
		textView.setText(list.get(position));
		// The listener is set again on every bind, because a recycled row would otherwise report
		// the position it had before; position is final so the listener keeps the value from this
		// bind.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("selIndex", position);
				msg.setData(data);
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
