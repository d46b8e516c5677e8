// Stand-in for Getui push's com.igexin.sdk.PushManager: no push service; it keeps the on/off state, alias and
// tags, and hands a message to the app's receiver (action "com.igexin.sdk.action.<PUSH_APPID>", extras "action"
// 10001 + "payload" or 10002 + "clientid") when a test delivers one as the push service would.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String clientId, alias;
    private boolean on;
    private Tag[] tags = new Tag[0];

    public static PushManager getInstance() { return INSTANCE; }

    public void initialize(Context context) {
        if (clientId == null) clientId = UUID.randomUUID().toString().replace("-", "");
        on = true;
        Intent i = intent(context).putExtra("action", 10002).putExtra("clientid", clientId);
        context.sendBroadcast(i);
    }

    public void turnOnPush(Context context) { on = true; }

    public void turnOffPush(Context context) { on = false; }

    public boolean bindAlias(Context context, String alias) { this.alias = alias; return true; }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (alias != null && alias.equals(this.alias)) this.alias = null;
        return true;
    }

    public int setTag(Context context, Tag[] tags) { this.tags = tags; return 0; }

    public Tag[] getTags() { return tags; }

    /** Delivers a pass-through message as the push service would; dropped while push is off. */
    public boolean deliver(Context context, byte[] payload) {
        if (!on) return false;
        context.sendBroadcast(intent(context).putExtra("action", 10001).putExtra("payload", payload));
        return true;
    }

    private static Intent intent(Context context) {
        String appId = "";
        try {
            android.os.Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.getString("PUSH_APPID") != null) appId = meta.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Intent("com.igexin.sdk.action." + appId).setPackage(context.getPackageName());
    }
}
