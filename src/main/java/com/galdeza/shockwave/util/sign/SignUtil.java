/*
 * Adds a signature to a parameter map in place, optionally adding a timestamp first.
 */
package com.galdeza.shockwave.util.sign;

import android.content.Context;

import com.galdeza.libs.util.Config;
import com.galdeza.shockwave.util.PayHelper;

import java.util.Map;

/** Signs open-api parameters with the app's key (Config.getSpKey), as PayHelper.createSign does. */
public class SignUtil {
    public static Map<String, String> signParams(Context context, Map<String, String> params, boolean withTimestamp) {
        if (withTimestamp) {
            // Added before signing, so the sign covers the timestamp.
            params.put("ts", String.valueOf(System.currentTimeMillis()));
        }
        // The same map is changed and returned. "sign" is put in only after createSign has read
        // the other entries.
        params.put("sign", PayHelper.createSign(params, Config.getSpKey()));
        return params;
    }
}
