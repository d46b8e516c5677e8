/*
 * Issues an HTTPS POST whose parameters travel in the query string, since no body is written. It
 * returns the response text for 2xx statuses and null for anything else. The socket factory comes
 * from the platform default trust managers.
 */
package com.rd.net;

import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class RdUrlClient {

	public static String post(String url, String params) {
		HttpsURLConnection conn = null;
		String result = null;
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			TrustManager[] trustManagers = tmf.getTrustManagers();
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init (null, trustManagers, new SecureRandom ());
			SSLSocketFactory factory=sc.getSocketFactory();
			// params is appended raw after '?', so "u" with "a=1" requests "u?a=1". Null or empty
			// params leave the URL as given.
			if (!TextUtils.isEmpty(params)) {
				URL url_ = new URL(url + "?" + params);
				// The cast means a non-HTTPS URL throws here; the exception is caught below and
				// the method returns null.
				conn = (HttpsURLConnection) url_.openConnection();
			} else {
				URL url_ = new URL(url);
				conn = (HttpsURLConnection) url_.openConnection();
			}
			if (conn != null) {
				conn.setSSLSocketFactory(factory);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setRequestProperty("Content-type",
						"application/x-java-serialized-object");
				conn.setRequestMethod("POST");
				conn.setRequestProperty("connection", "Keep-Alive");
				conn.setRequestProperty("Charsert", "UTF-8");
				// A chunk length of 0 selects the default chunk size.
				conn.setChunkedStreamingMode(0);
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.connect();
				int responseCode = conn.getResponseCode();
				if (responseCode >= 200 && responseCode < 300) {
					InputStream in = conn
							.getInputStream();
					if (in != null) {
						StringBuffer out = new StringBuffer();
						char[] b = new char[4096];
						InputStreamReader isr = new InputStreamReader(in);
						// Reads in 4096-char blocks using the platform default charset.
						for (int n; (n = isr.read(b)) != -1;) {
							out.append(b, 0, n);
						}
						isr.close();
						in.close();
						result = out.toString();
					}
				} else {
					Log.e("RdUrlClient", "responseCode:" + responseCode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				// Runs on every path, including after exceptions.
				conn.disconnect();
			}
		}
		return result;
	}

}
