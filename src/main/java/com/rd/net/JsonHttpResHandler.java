/*
 * Response handler tied to the main looper. Its parser trims the body, cuts it to the first '{' or
 * '[', and parses it with JSONTokener; otherwise it returns the cut string.
 */
package com.rd.net;

import android.os.Looper;

import com.rd.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONTokener;

public class JsonHttpResHandler extends JsonHttpResponseHandler {
	@Override
	protected Object parseResponse(String responseBody) throws JSONException {
		Object result = null;
		responseBody = responseBody.trim();
		responseBody = JSONObjectEx.checkJsonStringStart(responseBody);
		// The helper returns "" when the body has no brace, so this test fails and "" is returned
		// instead of a parsed value.
		if (responseBody.startsWith("{") || responseBody.startsWith("[")) {
			result = new JSONTokener(responseBody).nextValue();
		}
		return result != null ? result : responseBody;
	}

	public JsonHttpResHandler() {
		super(Looper.getMainLooper());
	}
}
