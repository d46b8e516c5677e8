/*
 * Click handler that only calls closeActivity on the activity it holds, so nothing typed is
 * stored.
 */
package com.galdeza.shockwave.fb;

import android.view.View;

/** Back on the contact screen: closes it without saving. */
class ContactBackListener implements View.OnClickListener {
    private final ContactActivity activity;

    ContactBackListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeActivity();
    }
}
