/*
 * WeChat app-pay parameters filled from the prepay response.
 */
package com.galdeza.libs.pay.model;

import com.galdeza.libs.util.model.BaseData;

/**
 * WeChat app-pay parameters of the prepay result; the field names match the response keys.
 */
public class WxApp extends BaseData {
    /**
     * These fields are read through getters only; they are filled by deserialization matching the
     * response keys.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
