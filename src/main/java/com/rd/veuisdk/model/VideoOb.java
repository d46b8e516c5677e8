/*
 * A plain mutable holder for one clip's trim, crop and speed choices; every field is public and
 * set directly.
 */
package com.rd.veuisdk.model;

/**
 * Trim range of a clip in seconds: T* is the kept span, n* the span shown by the seek bar.
 */
public class VideoOb {
    public float TStart, TEnd, nStart, nEnd, rStart, rEnd;
    public int cropMode;
    public Object extra;
    public int speedIndex;

    /**
     * Arguments are stored as given, with no check that each start precedes its end.
     */
    public VideoOb(float tStart, float tEnd, float nStart, float nEnd, float rStart, float rEnd,
                   int cropMode, Object extra, int speedIndex) {
        this.TStart = tStart;
        this.TEnd = tEnd;
        this.nStart = nStart;
        this.nEnd = nEnd;
        this.rStart = rStart;
        this.rEnd = rEnd;
        this.cropMode = cropMode;
        this.extra = extra;
        this.speedIndex = speedIndex;
    }
}
