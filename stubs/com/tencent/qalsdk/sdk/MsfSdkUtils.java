// Stand-in for Tencent IM's transport helper com.tencent.qalsdk.sdk.MsfSdkUtils.
package com.tencent.qalsdk.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class MsfSdkUtils {
    /** Whether this process is the app's main process (named after the package). */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null)
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses())
                if (p.pid == Process.myPid()) return context.getPackageName().equals(p.processName);
        return true;
    }
}
