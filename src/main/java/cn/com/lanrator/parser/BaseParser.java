/*
 * Defines the single parse step HttpUtil.post applies to an answer body, with one subclass for
 * each shape of answer.
 */
package cn.com.lanrator.parser;

import org.json.JSONException;

/**
 * Turns the JSON answer of a web API call into the result its callback receives.
 */
public abstract class BaseParser<T> {
	public abstract T parseJSON(String body) throws JSONException;
}
