/*
 * Static helpers whose only shared state is one Random. The date helpers share one
 * minute-precision pattern, and the short dialog form falls back to the app's common title and
 * button strings.
 */
package cn.com.lanrator.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.peldatro.android.ActiveMeeting7.R;

/**
 * 公共方法: dates without seconds, random codes, phone numbers, dialogs and toasts.
 */
public class CommonUtil {
	/**
	 * Used for both formatting and parsing, so a round trip drops the seconds.
	 */
	private static final String DATE_FORMAT_NOT_S = "yyyy-MM-dd HH:mm";
	private static final String CODE_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final Random random = new Random();

	/** 日期转为字符串 "yyyy-MM-dd HH:mm" */
	public static String dateTime2StringNotS(Date date) {
		// A new formatter on each call, since SimpleDateFormat instances must not be shared
		// between threads.
		return new SimpleDateFormat(DATE_FORMAT_NOT_S).format(date);
	}

	/** "yyyy-MM-dd HH:mm" (fields may be unpadded) to a date; null when it does not parse */
	public static Date stringTime2DateNotss(String time) {
		try {
			// parse reads from the start of the string and ignores text after the minutes. By
			// default it is lenient, so out-of-range fields roll over, and too short a string
			// throws.
			return new SimpleDateFormat(DATE_FORMAT_NOT_S).parse(time);
		} catch (ParseException e) {
			return null;
		}
	}

	/** "yyyy-MM-dd HH:mm" to milliseconds; 0 when it does not parse */
	public static long dateTimeString2LongNotss(String time) {
		Date date = stringTime2DateNotss(time);
		return date == null ? 0 : date.getTime();
	}

	/** the date the given number of days after date */
	public static Date getEndValidDate4Day(Date date, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.add carries over month and year ends, a negative days goes back, and the time
		// of day is kept.
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal.getTime();
	}

	/** 随机码: length letters and digits */
	public static String getRandomCode(int length) {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < length; i++) {
			// Each character is drawn uniformly from the 62 letters and digits; a length of 0 or
			// less gives an empty string.
			code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
		}
		return code.toString();
	}

	/** 手机号码: 11 digits, 1 then 3-9 */
	public static boolean isValidMobiNumber(String mobile) {
		// matches needs the whole string to fit, so a country prefix or spaces fail. A null mobile
		// throws NullPointerException.
		return mobile.matches("1[3-9]\\d{9}");
	}

	public static void showInfoDialog(Context context, String message) {
		// A null listener means the button only closes the dialog.
		showInfoDialog(context, message, R.string.comm_dialog_title, R.string.comm_dialog_positive, null);
	}

	public static void showInfoDialog(Context context, String message, int titleRes, int buttonRes,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setTitle(titleRes).setMessage(message)
				.setPositiveButton(buttonRes, listener).show();
	}

	public static void showToast(Activity activity, String text, int duration) {
		Toast.makeText(activity, text, duration).show();
	}
}
