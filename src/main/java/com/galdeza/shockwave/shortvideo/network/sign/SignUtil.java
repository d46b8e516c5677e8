/*
 * Signs request parameters by adding the package name and a timestamp in seconds, ordering the
 * keys alphabetically, joining the non-empty pairs into a query string, appending the configured
 * key, and storing the uppercase SHA-1 of that string as "sign". sortByKey and buildQuery are
 * helpers that only signParams calls.
 */
package com.galdeza.shockwave.shortvideo.network.sign;

import android.content.Context;
import android.util.Log;

import com.galdeza.libs.util.Config;
import com.rd.net.SHA1;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SignUtil {


	/**
	 * The caller's map gets platform_id and timestamp written into it, but the signed map returned
	 * is a new LinkedHashMap. A null context or map yields an empty HashMap with no sign.
	 */
	public static Map<String, String> signParams(Context context, Map<String, String> params) {
		if (context != null && params != null) {
			params.put("platform_id", context.getPackageName()); // 包名
			params.put("timestamp", String.valueOf(currentTime() / 1000)); // 时间戳，(秒)
			params = sortByKey(params);  // 参数名正序

			// Any earlier sign is dropped so it never feeds into the new hash.
			if (params.containsKey("sign")) {
				params.remove("sign");
			}

			// Values go in unencoded; for example {b=2, a=1} gives "a=1&b=2&key=" followed by the
			// key.
			String sb = buildQuery(params, false) +
					"&key=" +
					Config.getSpKey();

			String signValue = SHA1.toSHA1(sb)
					.toUpperCase(Locale.getDefault());
			params.put("sign", signValue);
		} else {
			params = new HashMap<>();
		}
		return params;
	}


	/**
	 * 当前时间
	 */
	private static long currentTime() {
		return System.currentTimeMillis();
	}


	/**
	 * Copies the entries into a LinkedHashMap sorted by key with String.compareTo, which is
	 * case-sensitive, so uppercase keys sort before lowercase ones.
	 */
	private static Map<String, String> sortByKey(Map<String, String> map) {
		Map<String, String> result = new LinkedHashMap<>();
		List<Map.Entry<String, String>> entryList = new ArrayList<>(map.entrySet());
		Collections.sort(entryList, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {

				return compare((Map.Entry<String, String>) lhs, (Map.Entry<String, String>) rhs);

			}


			public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {

				return lhs.getKey().compareTo(rhs.getKey());

			}
		});
		int size = entryList.size();
		for (int i = 0; i < size; i++) {
			Map.Entry<String, String> entry = entryList.get(i);
			result.put(entry.getKey(), entry.getValue());
		}
		return result;
	}


	private static String buildQuery(Map<String, String> params, boolean urlEncode) {
		StringBuilder result = new StringBuilder();

		Set<String> keys = params.keySet();
		for (String key : keys) {
			// Null or empty values are skipped entirely, key included.
			if (null != params.get(key) && !"".equals(params.get(key))) {
				try {
					result.append(key)
							.append("=")
							.append(urlEncode?
									URLEncoder.encode(params.get(key), "utf-8").replace("+", "%20") :
									params.get(key))
							.append("&");
				} catch (UnsupportedEncodingException e) {
					Log.e("SignUtil", "Load:" + e.getMessage(), e);
				}
			}
		}
		// Drops the trailing "&"; a map with no usable values gives an empty string.
		if (result.length() > 0)
			result.deleteCharAt(result.length() - 1);
		return result.toString();
	}
}
