/*
 * createActivity answer whose data holds the push location.
 */
package com.galdeza.libs.stream.model;

import com.galdeza.libs.util.model.BaseData;

/**
 * Answer of createActivity: data.location is the push (RTMP) address of the new activity.
 */
public class UploadVideo extends ErrorMessage {
    /**
     * data may be absent in an error answer, so check the error code before reading it.
     */
    private Location data;

    public Location getData() {
        return data;
    }

    public static class Location extends BaseData {
        private String location;

        public String getLocation() {
            return location;
        }
    }
}
