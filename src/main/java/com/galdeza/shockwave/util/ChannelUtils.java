/*
 * Finds the channel name by scanning the installed APK's zip entries for the first one whose name
 * starts with "META-INF/cztchannel_" and returning the text after its first underscore. A read
 * failure or a missing entry yields an empty string, never null.
 */
package com.galdeza.shockwave.util;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 *
 * 获取APP渠道号
 *
 */
public class ChannelUtils {

    public static String getChannelName(Context context) {

        // sourceDir is the path of the installed base APK, opened below as an ordinary zip
        // archive.
        String apkPath = context.getApplicationInfo().sourceDir;

        ZipFile zipFile = null;
        String channelData = "";
        try {
            zipFile = new ZipFile(apkPath);

            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/cztchannel_")) {
                    channelData = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Example: "META-INF/cztchannel_abc" splits into ["META-INF/cztchannel", "abc"] and yields
        // "abc"; "META-INF/cztchannel_a_b" yields "a_b". A bare "META-INF/cztchannel_" or no match
        // splits into one element and returns "".
        String prefix[] = channelData.split("_");
        if (prefix.length >= 2) {
            channelData = channelData.substring(prefix[0].length() + 1);
        } else {
            channelData = "";
        }
        return channelData;
    }
}
