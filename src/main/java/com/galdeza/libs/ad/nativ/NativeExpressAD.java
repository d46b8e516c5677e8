/*
 * Wraps the com.qq.e NativeExpressAD so callers see the library's own ADSize, AdError and
 * NativeExpressADView types. The constructor checks its arguments and, when they are valid, builds
 * the SDK object with an anonymous listener that converts each SDK callback; loaded SDK views are
 * paired by index with wrapper views so later callbacks can be mapped back. Callbacks go through
 * the listener field, so removeListener silences every later event, and loadAD does nothing if
 * construction failed.
 */
package com.galdeza.libs.ad.nativ;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private ADSize adSize;
    private com.qq.e.ads.nativ.NativeExpressAD nativeExpressAD;
    /**
     * Parallel to adViews: the SDK view at index i is wrapped by the adViews entry at index i;
     * both are replaced on each load.
     */
    private List<com.qq.e.ads.nativ.NativeExpressADView> expressViews;
    private List<NativeExpressADView> adViews;
    private NativeExpressADListener listener;

    public interface NativeExpressADListener {
        void onNoAD(com.galdeza.libs.ad.model.AdError error);

        void onADLoaded(List<NativeExpressADView> adList);

        void onRenderFail(NativeExpressADView adView);

        void onRenderSuccess(NativeExpressADView adView);

        void onADExposure(NativeExpressADView adView);

        void onADClicked(NativeExpressADView adView);

        void onADClosed(NativeExpressADView adView);

        void onADLeftApplication(NativeExpressADView adView);

        void onADOpenOverlay(NativeExpressADView adView);

        void onADCloseOverlay(NativeExpressADView adView);

    }

    public NativeExpressAD(Context context, com.galdeza.libs.ad.model.ADSize size, String appId, String posId, final NativeExpressADListener listener) {
        this.listener = listener;
        // Validation failure reports error 2001 synchronously from the constructor, before the
        // caller has even received the object; the message names the first missing item in the
        // order context, size, appId, posId, and the SDK object stays null.
        if (context == null || size == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            if (this.listener != null) {
                String errorMsg = "初始化失败, ";
                if (context == null) {
                    errorMsg += "Context 对象不能为空.";
                } else if (size == null) {
                    errorMsg += "ADSize 对象不能为空.";
                } else if (TextUtils.isEmpty(appId)) {
                    errorMsg += "AppID 不能为空.";
                } else if (TextUtils.isEmpty(posId)) {
                    errorMsg += "PosID 不能为空.";
                }
                this.listener.onNoAD(new com.galdeza.libs.ad.model.AdError(2001, errorMsg));
            }
        } else {
            // Converts the library ADSize to the SDK's by width and height.
            adSize = new com.qq.e.ads.nativ.ADSize(size.getWidth(), size.getHeight());
            // The SDK gets the application context, while wrapper views below are built with the
            // caller's context, captured as an effectively final parameter.
            nativeExpressAD = new com.qq.e.ads.nativ.NativeExpressAD(context.getApplicationContext(), adSize, appId, posId, new com.qq.e.ads.nativ.NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError error) {
                    // Reads the field rather than the constructor's final parameter so
                    // removeListener takes effect.
                    if (NativeExpressAD.this.listener != null) {
                        // Maps the SDK error to the library's AdError, keeping code and message.
                        NativeExpressAD.this.listener.onNoAD(new com.galdeza.libs.ad.model.AdError(error.getErrorCode(), error.getErrorMsg()));
                    }
                }

                @Override
                public void onADLoaded(List<com.qq.e.ads.nativ.NativeExpressADView> views) {
                    if (NativeExpressAD.this.listener != null) {
                        // Stored only while a listener is attached; if none is, the lists keep
                        // their previous values.
                        expressViews = views;
                        adViews = new ArrayList<>();
                        // Wrapper order matches the SDK list so indexOf positions line up.
                        for (com.qq.e.ads.nativ.NativeExpressADView adView : views) {
                            adViews.add(new NativeExpressADView(context, adView));
                        }
                        NativeExpressAD.this.listener.onADLoaded(adViews);
                    }
                }

                @Override
                public void onRenderFail(com.qq.e.ads.nativ.NativeExpressADView view) {
                    if (NativeExpressAD.this.listener != null && view != null) {
                        // A view not in the latest load gives index -1, and the listener receives
                        // null.
                        int index = expressViews.indexOf(view);
                        NativeExpressAD.this.listener.onRenderFail(index == -1 ? null : adViews.get(index));
                    }
                }

                @Override
                public void onRenderSuccess(com.qq.e.ads.nativ.NativeExpressADView view) {
                    if (NativeExpressAD.this.listener != null) {
                        // Same lookup as onRenderFail; this and the remaining callbacks differ
                        // only in which listener method they call.
                        int index = expressViews.indexOf(view);
                        NativeExpressAD.this.listener.onRenderSuccess(index == -1 ? null : adViews.get(index));
                    }
                }

                @Override
                public void onADExposure(com.qq.e.ads.nativ.NativeExpressADView view) {
                    if (NativeExpressAD.this.listener != null) {
                        int index = expressViews.indexOf(view);
                        NativeExpressAD.this.listener.onADExposure(index == -1 ? null : adViews.get(index));
                    }
                }

                @Override
                public void onADClicked(com.qq.e.ads.nativ.NativeExpressADView view) {
                    if (NativeExpressAD.this.listener != null) {
                        int index = expressViews.indexOf(view);
                        NativeExpressAD.this.listener.onADClicked(index == -1 ? null : adViews.get(index));
                    }
                }

                @Override
                public void onADClosed(com.qq.e.ads.nativ.NativeExpressADView view) {
                    if (NativeExpressAD.this.listener != null) {
                        int index = expressViews.indexOf(view);
                        NativeExpressAD.this.listener.onADClosed(index == -1 ? null : adViews.get(index));
                    }
                }

                @Override
                public void onADLeftApplication(com.qq.e.ads.nativ.NativeExpressADView view) {
                    if (NativeExpressAD.this.listener != null) {
                        int index = expressViews.indexOf(view);
                        NativeExpressAD.this.listener.onADLeftApplication(index == -1 ? null : adViews.get(index));
                    }
                }

                @Override
                public void onADOpenOverlay(com.qq.e.ads.nativ.NativeExpressADView view) {
                    if (NativeExpressAD.this.listener != null) {
                        int index = expressViews.indexOf(view);
                        NativeExpressAD.this.listener.onADOpenOverlay(index == -1 ? null : adViews.get(index));
                    }
                }

                @Override
                public void onADCloseOverlay(com.qq.e.ads.nativ.NativeExpressADView view) {
                    if (NativeExpressAD.this.listener != null) {
                        int index = expressViews.indexOf(view);
                        NativeExpressAD.this.listener.onADCloseOverlay(index == -1 ? null : adViews.get(index));
                    }
                }
            });
        }
    }

    /**
     * Passes the requested count to the SDK; NativeADView always asks for 1. Does nothing when the
     * constructor rejected its arguments.
     */
    public void loadAD(int count) {
        if (nativeExpressAD != null) {
            nativeExpressAD.loadAD(count);
        }
    }

    /**
     * Only detaches the callback target; the SDK object and its views are not touched.
     */
    public void removeListener() {
        this.listener = null;
    }


}
