/*
 * Subclass that only adds a way to set the protected title text, which the share button sends.
 */
package com.galdeza.shockwave.ui.widget;

import android.content.Context;

/**
 * HTML5WebView of a home channel tab (no title bar); the channel title is what gets shared.
 */
public class HomeH5WebView extends HTML5WebView {
    public HomeH5WebView(Context context, boolean showShare) {
        super(context, showShare);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }
}
