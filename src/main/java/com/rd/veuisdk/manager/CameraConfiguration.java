/*
 * Immutable set of camera-screen options, assembled through a mutable builder whose setters can be
 * chained in any order. The builder stores each value with no range or consistency checks, and get
 * copies all fields into a new instance, so a built configuration does not change when the builder
 * is reused. Only the pack array is shared by reference between the builder and its results.
 */
package com.rd.veuisdk.manager;

/**
 * Camera screen settings; built with {@link Builder}. Times are in seconds.
 */
public class CameraConfiguration {
    public final int videoMinTime;
    public final int videoMaxTime;
    public final boolean useMultiShoot;
    /**
     * Stored as given; the builder defines no named values for it.
     */
    public final int cameraUIType;
    public final boolean singleCameraSaveToAlbum;
    public final boolean audioMute;
    public final boolean enableFaceu;
    /**
     * This is the array passed to setPack, not a copy, so writing into it later changes every
     * configuration built from it.
     */
    public final byte[] pack;
    public final boolean defaultRearCamera;
    public final boolean enableAlbum;
    public final boolean useCustomAlbum;
    public final boolean hideMV;
    public final boolean hidePhoto;
    public final boolean hideRec;
    public final int cameraMVMinTime;
    public final int cameraMVMaxTime;
    public final boolean enableWatermark;
    public final boolean enableAntiChange;
    public final boolean enableFrontMirror;
    public final int orientation;
    public final boolean enablePlayMusic;
    public final boolean enableBeauty;

    /**
     * Every field is copied one for one; a new option needs a builder field, a setter and a line
     * here, or it keeps its Java default.
     */
    private CameraConfiguration(Builder b) {
        videoMinTime = b.videoMinTime;
        videoMaxTime = b.videoMaxTime;
        useMultiShoot = b.useMultiShoot;
        cameraUIType = b.cameraUIType;
        singleCameraSaveToAlbum = b.singleCameraSaveToAlbum;
        audioMute = b.audioMute;
        enableFaceu = b.enableFaceu;
        pack = b.pack;
        defaultRearCamera = b.defaultRearCamera;
        enableAlbum = b.enableAlbum;
        useCustomAlbum = b.useCustomAlbum;
        hideMV = b.hideMV;
        hidePhoto = b.hidePhoto;
        hideRec = b.hideRec;
        cameraMVMinTime = b.cameraMVMinTime;
        cameraMVMaxTime = b.cameraMVMaxTime;
        enableWatermark = b.enableWatermark;
        enableAntiChange = b.enableAntiChange;
        enableFrontMirror = b.enableFrontMirror;
        orientation = b.orientation;
        enablePlayMusic = b.enablePlayMusic;
        enableBeauty = b.enableBeauty;
    }

    /**
     * Unset options take Java defaults (0, false, null), except the three preset to true below.
     */
    public static class Builder {
        private int videoMinTime;
        private int videoMaxTime;
        /**
         * One of three options on by default, with album and beauty below.
         */
        private boolean useMultiShoot = true;
        private int cameraUIType;
        private boolean singleCameraSaveToAlbum;
        private boolean audioMute;
        private boolean enableFaceu;
        private byte[] pack;
        private boolean defaultRearCamera;
        private boolean enableAlbum = true;
        private boolean useCustomAlbum;
        private boolean hideMV;
        private boolean hidePhoto;
        private boolean hideRec;
        private int cameraMVMinTime;
        private int cameraMVMaxTime;
        private boolean enableWatermark;
        private boolean enableAntiChange;
        private boolean enableFrontMirror;
        private int orientation;
        private boolean enablePlayMusic;
        private boolean enableBeauty = true;

        /**
         * Not compared with the maximum; a minimum above the maximum is accepted as is.
         */
        public Builder setVideoMinTime(int seconds) {
            videoMinTime = seconds;
            return this;
        }

        /** 0 means no limit. */
        public Builder setVideoMaxTime(int seconds) {
            videoMaxTime = seconds;
            return this;
        }

        public Builder useMultiShoot(boolean multi) {
            useMultiShoot = multi;
            return this;
        }

        public Builder setCameraUIType(int type) {
            cameraUIType = type;
            return this;
        }

        public Builder setSingleCameraSaveToAlbum(boolean save) {
            singleCameraSaveToAlbum = save;
            return this;
        }

        public Builder setAudioMute(boolean mute) {
            audioMute = mute;
            return this;
        }

        public Builder enableFaceu(boolean enable) {
            enableFaceu = enable;
            return this;
        }

        /** The Faceu licence pack; Faceu stays off without a valid one. */
        public Builder setPack(byte[] pack) {
            // Stored by reference, and the built configuration keeps the same array.
            this.pack = pack;
            return this;
        }

        public Builder setDefaultRearCamera(boolean rear) {
            defaultRearCamera = rear;
            return this;
        }

        public Builder enableAlbum(boolean enable) {
            enableAlbum = enable;
            return this;
        }

        public Builder useCustomAlbum(boolean custom) {
            useCustomAlbum = custom;
            return this;
        }

        public Builder hideMV(boolean hide) {
            hideMV = hide;
            return this;
        }

        public Builder hidePhoto(boolean hide) {
            hidePhoto = hide;
            return this;
        }

        public Builder hideRec(boolean hide) {
            hideRec = hide;
            return this;
        }

        /**
         * The MV limits are kept apart from the video limits and are not checked against them.
         */
        public Builder setCameraMVMinTime(int seconds) {
            cameraMVMinTime = seconds;
            return this;
        }

        public Builder setCameraMVMaxTime(int seconds) {
            cameraMVMaxTime = seconds;
            return this;
        }

        public Builder enableWatermark(boolean enable) {
            enableWatermark = enable;
            return this;
        }

        public Builder enableAntiChange(boolean enable) {
            enableAntiChange = enable;
            return this;
        }

        public Builder enableFrontMirror(boolean enable) {
            enableFrontMirror = enable;
            return this;
        }

        /**
         * Any int is accepted; no mapping to angles happens here.
         */
        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder enablePlayMusic(boolean enable) {
            enablePlayMusic = enable;
            return this;
        }

        public Builder enableBeauty(boolean enable) {
            enableBeauty = enable;
            return this;
        }

        /**
         * Each call builds a new configuration from the builder's current state, so one builder
         * can produce several variants.
         */
        public CameraConfiguration get() {
            return new CameraConfiguration(this);
        }
    }
}
