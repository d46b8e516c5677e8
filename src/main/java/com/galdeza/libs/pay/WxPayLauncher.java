/*
 * Starts a WeChat SDK payment from a prepay response. startWxPay fetches the order's callback from
 * PayUtil, checks that the response carries wx_app data and that the WeChat client is installed,
 * then signals onStartCallPayPage and sends a PayReq built from the server's fields. Failures go
 * to onFail and a fail probe. The payment result is not handled here, and the order number travels
 * in the request's extData.
 */
package com.galdeza.libs.pay;

import android.content.Context;

import com.galdeza.libs.pay.model.PayCloudResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */

public class WxPayLauncher {

    /**
     * Created lazily on the first install check, from that call's context and the app id, and
     * reused afterwards, including by sendWxRequest.
     */
    private static IWXAPI wxApi;

    private static boolean isWxAppInstalled(Context context) {
        if (wxApi == null) wxApi = WXAPIFactory.createWXAPI(context, PayUtil.getWxAppId());
        return wxApi.isWXAppInstalled();
    }

    /**
     * 微信支付，调起微信客户端获取发过来的支付信息
     */
    public static void startWxPay(Context context, PayCloudResponse response, String originalOrderNo) {
        PayStatusCallback callback = PayUtil.getCallback(originalOrderNo);
        // Only checks that wx_app exists. Its individual fields are copied into the request
        // unchecked.
        if (response == null || response.getData() == null || response.getData().getWx_app() == null) {
            if (callback != null) {
                callback.onFail(IPay.PAY_TYPE_WX, IPay.ERR_PREPAY_RESULT, IPay.ERR_MSG_PREPAY_RESULT + response.toString());
            }
            //业务数据上报预支付失败
            PayUtil.reportPayProbe(originalOrderNo, IPay.PAY_TYPE_WX,IPay.PROBE_PAY_STATE_FAIL);//预支付数据上报
            return;
        }

        // isWxAppInstalled also initialises wxApi, so it has to run before sendWxRequest, which
        // reads that field.
        if (isWxAppInstalled(context)) {
            if (callback != null) {
                callback.onStartCallPayPage(IPay.PAY_TYPE_WX);
            }
            sendWxRequest(wxApi, response, originalOrderNo);
        } else {
            if (callback != null) {
                callback.onFail(IPay.PAY_TYPE_WX, IPay.ERR_WX_NOT_INSTALLED, IPay.ERR_MSG_WX_NOT_INSTALLED);
            }
            //业务数据上报预支付失败
            PayUtil.reportPayProbe(originalOrderNo, IPay.PAY_TYPE_WX,IPay.PROBE_PAY_STATE_FAIL);//预支付数据上报
        }
    }

    private static void sendWxRequest(IWXAPI msgApi, PayCloudResponse response, String originalOrderNo) {
        PayReq request = new PayReq();
        request.appId = response.getData().getWx_app().getAppid();
        request.partnerId = response.getData().getWx_app().getPartnerid();
        request.prepayId = response.getData().getWx_app().getPrepayid();
        // Fixed package value for the app-pay request. The remaining fields come from the server's
        // prepay data.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = response.getData().getWx_app().getNoncestr();
        request.timeStamp = response.getData().getWx_app().getTimestamp();
        request.sign = response.getData().getWx_app().getSign();
        request.extData = originalOrderNo;//商户订单号放入微信支付的附加数据中
        // Registers the app id from PayUtil.init on every send, just before sendReq.
        msgApi.registerApp(PayUtil.getWxAppId());
        msgApi.sendReq(request);
    }

}
