/*
 * Turns HttpUtil.post's untyped answer into exactly one callback call per request. The callback
 * runs before getDataFromServer returns, so any UI change in processData has to be posted to the
 * UI thread.
 */
package cn.com.lanrator.utils;

import com.peldatro.android.ActiveMeeting7.R;

import cn.com.lanrator.vo.Request;

/**
 * 同步请求: runs a Request on the calling thread (which must not be the UI thread) and hands the
 * result to the callback with status 200, or null with a failure status and message.
 */
public class SOAServiceUtils {
	private static final int STATUS_OK = 200;
	private static final int STATUS_FAIL = 500;

	public interface DataCallback<T> {
		void processData(T result, int status, String info);
	}

	@SuppressWarnings("unchecked")
	public <T> void getDataFromServer(Request request, DataCallback<T> callBack) {
		Object obj = HttpUtil.post(request);
		if (obj != null) {
			// This is an unchecked cast: T must match the Request's parser type, or a
			// ClassCastException appears where the callback uses result.
			callBack.processData((T) obj, STATUS_OK, "");
		} else {
			// Every failure, from no network to bad JSON, gives the same status and message.
			callBack.processData(null, STATUS_FAIL, request.context.getString(R.string.get_data_from_fail));
		}
	}
}
