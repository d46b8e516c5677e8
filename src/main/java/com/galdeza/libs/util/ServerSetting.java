/*
 * Redirects server URLs to a local base URL set in a system property.
 */
package com.galdeza.libs.util;

/**
 * The one setting that points the app at another server: when the system property
 * "shockwave.server" holds a base URL (e.g. http://127.0.0.1:8086), every server URL the code
 * builds is mapped onto it, its host kept as the first path segment
 * (http://uc.media.example/api -> http://127.0.0.1:8086/uc.media.example/api). Unset, URLs stay as
 * they are.
 */
public class ServerSetting {

    public static final String PROPERTY = "shockwave.server";

    public static String map(String url) {
        String server = System.getProperty(PROPERTY);
        // Returns the URL unchanged when no server is set, when the URL is null, when it already
        // points at the server, or when it has no scheme separator.
        if (server == null || server.isEmpty() || url == null || url.startsWith(server)) {
            return url;
        }
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        String rest = url.substring(start + 3);
        int slash = rest.indexOf('/');
        // When there is no slash after the host, the whole remainder is the host and no path is
        // appended.
        String host = slash < 0 ? rest : rest.substring(0, slash);
        int colon = host.indexOf(':');
        return server + "/" + (colon < 0 ? host : host.substring(0, colon)) + (slash < 0 ? "" : rest.substring(slash));
    }
}
