/*
 * Shows a list of the user's rooms through RoomListAdapter. It fills BaseActivity's layout and
 * view hooks, and tapping a row wires that row's delete button to a confirmation dialog.
 */
package com.peldatro.android.ActiveMeeting7;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.adapter.RoomListAdapter;

public class MyRoomActivity extends BaseActivity {
	public static final String TAG = "MyRoomActivity";
	private RoomListAdapter adapter;
	private ListView lv_myroom_myroom;
	private Button but_defroom_setroom, but_defroom_messageroom,
			but_defroom_joinroom, det_but;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_myroom);
	}

	@Override
	protected void findViewById() {
		lv_myroom_myroom = (ListView) findViewById(R.id.lv_myroom_myroom);
		// The adapter starts with no data and mode 3.
		adapter = new RoomListAdapter(MyRoomActivity.this, null, 3);
		lv_myroom_myroom.setAdapter(adapter);
		lv_myroom_myroom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Buttons are looked up inside the tapped row view, so the delete button works only
			// after its row has been tapped once, and each tap replaces its listener.
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				det_but = (Button) view.findViewById(R.id.but_defroom_delete);
				but_defroom_setroom = (Button) view.findViewById(R.id.but_defroom_setroom);
				but_defroom_messageroom = (Button) view
						.findViewById(R.id.but_defroom_messageroom);
				but_defroom_joinroom = (Button) view
						.findViewById(R.id.but_defroom_joinroom);
				
				TextView tv_roomlist_item_roomname = (TextView) view.findViewById(R.id.tv_roomlist_item_roomname_id);
				String roomname = tv_roomlist_item_roomname.getText().toString().trim();
				
				det_but.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						// The dialog is built on the grandparent activity, because this activity
						// is hosted two levels inside other activities and needs an outer window
						// to show the dialog. The message names the room by the text read from the
						// row.
						android.app.AlertDialog.Builder builder = new AlertDialog.Builder(getParent().getParent());
						builder.setTitle(getString(R.string.title));
						builder.setMessage("您确定删除聚会名称为\""+roomname+"\"的聚会？");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Toast.makeText(MyRoomActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
							}
						});
						
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						
						builder.create().show();
						
						
					}
				});
			}
		});

	}
	
	
	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {

	}


}
