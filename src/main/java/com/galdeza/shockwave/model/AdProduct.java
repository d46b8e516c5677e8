/*
 * Product ad with id, title, image, link, a closed flag and a nested display window.
 */
package com.galdeza.shockwave.model;

/**
 * A product ad shown over a video during display_time.
 */
public class AdProduct {
    private String id;
    private String title;
    private String img;
    private String url;
    /**
     * closed has no setter, so it is read-only here.
     */
    private boolean closed;
    /**
     * Reached in two steps: getDisplay_time().getDisplay_time() gives the Range with begin and end
     * times. Either step is null if never set, so check both.
     */
    private DisplayTime display_time;

    public static class DisplayTime {
        private Range display_time;

        public Range getDisplay_time() {
            return display_time;
        }
    }

    public static class Range {
        private long begin_time;
        private long end_time;

        public long getBegin_time() {
            return begin_time;
        }

        public long getEnd_time() {
            return end_time;
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public boolean isClosed() {
        return closed;
    }

    public DisplayTime getDisplay_time() {
        return display_time;
    }
}
