package com.rd.xpkuisdk;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.ianalysis.Analytics;

import java.util.HashMap;

/**
 * Base screen that sets orientation from VideoEditActivity.orientationSetting and reports page resume
 * and pause to Analytics under pageName.
 */
public abstract class BaseActivity extends FragmentActivity {
    final int modeNormal = 0;
    final int modePortrait = 1;
    final int modeLandscape = 2;
    protected String pageName = "baseActivity";

    private HashMap<String, Object> cache = new HashMap<>();

    @Override
    protected void onCreate(Bundle bundle) {
        // Orientation is requested before super.onCreate: mode 1 gives portrait, mode 2 sensor
        // landscape, anything else follows the previous activity.
        if (VideoEditActivity.orientationSetting == 1) {
            setRequestedOrientation(1);
        } else if (VideoEditActivity.orientationSetting == 2) {
            setRequestedOrientation(6);
        } else {
            setRequestedOrientation(3);
        }
        super.onCreate(bundle);
    }

    /**
     * Subclasses call this instead of onCreate; passing true forces portrait whatever the
     * orientation mode.
     */
    protected void createWithOrientation(Bundle bundle, boolean z) {
        if (z) {
            setRequestedOrientation(1);
            super.onCreate(bundle);
            return;
        }
        if (VideoEditActivity.orientationSetting == 1) {
            setRequestedOrientation(1);
        } else if (VideoEditActivity.orientationSetting == 2) {
            setRequestedOrientation(6);
        } else {
            setRequestedOrientation(3);
        }
        super.onCreate(bundle);
    }

    public void clickView(View view) {
    }

    protected void setText(int i, String str) {
        ((TextView) findViewById(i)).setText(str);
    }

    public void setVisible(int i, boolean z) {
        // Visible maps to VISIBLE and hidden to GONE, with no animation.
        setViewVisibility(i, z ? 0 : 8, 0);
    }

    protected void setImage(int i, int i2) {
        ((ImageView) findViewById(i)).setImageResource(i2);
    }

    protected void setViewVisibility(int i, int i2, int i3) {
        View findViewById = findViewById(i);
        if (findViewById != null) {
            findViewById.clearAnimation();
            // The animation only runs when the visibility actually changes and i3 is a resource id
            // above zero.
            if (i3 > 0 && findViewById.getVisibility() != i2) {
                findViewById.setAnimation(AnimationUtils.loadAnimation(this, i3));
            }
            findViewById.setVisibility(i2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this, this.pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this, this.pageName);
    }

    protected void trackEvent(String str, String str2) {
        Analytics.onEvent(this, str, str2);
    }

    protected void trackEvent(String str, int i) {
        trackEvent(str, getString(i));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests a collection after each screen is destroyed.
        System.gc();
    }
}
