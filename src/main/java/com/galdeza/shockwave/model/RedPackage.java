/*
 * Response wrapper that pairs the ErrorMessage base with one RedPackageData object, which is null
 * until set.
 */
package com.galdeza.shockwave.model;

/**
 * 红包信息
 */
public class RedPackage extends ErrorMessage {

    private RedPackageData data;

    public RedPackageData getData() {
        return data;
    }

    public void setData(RedPackageData data) {
        this.data = data;
    }
}
