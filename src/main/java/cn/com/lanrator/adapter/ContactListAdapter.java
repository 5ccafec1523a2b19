/*
 * Shows contacts two per row, each row an Object[] pair of left and right Contact. An edit button
 * opens EditContactActivity with the chosen contact and closes the host activity. A delete button
 * asks for confirmation, then runs ContactTask, which calls removeContact on a background thread
 * to post the contact id to the remove API through SOAServiceUtils. When the task finishes,
 * DELETE_CONTACT is sent to ContactGroupActivity.myHandler. Buttons carry only their row position
 * as a tag, and onClick combines that tag with the button id to find which contact of the pair was
 * hit.
 */
package cn.com.lanrator.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.lanrator.parser.IntegerParser;
import cn.com.lanrator.utils.SOAServiceUtils;
import cn.com.lanrator.vo.Contact;
import cn.com.lanrator.vo.Request;

import com.peldatro.android.ActiveMeeting7.ContactGroupActivity;
import com.peldatro.android.ActiveMeeting7.EditContactActivity;
import com.peldatro.android.ActiveMeeting7.R;

import java.util.List;
import java.util.TreeMap;

public class ContactListAdapter extends BaseAdapter implements View.OnClickListener {
	
	private Activity mContext;
	
	/**
	 * Each element holds two entries: index 0 is the left Contact and index 1 is the right Contact
	 * or null. getView reads the left contact's fields unconditionally, so index 0 must not be
	 * null.
	 */
	private List<Object[]> list;
	/*定义在清除联系人的目标*/
	public static final int DELETE_CONTACT = 1;
	
	public ContactListAdapter(Activity context, List<Object[]> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both halves are cast up front. A null right entry is allowed and hides the right-hand
		// views below.
		Object[] obj = list.get(position);
		Contact mContactLeft = (Contact) obj[0];
		Contact mContactRight = (Contact) obj[1];
		try {
			if (position > this.getCount() - 1) {
				return convertView;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			// The row view is inflated once and its child views are cached in a ViewHolder stored
			// as the tag, so recycled views skip findViewById.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.vh_contact_listview_item, null);
			vh.tv_contact_contactName = (TextView) convertView.findViewById(R.id.vh_tv_contact_contactName);
			vh.tv_contact_phoneNumber = (TextView) convertView.findViewById(R.id.vh_tv_contact_phoneNumber);
			vh.btn_contact_edit = (Button) convertView.findViewById(R.id.vh_btn_contact_edit);
			vh.btn_contact_delete = (Button) convertView.findViewById(R.id.vh_btn_contact_delete);
			
			vh.tv_contact_contactName_right = (TextView) convertView.findViewById(R.id.vh_tv_contact_contactName_right);
			vh.tv_contact_phoneNumber_right = (TextView) convertView.findViewById(R.id.vh_tv_contact_phoneNumber_right);
			vh.btn_contact_edit_right = (Button) convertView.findViewById(R.id.vh_btn_contact_edit_right);
			vh.btn_contact_delete_right = (Button) convertView.findViewById(R.id.vh_btn_contact_delete_right);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv_contact_contactName.setText(mContactLeft.username);
		vh.tv_contact_phoneNumber.setText(mContactLeft.phoneNumber);
		// The row position, not the contact, is stored on each button; onClick maps it back
		// through list.get and the button id.
		vh.btn_contact_edit.setTag(position);
		vh.btn_contact_delete.setTag(position);
		
		vh.btn_contact_edit.setOnClickListener(this);
		vh.btn_contact_delete.setOnClickListener(this);
		
		if(mContactRight != null){
			// Reset to VISIBLE because a recycled view may have had its right half hidden by an
			// earlier row with no right contact.
			vh.tv_contact_contactName_right.setVisibility(View.VISIBLE);
			vh.tv_contact_phoneNumber_right.setVisibility(View.VISIBLE);
			vh.btn_contact_edit_right.setVisibility(View.VISIBLE);
			vh.btn_contact_delete_right.setVisibility(View.VISIBLE);
			vh.tv_contact_contactName_right.setText(mContactRight.username);
			vh.tv_contact_phoneNumber_right.setText(mContactRight.phoneNumber);
			vh.btn_contact_edit_right.setOnClickListener(this);
			vh.btn_contact_delete_right.setOnClickListener(this);
			vh.btn_contact_edit_right.setTag(position);
			vh.btn_contact_delete_right.setTag(position);
		}else{
			// With no right contact, the right buttons get no new listener or tag; being GONE,
			// they receive no clicks.
			vh.tv_contact_contactName_right.setVisibility(View.GONE);
			vh.tv_contact_phoneNumber_right.setVisibility(View.GONE);
			vh.btn_contact_edit_right.setVisibility(View.GONE);
			vh.btn_contact_delete_right.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView tv_contact_contactName;
		TextView tv_contact_phoneNumber;
		Button btn_contact_edit;
		Button btn_contact_delete;
		
		TextView tv_contact_contactName_right;
		TextView tv_contact_phoneNumber_right;
		Button btn_contact_edit_right;
		Button btn_contact_delete_right;
	}

	@Override
	public void onClick(final View v) {
		// The tag was set as an Integer in getView; toString and parseInt turn it back into the
		// row index, so a tag of 3 selects list.get(3).
		int position = Integer.parseInt(v.getTag().toString());
		Object[] objChecked = list.get(position);
		Contact mContact = null;
		// Left-hand buttons pick the left contact and fall through to the shared handling
		switch (v.getId()) {
			case R.id.vh_btn_contact_edit:
				mContact = (Contact) objChecked[0];
			// Entered directly from the right edit button, mContact is still null, so the right
			// contact objChecked[1] is used; entered by fall-through, it keeps the left contact.
			case R.id.vh_btn_contact_edit_right:
				if(mContact == null){
					mContact = (Contact) objChecked[1];
				}
				Intent intent2 = new Intent(mContext, EditContactActivity.class);
				intent2.putExtra("EditType", "UPDATE");
				intent2.putExtra("contact", mContact);
				mContext.startActivity(intent2);
				mContext.finish();
				break;
			case R.id.vh_btn_contact_delete:
				mContact = (Contact) objChecked[0];
			case R.id.vh_btn_contact_delete_right:
				if(mContact == null){
					mContact = (Contact) objChecked[1];
				}
				final Contact contact = mContact;
				new AlertDialog.Builder(mContext).
								setTitle(R.string.contact_delete_cfm_title).
								setMessage(mContext.getString(R.string.contact_delete_cfm)).
								setCancelable(false).
								setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The delete starts only on OK, and the id is passed as a
										// decimal string, so id 42 becomes "42".
										new ContactTask().execute(contact.id+"");
									}
						        }).
						        setNegativeButton(R.string.cancel,null).
						        create().show();
				break;
		}
	}
	
	/**
	 * 删除联系人的异步线程
	 *
	 */
	class ContactTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Runs removeContact off the UI thread and returns 1 once it returns, which
			// onPostExecute treats as success.
			removeContact(params[0]);
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, and the message goes through the static handler
			// of ContactGroupActivity so that screen can react to the deletion.
			if (result == 1) {
				Message msg = new Message();
				msg.what = DELETE_CONTACT;
				ContactGroupActivity.myHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 删除联系人
	 * @param ids
	 */
	public void removeContact(String ids){
		// Builds a Request whose data map has the single key ids, parsed by IntegerParser and sent
		// to the URL resource api_method_contact_remove; the callback does nothing with the reply.
		Request request = new Request();
		request.context = mContext;
		TreeMap<String, String> user = new TreeMap<String, String>();
		user.put("ids",ids);
		request.requestDataMap = user;
		request.jsonParser = new IntegerParser();
		request.requestUrl = R.string.api_method_contact_remove;
		SOAServiceUtils ac = new SOAServiceUtils();
		ac.getDataFromServer(request, new SOAServiceUtils.DataCallback<Integer>() {
			@Override
			public void processData(Integer code, int status, String info) {
			}
		});
	}
}
