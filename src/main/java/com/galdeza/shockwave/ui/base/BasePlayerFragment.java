/*
 * Player-screen loading fragment that fills the inherited empty view with an animated image and
 * two lines of text for the loading and failure states. On failure it also switches the player to
 * its error overlay.
 */
package com.galdeza.shockwave.ui.base;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.ui.widget.player.CNBaseMediaPlayer;
import com.galdeza.shockwave.util.ConnectivityChangeReceiver;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class BasePlayerFragment<T extends ErrorMessage> extends BaseLoadPlayerFragment<T> {
    @BindView(R.id.empty_image)
    protected SimpleDraweeView empty_image;
    @BindView(R.id.empty_text_tag)
    protected TextView empty_text2;

    /**
     * These controllers belong to each instance and are built when the instance is created.
     */
    private DraweeController retryController, loadingController, errorController;
    {
        // Built in an instance initializer, so Fresco must be initialized before any such fragment
        // is constructed. Autoplay starts each animation as soon as it is set on the image.
        retryController = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://com.galdeza.shockwave/2130838856"))
                .setAutoPlayAnimations(true)
                .build();

        loadingController = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://com.galdeza.shockwave/2130838857"))
                .setAutoPlayAnimations(true)
                .build();

        errorController = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://com.galdeza.shockwave/2130838858"))
                .setAutoPlayAnimations(true)
                .build();
    }

    @Override
    protected void showLoadingView(String text) {
        // Returns when detached or when data is non-null; otherwise the empty view shows the
        // loading image and text and hides the button.
        if (getActivity() == null || data != null)
            return;

        if (mEmptyView != null)
            mEmptyView.setVisibility(View.VISIBLE);
        if (empty_text2 != null)
            empty_text2.setText(R.string.player_empty_fail_none);
        if (mEmptyButton != null)
            mEmptyButton.setVisibility(View.GONE);
        if (empty_image != null)
            empty_image.setController(loadingController);
        if (mEmptyText != null)
            mEmptyText.setText(R.string.player_empty_loading);
    }

    @Override
    protected void showRetryButton(String text) {
        if (getActivity() == null || data != null) {
            return;
        }

        if (mEmptyView != null)
            mEmptyView.setVisibility(View.VISIBLE);

        // A network type of 0 picks the error image and the fail_text1 and fail_text2 strings. Any
        // other type picks the retry image, the try text and fail_none.
        boolean isConn = ConnectivityChangeReceiver.getNetworkType(getActivity()) != 0;

        if (empty_image != null)
            empty_image.setController(isConn ? retryController : errorController);
        if (mEmptyText != null)
            mEmptyText.setText(isConn ? R.string.player_empty_try : R.string.player_empty_fail_text1);
        if (empty_text2 != null)
            empty_text2.setText(isConn ? R.string.player_empty_fail_none : R.string.player_empty_fail_text2);

        // The player also switches to its Error overlay, with an empty message.
        if (mMediaPlayer != null)
            mMediaPlayer.showOverlay(CNBaseMediaPlayer.OverlayState.Error, "");

        if (mEmptyButton != null) {
            mEmptyButton.setVisibility(View.VISIBLE);
            // The button reuses the inherited retryListener.
            mEmptyButton.setOnClickListener(retryListener);
        }
    }
}
