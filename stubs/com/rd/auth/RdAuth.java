// Stand-in for the RD SDK's licence client com.rd.auth.RdAuth (native RdBase library, not served by any registry).
// The licence server cannot be reached: every feature check answers "not enabled", nothing passes.
package com.rd.auth;

import android.content.Context;

public class RdAuth {
    /** Feature state: 0 enabled, 1 expired, 2 not enabled. */
    private static final int NOT_ENABLED = 2;

    public static void init(Context context, String appKey, String appSecret) {
    }

    public static int enableLiveBase() {
        return NOT_ENABLED;
    }

    public static int enableLiveYun() {
        return NOT_ENABLED;
    }

    /** Asks the licence server for a push address; refused here, so no address is ever broadcast. */
    public static void getUidRtmp(String params) {
    }
}
