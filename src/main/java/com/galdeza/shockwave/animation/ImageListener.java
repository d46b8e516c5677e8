/*
 * Reacts to the ad icon finishing its load by resetting the CutAdView for a new round and starting
 * fresh update and draw threads. Failed or cancelled loads, and loads that return no bitmap, leave
 * the view untouched.
 */
package com.galdeza.shockwave.animation;

import android.graphics.Bitmap;
import android.view.View;

import com.galdeza.shockwave.ui.widget.fruitninja.MathUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Starts a round once the ad icon is loaded: the icon stands at a random place, the blade is
 * armed and both threads run.
 */
final class ImageListener implements ImageLoadingListener {
    private final CutAdView view;

    ImageListener(CutAdView view) {
        this.view = view;
    }

    @Override
    public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The old threads are stopped first, before the effect list and the targets they read are
        // replaced.
        view.stopThreads();
        view.cutImage = bitmap;
        view.targetBitmap = bitmap;
        view.effects.clear();
        view.cutTarget = new CutPiece(bitmap, view.iconSize, view.screenSize);
        // The upper bound is kept at least 1 even when the icon is wider or taller than the
        // screen.
        view.cutTarget.x = MathUtil.randomInt(0, Math.max(1, view.screenSize.width - view.iconSize.width));
        view.cutTarget.y = MathUtil.randomInt(0, Math.max(1, view.screenSize.height - view.iconSize.height));
        view.cutTarget.setState(1);
        view.coin = new Bubble();
        view.coin.setState(1);
        view.effects.add(view.coin);
        view.effects.add(view.cutTarget);
        view.setVisibility(View.VISIBLE);
        // New thread objects are made each round because a Java Thread can be started only once.
        view.updateThread = view.new CutAdUpdateThread();
        view.drawThread = view.new CutAdDrawThread();
        view.updateThread.start();
        view.drawThread.start();
    }

    @Override
    public void onLoadingStarted(String imageUri, View v) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View v) {
    }
}
