/*
 * Lets a user join a fixed demo meeting under a chosen nickname. processLogic prefills the
 * nickname with "guest" followed by a 4-character random code. The join button builds a
 * MeetingInfo from that nickname, a room id parsed from a string resource and a fixed password,
 * then hands it to StartMeeting and closes the screen. Touching the background, cancelling and
 * joining all hide the soft keyboard.
 */
package com.peldatro.android.ActiveMeeting7;

import android.content.Context;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.StartMeeting;
import cn.com.lanrator.vo.MeetingInfo;

public class DemoMeetActivity extends BaseActivity {
    private Button but_join_join;
    private Button but_join_cancel;

    private EditText ed_demo_nickname;
    private Typeface tf;

    /* (non-Javadoc)
     * @see com.peldatro.android.ActiveMeeting7.BaseActivity#findViewById()
     */
    @Override
    protected void findViewById() {

        but_join_join = (Button) findViewById(R.id.but_join_join);
        but_join_cancel = (Button) findViewById(R.id.but_join_cancel);

        ed_demo_nickname = (EditText) findViewById(R.id.ed_demo_nickname);

        but_join_join.setFocusable(true);
        but_join_join.setFocusableInTouchMode(true);
        but_join_join.requestFocus();


        // While the join button holds focus it stays focusable in touch mode. Once it loses focus
        // it is made non-focusable in touch mode, so the next tap on it clicks right away instead
        // of first taking focus.
        but_join_join.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    but_join_join.setFocusableInTouchMode(true);
                    but_join_join.requestFocus();

                } else {

                    but_join_join.setFocusableInTouchMode(false);
                }
            }


        });


    }

    /**
     * Touches that no view consumes hide the keyboard. Any exception from the input method lookup
     * is discarded so the touch still reaches the superclass.
     */
    public boolean onTouchEvent(MotionEvent event) {
        try {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(ed_demo_nickname.getWindowToken(), 0);

        } catch (Exception ex) {
        }
        return super.onTouchEvent(event);
    }

    /* (non-Javadoc)
     * @see com.peldatro.android.ActiveMeeting7.BaseActivity#loadViewLayout()
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_demo);

    }

    /* (non-Javadoc)
     * @see com.peldatro.android.ActiveMeeting7.BaseActivity#processLogic()
     */
    @Override
    protected void processLogic() {

        String nickname = "guest" + CommonUtil.getRandomCode(4);
        ed_demo_nickname.setText(nickname);
        but_join_join.requestFocus();
    }

    /* (non-Javadoc)
     * @see com.peldatro.android.ActiveMeeting7.BaseActivity#setListener()
     */
    @Override
    protected void setListener() {

        but_join_join.setOnClickListener(this);
        but_join_cancel.setOnClickListener(this);

    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.but_join_join:

                String nickname = ed_demo_nickname.getText().toString().trim();
                // The button is disabled for the duration of this handler and re-enabled below on
                // both the join and the empty-nickname paths.
                but_join_join.setEnabled(false); // 避免重复点击

                // Only a non-blank trimmed nickname starts the meeting; a blank one shows a toast
                // and keeps the screen open.
                if (!("".equals(nickname))) {

                    // 启动 会议

                    StartMeeting sm = new StartMeeting();

                    String mn = getString(R.string.demo_meeting_id);

                    MeetingInfo info = new MeetingInfo();
                    info.nickname = nickname;
                    // Integer.parseInt throws NumberFormatException if the demo_meeting_id
                    // resource is not a plain integer.
                    info.roomId = Integer.parseInt(mn);
                    info.roompass = "YOUR_DEMO_ROOM_PASSWORD";
                    sm.start(DemoMeetActivity.this, info);

                    SetEditkeyGone();

                    this.finish();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.nickname_msg),
                            Toast.LENGTH_SHORT).show();
                }

                but_join_join.setEnabled(true);
                break;

            case R.id.but_join_cancel:
                SetEditkeyGone();
                finish();
                break;
        }
    }

    /**
     * Hides the keyboard tied to the nickname field's window. Failures are discarded so that
     * cancelling or joining still goes ahead.
     */
    public void SetEditkeyGone() {

        try {
            InputMethodManager imm = (InputMethodManager) DemoMeetActivity.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // 隐藏软键盘

            imm.hideSoftInputFromWindow(ed_demo_nickname.getWindowToken(), 0);

        } catch (Exception ex) {
        }

    }
}
