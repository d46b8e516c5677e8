/*
 * Builds the form fields for a unified prepay request and posts them asynchronously to a URL fixed
 * once at class load by Config.debug. The reply goes straight to the caller's callback.
 */
package com.galdeza.libs.pay.prepay;

import android.text.TextUtils;

import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.HttpUtils;
import com.galdeza.libs.util.data.okhttpUtil.callback.GenericsCallback;

import java.util.HashMap;
import java.util.Map;

public class PrepayRequest {

    private static final String prepayUrl = com.galdeza.libs.util.ServerSetting.map(Config.debug ? "http://test.open.service.example/openapi/api2/unifypay/prepay" :
            "https://api.service.example/open/api2/unifypay/prepay");

    /**
     * 统一预支付
     *
     * @param type 支付方式
     */
    public static void prepay(int type, String outTradeNo, String body, int total,
                              String notifyUrl, String account, String userId,
                              Map<String, String> attach,
                              GenericsCallback callback) {

        Map<String, String> params = new HashMap<>();
        // The account is sent only for type 1, and user_id only when it is non-empty.
        if (type == 1) {
            params.put("account", account);
        }
        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        }

        if (attach != null && attach.size() > 0) {
            for (Map.Entry<String, String> entry : attach.entrySet()) {
                // Each extra field is prefixed, e.g. {"coupon":"A1"} becomes attach.coupon=A1, so
                // it cannot clash with the fixed keys written below.
                String key = "attach.".concat(entry.getKey());
                params.put(key, entry.getValue());
            }
        }

        params.put("appId", Config.getAppId());//支付app编号
        params.put("out_trade_no", outTradeNo);//外部订单号
        params.put("body", body);//产品的描述信息
        // The integer fee is sent as decimal text, e.g. 100 becomes "100".
        params.put("total_fee", total+"");//价格
        params.put("notify_url", notifyUrl);//回调url
        params.put("type", type+"");//支付方式

        HttpUtils.doPostAsyn(prepayUrl, params, callback);

    }
}
