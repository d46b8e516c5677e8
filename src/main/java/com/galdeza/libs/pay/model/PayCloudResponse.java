/*
 * Wraps a PayCloudResponseData payload in an ErrorMessage subclass, so the inherited error fields
 * and the cloud pay data travel in one object.
 */
package com.galdeza.libs.pay.model;

import com.galdeza.libs.util.chat.model.ErrorMessage;

/**
 * 获取云端支付信息结果
 */

public class PayCloudResponse extends ErrorMessage {

    private PayCloudResponseData data;

    public PayCloudResponseData getData() {
        return data;
    }

    public void setData(PayCloudResponseData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PayCloudResponse{" +
                "data=" + data +
                '}';
    }
}
