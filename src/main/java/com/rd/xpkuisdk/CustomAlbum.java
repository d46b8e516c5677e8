/*
 * A process-wide singleton holding one ISdkCallBack; open hands the context to that callback's
 * getVideo.
 */
package com.rd.xpkuisdk;

import android.content.Context;

/**
 * The host app's own album, used instead of the SDK's picker when the configuration asks for it.
 */
public class CustomAlbum {
    private static final CustomAlbum instance = new CustomAlbum();
    private ISdkCallBack callBack;

    public static CustomAlbum getInstance() {
        return instance;
    }

    /**
     * A later call replaces the earlier callback, and null disables open.
     */
    public void setCallBack(ISdkCallBack callBack) {
        this.callBack = callBack;
    }

    public void open(Context context) {
        // Without a registered callback, open does nothing.
        if (callBack != null) {
            callBack.getVideo(context);
        }
    }
}
