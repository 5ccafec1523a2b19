/*
 * Reads the answer's code, current fee and user balance into a FeeInfo.
 */
package cn.com.lanrator.parser;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.lanrator.vo.FeeInfo;

/**
 * 开会费用及账户余额
 */
public class FeeParser extends BaseParser<FeeInfo> {
	@Override
	public FeeInfo parseJSON(String body) throws JSONException {
		JSONObject json = new JSONObject(body);
		FeeInfo fee = new FeeInfo();
		fee.returnCode = json.optInt("code");
		// A missing or non-numeric value becomes 0, and the double is narrowed to float and boxed
		// into the Float field.
		fee.currentFee = (float) json.optDouble("currentFee", 0);
		fee.userBalance = (float) json.optDouble("userBalance", 0);
		return fee;
	}
}
