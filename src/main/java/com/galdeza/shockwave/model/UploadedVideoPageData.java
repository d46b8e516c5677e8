/*
 * Holds one page of uploaded videos and the cursor for the next page.
 */
package com.galdeza.shockwave.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Data 存放视频实体集合
 */
public class UploadedVideoPageData {
    /**
     * Starts at 0, which UploadedVideoPage also returns when it has no data.
     */
    private int next_cursor=0;
    /**
     * Starts as an empty list so reads never see null, but setRecordList can still store null.
     */
    private List<UploadedVideoInfo> recordList=new ArrayList<>();

    public int getNext_cursor() {
        return next_cursor;
    }

    public void setNext_cursor(int next_cursor) {
        this.next_cursor = next_cursor;
    }

    public List<UploadedVideoInfo> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<UploadedVideoInfo> recordList) {
        this.recordList = recordList;
    }
}
