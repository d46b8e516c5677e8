// Stand-in for the RD SDK's com.rd.lib.utils.DeviceSupportUtils (RdBase library, not served by any registry).
package com.rd.lib.utils;

public class DeviceSupportUtils {
    /** Whether the device's encoder accepts an all-key-frame stream; the stand-in has no encoder to probe. */
    public static boolean checkSupportAllKeyFrame() {
        return false;
    }
}
