/*
 * A plain holder that HttpUtil.post reads: the context resolves the host and path resources, the
 * map becomes the form body and the parser shapes the result.
 */
package cn.com.lanrator.vo;

import java.util.TreeMap;

import android.content.Context;
import cn.com.lanrator.parser.BaseParser;

/**
 * 请求实体类: one call of the web API.
 */
public class Request {
	public Context context;
	/** string resource id holding the API path */
	public int requestUrl;
	/** form parameters */
	public TreeMap<String, String> requestDataMap;
	/** turns the answer into the result the callback receives */
	public BaseParser<?> jsonParser;
}
