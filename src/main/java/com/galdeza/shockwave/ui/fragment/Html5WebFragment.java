/*
 * Fragment whose content is a single HTML5WebView, created once in onCreate and reused.
 * onCreateView loads the "url" argument and hides the view's action bar and controller. The view
 * then follows the fragment's stop, pause and resume calls.
 */
package com.galdeza.shockwave.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.widget.HTML5WebView;

public class Html5WebFragment extends Fragment {

    protected HTML5WebView webView;

    public Html5WebFragment() {
    }

    public static Html5WebFragment newInstance(String url) {
        Html5WebFragment fragment = new Html5WebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled, NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building the web view in onCreate rather than onCreateView keeps one instance for the
        // fragment's life; rebuilt views return the same layout.
        webView = new HTML5WebView(getActivity(), getArguments().getBoolean("showShare"));
        if (Build.VERSION.SDK_INT >= 14) {
            webView.setFitsSystemWindows(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs on every view creation, so returning from the back stack reloads the URL from
        // scratch.
        webView.loadUrl(getArgument("url"));
        webView.getLayout().findViewById(R.id.action_bar_layout).setVisibility(View.GONE);
        webView.getLayout().findViewById(R.id.controller).setVisibility(View.GONE);
        return webView.getLayout();
    }

    /**
     * Hands the URL to loadSignedUrl on the existing web view.
     */
    public void runScript(String url) {
        webView.loadSignedUrl(url);
    }

    @Override
    public void onStop() {
        super.onStop();
        webView.stopLoading();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPause() {
        super.onPause();
        // WebView.onPause and onResume exist only from Honeycomb on, hence the version checks here
        // and in onResume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
    }

    /**
     * Returns "" for a missing key, never null. getArguments() must be set, as every newInstance
     * does.
     */
    protected String getArgument(String name) {
        if (getArguments().containsKey(name)) {
            return getArguments().getString(name);
        }
        return "";
    }
}
