// Stand-in for the RD SDK's com.rd.http.JsonHttpResponseHandler (RD http library, not served by any registry).
package com.rd.http;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {
    public JsonHttpResponseHandler(Looper looper) {
        super(looper);
    }

    protected Object parseResponse(String responseBody) throws JSONException {
        return new JSONTokener(responseBody.trim()).nextValue();
    }

    public void onSuccess(JSONObject response) {
    }

    public void onSuccess(JSONArray response) {
    }

    @Override
    public void onSuccess(String content) {
        try {
            Object json = parseResponse(content);
            if (json instanceof JSONObject) {
                onSuccess((JSONObject) json);
            } else if (json instanceof JSONArray) {
                onSuccess((JSONArray) json);
            } else {
                onFailure(new JSONException("Unexpected type"), content);
            }
        } catch (JSONException e) {
            onFailure(e, content);
        }
    }
}
