/*
 * Builds a UTF-8 form body from the Request's map and posts it to a URL made of two string
 * resources. It reads the whole answer and hands it to the Request's parser. The result is
 * returned untyped, and SOAServiceUtils casts it for the callback. Network and parse errors both
 * become null, the one failure signal callers see.
 */
package cn.com.lanrator.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peldatro.android.ActiveMeeting7.R;

import cn.com.lanrator.vo.Request;

/**
 * 网络请求: posts a Request to the web API and parses the answer.
 */
public class HttpUtil {

	/** 是否有可用网络 */
	public static boolean hasNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, which counts as no network.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * POSTs requestDataMap form-encoded (UTF-8) to app_host + the request's path.
	 * 
	 * @return the jsonParser's result, or null on an I/O or parse error
	 */
	public static Object post(Request request) {
		Context context = request.context;
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> entry : request.requestDataMap.entrySet()) {
				// A null value leaves the parameter out entirely instead of sending it empty.
				if (entry.getValue() == null) {
					continue;
				}
				// Entries come in the TreeMap's key order; for example, {a="1", b="x y"} becomes
				// a=1&b=x+y, because URLEncoder turns the space into +.
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			// The byte count must be known before connecting, for the fixed-length mode set below.
			byte[] data = form.toString().getBytes("UTF-8");
			URL url = new URL(context.getString(R.string.app_host) + context.getString(request.requestUrl));
			conn = (HttpURLConnection) url.openConnection();
			// 10 s to connect and 20 s per read; a timeout is an IOException and gives null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();

			// For an HTTP error status getInputStream throws IOException, so only a successful
			// answer reaches the parser.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
			return request.jsonParser.parseJSON(body.toString("UTF-8"));
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		} finally {
			// Disconnect runs on success and failure alike. Exceptions other than IOException and
			// JSONException still propagate after it.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
