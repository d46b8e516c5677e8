// Stand-in for the xUtils fork's com.color.myxutils.util.LogUtil2: debug logging.
package com.color.myxutils.util;

import android.util.Log;

public class LogUtil2 {
    public static void log(String msg) { Log.d("LogUtil2", msg); }
}
