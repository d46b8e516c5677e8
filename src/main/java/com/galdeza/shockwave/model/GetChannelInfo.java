/*
 * Channel answer built on the library's ErrorMessage rather than the one in this package, with
 * data holding the status, channel id and cover image.
 */
package com.galdeza.shockwave.model;

/**
 * The user's broadcast channel: status -1 unverified, 1 pending, 2 refused, 3 open, 4 banned.
 */
public class GetChannelInfo extends com.galdeza.libs.video.model.ErrorMessage {
    private ChannelInfo data;

    public static class ChannelInfo extends com.galdeza.libs.util.model.BaseData {
        /**
         * Zero is not one of the listed codes, and it is what an unset field reads as.
         */
        private int status;
        private String channelId;
        private String coverImgUrl;

        public int getStatus() {
            return status;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getCoverImgUrl() {
            return coverImgUrl;
        }
    }

    public ChannelInfo getData() {
        return data;
    }
}
