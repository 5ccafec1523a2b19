/*
 * Both methods read the same stored bar height and resize a layout in place through its existing
 * LayoutParams.
 */
package cn.com.lanrator.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 窗口适应: sizes a screen's or dialog's RelativeLayout from the display metrics, leaving room for
 * the main screen's bottom bar (its size is kept by MainActivity in the "loginInfo" preferences).
 */
public class WindowDisplay {

	/** the screen's layout takes the display width and the height above the bottom bar */
	public static void setWindowDisplay(Context context, RelativeLayout layout) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		lp.width = dm.widthPixels;
		// For example, a 1080x1920 display with a stored height of 120 gives 1080x1800. With
		// nothing stored the height read is 0 and the layout fills the display.
		lp.height = dm.heightPixels - bottomHeight(context);
		layout.setLayoutParams(lp);
	}

	/**
	 * The dialog's layout takes nine tenths of the display width.
	 * 
	 * @return the pixels a centred dialog moves up to stay centred above the bottom bar
	 */
	public static int getDialogDisplayPixel(Context context, RelativeLayout layout) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		// Integer arithmetic: 1080 becomes 972. The height is left as the layout had it.
		lp.width = dm.widthPixels * 9 / 10;
		layout.setLayoutParams(lp);
		// Half the bar, because moving a centred dialog up by half recentres it on the area above:
		// a 120-pixel bar gives 60.
		return bottomHeight(context) / 2;
	}

	private static int bottomHeight(Context context) {
		SharedPreferences sp = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		return sp.getInt("bottomHeight", 0);
	}
}
