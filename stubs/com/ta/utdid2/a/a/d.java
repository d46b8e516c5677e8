// Stand-in for the Alibaba UTDID SDK's network helper com.ta.utdid2.a.a.d (the SDK ships under these shrunk
// names): a(context) tells whether a network connection is up.
package com.ta.utdid2.a.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class d {
    public static boolean a(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
