/*
 * Fetches the update descriptor with a single GET, reads the whole body into memory, decodes it as
 * UTF-8 JSON and returns its three fields as an UpdataInfo. Network errors, bad JSON and missing
 * keys all reach the caller as exceptions, and the connection is always disconnected.
 */
package com.privivia.android.engine;

import android.content.Context;

import com.privivia.android.domain.UpdataInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 获取升级信息: the update server answers a GET with the JSON document
 * {"versionCode":…,"description":…,"apkUrl":…}.
 */
public class UpdataInfoService {

	/**
	 * The context is not kept or used.
	 */
	public UpdataInfoService(Context context) {
	}

	public UpdataInfo getUpdataInfo(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		// Connecting and reading are each limited to 5 seconds.
		conn.setReadTimeout(5000);
		try {
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			// getInt and getString throw JSONException when a key is missing or has the wrong
			// type.
			JSONObject json = new JSONObject(bos.toString("UTF-8"));
			return new UpdataInfo(json.getInt("versionCode"), json.getString("description"),
					json.getString("apkUrl"));
		} finally {
			conn.disconnect();
		}
	}
}
