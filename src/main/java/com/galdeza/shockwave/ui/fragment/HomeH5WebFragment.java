/*
 * Full-screen web page fragment that swaps the parent's web view for a HomeH5WebView showing the
 * "title" argument. The back key steps through the page's history until there is none left.
 */
package com.galdeza.shockwave.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.galdeza.shockwave.ui.widget.HomeH5WebView;

public class HomeH5WebFragment extends Html5WebFragment {

    public HomeH5WebFragment() {
    }

    public static HomeH5WebFragment newInstance(String title, String url) {
        HomeH5WebFragment fragment = new HomeH5WebFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }


    @SuppressLint("SetJavaScriptEnabled, NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already created a plain HTML5WebView; this replaces it before
        // onCreateView uses the field. newInstance never stores "showShare", so Bundle.getBoolean
        // yields false.
        webView = new HomeH5WebView(getActivity(), getArguments().getBoolean("showShare"));
        if (Build.VERSION.SDK_INT >= 14) {
            webView.setFitsSystemWindows(true);
        }

        ((HomeH5WebView) webView).setTitle(getArgument("title"));
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
                // The key is consumed on both down and up while history remains, but goBack runs
                // only on up, so one press moves back one page. With no history, false lets the
                // host handle back.
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    if (keyevent.getAction() == KeyEvent.ACTION_UP) {
                        webView.goBack();
                    }
                    return true;
                }
                return false;
            }

        });
    }
}
