/*
 * Holds one callback at a time: assigning hostCallback replaces the previous one, and while it is
 * null no lifecycle event is forwarded.
 */
package com.galdeza.shockwave;

/**
 * Base of the old player screens: the player registers a HostCallback to follow the screen's
 * pause, resume and destroy.
 */
public class BaseThemeActivity extends BaseActivity {

    public interface HostCallback {
        void onHostPause();

        void onHostResume();

        void onHostDestroy();
    }

    public HostCallback hostCallback;

    @Override
    protected void onPause() {
        super.onPause();
        if (hostCallback != null) hostCallback.onHostPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hostCallback != null) hostCallback.onHostResume();
    }

    @Override
    protected void onDestroy() {
        // Forwarded before super.onDestroy, so the player reacts while the activity is not yet
        // torn down.
        if (hostCallback != null) hostCallback.onHostDestroy();
        super.onDestroy();
    }
}
