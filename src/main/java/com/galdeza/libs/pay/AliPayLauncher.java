/*
 * Launches an Alipay SDK payment for one order and turns its outcome into PayStatusCallback
 * events. startAliPay validates the prepay response, tells the callback the pay page is opening,
 * then runs PayTask.pay on a new thread. That thread posts an AliPayResult message to a static
 * Handler. The handler parses the result status, notifies the callback registered in PayUtil for
 * the order, reports a probe and removes the callback. The callback is looked up by order number
 * in PayUtil's shared map both at start and on completion.
 */
package com.galdeza.libs.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.galdeza.libs.pay.model.AliPayResult;
import com.galdeza.libs.pay.model.PayCloudResponse;
import com.galdeza.libs.pay.model.Result;

/**
 * 支付宝支付
 */

public class AliPayLauncher {

    /**
     * The no-argument Handler binds to the Looper of whichever thread first loads this class.
     * Results from the worker thread are delivered, and callbacks invoked, on that thread.
     */
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1, the value the worker thread sets, is handled.
            switch (msg.what) {
                case 1: {
                    AliPayResult aliPayResult = (AliPayResult) msg.obj;
                    String originalOrderNo = aliPayResult.getOrderId();
                    // Result parses the raw string returned by PayTask.pay. Any status not matched
                    // below falls through to the final else branch.
                    Result result = new Result(aliPayResult.getResult());
                    String resultStatus = result.resultStatus;
                    //获取orderId对应的回调函数，回调接口
                    PayStatusCallback callback = PayUtil.getCallback(originalOrderNo);
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (resultStatus.equals("9000")) {
                        if (callback != null) {
                            callback.onSuccess(IPay.PAY_TYPE_ALI);
                        }
                        //业务数据上报预支付完成
                        PayUtil.reportPayProbe(originalOrderNo, IPay.PAY_TYPE_ALI,IPay.PROBE_PAY_STATE_SUCCESS);
                    } else if (resultStatus.equals("8000")) {//正在处理中,支付结果确认中
                        if (callback != null) {
                            callback.onFail(IPay.PAY_TYPE_ALI, IPay.ERR_ALI_RESULT_DOING, IPay.ERR_MSG_ALI_RESULT_DOING);
                        }
                        //业务数据上报预支付失败
                        PayUtil.reportPayProbe(originalOrderNo, IPay.PAY_TYPE_ALI,IPay.PROBE_PAY_STATE_FAIL);
                    } else if (resultStatus.equals("4000")) {//订单支付失败
                        if (callback != null) {
                            callback.onFail(IPay.PAY_TYPE_ALI, IPay.ERR_ALI_FAIL, IPay.ERR_MSG_ALI_FAIL);
                        }
                        //业务数据上报预支付失败
                        PayUtil.reportPayProbe(originalOrderNo, IPay.PAY_TYPE_ALI,IPay.PROBE_PAY_STATE_FAIL);
                    } else if (resultStatus.equals("6001")) {//用户中途取消
                        if (callback != null) {
                            callback.onFail(IPay.PAY_TYPE_ALI, IPay.ERR_ALI_CANCEL, IPay.ERR_MSG_ALI_CANCEL);
                        }
                        //业务数据上报预支付取消
                        PayUtil.reportPayProbe(originalOrderNo, IPay.PAY_TYPE_ALI,IPay.PROBE_PAY_STATE_CANCEL);
                    } else if (resultStatus.equals("6002")) {//网络连接出错
                        if (callback != null) {
                            callback.onFail(IPay.PAY_TYPE_ALI, IPay.ERR_ALI_NET, IPay.ERR_MSG_ALI_NET);
                        }
                        //业务数据上报预支付失败
                        PayUtil.reportPayProbe(originalOrderNo, IPay.PAY_TYPE_ALI,IPay.PROBE_PAY_STATE_FAIL);
                    } else if (resultStatus.equals("6004")) {
                        // 支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
                        if (callback != null) {
                            callback.onFail(IPay.PAY_TYPE_ALI, IPay.ERR_ALI_UNKNOWN, IPay.ERR_MSG_ALI_UNKNOWN);
                        }
                        //业务数据上报预支付失败
                        PayUtil.reportPayProbe(originalOrderNo, IPay.PAY_TYPE_ALI,IPay.PROBE_PAY_STATE_FAIL);
                    } else {
                        // 其它支付错误
                        if (callback != null) {
                            callback.onFail(IPay.PAY_TYPE_ALI, IPay.ERR_ALI_OTHER, IPay.ERR_MSG_ALI_OTHER);
                        }
                        //业务数据上报预支付失败
                        PayUtil.reportPayProbe(originalOrderNo, IPay.PAY_TYPE_ALI,IPay.PROBE_PAY_STATE_FAIL);
                    }
                    //走过支付完成的回调之后，需要把orderId对应的回调函数从map里移除
                    PayUtil.removeCallback(originalOrderNo);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付
     */
    public static void startAliPay(final Activity activity, final PayCloudResponse response, final String originalOrderNo) {
        // Fetched before validation so that failures at this stage also reach the caller. The
        // result is null when no callback was registered, for example when the order number was
        // empty.
        final PayStatusCallback callback = PayUtil.getCallback(originalOrderNo);
        // The response must carry a non-empty alipay_app order string. Otherwise the method
        // reports ERR_PREPAY_RESULT and returns before any SDK call.
        if (response == null || response.getData() == null || TextUtils.isEmpty(response.getData().getAlipay_app())) {
            if (callback != null) {
                callback.onFail(IPay.PAY_TYPE_ALI, IPay.ERR_PREPAY_RESULT, IPay.ERR_MSG_PREPAY_RESULT + response.toString());
            }
            //业务数据上报预支付失败
            PayUtil.reportPayProbe(originalOrderNo, IPay.PAY_TYPE_ALI,IPay.PROBE_PAY_STATE_FAIL);
            return;
        }

        if (callback != null) {
            callback.onStartCallPayPage(IPay.PAY_TYPE_ALI);
        }
        try {
            Log.d("PayToALi", "ExternalPartner start pay ");
            // 构造PayTask 对象
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(response.getData().getAlipay_app(), true);

                    // The order number travels with the raw result so the handler can find the
                    // right callback without any other shared state.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = new AliPayResult(originalOrderNo, result);//将订单号和支付宝返回的支付信息封装成对象
                    handler.sendMessage(msg);
                }
            };
            // 异步调用，开启子线程去调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail(IPay.PAY_TYPE_ALI, IPay.ERR_ALI_OTHER, IPay.ERR_MSG_ALI_OTHER + (e != null ? e.getMessage() : "调用支付宝支付方法异常"));
            }
            //业务数据上报预支付失败
            PayUtil.reportPayProbe(originalOrderNo, IPay.PAY_TYPE_ALI,IPay.PROBE_PAY_STATE_FAIL);
            Log.e("PayToALi", "alipay error".concat(e.getMessage()), e);
        }
    }

}
