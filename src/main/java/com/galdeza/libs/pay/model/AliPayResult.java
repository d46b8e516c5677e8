/*
 * Immutable pair of a merchant order id and the raw Alipay result string.
 */
package com.galdeza.libs.pay.model;

/**
 * The merchant order number with the raw answer of the Alipay PayTask.
 */
public class AliPayResult {
    private final String orderId;
    private final String result;

    public AliPayResult(String orderId, String result) {
        this.orderId = orderId;
        this.result = result;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getResult() {
        return result;
    }
}
