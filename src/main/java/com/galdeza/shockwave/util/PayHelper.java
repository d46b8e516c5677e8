/*
 * Starts in-app payments through PayUtil and builds MD5-signed parameter maps. Each start*Pay
 * method derives a local order id from the server order id and fills an extras map specific to the
 * purchase type. It then hands the amount and a notify endpoint to PayUtil.startPay and returns
 * the generated id, so the caller can match later results. When no callback is given,
 * defaultCallback turns payment events into EventPayment posts on the default EventBus.
 * buildSignedParams assembles fields and adds a sign from createSign, which sorts the keys, joins
 * the non-empty values and hashes the result with a key suffix.
 */
package com.galdeza.shockwave.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.galdeza.libs.pay.PayStatusCallback;
import com.galdeza.libs.pay.PayUtil;
import com.galdeza.shockwave.model.ProductInfo;
import com.galdeza.shockwave.model.eventbus.EventPayment;
import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PayHelper {
    /**
     * Fallback callback shared by every start*Pay method. The first EventPayment argument is "3"
     * when payType is 3 and "1" for any other type; the second is a status string.
     */
    private static PayStatusCallback defaultCallback = new PayStatusCallback() {
        @Override
        public void onStartCallPayPage(int payType) {
            //拉起支付页面
            EventBus.getDefault().post(new EventPayment(payType == 3 ? "3" : "1", "100"));
        }

        @Override
        public void onSuccess(int payType) {
            EventBus.getDefault().post(new EventPayment(payType == 3 ? "3" : "1", "200"));
        }

        @Override
        public void onFail(int payType, int code, String message) {
            // Failure codes map to statuses: -2 and -12 give "300", -6 gives "600", and any other
            // code gives "500". The message is ignored; for example, code -6 with payType 3 posts
            // ("3", "600").
            if (code == -2 || code == -12) {
                EventBus.getDefault().post(new EventPayment(payType == 3 ? "3" : "1", "300"));
            } else if (code == -6) {
                EventBus.getDefault().post(new EventPayment(payType == 3 ? "3" : "1", "600"));
            } else {
                EventBus.getDefault().post(new EventPayment(payType == 3 ? "3" : "1", "500"));
            }
        }
    };

    /**
     * Concatenates the prefix, the formatted current date, the last 8 digits of the millisecond
     * clock and a random integer from 0 to 998. Example: a clock ending in 98765432 with a random
     * 417 yields a tail of "98765432417". The random part is not zero-padded, so the id length can
     * vary by up to two characters.
     */
    public static String generateOrderId(String one) {
        StringBuilder buffer = new StringBuilder();
        String currt = String.valueOf(System.currentTimeMillis());
        buffer.append("").append(one).append(DateFormat.format("", new Date()).toString())
                .append(currt.substring(currt.length() - 8)).append((int) (Math.random() * 999));
        LogUtils.showToast("order id:" + buffer.toString());
        return buffer.toString();
    }

    /**
     * Single-video purchase. The extras carry the product id, commSpId under "version" and aid.
     * The fee is productInfo.getRmb(), passed to PayUtil unchanged.
     */
    public static String startVideoPay(Context activity, String uid, String aid, String srvorderId,
                                       ProductInfo productInfo, int payType, String commSpId, PayStatusCallback callback) {
        // The same derived id is sent to PayUtil and returned, so callers get this id, not
        // srvorderId.
        final String out_tradeno = generateOrderId(srvorderId);
        Map<String, String> videoPayParams = new HashMap<>();
        videoPayParams.put("plat", "");
        videoPayParams.put("", productInfo.getPrdId());
        videoPayParams.put("version", commSpId);
        videoPayParams.put("", String.valueOf(aid));
        videoPayParams.put("", "");
        int fee = productInfo.getRmb();
        PayUtil.startPay(activity, payType, out_tradeno,
                productInfo.getTitle(),
                fee, "http://apps.pay.media.example/upappnotify/notify/orderForVideo",
                uid, "", videoPayParams, callback == null ? defaultCallback : callback);
        return out_tradeno;
    }

    /**
     * Uses a LinkedHashMap, so anyone iterating the result sees insertion order with "sign" last.
     * out_trade_no is derived from orderId, while orderId itself is also stored as given.
     */
    public static Map<String, String> buildSignedParams(String uid, String orderId, ProductInfo productInfo,String srvOrderId, String commSpId,String userIp) {
        String out_tradeno = generateOrderId(orderId);
        Map<String, String> paramsUPOP = new LinkedHashMap<String, String>();
        paramsUPOP.put("", orderId);
        paramsUPOP.put("attach.value", userIp);
        paramsUPOP.put("attach.plat", "");
        paramsUPOP.put("", productInfo.getPrdId());
        paramsUPOP.put("attach.sid", String.valueOf(uid));
        paramsUPOP.put("attach.spId", "");
        paramsUPOP.put("attach.srvOrderId", srvOrderId);
        paramsUPOP.put("body", productInfo.getTitle());
        paramsUPOP.put("", orderId);
        paramsUPOP.put("notify_url", commSpId);
        paramsUPOP.put("out_trade_no", out_tradeno);
        paramsUPOP.put("", "");
        paramsUPOP.put("total_fee",""+ productInfo.getRmb());
        paramsUPOP.put("user_id", String.valueOf(uid));
        // The sign is computed before "sign" is put, so it covers every field above. createSign
        // also drops any "sign" key on its own sorted copy.
        paramsUPOP.put("sign", createSign(paramsUPOP, ""));
        return paramsUPOP;
    }

    /**
     * Package purchase: the same as startVideoPay, plus "days" as a decimal string and "renewal"
     * from qiandao, with its own notify endpoint.
     */
    public static String startPackagePay(Context activity, String uid, String aid, String srvorderId,
                                         ProductInfo productInfo, int payType, int days, String qiandao, String commSpId, PayStatusCallback callback) {
        String out_tradeno = generateOrderId(srvorderId);
        Map<String, String> videoPayParams = new HashMap<>();
        videoPayParams.put("days", days+"");
        videoPayParams.put("plat", "");
        videoPayParams.put("", productInfo.getPrdId());
        videoPayParams.put("version", commSpId);
        videoPayParams.put("renewal", qiandao);
        videoPayParams.put("", String.valueOf(aid));
        videoPayParams.put("", "");
        int fee = productInfo.getRmb();
        PayUtil.startPay(activity, payType, out_tradeno,
                productInfo.getTitle(),
                fee, "http://apps.pay.media.example/upappnotify/notify/orderPackage",
                uid, "", videoPayParams, callback == null ? defaultCallback : callback);

        return out_tradeno;
    }

    /**
     * Coin top-up. String.valueOf turns a null value into the text "null", and the product title
     * goes under "value".
     */
    public static String startCoinPay(Context activity, String uid, String value, String srvorderId,
                                      ProductInfo productInfo, int payType, PayStatusCallback callback) {
        String out_tradeno = generateOrderId(srvorderId);
        Map<String, String> videoPayParams = new HashMap<>();
        videoPayParams.put("plat", "");
        videoPayParams.put("", String.valueOf(value));
        videoPayParams.put("value", productInfo.getTitle());
        int fee = productInfo.getRmb();
        PayUtil.startPay(activity, payType, out_tradeno,
                productInfo.getTitle() + "",
                fee, "http://apps.pay.media.example/upappnotify/notify/updateCnCoin",
                uid, "", videoPayParams, callback == null ? defaultCallback : callback);

        return out_tradeno;

    }

    /**
     * Red-package purchase. The extras carry the room id, message and package count; the subject
     * passed to PayUtil is empty and the fee is getRmb().
     */
    public static String startRedPackagePay(Context activity, String uid, String value, String srvorderId,
                                            ProductInfo productInfo, int payType, PayStatusCallback callback) {
        String out_tradeno = generateOrderId(srvorderId);
        Map<String, String> videoPayParams = new HashMap<>();
        videoPayParams.put("plat", "");
        videoPayParams.put("", String.valueOf(value));
        videoPayParams.put("", "");
        videoPayParams.put("roomId", productInfo.getRoomId());
        videoPayParams.put("descript", productInfo.getRedPackageMsg());
        videoPayParams.put("packages", productInfo.getRedPackageCount() + "");
        PayUtil.startPay(activity, payType, out_tradeno,
                "",
                productInfo.getRmb(), "http://apps.pay.media.example/upappnotify/notify/sendRedPackage",
                uid, "", videoPayParams, callback == null ? defaultCallback : callback);

        return out_tradeno;
    }

    /**
     * sign详细算法如下：
     * a. 将所有参数的名称按照英文字母升序排序, 得出数组P.
     * b. 按照步骤a的顺序重新排列每个参数, 得出排序后的数组Q.
     * c. 将数组Q中值不为空的参数用key=value连接起来, 并用'&'分隔开(注意: 此处的value是没有经过url编码的原始值);
     * d. 在步骤c得出的字符串后连接一个约定变量, 格式如: &key=#########, 此key不进行参数传输, 不算在请求参数中;
     * e. 计算步骤d得出的字符串的md5, 转为大写即为sign.
     */
    public static String createSign(Map<String, String> data, String key) {
        // sortParams copies into a new map, so removing "sign" here leaves the caller's map
        // untouched.
        Map<String, String> params = sortParams(data);
        if (params.containsKey("sign")) {
            params.remove("sign");
        }
        // Values are joined raw, with no URL encoding, and null or empty values are dropped; then
        // "&key=" and the key are appended. For example, {b=2, a=1, c=""} with key K becomes
        // "a=1&b=2&key=K".
        String sign = joinParams(params, true, false).concat("&key=").concat(key);
        // Upper-cases the hex digest using the device's default locale.
        return Md5Util.md5(sign).toUpperCase(Locale.getDefault());
    }

    /**
     * Copies the entries, sorted by String.compareTo on the key (case-sensitive, so uppercase
     * sorts before lowercase), into an insertion-ordered map so that iteration follows that order.
     * A null key would throw during the sort.
     */
    private static Map<String, String> sortParams(Map<String, String> paramsMap) {
        Map<String, String> it = new LinkedHashMap<String, String>();
        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
                paramsMap.entrySet());
        // 排序
        Collections.sort(infoIds, new Comparator<Object>() {
            public final int compare(Object o1, Object o2) {
                return compareEntries((Map.Entry)o1, (Map.Entry)o2);
            }

            public int compareEntries(Map.Entry<String, String> o1,
                                      Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey()); // 按照参数名称比较
            }
        });

        for (int i = 0; i < infoIds.size(); i++) {
            Map.Entry<String, String> paramsEntry = infoIds.get(i);
            it.put(paramsEntry.getKey(), paramsEntry.getValue());
        }

        return it;

    }

    /**
     * Walks the keys in map order and skips null or empty values. When isUsedEncode is true, each
     * value is UTF-8 URL-encoded and "+" is replaced with "%20". A value whose encoding throws is
     * logged and left out.
     */
    private static String joinParams(Map<String, String> paramsMap, boolean notSign, boolean isUsedEncode) {
        StringBuilder join = new StringBuilder();
        Iterator<String> iter = paramsMap.keySet().iterator();
        String key = "";
        while (iter.hasNext()) {
            key = iter.next();
            if (paramsMap.get(key) == null || "".equals(paramsMap.get(key))) {
                continue;
            }
            try {
                join.append(key).append("=")
                        .append(isUsedEncode ? URLEncoder.encode(paramsMap.get(key), "utf-8").replace("+", "%20") : paramsMap.get(key))
                        .append("&");
            } catch (UnsupportedEncodingException e) {
                LogUtils.logError("PAY:" + e.getMessage(), e);
            }
        }
        // The trailing "&" is removed only when something was appended, so input with all values
        // empty yields "".
        if (join.length() > 0)
            join.deleteCharAt(join.length() - 1); // 删除尾部的&符号
        LogUtils.showToast("PAY:" + join.toString());
        return join.toString();
    }
}
