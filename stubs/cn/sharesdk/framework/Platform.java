// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: no platform app is here, so a share or a sign-in
// (showUser) reports to the PlatformActionListener that it was cancelled, as ShareSDK does without the app.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int SHARE = 9;

    public static class ShareParams {
        final HashMap<String, Object> params = new HashMap<>();

        public void setText(String text) { params.put("text", text); }

        public void setTitle(String title) { params.put("title", title); }

        public void setTitleUrl(String url) { params.put("titleUrl", url); }

        public void setUrl(String url) { params.put("url", url); }

        public void setImageUrl(String url) { params.put("imageUrl", url); }

        public void setImagePath(String path) { params.put("imagePath", path); }

        public void setImageData(Bitmap bitmap) { params.put("imageData", bitmap); }

        public void setShareType(int type) { params.put("shareType", type); }

        public void setSite(String site) { params.put("site", site); }

        public void setSiteUrl(String url) { params.put("siteUrl", url); }
    }

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() { return db; }

    /**
     * Always false here. ShareSDK's isClientValid reports whether the platform's own app is
     * installed on the device.
     */
    public boolean isClientValid() { return false; }

    public void setPlatformActionListener(PlatformActionListener listener) { this.listener = listener; }

    public void showUser(String account) { cancel(ACTION_USER_INFOR); }

    public void share(ShareParams params) { cancel(SHARE); }

    private void cancel(final int action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (listener != null) listener.onCancel(Platform.this, action); }
        });
    }
}
