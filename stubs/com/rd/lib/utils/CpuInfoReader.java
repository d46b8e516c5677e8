// Stand-in for the RD SDK's com.rd.lib.utils.CpuInfoReader (RdBase library, not served by any registry).
package com.rd.lib.utils;

import android.os.Build;

public class CpuInfoReader {
    private static String abis = "";

    public static void readCpuAllInfo() {
        StringBuilder sb = new StringBuilder(String.valueOf(System.getProperty("os.arch")));
        if (Build.SUPPORTED_ABIS != null) {
            for (String abi : Build.SUPPORTED_ABIS) sb.append(' ').append(abi);
        }
        abis = sb.toString().toLowerCase();
    }

    public static boolean isARMCPU() {
        return abis.contains("arm") || abis.contains("aarch64");
    }
}
