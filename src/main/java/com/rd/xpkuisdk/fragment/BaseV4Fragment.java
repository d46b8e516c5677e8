/*
 * Gives support-library pages a stored root view and title; findViewById searches rootView, so a
 * subclass must set rootView before calling it.
 */
package com.rd.xpkuisdk.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the SDK's support fragments: keeps the inflated root view and the page title.
 */
public abstract class BaseV4Fragment extends Fragment {
    protected View rootView;
    protected String title;

    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }
}
