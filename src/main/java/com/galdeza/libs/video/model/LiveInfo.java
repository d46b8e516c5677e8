/*
 * Pairs a LiveInfoData payload with whatever ErrorMessage carries, through one get/set pair.
 */
package com.galdeza.libs.video.model;

public class LiveInfo extends ErrorMessage {
    private LiveInfoData data;

    public LiveInfoData getData() {
        return data;
    }

    public void setData(LiveInfoData data) {
        this.data = data;
    }
}
