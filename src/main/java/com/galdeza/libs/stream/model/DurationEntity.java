/*
 * Holds the duration string returned by stopActivity.
 */
package com.galdeza.libs.stream.model;

import com.galdeza.libs.util.model.BaseData;

/**
 * Payload of stopActivity: how long the activity was live.
 */
public class DurationEntity extends BaseData {
    private String duration;

    public String getDuration() {
        return duration;
    }
}
