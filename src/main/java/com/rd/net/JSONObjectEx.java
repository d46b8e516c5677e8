/*
 * Parses JSON after dropping any text before the first '{' or '['. Both the constructor and the
 * JSON response handler use the static trimming helper, so their leading-noise rules are the same.
 */
package com.rd.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONObjectEx extends JSONObject {

	public JSONObjectEx(String json) throws JSONException {
		super(checkJsonStringStart(json));
	}

	public static String checkJsonStringStart(String value) {
		if (!TextUtils.isEmpty(value)) {
			// 没有找到 '{' 或 '[' 时截成空串
			int startPosition = value.length();
			for (int i = 0; i < value.length(); i++) {
				if (value.charAt(i) == '{' || value.charAt(i) == '[') {
					startPosition = i;
					break;
				}
			}
			// A value such as "ab{" gives startPosition 2 and keeps "{". A value that already
			// starts with a brace gives 0 and is returned unchanged.
			if (startPosition > 0) {
				value = value.substring(startPosition);
			}
		}
		return value;
	}

}
