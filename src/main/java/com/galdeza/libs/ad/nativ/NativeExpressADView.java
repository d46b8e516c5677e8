/*
 * Wraps one SDK express ad view in a FrameLayout.
 */
package com.galdeza.libs.ad.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds one express ad view of the ad SDK; prepare() puts it in, destroy() takes it out.
 */
public class NativeExpressADView extends FrameLayout {
    private final com.qq.e.ads.nativ.NativeExpressADView adView;

    public NativeExpressADView(Context context, com.qq.e.ads.nativ.NativeExpressADView adView) {
        super(context);
        this.adView = adView;
    }

    public NativeExpressADView prepare() {
        // Adding happens only when the ad view has no parent, so repeated prepare calls don't add
        // a view that already has a parent.
        if (adView.getParent() == null) {
            addView(adView);
        }
        return this;
    }

    public void destroy() {
        removeView(adView);
    }
}
