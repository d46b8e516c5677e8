// Stand-in for the RD SDK's com.rd.http.NameValuePair (RD http library, not served by any registry).
package com.rd.http;

public class NameValuePair {
    private final String key;
    private final String value;

    public NameValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
