/*
 * Response wrapper around one UploadedVideoPageData on top of ErrorMessage. It adds two shortcuts
 * that give safe defaults when data is null.
 */
package com.galdeza.shockwave.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频实体类
 */
public class UploadedVideoPage extends ErrorMessage {

    private UploadedVideoPageData data;


    public UploadedVideoPageData getData() {
        return data;
    }

    public void setData(UploadedVideoPageData data) {
        this.data = data;
    }

    /**
     * Returns 0 when data is null; otherwise it passes through the cursor from data.
     */
    public int getNext_cursor() {
        return data == null ? 0 : data.getNext_cursor();
    }

    /**
     * Returns a fresh empty list when data is null; otherwise it returns data's own list, not a
     * copy, so changes to it affect data.
     */
    public List<UploadedVideoInfo> getVideos() {
        return data == null ? new ArrayList<UploadedVideoInfo>() : data.getRecordList();
    }
}
