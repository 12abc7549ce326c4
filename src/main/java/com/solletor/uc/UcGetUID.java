/*
 * Checks a sid with the sign-in server: it posts the sid as a UTF-8, URL-encoded form field to the
 * URL chosen by UCSdkConfig.debugMode and parses the whole reply as one JSON object.
 */
package com.solletor.uc;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Scanner;

import android.app.Activity;

import org.json.JSONObject;

public class UcGetUID {

	private String sid;

	public UcGetUID(String sid, Activity activity) {
		this.sid = sid;
	}

	// 向服务器校验sid;失败时返回null
	public JSONObject JSONGetUID() {
		String url = UCSdkConfig.debugMode ? UCSdkConfig.UCLoginAskDeURL
				: UCSdkConfig.UCLoginAskReURL;
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.getOutputStream().write(
					("sid=" + URLEncoder.encode(sid, "UTF-8")).getBytes("UTF-8"));
			// The \A delimiter makes next() return the entire response body as a single token.
			return new JSONObject(new Scanner(conn.getInputStream(), "UTF-8")
					.useDelimiter("\\A").next());
		} catch (Exception e) {
			return null;
		}
	}
}
