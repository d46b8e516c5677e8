/*
 * Extracts the query part of a URL and turns its name=value pairs into a map. Input without a
 * query gives an empty map.
 */
package com.galdeza.shockwave.util;

import java.util.HashMap;
import java.util.Map;

public class QueryParser {

    private static String extractQuery(String url) {
        url = url.trim();
        String[] strs = url.split("[?]");
        // Example: "a/b?x=1&y=2" gives "x=1&y=2". Text after a second '?' is dropped, and a URL
        // without '?' or with nothing after it gives null.
        if (url.length() > 1 && strs.length > 1 && strs[1] != null) {
            return strs[1];
        }
        return null;
    }

    public static Map<String,String> parseQueryParams(String strUrl){
        Map<String,String> map = new HashMap<>();
        String query =extractQuery(strUrl);
        if (query != null) {
            String[] strings = query.split("[&]");
            for (String string : strings) {
                // "x=1" stores x→1, and "k=v=w" keeps only "v". "k" and "k=" are skipped, and an
                // empty segment such as the one from "&&" stores ""→"". A repeated key keeps its
                // last value.
                String[] array = string.split("[=]");
                if (array.length > 1) {
                    map.put(array[0],array[1]);
                } else if (array[0].equals("")) {
                    map.put(array[0],"");
                }
            }
        }
        return map;
    }
}
