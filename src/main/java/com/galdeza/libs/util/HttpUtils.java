/*
 * Sends HTTP requests for the SDK on a shared pool of worker threads, adding a platform id, an
 * optional server timestamp and an upper-case SHA-1 signature over the sorted parameters plus the
 * app key. doGetAsyn and doPostAsyn hand the signed map to OkHttpUtils together with the caller's
 * callback. getUrlAsyn instead appends a signed query to a URL, resolves redirects and posts the
 * final URL back on the main thread. Signing first fetches the server time with a blocking call,
 * which is why all of it runs inside executor tasks.
 */
package com.galdeza.libs.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.galdeza.libs.util.data.okhttpUtil.OkHttpUtils;
import com.galdeza.libs.util.data.okhttpUtil.callback.Callback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    /**
     * Chosen once, when the class is initialized, from Config.debug at that moment, then passed
     * through ServerSetting.map.
     */
    private static final String apiUrl = ServerSetting.map(Config.debug ? "http://test.open.galdeza.com/openapi/api2" : "https://api.galdeza.com/open/api2");
    private final static String timestampUrl = apiUrl + "/timestamp";

    /**
     * Five threads shared by every request method; further tasks wait in the pool's queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(5);

    public interface CallBack<T> {
        void onRequestComplete(T result, Exception e);
    }

    /**
     * Delivers the URL reached after redirects, not a response body. A null url is reported
     * through onError at once on the calling thread; any other failure reaches onResponse on the
     * main thread with a null result.
     */
    public static void getUrlAsyn(final String url, boolean sign, final Map<String, String> params, final Callback<String> callback) {
        if (url == null) {
            if (callback != null) {
                callback.onError(null, new NullPointerException("params is null"));
            }
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String rspStr = null;
                String pUrl;
                // Anything after an existing '?' is discarded: for a/b?x=1 the base becomes a/b?
                // and only the signed params follow it.
                if (url.contains("?")) {
                    pUrl = url.substring(0, url.indexOf("?") + 1);
                } else {
                    pUrl = url.concat("?");
                }
                Exception error = null;
                try {
                    // The caller's map is changed in place; a null map fails here and is delivered
                    // as the error.
                    params.put("uid", UUIDUtils.getUUID(Config.getContext()));
                    rspStr = resolveRedirect(pUrl.concat(buildSignedQuery(Config.getContext(), params)));
                } catch (Exception e) {
                    Log.e("GaldeZa", "load data error : ", e);
                    error = e;
                }
                deliverResponse(callback, error == null ? rspStr : null, error);
            }
        });
    }

    /**
     * Recurses on the Location header for 301 and 302 until another status arrives, returning that
     * response's URL. Any exception inside a call makes that call return the URL it was given.
     */
    private static String resolveRedirect(String loadUrl) {
        OkHttpClient httpClient = new OkHttpClient();
        String resultUrl = loadUrl;
        try {
            Response response = httpClient.newCall(new Request.Builder().url(loadUrl).build()).execute();
            String location = response.header("Location");
            response.close();
            if (response.code() == 302 || response.code() == 301) {
                resultUrl = resolveRedirect(location);
            } else {
                // By default OkHttp follows redirects itself, so this is normally the last URL
                // after them.
                resultUrl = response.request().url().toString();
            }
        } catch (Exception ignored) {
        }
        return resultUrl;
    }

    public static <T> void doPostAsyn(final String url, final Map<String, String> params, final Callback<T> callback) {
        doPostAsyn(url, params, callback, true);
    }

    /**
     * Null or empty values are first replaced by empty strings, then the signed map is posted.
     * needSign only decides whether a timestamp is added; a sign is computed either way.
     */
    public static <T> void doPostAsyn(final String url, final Map<String, String> params, final Callback<T> callback, final boolean needSign) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (String key : params.keySet()) {
                    String p = params.get(key);
                    p = TextUtils.isEmpty(p) ? "" : p;
                    params.put(key, p);
                }
                Map<String, String> pMaps = buildSignedParams(Config.getContext(), params, needSign);
                OkHttpUtils.post()
                        .url(url).params(pMaps)
                        .build()
                        .execute(callback);
            }
        });
    }

    public static <T> void doGetAsyn(final String url, final Map<String, String> params, final Callback<T> callback) {
        doGetAsyn(url, params, callback, true);
    }

    public static <T> void doGetAsyn(final String url, final Map<String, String> params, final Callback<T> callback, final boolean needSign) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> pMaps = buildSignedParams(Config.getContext(), params, needSign);
                OkHttpUtils.get()
                        .url(url)
                        .params(pMaps)
                        .build()
                        .execute(callback);
            }
        });
    }

    /**
     * Sends the URL exactly as given, without adding or signing parameters; ProbeUtil uses this
     * for its reports.
     */
    public static <T> void doGetAsyn(final String url, final Callback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get()
                        .url(url)
                        .build()
                        .execute(callback);
            }
        });
    }


    /**
     * Posts onResponse to the main looper so callbacks run on the UI thread; a null callback is
     * skipped when the task runs.
     */
    private static <T> void deliverResponse(final Callback<T> callback, final T result, final Exception e) {
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResponse(result, e);
                    }
                }
            });
        } catch (Exception e1) {
            Log.e("GaldeZa", "load data error : ", e1);
        }
    }

    /**
     * Returns a new sorted map with all parameters plus sign, or an empty map when the context or
     * params are null, as before Config.init. Example: with a=1, b=2 and c empty, the signed text
     * is a=1&b=2&platform_id=...&timestamp=...&key=<spKey>, because keys are sorted and empty
     * values are left out of the signature while staying in the map.
     */
    private static Map<String, String> buildSignedParams(Context context, Map<String, String> params, boolean needTime) {
        if (context != null && params != null) {
            params.put("platform_id", context.getPackageName());
            if (needTime) {
                params.put("timestamp", String.valueOf(getServerTime() / 1000));
            }
            Map<String, String> cParams = sortByKey(params);
            // A sign passed by the caller is dropped so the signature never covers itself.
            if (cParams.containsKey("sign")) {
                cParams.remove("sign");
            }
            String sign = toEncodedQueryString(cParams, false).concat("&key=").concat(Config.getSpKey());
            cParams.put("sign", com.rd.net.SHA1.toSHA1(sign).toUpperCase(Locale.getDefault()));
            return cParams;
        } else {
            return new HashMap<>();
        }
    }

    /**
     * The query keeps the caller's map order and every value, including empty ones, while the sign
     * covers only the sorted non-empty values, so the two can differ in order and content. Returns
     * an empty string when the context or params are null.
     */
    private static String buildSignedQuery(Context context, Map<String, String> params) {
        String result = "";
        if (context != null && params != null) {
            params.put("platform_id", context.getPackageName());
            params.put("timestamp", String.valueOf(getServerTime() / 1000));
            result = toQueryString(params);
            Map<String, String> cParams = sortByKey(params);
            if (cParams.containsKey("sign")) {
                cParams.remove("sign");
            }
            String sign = toEncodedQueryString(cParams, false).concat("&key=").concat(Config.getSpKey());
            sign = com.rd.net.SHA1.toSHA1(sign).toUpperCase(Locale.getDefault());
            result = result.concat("&sign=").concat(sign);
        }
        return result;
    }

    /**
     * Reads the Date header of a blocking request to the timestamp endpoint and falls back to the
     * device clock on any failure or a missing header. Returns milliseconds with whole-second
     * precision; callers divide by 1000.
     */
    private static long getServerTime() {
        OkHttpClient httpClient = new OkHttpClient();
        long time;
        try {
            Response response = httpClient.newCall(new Request.Builder().url(timestampUrl).build()).execute();
            Date date = response.headers().getDate("Date");
            response.close();
            time = date == null ? System.currentTimeMillis() : date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            time = System.currentTimeMillis();
        }
        return time;
    }

    /**
     * Joins key=value pairs with '&' in map order without encoding; null values become "null" and
     * empty values are kept, so {a=1, b=""} gives a=1&b=.
     */
    public static String toQueryString(Map<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : params.keySet()) {
            stringBuilder.append(key).append("=").append(params.get(key)).append("&");
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    /**
     * Skips null and empty values; with isEncode true each value is URL-encoded as UTF-8 with '+'
     * replaced by %20, so "a b" becomes a%20b.
     */
    private static String toEncodedQueryString(Map<String, String> params, boolean isEncode) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : params.keySet()) {
            if (params.get(key) != null && !"".equals(params.get(key))) {
                try {
                    stringBuilder.append(key).append("=").append(isEncode ? URLEncoder.encode(params.get(key), "utf-8")
                            .replace("+", "%20") : params.get(key)).append("&");
                } catch (UnsupportedEncodingException e) {
                    Log.e("HttpUtil", "Load:" + e.getMessage(), e);
                }
            }
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    /**
     * Copies the entries into a new LinkedHashMap in ascending key order by String.compareTo,
     * which is case-sensitive, so "Z" sorts before "a"; the input map is left as it was.
     */
    private static Map<String, String> sortByKey(Map<String, String> mapps) {
        Map<String, String> result = new LinkedHashMap<>();
        List<Map.Entry<String, String>> mappingList = new ArrayList<>(mapps.entrySet());
        //通过ArrayList构造函数把map.entrySet()转换成list
        Collections.sort(mappingList, new Comparator<Map.Entry<String, String>>() {
            //通过Collections.sort(),对list排序，代码中指定了排序方法
            @Override
            public int compare(Map.Entry<String, String> mapping1, Map.Entry<String, String> mapping2) {
                return mapping1.getKey().compareTo(mapping2.getKey());
            }
        });
        for (int i = 0; i < mappingList.size(); i++) {
            Map.Entry<String, String> mapping = mappingList.get(i);
            result.put(mapping.getKey(), mapping.getValue());
        }
        return result;
    }

}
