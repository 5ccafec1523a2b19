/*
 * Boxes the answer's code for callbacks that expect an Integer; a missing or non-numeric code
 * yields 0.
 */
package cn.com.lanrator.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The status code ("code") of the answer.
 */
public class IntegerParser extends BaseParser<Integer> {
	@Override
	public Integer parseJSON(String body) throws JSONException {
		return new JSONObject(body).optInt("code");
	}
}
