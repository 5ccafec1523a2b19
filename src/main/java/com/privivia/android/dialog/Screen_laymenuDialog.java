/*
 * Shows a two-button menu and forwards the chosen action to ActiveMeeting7Activity's static
 * handler, then closes itself. Each button sends a message whose Bundle holds only a CMD string,
 * CMD_LAYMENU or CMD_CLOSEEWB, and the activity decides what to do with it. That static handler
 * has to exist before a button is pressed, since it is used directly.
 */
package com.privivia.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.peldatro.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.peldatro.android.ActiveMeeting7.R;

public class Screen_laymenuDialog extends Dialog implements
        android.view.View.OnClickListener {

    ActiveMeeting7Activity m_context;
    Button screen_ewb_id = null, close_ewb_id = null;

    /**
     * The context must be an ActiveMeeting7Activity, since it is cast.
     */
    public Screen_laymenuDialog(Context context, int theme) {
        super(context, theme);
        m_context = (ActiveMeeting7Activity) context;
        setContentView(R.layout.screen_ewb);
        init();
    }

    public void init() {
        screen_ewb_id = (Button) findViewById(R.id.screen_ewb_id);
        close_ewb_id = (Button) findViewById(R.id.close_ewb_id);
        screen_ewb_id.setOnClickListener(this);
        close_ewb_id.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.screen_ewb_id:
                // Only the CMD string tells the two actions apart; the message's what stays at its
                // default of zero.
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("CMD", "CMD_LAYMENU");
                msg.setData(bundle);
                ActiveMeeting7Activity.mHandler.sendMessage(msg);
                dismiss();
                break;
            case R.id.close_ewb_id:
                msg = new Message();
                bundle = new Bundle();
                bundle.putString("CMD", "CMD_CLOSEEWB");
                msg.setData(bundle);
                ActiveMeeting7Activity.mHandler.sendMessage(msg);
                dismiss();
                break;
            default:
                break;
        }
    }
}
