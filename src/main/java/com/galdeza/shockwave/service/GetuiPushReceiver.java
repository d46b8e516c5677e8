/*
 * Handles broadcasts from the Getui push SDK, branching on the integer "action" extra. In the
 * payload branch, the bytes are decoded as a JSON NotificationMessage and shown through
 * NotificationUtil. In the client-id branch, the id is stored in preferences, a bind request may
 * be sent with the current user's uid, and the device is tagged. The Context of the latest
 * broadcast is kept in a field, and the bind request reports to a GetuiResultCallback that is
 * built with this receiver.
 */
package com.galdeza.shockwave.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.dao.NotificationMessage;
import com.galdeza.shockwave.model.GeXin;
import com.galdeza.shockwave.net.callback.RequestCallback;
import com.galdeza.shockwave.util.LogUtil;
import com.galdeza.shockwave.util.NotificationUtil;
import com.galdeza.shockwave.util.PreferenceUtil;
import com.galdeza.shockwave.util.RequestUtil;
import com.galdeza.shockwave.util.StringUtil;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

/**
 * 个推推送接收器
 */
public class GetuiPushReceiver extends BroadcastReceiver {

    /**
     * Overwritten on each onReceive call, so it holds the Context of the most recent broadcast.
     */
    Context context;
    /**
     * Created once per receiver instance with a reference to this receiver, then handed to the
     * bind request below.
     */
    RequestCallback<GeXin> callback = new GetuiResultCallback(this);

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Bundle bundle = intent.getExtras();
        PreferenceUtil preferences = new PreferenceUtil(context);
        LogUtil.log("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // Decodes with the platform default charset; an empty result ends onReceive
                    // without logging the payload.
                    String data = new String(payload);
                    if (StringUtil.isEmpty(data)) {
                        return;
                    }
                    LogUtil.log("GetuiSdkDemo", "Got Payload:" + data);
                    // Invalid JSON, or a failure while showing the notification, is logged and
                    // swallowed so the broadcast still completes.
                    try {
                        NotificationMessage message = new Gson().fromJson(data, NotificationMessage.class);
                        NotificationUtil.show(context, message);
                    } catch (Exception e) {
                        LogUtil.log("Push Error", "push json error:" + e.getMessage(), e);
                    }
                }
                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                LogUtil.log("GetuiSdkDemo", "Got ClientID:" + cid);
                // Stored before the bind check, so the client id is saved even when no bind
                // request is sent.
                preferences.put("clientid", cid);
                int userId = UserAccountManager.getInstance(context).getProfile().getUid();
                // The bind request is sent only while no "userID" preference is stored; the uid
                // sent is the current user's, read from UserAccountManager.
                if (StringUtil.isEmpty(preferences.getString("userID"))) {
                    RequestUtil.bindGetuiUser(context, callback, String.valueOf(userId));
                }
                // A single tag named v5 is set on each client-id broadcast, whether or not the
                // bind request went out.
                Tag[] tags = new Tag[1];
                tags[0] = new Tag();
                tags[0].setName("v5");
                PushManager.getInstance().setTag(context, tags);
                break;
            default:
                break;
        }
    }
}
