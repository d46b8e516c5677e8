/*
 * Starts a payment by choosing a PayHelper method from the product's choiceId. Each call passes
 * the current uid, the APK channel name, the product and the fixed values "" and 3, and returns
 * whatever string PayHelper produces. An unrecognized choiceId starts nothing and returns "".
 */
package com.galdeza.shockwave.util;

import android.app.Activity;
import android.content.Context;

import com.galdeza.libs.pay.PayStatusCallback;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.ProductInfo;

public class PaymentHelper {

    Activity activity;

    public PaymentHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The channel is read through the constructor's activity, while the uid and the version come
     * from the context argument. choiceId must be non-null because equals is called on it.
     */
    public String buildPayRequest(ProductInfo info, Context context, PayStatusCallback callback) {
        String userID = String.valueOf(UserAccountManager.getInstance(context).getProfile().getUid());
        String channel = ChannelUtils.getChannelName(activity);
        // The version name can be null when the package lookup fails, and that null is passed on
        // to the video and package payments.
        LogUtils.logDebug("  version===   AppUtils.getVersionName(context) =" + AppInfoUtils.getVersionName(context));
        if (info.getChoiceId().equals("single")) {
            return PayHelper.startVideoPay(context, "", userID, channel, info, 3, AppInfoUtils.getVersionName(context), callback);
        } else if (info.getChoiceId().equals("chinaCoin")) {
            return PayHelper.startCoinPay(context, "", userID, channel, info, 3, callback);
        } else if (info.getChoiceId().equals("package")) {
            // Package payments also pass the product's days and renewal values.
            return PayHelper.startPackagePay(context, "", userID, channel, info, 3, info.getDays(), info.getRenewal(), AppInfoUtils.getVersionName(context), callback);
        } else if (info.getChoiceId().equals("senRedPackage")) {
            return PayHelper.startRedPackagePay(context, "", userID, channel, info, 3, callback);
        } else {
            return "";
        }
    }
}
