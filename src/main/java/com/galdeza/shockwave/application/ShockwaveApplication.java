/*
 * Application subclass whose static fields act as process-wide session state that screens read and
 * write. Its onCreate sets up image loading, app config and payment once per process start.
 */
package com.galdeza.shockwave.application;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.galdeza.libs.pay.PayUtil;
import com.galdeza.libs.util.Config;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: holds the session state its screens share and sets up the modules.
 */
public class ShockwaveApplication extends Application {

    /** Logged-in user id; 0 for a guest. */
    public static int uid;
    /** Tab the main screen shows: index, live, discovery or my. */
    public static String homeTab = "index";
    /** Whether the app has come to the foreground since it started. */
    public static boolean initialized;
    /** When the app last came to the foreground, in ms. */
    public static long timestamp;
    public static String appSecret = "YOUR_APP_SECRET";

    @Override
    public void onCreate() {
        super.onCreate();
        // The image libraries are set up before any screen can load images: Fresco, and Universal
        // Image Loader with its default configuration.
        Fresco.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Config.init(this, "YOUR_APP_ID", "YOUR_APP_KEY");
        PayUtil.init("YOUR_WX_APP_ID");
    }
}
