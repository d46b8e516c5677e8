/*
 * Entry point for a payment. startPay reports a start probe, asks the server for a prepay order,
 * and on a successful response registers the caller's callback under the order number before
 * handing off to the WeChat or Alipay launcher. The launchers and the Alipay result handler find
 * the callback by order number in the static payCallbacks map, and removeCallback deletes it once
 * a result is delivered. Every failure path calls onFail when a callback exists and reports a fail
 * probe. init supplies the WeChat app id that WxPayLauncher reads through getWxAppId.
 */
package com.galdeza.libs.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galdeza.libs.pay.api.PayCloudApi;
import com.galdeza.libs.pay.model.PayCloudResponse;
import com.galdeza.libs.util.NetUtil;
import com.galdeza.libs.util.ProbeUtil;
import okhttp3.Call;
import com.galdeza.libs.util.data.okhttpUtil.callback.GenericsCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付处理类
 */

public class PayUtil {

    private static String wxAppId;

    /**
     * Keyed by merchant order number. A second startPay with the same order number replaces the
     * earlier callback once its prepay succeeds.
     */
    public static Map<String, PayStatusCallback> payCallbacks = new HashMap<>();

    public static void init(String wxAppId) {
        PayUtil.wxAppId = wxAppId;
    }

    public static String getWxAppId() {
        return wxAppId;
    }

    /**
     * 服务器请求支付
     *
     * @param context
     * @param payType         PAY_TYPE_WX 微信支付方式
     *                        PAY_TYPE_ALI 支付宝支付方式
     * @param originalOrderNo 调用方商户订单号
     * @param programId       标的id
     * @param cost            支付金额
     * @param buyType         购买类型
     * @param body            交易标题
     * @param orderDesc       订单描述
     * @param extraParams     附加参数
     * @param callback        支付状态的回调函数
     */
    public static void startPay(final Context context,
                                final int payType,
                                final String originalOrderNo,
                                final String programId,
                                final int cost,
                                final String buyType,
                                final String body,
                                final String orderDesc,
                                final Map<String, String> extraParams,
                                final PayStatusCallback callback) {
        // Sent before the request, so it is reported even when prepay later fails. No order number
        // is attached at this point.
        ProbeUtil.probeApp("2007", "1.0", "1900", "", "", "");//启动支付业务数据上报
        PayCloudApi.requestPrePay(payType, originalOrderNo, programId, cost,
                buyType, body, orderDesc, extraParams, new GenericsCallback() {
                    @Override
                    public void onResponse(Object response, Exception e) {
                        // A null response is treated as a prepay failure in handlePayResponse, and
                        // the accompanying exception's message is appended.
                        handlePayResponse((PayCloudResponse) response, e);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if (callback != null) {
                            // An offline device is reported as ERR_PREPAY_NET. Any other request
                            // error is reported as ERR_PREPAY with the exception message appended.
                            if (!NetUtil.checkNetwork(context)) {//没网
                                callback.onFail(normalizePayType(payType), IPay.ERR_PREPAY_NET, IPay.ERR_MSG_PREPAY_NET);
                            } else {
                                callback.onFail(normalizePayType(payType), IPay.ERR_PREPAY, IPay.ERR_MSG_PREPAY + ":" + e.getMessage());
                            }
                        }
                        //业务数据上报预支付失败
                        reportPayProbe(originalOrderNo, payType, IPay.PROBE_PAY_STATE_FAIL);
                    }

                    public void handlePayResponse(PayCloudResponse response, Exception e) {
                        if (response == null) {//接口出错为空，
                            if (callback != null) {
                                callback.onFail(normalizePayType(payType), IPay.ERR_PREPAY, IPay.ERR_MSG_PREPAY + ":" + e.getMessage());
                            }
                            //业务数据上报预支付失败
                            reportPayProbe(originalOrderNo, payType, IPay.PROBE_PAY_STATE_FAIL);
                        } else {
                            // Success is the string "0" compared via the literal, so a null error
                            // code takes the error branch.
                            if ("0".equals(response.getErrorCode())) {//成功返回
                                // Must happen before launching, because both launchers fetch the
                                // callback from the map by order number. With an empty order
                                // number nothing is stored, the launchers get null, and no later
                                // events reach the caller.
                                if (!TextUtils.isEmpty(originalOrderNo) && callback != null) {
                                    //将商户订单号和对应的回调函数放入map,供支付结果回调时使用
                                    payCallbacks.put(originalOrderNo,callback);
                                }
                                if (payType == IPay.PAY_TYPE_WX) { //微信付款
                                    WxPayLauncher.startWxPay(context, response, originalOrderNo);
                                } else if (payType == IPay.PAY_TYPE_ALI) {//支付宝付款
                                    // PayTask needs an Activity, so for Alipay the context passed
                                    // to startPay has to be one, or this cast throws
                                    // ClassCastException.
                                    AliPayLauncher.startAliPay((Activity) context, response, originalOrderNo);
                                } else {//不支持的支付方式
                                    // An unsupported type still reaches the server, and the error
                                    // is raised only after prepay succeeds.
                                    if (callback != null) {
                                        callback.onFail(normalizePayType(payType), IPay.ERR_UNSUPPORT, IPay.ERR_MSG_UNSUPPORT);
                                    }
                                    //业务数据上报预支付失败
                                    reportPayProbe(originalOrderNo, payType, IPay.PROBE_PAY_STATE_FAIL);
                                }
                            } else {//非0认为错
                                if (callback != null) {
                                    callback.onFail(normalizePayType(payType), IPay.ERR_PREPAY_RESULT, IPay.ERR_MSG_PREPAY_RESULT + ":" + response.getErrorMessage());
                                }
                                //业务数据上报预支付失败
                                reportPayProbe(originalOrderNo, payType, IPay.PROBE_PAY_STATE_FAIL);
                            }
                        }
                    }
                });
    }


    /**
     * 对外回调时给上游服务使用
     * 将支付宝和微信支付错误码统一，方便上游使用
     *
     * @param payType 微信还是支付宝
     * @return 回调外部使用的支付代码
     */
    private static int normalizePayType(int payType) {
        // Known types map to themselves and everything else maps to 0, so callers never see an
        // unknown raw type. For example, payType 2 becomes 0.
        if (payType == IPay.PAY_TYPE_ALI) {
            return IPay.PAY_TYPE_ALI;
        } else if (payType == IPay.PAY_TYPE_WX) {
            return IPay.PAY_TYPE_WX;
        } else {
            return 0;
        }
    }

    /**
     * For example, 1 yields "weixin", 3 yields "ali", and any other value yields an empty label.
     */
    private static String payTypeToProbe(int payType) {
        if (payType == IPay.PAY_TYPE_ALI) {
            return IPay.PROBE_ALI;
        } else if (payType == IPay.PAY_TYPE_WX) {
            return IPay.PROBE_WX;
        } else {
            return "";
        }
    }

    /**
     * Sends one pay-result probe with the order number, channel label and a PROBE_PAY_STATE_*
     * value. Both launchers use it as well.
     */
    public static void reportPayProbe(String orderNum, int payType, String payResult) {
        ProbeUtil.probeApp("2007", "1.0", "1002", orderNum, payTypeToProbe(payType), payResult);//预支付数据上报
    }

    /**
     * 通过订单号获取到回调函数
     *
     * @param orderNum 订单号
     * @return 对应的回调函数
     */
    public static PayStatusCallback getCallback(String orderNum) {
        // Returns null for an empty order number or for an order with no registered entry, and
        // every caller treats null as nobody to notify.
        if (TextUtils.isEmpty(orderNum) || payCallbacks == null || !payCallbacks.containsKey(orderNum)) {
            return null;
        }
        return payCallbacks.get(orderNum);
    }


    /**
     * 移除map中的数据，一个订单的支付流程仅允许走一次统一的回调
     *
     * @param orderNum 订单号
     */
    public static void removeCallback(String orderNum) {
        // Empty or unknown order numbers are ignored, so a repeated call for the same order has no
        // further effect.
        if (TextUtils.isEmpty(orderNum) || payCallbacks == null || !payCallbacks.containsKey(orderNum)) {
            return;
        }
        payCallbacks.remove(orderNum);
    }

}
