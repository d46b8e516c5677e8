/*
 * Reposts connectivity changes on the default EventBus as an EventNetStateChange carrying a
 * numeric network type; getNetworkType is also public for direct queries.
 */
package com.galdeza.shockwave.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galdeza.shockwave.model.eventbus.EventNetStateChange;

import de.greenrobot.event.EventBus;

public class ConnectivityChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new EventNetStateChange(getNetworkType(context)));
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNwInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNwInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Mobile is checked before Wi-Fi, so 2 is returned when mobile data is connected even if
        // Wi-Fi is too; 1 means only Wi-Fi is connected and 0 neither.
        if (mobileNwInfo != null && mobileNwInfo.isConnected()) {
            return 2;
        } else if (wifiNwInfo != null && wifiNwInfo.isConnected()) {
            return 1;
        } else {
            return 0;
        }
    }
}
