/*
 * Builds on the app's ui.base.BaseActivity, not the BaseActivity of this package, and uses the
 * fragmentManager from there.
 */
package com.galdeza.shockwave;

import android.support.v4.app.Fragment;

import com.galdeza.shockwave.ui.base.BaseActivity;

/**
 * Base of the old player screens (DetailLiveActivity, DetailProgramActivity, layout activity_interact): their player
 * opens pages such as login over itself in R.id.foreground. It is one of the app's BaseActivity screens, which the
 * login page's title, register and back steps need.
 */
public abstract class DetailInterLiveActivity extends BaseActivity {

    public void showFragment(int containerId, Fragment fragment) {
        // add, not replace, keeps the player beneath the new page, and the back-stack entry lets
        // Back remove it again.
        fragmentManager.beginTransaction().add(containerId, fragment).addToBackStack(null).commit();
    }

    public void setTopTitle(String title) {
        // Goes through Activity.setTitle.
        setTitle(title);
    }

    /** Stops the screen's player; the screens override it. */
    public void stopPlayback() {
    }
}
