package cn.evvitra.ad.data.network.model;

import java.io.Serializable;

/**
 * ClassName DownloadAdData
 * Description 下载类广告的转化监测链接
 */
public class DownloadAdData implements Serializable {
    private int track_type;
    private String url;

    public int getTrack_type() {
        return track_type;
    }

    public String getUrl() {
        return url;
    }
}
