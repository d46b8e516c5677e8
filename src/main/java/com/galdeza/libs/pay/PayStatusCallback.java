/*
 * Payment progress events for one order, each tagged with an IPay pay type. onFail also carries an
 * IPay error code and message.
 */
package com.galdeza.libs.pay;

/**
 * 支付状态回调
 */

public interface PayStatusCallback {

    void onSuccess(int payType);

    void onFail(int payType, int errorCode, String errorMessage);

    void onStartCallPayPage(int payType);
}
