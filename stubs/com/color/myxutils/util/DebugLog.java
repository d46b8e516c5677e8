// Stand-in for the xUtils fork's com.color.myxutils.util.DebugLog: debug logging.
package com.color.myxutils.util;

import android.util.Log;

public class DebugLog {
    public static void log(String msg) { Log.d("DebugLog", msg); }
}
