/*
 * Reports the debug flag held by Config.
 */
package com.galdeza.libs.base.application;

import com.galdeza.libs.util.Config;

/**
 * App-wide settings of the base module; debug follows the SDK setting given to Config.init.
 */
public class AppConfig {
    public static boolean isDebug() {
        return Config.debug;
    }
}
