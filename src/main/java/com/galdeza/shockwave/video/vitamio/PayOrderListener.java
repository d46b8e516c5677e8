/*
 * Opens VipActivity with the product id under "prdid" and the program title under "title", using
 * an empty title when no program is set. Pausing first stops the video from playing behind the new
 * screen.
 */
package com.galdeza.shockwave.video.vitamio;

import android.content.Intent;

import com.galdeza.shockwave.ui.VipActivity;

/**
 * Pauses the player and opens the VIP product page.
 */
final class PayOrderListener implements CNPayOrder.OnPayListener {
    private final CNMediaPlayer player;

    PayOrderListener(CNMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onPay(String vipProductId) {
        player.pausePlayback();
        Intent intent = new Intent(player.getContext(), VipActivity.class);
        intent.putExtra("prdid", vipProductId);
        intent.putExtra("title", player.program == null ? "" : player.program.getTitle());
        player.getContext().startActivity(intent);
    }
}
