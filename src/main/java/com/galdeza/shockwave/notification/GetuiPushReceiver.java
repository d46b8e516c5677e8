/*
 * Handles broadcasts from the Getui push SDK and dispatches on the integer "action" extra. Payload
 * broadcasts are decoded from JSON into a NotificationMessage. The message goes to MessageNotifier
 * unless its host id equals the signed-in user's uid. Client-id broadcasts upload the id to the
 * server, and it is saved in AppPreferences only after the server answers with error code "0".
 * Every client-id broadcast then tags the device with a fixed tag.
 */
package com.galdeza.shockwave.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.api.UserApi;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.dao.NotificationMessage;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.util.ApiSignUtil;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.FormatUtil;
import com.galdeza.shockwave.util.LogUtils;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetuiPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A broadcast without extras has no action to dispatch on, so it is ignored.
        if (bundle == null) return;
        final AppPreferences prefs = AppPreferences.getInstance(context);

        LogUtils.showToast("onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                if (payload != null) {
                    // Bytes are decoded with the platform default charset.
                    String jsonString = new String(payload);
                    if (!FormatUtil.isEmpty(jsonString)) {
                        LogUtils.showToast("Got Payload:" + jsonString);
                        // An exception from malformed JSON or from reading the profile uid is
                        // caught and only logged, and that notification is skipped.
                        try {
                            NotificationMessage message = new Gson().fromJson(jsonString,
                                    NotificationMessage.class);
                            //如果不是当前用户发的消息，才显示
                            if (!String.valueOf(UserAccountManager.getInstance(context).getProfile().getUid()).equals(message.getHostId())) {
                                //显示通知
                                MessageNotifier.show(context, message);
                            }
                        } catch (Exception ex) {
                            LogUtils.logError("push json error:" + ex.getMessage(), ex);
                        }

                    }
                }
                break;

            case 10002:
                // 获取ClientID(CID)，尚未上传过时上传到服务器

                String cid = bundle.getString("clientid");
                LogUtils.showToast("Got ClientID:" + cid);

                // The saved client id serves as an "already uploaded" flag: while it is empty,
                // each client-id broadcast tries the upload, and once one is stored, later
                // broadcasts skip it.
                if (TextUtils.isEmpty(prefs.getString("clientid"))) {
                    UserApi userApi = ApiFactory.createService("http://mobile.example/MobileApi", UserApi.class);
                    userApi.updatePushId("003_003", ApiSignUtil.signPushRequest(cid),
                            new Callback() {
                                @Override
                                public void success(Object o, Response response) {
                                    saveClientId((ErrorMessage) o, response);
                                }

                                public void saveClientId(ErrorMessage errorMessage, Response response) {
                                    // Only error code "0" counts as success; a null body or any
                                    // other code leaves the preference empty, so the next
                                    // client-id broadcast tries again.
                                    if (errorMessage != null && errorMessage.getErrorCode().equals("0")) {
                                        prefs.putString("clientid",cid);
                                    }
                                }

                                // A failed request stores nothing, so the upload is tried again on
                                // a later client-id broadcast.
                                @Override
                                public void failure(RetrofitError error) {

                                }
                            });
                }

                // The tag is set on every client-id broadcast, whether or not the upload ran.
                Tag tag = new Tag();
                Tag[] tags = new Tag[1];
                tag.setName("v5");
                tags[0] = tag;
                PushManager.getInstance().setTag(context, tags);
                break;

            default:
                break;
        }
    }
}
