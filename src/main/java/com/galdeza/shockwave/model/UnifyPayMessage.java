/*
 * Result of an order or payment request: status, message, notify URL, order id and the data for
 * two payment channels. It does not extend ErrorMessage, so status and msg here are its own
 * fields.
 */
package com.galdeza.shockwave.model;

/**
 * 定单处理
 */
public class UnifyPayMessage{
    /**
     * Kept as a raw string; this class does not interpret it.
     */
    private String status;
    private String msg;
    private String notify_url;//通知服务
    private String order_id;//定单号
    /**
     * One channel is a single string while the other is a structured WXPrepayInfo object, so the
     * two channels are read differently.
     */
    private String alipay_app;//alipay_app 是否为集合:字符串
    private WXPrepayInfo wx_app;//wx_app 是否为集合: WXPrepayInfo

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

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

    public WXPrepayInfo getWx_app() {
        return wx_app;
    }

    public void setWx_app(WXPrepayInfo wx_app) {
        this.wx_app = wx_app;
    }

    public String getAlipay_app() {
        return alipay_app;
    }

    public void setAlipay_app(String alipay_app) {
        this.alipay_app = alipay_app;
    }

    /**
     * Wraps string fields in single quotes and prints wx_app through its own toString; any null
     * field appears as null.
     */
    @Override
    public String toString() {
        return "UnifyPayMessage{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", notify_url='" + notify_url + '\'' +
                ", order_id='" + order_id + '\'' +
                ", alipay_app='" + alipay_app + '\'' +
                ", wx_app=" + wx_app +
                '}';
    }
}
