/*
 * Read-only holder of a video's videoId, name, description and picKey, built on BaseData. With no
 * setters, an instance keeps whatever values it was filled with.
 */
package com.galdeza.shockwave.shortvideo.network.model;

import com.galdeza.libs.util.model.BaseData;

/** One short video of a user's list. */
public class ShortVideoInfo extends BaseData {
    private String videoId;
    private String name;
    private String description;
    private String picKey;

    public String getVideoId() {
        return videoId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPicKey() {
        return picKey;
    }
}
