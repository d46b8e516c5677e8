/*
 * Mutable holder for the four configurations; each stays null until its setter runs, and a later
 * call replaces the earlier value. The two-argument initConfiguration sets export and UI together,
 * so passing null for one clears it. openAlbum in SdkEntry reads the UI part.
 */
package com.rd.veuisdk;

import com.rd.veuisdk.manager.CameraConfiguration;
import com.rd.veuisdk.manager.ExportConfiguration;
import com.rd.veuisdk.manager.TrimConfiguration;
import com.rd.veuisdk.manager.UIConfiguration;

/**
 * Holds the configurations the SDK's screens read.
 */
public class SdkService {
    private CameraConfiguration cameraConfig;
    private ExportConfiguration exportConfig;
    private UIConfiguration uiConfig;
    private TrimConfiguration trimConfig;

    public void initConfiguration(CameraConfiguration config) {
        cameraConfig = config;
    }

    public void initConfiguration(ExportConfiguration exportConfig, UIConfiguration uiConfig) {
        this.exportConfig = exportConfig;
        this.uiConfig = uiConfig;
    }

    public void initTrimConfiguration(TrimConfiguration config) {
        trimConfig = config;
    }

    /**
     * Returns the camera configuration set by the one-argument initConfiguration.
     */
    public CameraConfiguration getConfig() {
        return cameraConfig;
    }

    public ExportConfiguration getExportConfig() {
        return exportConfig;
    }

    public UIConfiguration getUIConfig() {
        return uiConfig;
    }

    public TrimConfiguration getTrimConfig() {
        return trimConfig;
    }
}
