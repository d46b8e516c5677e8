/*
 * One click listener shared by the explain image and the back button, which it tells apart by view
 * identity.
 */
package com.galdeza.shockwave.video.vitamio;

import android.view.View;

/**
 * A tap on the explain image hides it; the back button goes back.
 */
final class BackClickListener implements View.OnClickListener {
    private final CNMediaPlayer player;

    BackClickListener(CNMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // Reference comparison: any view other than explainImage is treated as back.
        if (v == player.explainImage) {
            v.setVisibility(View.GONE);
        } else {
            player.onBackClick();
        }
    }
}
