/*
 * Reads a URL's query parameters into a map using android.net.Uri.
 */
package com.galdeza.shockwave.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UrlParser {
    /** The query parameters of url, decoded. */
    public static Map<String, String> parseParams(String url) {
        Map<String, String> params = new HashMap<>();
        // A null url gives an empty map, never null.
        if (url == null) return params;
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            // getQueryParameter returns the first value when a name repeats, so later values are
            // dropped.
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
