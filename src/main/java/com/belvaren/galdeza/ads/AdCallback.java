/*
 * Callback contract in which onResult receives an ad as JSON and onFailure signals that there is
 * no result.
 */
package com.belvaren.galdeza.ads;

import com.alibaba.fastjson.JSONObject;

public interface AdCallback {
	void onResult(JSONObject object);

	void onFailure();
}
