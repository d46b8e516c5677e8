/*
 * Sets SoLoader's test mode and names Smack's console debugger before the app's own onCreate runs,
 * so that the app starts up under Robolectric.
 */
package com.galdeza.shockwave;

import com.facebook.soloader.SoLoader;
import com.galdeza.shockwave.application.ShockwaveApplication;

/**
 * The app's Application as Robolectric hosts it: the host's package has no native library folder,
 * so SoLoader is put in its test mode (system loading) before the app's own set-up runs; the app turns Smack's
 * debugger on, whose default opens a window, which this host has not: Smack's console debugger is named.
 */
public class HostApplication extends ShockwaveApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
        // Called last so that the test mode and the debugger property are already in place when
        // ShockwaveApplication sets up.
        super.onCreate();
    }
}
