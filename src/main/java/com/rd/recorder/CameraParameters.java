/*
 * Bundle of sizes and encoder settings that round-trips through a 14-int array. Public setters
 * cover camera, preview, output and encoder values; view size, target size and facing are set from
 * within this package and read back through getSizes. Several getter and setter pairs are aliases
 * of the output size.
 */
package com.rd.recorder;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Camera capture, preview, output and render sizes plus the video encoding settings of a recording.
 */
public class CameraParameters implements Serializable {
    private int width = 640;
    private int height = 480;
    private int previewWidth = 640;
    private int previewHeight = 480;
    private int outWidth = 480;
    private int outHeight = 640;
    /**
     * View and target sizes start at 0 until the package setters fill them.
     */
    private int viewWidth;
    private int viewHeight;
    private int targetWidth;
    private int targetHeight;
    private int frameRate = 24;
    private int bitrate = 800 * 1000;
    private int keyFrameTime = 1;
    private boolean frontCamera = true;

    public CameraParameters() {
    }

    /**
     * Needs at least 14 values in getParameters order; index 13 is non-zero for the front camera.
     */
    public CameraParameters(int[] values) {
        width = values[0];
        height = values[1];
        previewWidth = values[2];
        previewHeight = values[3];
        outWidth = values[4];
        outHeight = values[5];
        viewWidth = values[6];
        viewHeight = values[7];
        targetWidth = values[8];
        targetHeight = values[9];
        frameRate = values[10];
        bitrate = values[11];
        keyFrameTime = values[12];
        frontCamera = values[13] != 0;
    }

    public int[] getParameters() {
        return new int[]{width, height, previewWidth, previewHeight, outWidth, outHeight, viewWidth, viewHeight,
                targetWidth, targetHeight, frameRate, bitrate, keyFrameTime, frontCamera ? 1 : 0};
    }

    public boolean isSameAs(CameraParameters other) {
        // Compares all 14 values, including view size, target size and facing; a null other gives
        // false.
        return other != null && Arrays.equals(getParameters(), other.getParameters());
    }

    /** 4K allows a larger default output and bitrate. */
    public void setDefault(boolean with4K) {
        // With 4K the camera is 1280x720, the output 720x1280 and the bitrate 4,000,000; otherwise
        // 640x480, 480x640 and 800,000, so the output is always the camera size with width and
        // height swapped.
        setCameraSize(with4K ? 1280 : 640, with4K ? 720 : 480);
        // Must come after setCameraSize, since it copies the width and height fields just set.
        setPreviewSize(width, height);
        setOutSize(with4K ? 720 : 480, with4K ? 1280 : 640);
        frameRate = 24;
        bitrate = with4K ? 4000 * 1000 : 800 * 1000;
        // View size, target size and facing are left alone; a fresh instance already holds the
        // setDefault(false) values, so resetting one with false keeps it isSameAs another fresh
        // instance.
        keyFrameTime = 1;
    }

    public void setCameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setOutSize(int width, int height) {
        outWidth = width;
        outHeight = height;
    }

    public void setVideoSize(int width, int height) {
        // Same as setOutSize; getOutWidth, getOutputWidth and getVideoWidth all read this one
        // output size.
        setOutSize(width, height);
    }

    /** With keepCamera the capture size follows the output size too. */
    public void setOutputSize(int width, int height, boolean keepCamera) {
        setOutSize(width, height);
        if (keepCamera) {
            // Example: setOutputSize(720, 1280, true) sets both output and camera to 720x1280 and
            // leaves the preview size unchanged.
            setCameraSize(width, height);
        }
    }

    public int getOutWidth() {
        return outWidth;
    }

    public int getOutHeight() {
        return outHeight;
    }

    public int getOutputWidth() {
        return outWidth;
    }

    public int getOutputHeight() {
        return outHeight;
    }

    public int getVideoWidth() {
        return outWidth;
    }

    public int getVideoHeight() {
        return outHeight;
    }

    void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    void setTargetSize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    void setFrontFacing(boolean front) {
        // setFrontFacing and setFrontCamera write the same field.
        frontCamera = front;
    }

    /** View size, target size and facing, as the renderer's native configuration takes them. */
    int[] getSizes() {
        // Order: view width, view height, target width, target height, then 1 for front facing or
        // 0.
        return new int[]{viewWidth, viewHeight, targetWidth, targetHeight, frontCamera ? 1 : 0};
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getKeyFrameTime() {
        return keyFrameTime;
    }

    public void setKeyFrameTime(int keyFrameTime) {
        this.keyFrameTime = keyFrameTime;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setFrontCamera(boolean front) {
        frontCamera = front;
    }
}
