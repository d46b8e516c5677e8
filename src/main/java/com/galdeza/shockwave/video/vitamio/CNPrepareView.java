/*
 * Black vertical overlay with a spinner above a message. show() enters a loading state,
 * showError() enters an error state in which a tap calls the media player's reloadVideo(), and
 * hide() removes the overlay. The error flag is the only state kept, so tapping while loading does
 * nothing. setMediaPlayer must have been called for a tap to reload.
 */
package com.galdeza.shockwave.video.vitamio;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Cover shown while the video loads: a spinner and a message; after an error a tap reloads.
 */
public class CNPrepareView extends LinearLayout implements View.OnClickListener {
    public final View loadingView;
    private final TextView messageView;
    private CNMediaPlayer mediaPlayer;
    /**
     * True only between showError() and the next show(); onClick checks it.
     */
    private boolean error;

    public CNPrepareView(Context context) {
        this(context, null);
    }

    public CNPrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        loadingView = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        addView(loadingView);
        addView(messageView);
        setOnClickListener(this);
    }

    public void setMediaPlayer(CNMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void show() {
        error = false;
        loadingView.setVisibility(VISIBLE);
        messageView.setText("");
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Replaces the text without touching the spinner or the error flag.
     */
    public void setMSG(String msg) {
        messageView.setText(msg);
    }

    public void showError(int messageId) {
        error = true;
        loadingView.setVisibility(GONE);
        // messageId is a string resource id.
        messageView.setText(messageId);
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (error && mediaPlayer != null) {
            mediaPlayer.reloadVideo();
        }
    }
}
