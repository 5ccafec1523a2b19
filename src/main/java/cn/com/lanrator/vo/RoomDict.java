/*
 * A static table filled once when the class loads. The labels of both kinds share one map, so each
 * label must be unique across both.
 */
package cn.com.lanrator.vo;

import java.util.HashMap;

/**
 * 会议类型/会议清晰度: the labels of R.array.roomtype and R.array.roomscope and their server codes.
 */
public class RoomDict {
	private static final HashMap<String, Integer> dict = new HashMap<String, Integer>();

	static {
		dict.put("普通会议", 1);
		dict.put("培训会议", 2);
		dict.put("标清", 1);
		dict.put("高清", 2);
	}

	/** the server code of a label, 0 for an unknown one */
	public static int getValue(String label) {
		// For example, getValue("高清") is 2, and a null label also gives 0, since HashMap allows
		// looking up the null key.
		Integer value = dict.get(label);
		return value == null ? 0 : value;
	}
}
