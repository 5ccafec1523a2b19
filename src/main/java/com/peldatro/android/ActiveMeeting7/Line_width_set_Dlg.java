/*
 * Dialog that reads a whole-number pen width and applies it to ActiveMeeting7Activity's static
 * surfaceEwb. Input is limited to digits. OK parses and applies the value, then closes; an empty
 * field instead shows a prompt and keeps the dialog open, while cancel just closes. Every close
 * path and any unconsumed touch hides the soft keyboard, and exceptions along the way are
 * swallowed.
 */
package com.peldatro.android.ActiveMeeting7;

import android.app.Dialog;
import android.content.Context;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Line_width_set_Dlg extends Dialog implements View.OnClickListener{
   /**
    * The context must be an ActiveMeeting7Activity, or the cast throws; the layout is set here so
    * the views can be looked up at once.
    */
   public Line_width_set_Dlg(Context context, int theme){
      super(context, theme);
      mContext = (ActiveMeeting7Activity)context;
      setContentView(R.layout.line_set_layout);
      edit_width = (EditText)findViewById(R.id.line_set_edit);
      line_set_ok = (Button)findViewById(R.id.line_set_ok_id);
      line_set_cancel = (Button)findViewById(R.id.line_set_cancel_id);
      line_set_ok.setOnClickListener(this);
      line_set_cancel.setOnClickListener(this);
      // DigitsKeyListener with default settings accepts only 0-9, so no sign or decimal point can
      // be typed.
      edit_width.setKeyListener(new DigitsKeyListener());
   }
   public EditText edit_width = null;  
   public Button   line_set_ok = null;
   public Button   line_set_cancel = null;
   private ActiveMeeting7Activity mContext;
   
   public void setLineWidth(String strlinewidth)
   {
      edit_width.setText(strlinewidth);
   }
   public boolean onTouchEvent(MotionEvent event)
   {
      try{
         if(edit_width!=null)
         {
            InputMethodManager imm = 
            (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit_width.getWindowToken(), 0); 
         }
      }
      catch(Exception e){}
      return super.onTouchEvent(event);
   }
   /**
    * Hides the keyboard after the window is closed; the OK and cancel paths also hide it
    * beforehand.
    */
   public void dismiss()
   {
      super.dismiss();
      try{
         if(edit_width!=null)
         {
            InputMethodManager imm = 
            (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit_width.getWindowToken(), 0); 
         }
      }
      catch(Exception e){}
   }
   public void onClick(View v)
   {
      switch(v.getId())
      {
      case R.id.line_set_ok_id:
         try{
         String strLineWidth = edit_width.getText().toString();//得到画笔宽度值字串
         if(strLineWidth==null || "".equals(strLineWidth))
         {
            Toast.makeText(mContext, "请输入线宽值", Toast.LENGTH_SHORT).show();
            return;
         }
         // A value too large for int throws here; the catch swallows it and the dialog stays open
         // with no message.
         int LineWidth = Integer.parseInt(strLineWidth);
         ActiveMeeting7Activity.surfaceEwb.setLineWidth(LineWidth);
         if(edit_width!=null)
         {
            InputMethodManager imm = 
            (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit_width.getWindowToken(), 0); 
         }
         dismiss();
         }
         catch(Exception e){}
         break;
      case R.id.line_set_cancel_id:
         try{
            if(edit_width!=null)
            {
               InputMethodManager imm = 
               (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
               imm.hideSoftInputFromWindow(edit_width.getWindowToken(), 0); 
            }
         }catch(Exception e){}
         dismiss();
         break;
      default:
         break;
      }
   }
}
