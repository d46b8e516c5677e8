/*
 * One object serves as both the Volley listener and the error listener of a UrlRequest. Success
 * hands the address to a new ResolveUrlTask; failure puts the prepare view into its error state,
 * where a tap reloads.
 */
package com.galdeza.shockwave.video.vitamio;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdeza.shockwave.R;

/**
 * Plays the resolved address (through ResolveUrlTask, which passes plain addresses on); a
 * failure shows the load error.
 */
final class UrlCallback implements Response.Listener<String>, Response.ErrorListener {
    private final CNMediaPlayer player;

    UrlCallback(CNMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onResponse(String url) {
        player.new ResolveUrlTask().execute(url);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        player.prepareView.showError(R.string.toast_msg_load_fail);
    }
}
