/*
 * Static helpers that keep the barrage switch, its saved preference and the input button in step:
 * refreshBarrageViews pushes the stored value into the views, and onBarrageChanged stores the
 * switch's new value and updates the button.
 */
package com.galdeza.shockwave.ui.widget.player;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.ButterKnife;

import com.galdeza.shockwave.util.AppPreferences;

/**
 * Shared bits of the player controls: the barrage switch (saved as "barrage_switch", which
 * CNMediaPlayer reads) and the input button shown only while barrage is on.
 */
public class ControllerViewHelper {
    /**
     * Setter for ButterKnife.apply, passing a View visibility constant to each view of a bound
     * list.
     */
    public static final ButterKnife.Setter<View, Integer> VISIBILITY = new ButterKnife.Setter<View, Integer>() {
        @Override
        public void set(View view, Integer value, int index) {
            view.setVisibility(value);
        }
    };

    public static void refreshBarrageViews(Context context, SwitchCompat barrage, View input) {
        // Without a saved value, barrage counts as on.
        boolean on = AppPreferences.getInstance(context).getBoolean("barrage_switch", true);
        if (barrage != null) {
            barrage.setChecked(on);
        }
        if (input != null) {
            input.setVisibility(on ? View.VISIBLE : View.GONE);
        }
    }

    public static void onBarrageChanged(Context context, SwitchCompat barrage, View input) {
        // barrage must not be null here, unlike in refreshBarrageViews.
        AppPreferences.getInstance(context).putBoolean("barrage_switch", barrage.isChecked());
        if (input != null) {
            input.setVisibility(barrage.isChecked() ? View.VISIBLE : View.GONE);
        }
    }
}
