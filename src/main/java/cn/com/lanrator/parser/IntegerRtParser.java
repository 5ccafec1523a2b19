/*
 * Wraps the answer's code in an IntegerRtVo for callbacks that expect an object. A missing or
 * non-numeric code becomes 0, as optInt returns for both.
 */
package cn.com.lanrator.parser;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.lanrator.vo.IntegerRtVo;

/**
 * The status code ("code") of the answer, as an IntegerRtVo.
 */
public class IntegerRtParser extends BaseParser<IntegerRtVo> {
	@Override
	public IntegerRtVo parseJSON(String body) throws JSONException {
		IntegerRtVo vo = new IntegerRtVo();
		vo.status = new JSONObject(body).optInt("code");
		return vo;
	}
}
