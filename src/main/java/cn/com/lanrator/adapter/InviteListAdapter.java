/*
 * Lists single contacts for selection; each row shows a name, a phone number and a check image
 * whose selected state and background follow the contact's isChecked flag. getView also writes the
 * row position into the contact's index, which getItemId then returns.
 */
package cn.com.lanrator.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lanrator.vo.Contact;

import com.peldatro.android.ActiveMeeting7.R;

import java.util.List;

public class InviteListAdapter extends BaseAdapter {
	
	private Activity mContext;
	
	private List<Contact> list;
	private int clickTemp = -1;
	
	public InviteListAdapter(Activity context, List<Contact> list) {
		mContext = context;
		this.list = list;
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
		// Returns the index that getView stored, so it matches the position only after that
		// contact's row has been drawn.
		return list.get(position).index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Contact mContact = null;
		try {
			if (position > this.getCount() - 1) {
				return convertView;
			}
			mContact = list.get(position);
			// This writes to the Contact object held by the caller's list, so the stamped index is
			// visible wherever that object is used.
			mContact.index = position;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.vh_invite_listview_contact_item, null);
			vh.tv_invite_contactName = (TextView) convertView.findViewById(R.id.vh_tv_invite_contactName);
			vh.tv_invite_phoneNumber = (TextView) convertView.findViewById(R.id.vh_tv_invite_phoneNumber);
			vh.img_invite_checkState = (ImageView) convertView.findViewById(R.id.vh_img_invite_checkState);
			vh.ll_invite_body = (LinearLayout) convertView.findViewById(R.id.vh_ll_invite_body);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv_invite_contactName.setText(mContact.username);
		vh.tv_invite_phoneNumber.setText(mContact.phoneNumber);
		vh.img_invite_checkState.setFocusable(true);
		vh.img_invite_checkState.requestFocus();
		// isChecked drives both the selected state and the on or off drawable, so a recycled view
		// always shows this contact's own state.
		vh.img_invite_checkState.setSelected(mContact.isChecked);
		if(mContact.isChecked){
			vh.img_invite_checkState.setBackgroundResource(R.drawable.contact_user_select_on);
		}else{
			vh.img_invite_checkState.setBackgroundResource(R.drawable.contact_user_select_off);
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout ll_invite_body;
		TextView tv_invite_contactName;
		TextView tv_invite_phoneNumber;
		ImageView img_invite_checkState;
	}

	/**
	 * 改变当前选择状态
	 * @param position
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}
}
