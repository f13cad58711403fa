/*
 * Sends one form field by HTTP POST and reads the whole reply as UTF-8 text. The connection is
 * released whether the call returns the body or throws.
 */
package com.gu.game.sdk.function.gamedata;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtils {

	/**
	 * Posts name=value as a URL-encoded form (UTF-8) and returns the answer's body.
	 */
	public static String doPost(String url, String name, String value)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// Both name and value are URL-encoded, so an & or = inside a JSON value can't split
			// the single pair.
			out.write((URLEncoder.encode(name, "UTF-8") + "="
					+ URLEncoder.encode(value, "UTF-8")).getBytes("UTF-8"));
			out.close();
			// For an error status this throws IOException, so a failed request never returns a
			// body.
			InputStream in = conn.getInputStream();
			try {
				return new String(in.readAllBytes(), "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
