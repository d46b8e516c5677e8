/*
 * Obtains a KS3 Authorization value by asking the platform API to sign an upload request for the
 * app. fetchAuthorization hands the request fields to requestSignedAuth, which collects them
 * together with the app's identity. signParams then adds platform_id and a timestamp in seconds,
 * sorts the keys and appends an uppercase SHA1 sign. sendRequest POSTs the signed map as URL query
 * parameters and blocks the calling thread until Volley completes the future. The response's data
 * object is parsed for its Authorization field.
 */
package com.galdeza.libs.upload.upload.network;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.galdeza.libs.util.Config;
import com.rd.net.SHA1;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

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
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于获取 ks3 鉴权信息 (Authorization)
 */

public class Ks3AuthClient {
    private static String logTag = "HttpTask";

    private final static String apiBaseUrl = com.galdeza.libs.util.ServerSetting.map(Config.debug ? "http://test.open.mediaplatform.example/openapi/api2" : "https://api.mediaplatform.example/open/api2");
    private final static String ks3AuthUrl = apiBaseUrl + "/vod_epg/getKs3AuthForApp";

    /**
     * Created on the first sendRequest call and reused by later calls on the same instance.
     */
    private RequestQueue requestQueue;

    /**
     * Returns null whenever no Authorization can be read. A failed request yields an empty body,
     * new JSONObject then throws, and the catch leaves authorization null.
     */
    public String fetchAuthorization(String verb, String contentType, String md5, String date, String res, String xKssmetaXKssmetaHash) {
        String json = requestSignedAuth(verb, contentType, md5, date, res, xKssmetaXKssmetaHash);
        // 将转义的引号替换为单引号
        json = json.replace(" \\\"", "'");
        String authorization = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString returns the data value as text, which is then parsed as an object of its
            // own.
            JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
            authorization = dataObject.getString("Authorization");
            String date2 = dataObject.getString("Date");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return authorization;
    }

    /**
     * The millisecond timestamp and the platform_id put here are both replaced in signParams,
     * which sets timestamp in seconds.
     */
    private String requestSignedAuth(String verb, String contentType, String md5, String date, String res, String xKssmetaXKssmetaHash) {
        Map<String, String> reqParams = new HashMap();
        reqParams.put("appId", Config.getAppId());
        reqParams.put("type", contentType);
        reqParams.put("md5", md5);
        reqParams.put("verb", verb);
        reqParams.put("res", res);
        reqParams.put("headers", xKssmetaXKssmetaHash);
        reqParams.put("date", date);
        reqParams.put("platform_id", Config.getContext().getPackageName());
        reqParams.put("timestamp", String.valueOf(System.currentTimeMillis()));

        Map<String, String> signedParams = signParams(Config.getContext(), reqParams, true);
        return sendRequest(ks3AuthUrl, signedParams);
    }

    /**
     * Interruption or an error response is only printed, and the method then returns the empty
     * string it started with.
     */
    private String sendRequest(String url, Map<String, String> map) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(Config.getContext().getApplicationContext());
        }
        String result = new String();
        RequestFuture<String> future = RequestFuture.newFuture();
        // 1 = POST
        StringRequest stringRequest = new StringRequest(1, buildUrl(url, map, false), future, future);
        requestQueue.add(stringRequest);
        try {
            // Blocks the calling thread until Volley delivers either the response or the error to
            // the future.
            result = future.get();
            Log.e("SDK", "ks3 auth response received");
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 构建HTTP请求URL
     *
     * @param baseUrl   请求地址
     * @param params    HTTP参数
     * @param isGeneric true 只返回查询串，false 返回完整地址
     * @return
     */
    private String buildUrl(String baseUrl, Map<String, String> params, boolean isGeneric) {
        // A null or empty params map gives an empty string, not baseUrl. Uri.Builder
        // percent-encodes each value, while the sign was computed over the raw values.
        String result = "";
        if (params != null && params.size() > 0) {
            Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            if (isGeneric)
                result = uriBuilder.build().getQuery();
            else
                result = uriBuilder.build().toString();
        }
        return result;
    }

    /**
     * 给参数进行签名
     *
     * @param context
     * @param params
     * @param isSign  是否以秒为单位重设 timestamp
     * @return
     */
    private static Map<String, String> signParams(Context context, Map<String, String> params, boolean isSign) {
        // A null context or null params gives an empty map, which buildUrl then turns into an
        // empty URL.
        if (context == null || params == null) return new HashMap<String, String>();
        params.put("platform_id", context.getPackageName());
        if (isSign) {
            // Milliseconds are cut to whole seconds, so 12345678 becomes "12345".
            params.put("timestamp", String.valueOf(currentTimestamp() / 1000));
        }
        //按字母排序参数
        Map<String, String> mapSort = sortParams(params);
        // A sign already among the inputs is dropped so it never feeds into its own hash. The new
        // sign is inserted last, after the sorted keys.
        if (mapSort.containsKey("sign")) {
            mapSort.remove("sign");
        }
        // The hashed text is the sorted, unencoded query string followed by "&key=" and the
        // configured key, for example "appId=a&verb=PUT&key=K". The hex digest is uppercased using
        // the default locale.
        mapSort.put("sign", SHA1.toSHA1(toQueryString(mapSort, false).concat("&key=").concat(Config.getSpKey())).toUpperCase(Locale.getDefault()));
        return mapSort;
    }

    private static long currentTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * Joins the entries in the map's iteration order as key=value pairs separated by "&", skipping
     * null or empty values, so those never enter the signature. With isEncoder set, values are
     * UTF-8 URL-encoded and "+" becomes "%20". Example: {appId=a, md5="", verb=PUT} gives
     * "appId=a&verb=PUT".
     */
    private static String toQueryString(Map<String, String> data, boolean isEncoder) {
        StringBuilder queryString = new StringBuilder();
        for (String key : data.keySet()) {
            if (data.get(key) != null && !"".equals(data.get(key))) {
                try {
                    queryString
                            .append(key).append("=")
                            .append(
                                    isEncoder ? URLEncoder.encode(data.get(key), "utf-8").replace("+", "%20") :
                                            data.get(key))
                            .append("&");
                } catch (UnsupportedEncodingException e) {
                    // A failed encoding is only logged, and that pair is left out of the output.
                    Log.e(logTag, "Load:" + e.getMessage(), e);
                }
            }
        }
        // Removes the trailing "&". An empty builder is left as it is, so a map of only empty
        // values yields "".
        if (queryString.length() > 0) {
            queryString.deleteCharAt(queryString.length() - 1);
        }
        return queryString.toString();
    }

    /**
     * Copies the entries into a LinkedHashMap ordered by String.compareTo on the keys. That order
     * is case-sensitive, so "Zeta" sorts before "appId".
     */
    private static Map<String, String> sortParams(Map<String, String> params) {
        List<Map.Entry<String, String>> entryList = new ArrayList<>(params.entrySet());
        Collections.sort(entryList, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        Map<String, String> mapSort = new LinkedHashMap<>();
        for (int i = 0; i < entryList.size(); i++) {
            mapSort.put(entryList.get(i).getKey(), entryList.get(i).getValue());
        }
        return mapSort;
    }
}
