/*
 * Dispatches a product purchase to the matching PayHelper entry point based on the product's
 * choice id. It supplies the current profile's uid, the channel name and, for some kinds, the app
 * version. The constructor ties the manager to an Activity, and that Activity's channel name is
 * used for every order.
 */
package com.galdeza.shockwave.util;

import android.app.Activity;
import android.content.Context;

import com.galdeza.libs.pay.PayStatusCallback;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.ProductInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayManager {
    Activity activity = null;
    private IWXAPI wxApi;
    public PayManager(Activity activity){
        this.activity = activity;
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
    }
    public String buildPayOrder(ProductInfo productInfo, Context context, PayStatusCallback callback){
        String userId=String.valueOf(UserAccountManager.getInstance(context).getProfile().getUid());
        String channel=ChannelUtils.getChannelName(activity);
        String result="";
        LogUtils.logDebug("  version===   AppUtils.getVersionName(context) ="+ AppInfoUtils.getVersionName(context));
        // The comparison is case-sensitive and calls equals on the choice id, so a null id throws
        // NullPointerException. An unmatched id returns the empty string without calling
        // PayHelper.
        if(productInfo.getChoiceId().equals("single")){
            result=PayHelper.startVideoPay(context, "liveshow", userId,channel, productInfo, 1, AppInfoUtils.getVersionName(context), callback);
        }else if(productInfo.getChoiceId().equals("chinaCoin")){
            result=PayHelper.startCoinPay(context, "liveshow", userId,channel, productInfo, 1, callback);
        }else if(productInfo.getChoiceId().equals("package")){
            result= PayHelper.startPackagePay(context, "liveshow", userId,channel, productInfo, 1,productInfo.getDays(), productInfo.getRenewal(), AppInfoUtils.getVersionName(context), callback);
        }else if(productInfo.getChoiceId().equals("senRedPackage")){
            result=PayHelper.startRedPackagePay(context, "liveshow", userId,channel, productInfo, 1, callback);
        }
        return result;

    }
}
