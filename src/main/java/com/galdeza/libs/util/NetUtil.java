/*
 * Reports whether the device has an active network that is available, and returns false for a null
 * context, no connectivity service, no active network, or any exception from the query.
 */
package com.galdeza.libs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    public static boolean checkNetwork(Context context) {
        if (null != context) {
            return isConnectInternet(context.getApplicationContext());
        }
        return false;
    }

    public static boolean isConnectInternet(Context context) {
        ConnectivityManager conManager = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager != null) {
            // An exception here, such as a SecurityException when the network-state permission is
            // missing, counts as offline.
            try {
                NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    return networkInfo.isAvailable();
                }
            }catch (Exception e){
                return false;
            }

        }
        return false;
    }
}
