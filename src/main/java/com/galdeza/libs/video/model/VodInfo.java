/*
 * Holds a VodInfoData payload beside whatever it inherits from ErrorMessage, via one get/set pair.
 */
package com.galdeza.libs.video.model;

public class VodInfo extends ErrorMessage {

    private VodInfoData data;

    public VodInfoData getData() {
        return data;
    }

    public void setData(VodInfoData data) {
        this.data = data;
    }
}
