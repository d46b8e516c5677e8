/*
 * Resets the download screen's edit state whenever a tab is selected; the position itself is not
 * used.
 */
package com.galdeza.shockwave;

import android.support.v4.view.ViewPager;

/** Leaves edit mode on every page of the download screen when another tab is shown. */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final DownloadActivity activity;

    PageChangeListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Does nothing unless the screen is editing. Otherwise it leaves edit mode, clears the
        // editing state, and only then restores the button's normal label and color.
        if (activity.editing) {
            DownloadActivity.exitEditMode(activity);
            DownloadActivity.clearEditing(activity);
            activity.rightButton.setText("编辑");
            activity.rightButton.setTextColor(activity.getResources().getColor(R.color.text_input_color));
        }
    }
}
