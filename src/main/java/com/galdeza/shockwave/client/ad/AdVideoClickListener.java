/*
 * Click handler that checks the pre-roll config and then the closing ad config in the preferences.
 * It opens the first track url whose ad is not marked played.
 */
package com.galdeza.shockwave.client.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.galdeza.shockwave.util.ToastUtil;

/**
 * A tap on the ad opens the click link of the cached ad being shown (the one not yet marked played).
 */
final class AdVideoClickListener implements View.OnClickListener {
    private final AdVideoView view;

    AdVideoClickListener(AdVideoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        for (String name : new String[]{"pre_video_ad_config", "last_video_ad_config"}) {
            // MODE_MULTI_PROCESS makes the read pick up values that another process has written.
            SharedPreferences prefs = view.getContext().getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
            String track = prefs.getString("track", null);
            // A missing played flag counts as played, so an ad with no stored config is never
            // opened.
            if (!prefs.getBoolean("played", true) && !TextUtils.isEmpty(track)) {
                ToastUtil.openUrl(view.getContext(), track);
                return;
            }
        }
    }
}
