/*
 * Posts text fields and files to a URL as a multipart/form-data body built by hand, then reads the
 * whole reply as a UTF-8 string. Every part opens with "--" plus the fixed boundary, and the body
 * ends with the boundary followed by "--". Both maps must be non-null; pass empty maps to send no
 * fields or no files.
 */
package com.melnoza.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 文件上传
 */
public class FileUtil {

	/**
	 * The server splits the body on this string, so it must not appear in any field value or file
	 * content.
	 */
	private static final String BOUNDARY = "----melnozaFormBoundary";

	/**
	 * multipart/form-data上传文字参数和文件，返回服务器应答文本
	 */
	public static String uploadFile(String requestURL, Map<String, String> params, Map<String, File> files)
			throws IOException {
		// For an HTTP status of 400 or above, getInputStream below throws an IOException, which
		// reaches the caller like any network failure.
		HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		// Fields are written before files, each group in the map's iteration order.
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Each part is a boundary line, the Content-Disposition header, a blank line and then
			// the value; the trailing CRLF belongs to the next delimiter, not to the value.
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> entry : files.entrySet()) {
			// The filename is the file's own name, and every file is sent as
			// application/octet-stream whatever its real type.
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"; filename=\"" + entry.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(entry.getValue());
			byte[] buffer = new byte[4096];
			int len;
			// Copies in 4 KB chunks, so a large file is never held in memory whole.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.flush();
		out.close();
		// The reply is read only after the request body is closed, because the request is complete
		// only at that point.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			result.write(buffer, 0, len);
		}
		in.close();
		conn.disconnect();
		return result.toString("UTF-8");
	}
}
