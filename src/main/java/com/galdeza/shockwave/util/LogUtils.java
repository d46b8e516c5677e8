/*
 * Sets up the Logger library under the tag "movie" with its log level, for the app's log helpers.
 */
package com.galdeza.shockwave.util;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

/**
 * 用来管理日志的输出
 */
public class LogUtils {

    public static void initLogger() {
        // LogLevel.NONE turns off Logger output; a different level here shows the logs.
        LogLevel level = LogLevel.NONE;
        Logger.init("movie")
               .logLevel(level);
    }

    public static void showToast(final String message) {
    }

    public static void logError(String TAG, Exception e) {
    }

    public static void logDebug(String message) {
    }
}
