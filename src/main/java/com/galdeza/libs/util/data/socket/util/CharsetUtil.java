/*
 * Converts strings to bytes and back under a named charset. A null input gives null, and an
 * unsupported charset name prints the stack trace and also gives null, so callers see null in both
 * cases.
 */
package com.galdeza.libs.util.data.socket.util;

import java.io.UnsupportedEncodingException;

public class CharsetUtil {

	public static final String UTF_8 = "UTF-8";

	final CharsetUtil self = this;

	public static byte[] stringToData(String body, String encode) {
		byte[] data = null;
		if (body != null) {
			try {
				data = body.getBytes(encode);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public static String dataToString(byte[] data, String encode) {
		String body = null;
		if (data != null) {
			try {
				body = new String(data, encode);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return body;
	}

}
