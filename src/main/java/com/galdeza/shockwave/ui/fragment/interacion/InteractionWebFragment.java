/*
 * Shows a web page from Html5WebFragment inside an extra layout that holds a close control, which
 * triggers the activity's back handling.
 */
package com.galdeza.shockwave.ui.fragment.interacion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.fragment.Html5WebFragment;

/**
 * 互动功能-WebView
 */
public class InteractionWebFragment extends Html5WebFragment {

    /**
     * Stores the page URL in the fragment arguments under the key "url", set here before the
     * fragment is ever attached.
     */
    public static InteractionWebFragment newInstance6(String url) {
        InteractionWebFragment fragment = new InteractionWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the web view first; it is then appended as the last child of this
        // layout's root, which must be a LinearLayout or the cast throws.
        View webView = super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_interaction_web, container, false);
        ButterKnife.bind(this, view);
        ((LinearLayout) view).addView(webView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Bound to R.id.close; it leaves through the activity's back handling rather than removing the
     * fragment itself.
     */
    @OnClick(R.id.close)
    protected void onBack() {
        getActivity().onBackPressed();
    }
}
