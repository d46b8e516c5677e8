package cn.evvitra.ad.utils.download;

import java.io.Serializable;

/**
 * ClassName ConversionData
 * Description 下载类广告：下载地址与转化监测链接 (track_type 6、7、5)
 */
public class ConversionData implements Serializable {
    private String id;
    private String url;
    private String deepClickUrl;
    private String spClickUrl;
    private String mpClickUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDeepClickUrl() {
        return deepClickUrl;
    }

    public void setDeepClickUrl(String deepClickUrl) {
        this.deepClickUrl = deepClickUrl;
    }

    public String getSpClickUrl() {
        return spClickUrl;
    }

    public void setSpClickUrl(String spClickUrl) {
        this.spClickUrl = spClickUrl;
    }

    public void setMpClickUrl(String mpClickUrl) {
        this.mpClickUrl = mpClickUrl;
    }
}
