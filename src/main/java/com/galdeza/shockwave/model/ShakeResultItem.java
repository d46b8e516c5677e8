/*
 * What a shake returned: a title, description text, an image address and a url, all read-only
 * strings.
 */
package com.galdeza.shockwave.model;

/**
 * What a shake found.
 */
public class ShakeResultItem {
    private String title;
    private String descript;
    private String image;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescript() {
        return descript;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
