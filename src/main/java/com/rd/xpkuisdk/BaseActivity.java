/*
 * Subclasses get orientation setup that runs before the framework's onCreate, helpers that look up
 * a view by id to set its text, image or visibility, and event reporting through Analytics.
 */
package com.rd.xpkuisdk;

import android.content.pm.ActivityInfo;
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
    /**
     * The values 0, 1 and 2 match the literals that onCreate compares with orientationSetting.
     */
    final int modeNormal = 0;
    final int modePortrait = 1;
    final int modeLandscape = 2;
    /**
     * Subclasses replace this default in onCreate, before onResume first reports it.
     */
    protected String pageName = "baseActivity";

    private HashMap<String, Object> cache = new HashMap<>();

    @Override
    protected void onCreate(Bundle bundle) {
        // The requested orientation is set before super.onCreate, and any setting other than 1 or
        // 2 falls back to SCREEN_ORIENTATION_BEHIND.
        if (VideoEditActivity.orientationSetting == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (VideoEditActivity.orientationSetting == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
        super.onCreate(bundle);
    }

    /**
     * Subclasses can call this in place of super.onCreate. Its super.onCreate is
     * FragmentActivity's, so BaseActivity.onCreate does not run as well, and each branch calls it
     * exactly once. forcePortrait ignores orientationSetting.
     */
    protected void createWithOrientation(Bundle bundle, boolean forcePortrait) {
        if (forcePortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onCreate(bundle);
            return;
        }
        if (VideoEditActivity.orientationSetting == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (VideoEditActivity.orientationSetting == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
        super.onCreate(bundle);
    }

    public void clickView(View view) {
    }

    protected void setText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    public void setVisible(int viewId, boolean visible) {
        // Hiding uses GONE, not INVISIBLE, so the view also gives up its layout space, and passing
        // 0 means no animation runs.
        setViewVisibility(viewId, visible ? View.VISIBLE : View.GONE, 0);
    }

    protected void setImage(int viewId, int imageResId) {
        ((ImageView) findViewById(viewId)).setImageResource(imageResId);
    }

    protected void setViewVisibility(int viewId, int visibility, int animResId) {
        View view = findViewById(viewId);
        // An id with no matching view is ignored.
        if (view != null) {
            // Clearing first stops an earlier animation from still running while the new
            // visibility takes effect.
            view.clearAnimation();
            // The animation only runs when the visibility actually changes and animResId is a
            // resource id above zero.
            if (animResId > 0 && view.getVisibility() != visibility) {
                view.setAnimation(AnimationUtils.loadAnimation(this, animResId));
            }
            view.setVisibility(visibility);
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

    protected void trackEvent(String event, String label) {
        Analytics.onEvent(this, event, label);
    }

    protected void trackEvent(String event, int labelResId) {
        // The resource id is resolved to its string before it is reported.
        trackEvent(event, getString(labelResId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the runtime for a garbage collection once the screen is torn down; this is only a
        // request.
        System.gc();
    }
}
