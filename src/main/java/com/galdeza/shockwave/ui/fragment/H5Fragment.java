/*
 * Wraps Html5WebFragment with a title bar whose title and share image come from the arguments. Its
 * back arrow pops the fragment manager's back stack instead of going back inside the page's
 * history.
 */
package com.galdeza.shockwave.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Web page over a screen (e.g. the fans ranking in RecordLiveActivity) with its own title bar;
 * back leaves the page.
 */
public class H5Fragment extends Html5WebFragment {

    /**
     * All four values go into the arguments; onCreateView reads title and shareImage back through
     * getArgument.
     */
    public static H5Fragment newInstance(String title, String url, boolean showShare, String shareImage) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        args.putBoolean("showShare", showShare);
        args.putString("shareImage", shareImage);
        H5Fragment fragment = new H5Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // webView is touched only after super.onCreateView has built the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        webView.showActionBar(getArgument("title"));
        webView.setShareImage(getArgument("shareImage"));
        webView.getImage_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }
}
