/*
 * Collects album and editor options into public final fields: callers chain Builder setters, then
 * get() copies every builder value into a new immutable UIConfiguration. Unset builder fields fall
 * back to Java defaults, so flags are false, numbers 0 and URLs null.
 */
package com.rd.veuisdk.manager;

/**
 * Editor and album screen settings; built with {@link Builder}.
 */
public class UIConfiguration {
    public final boolean useCustomAlbum;
    public final boolean enableWizard;
    public final boolean enableAutoRepeat;
    public final boolean enableMV;
    public final String mvUrl;
    public final int voiceLayoutTpye;
    /** Sound-track panel style; the default panel. */
    public final int soundTrackLayoutTpye = 0;
    /** 0 follows the device, 1 portrait, 2 landscape. */
    public final int orientation = 0;
    /** 1 videos only, 2 pictures and videos. */
    public final int albumSupportFormat;
    public final int videoProportion;
    public final int filterLayoutTpye;
    /** 0 means no limit. */
    public final int mediaCountLimit;
    public final boolean enableAlbumCamera;
    /**
     * enableTitlingOuter and enableSpecialeffectsOuter are both copied from the single builder
     * flag titlingAndSpecialEffectOuter, so they are always equal.
     */
    public final boolean enableTitlingOuter;
    public final boolean enableSpecialeffectsOuter;
    public final String musicUrl;
    public final String cloudMusicUrl;

    /**
     * Builder and field names differ in places: voiceLayoutType lands in voiceLayoutTpye and
     * filterType in filterLayoutTpye.
     */
    private UIConfiguration(Builder b) {
        useCustomAlbum = b.useCustomAlbum;
        enableWizard = b.enableWizard;
        enableAutoRepeat = b.enableAutoRepeat;
        enableMV = b.enableMV;
        mvUrl = b.mvUrl;
        voiceLayoutTpye = b.voiceLayoutType;
        albumSupportFormat = b.albumSupportFormat;
        videoProportion = b.videoProportion;
        filterLayoutTpye = b.filterType;
        mediaCountLimit = b.mediaCountLimit;
        enableAlbumCamera = b.enableAlbumCamera;
        enableTitlingOuter = b.titlingAndSpecialEffectOuter;
        enableSpecialeffectsOuter = b.titlingAndSpecialEffectOuter;
        musicUrl = b.musicUrl;
        cloudMusicUrl = b.cloudMusicUrl;
    }

    public static class Builder {
        private boolean useCustomAlbum;
        private boolean enableWizard;
        private boolean enableAutoRepeat;
        private boolean enableMV;
        private String mvUrl;
        private int voiceLayoutType;
        private int albumSupportFormat;
        private int videoProportion;
        private int filterType;
        private int mediaCountLimit;
        private boolean enableAlbumCamera;
        private boolean titlingAndSpecialEffectOuter;
        private String musicUrl;
        private String cloudMusicUrl;

        public Builder useCustomAlbum(boolean custom) {
            useCustomAlbum = custom;
            return this;
        }

        public Builder enableWizard(boolean enable) {
            enableWizard = enable;
            return this;
        }

        public Builder enableAutoRepeat(boolean enable) {
            enableAutoRepeat = enable;
            return this;
        }

        /**
         * Sets the flag and its URL together; enabling without a URL leaves mvUrl null.
         */
        public Builder enableMV(boolean enable, String url) {
            enableMV = enable;
            mvUrl = url;
            return this;
        }

        public Builder setVoiceLayoutType(int type) {
            voiceLayoutType = type;
            return this;
        }

        /**
         * Stored unchecked; the field's comment lists 1 and 2 as the meaningful values.
         */
        public Builder setAlbumSupportFormat(int format) {
            albumSupportFormat = format;
            return this;
        }

        public Builder setVideoProportion(int proportion) {
            videoProportion = proportion;
            return this;
        }

        public Builder setFilterType(int type) {
            filterType = type;
            return this;
        }

        /**
         * 0, the default, means no limit; no check rejects negative values.
         */
        public Builder setMediaCountLimit(int limit) {
            mediaCountLimit = limit;
            return this;
        }

        public Builder enableAlbumCamera(boolean enable) {
            enableAlbumCamera = enable;
            return this;
        }

        /**
         * One switch for both outer entries; it fills both fields it feeds.
         */
        public Builder enableTitlingAndSpecialEffectOuter(boolean enable) {
            titlingAndSpecialEffectOuter = enable;
            return this;
        }

        public Builder setMusicUrl(String url) {
            musicUrl = url;
            return this;
        }

        public Builder setCloudMusicUrl(String url) {
            cloudMusicUrl = url;
            return this;
        }

        /**
         * Each call returns a separate instance; builder changes made afterwards affect only later
         * calls.
         */
        public UIConfiguration get() {
            return new UIConfiguration(this);
        }
    }
}
