/*
 * Streams an HTTP response into a file in 1 KB chunks, updating the ProgressDialog with the
 * running byte count after each chunk. The connection is disconnected whether the copy ends
 * normally or throws.
 */
package com.privivia.android.engine;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件: GETs url into the file at path, showing the progress in pd (in bytes).
 */
public class DownLoadFileTask {

	public static File getFile(String url, String path, ProgressDialog pd) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Only connecting has a time limit here; reads have none set.
		conn.setConnectTimeout(5000);
		try {
			// getContentLength is -1 when the server sends no length, and the dialog's maximum is
			// set to that.
			pd.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			File file = new File(path);
			// A file already at path is overwritten.
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				pd.setProgress(total);
			}
			fos.close();
			is.close();
			return file;
		} finally {
			conn.disconnect();
		}
	}
}
