/*
 * Holds one cloud pay result: a notify URL, an order id, an alipay_app string and a WxApp object,
 * each reached through a plain getter and setter with no checks, so any field may be null.
 */
package com.galdeza.libs.pay.model;

import com.galdeza.libs.util.model.BaseData;

public class PayCloudResponseData extends BaseData {
    private String notify_url;
    private String order_id;
    private String alipay_app;
    private WxApp wx_app;

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getAlipay_app() {
        return alipay_app;
    }

    public void setAlipay_app(String alipay_app) {
        this.alipay_app = alipay_app;
    }

    public WxApp getWx_app() {
        return wx_app;
    }

    public void setWx_app(WxApp wx_app) {
        this.wx_app = wx_app;
    }

    /**
     * Quotes the three strings and prints wx_app through its own toString; a null field shows as
     * null.
     */
    @Override
    public String toString() {
        return "PayCloudResponseData{" +
                "notify_url='" + notify_url + '\'' +
                ", order_id='" + order_id + '\'' +
                ", alipay_app='" + alipay_app + '\'' +
                ", wx_app=" + wx_app +
                '}';
    }
}
