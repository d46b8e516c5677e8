package com.galdeza.shockwave;

import com.facebook.soloader.SoLoader;
import com.galdeza.shockwave.application.ShockwaveApplication;

/**
 * The app's Application as Robolectric hosts it: the host's package has no native library folder,
 * so SoLoader is put in its test mode (system loading) before the app's own set-up runs.
 */
public class HostApplication extends ShockwaveApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
