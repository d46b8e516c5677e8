// Stand-in for the RD SDK's com.rd.http.RdUriRequest (RD http library, not served by any registry).
package com.rd.http;

public class RdUriRequest {
    final String url;
    final NameValuePair[] params;
    final String json;

    public RdUriRequest(String url, NameValuePair... params) {
        this.url = url;
        this.params = params;
        this.json = null;
    }

    public RdUriRequest(String url, String json) {
        this.url = url;
        this.params = null;
        this.json = json;
    }
}
