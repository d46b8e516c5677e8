package cn.evvitra.ad.view.webview;

import cn.evvitra.ad.data.network.model.DownloadAdData;

import java.util.List;

/**
 * 网页广告配置：交互方式、曝光监测与下载监测链接
 */
public class WebViewConfig {
    private int interactType;
    private List<String> impTracking;
    private List<DownloadAdData> downloadAdData;

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public List<String> getImpTracking() {
        return impTracking;
    }

    public void setImpTracking(List<String> impTracking) {
        this.impTracking = impTracking;
    }

    public List<DownloadAdData> getDownloadAdData() {
        return downloadAdData;
    }
}
