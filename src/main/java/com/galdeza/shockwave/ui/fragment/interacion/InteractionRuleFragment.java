/*
 * Shows the interaction rules in an embedded web view placed inside this fragment's own layout,
 * with a close control that goes back through the activity. onCreateView inflates and binds the
 * layout and loads the "url" argument into the inherited webView. It then hides the web view's
 * action bar and controller and adds its layout to vWebLayout.
 */
package com.galdeza.shockwave.ui.fragment.interacion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.fragment.Html5WebFragment;

public class InteractionRuleFragment extends Html5WebFragment {
    public static InteractionRuleFragment newInstance4(String url) {
        InteractionRuleFragment fragment = new InteractionRuleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.web_layout) protected RelativeLayout vWebLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_rule, container, false);
        ButterKnife.bind(this, view);
        // The string stored under "url" by newInstance4 is passed to loadUrl unchanged.
        webView.loadUrl(getArgument("url"));

        webView.getLayout().findViewById(R.id.action_bar_layout).setVisibility(View.GONE);
        webView.getLayout().findViewById(R.id.controller).setVisibility(View.GONE);
        vWebLayout.addView(webView.getLayout());
        return view;
    }

    @OnClick(R.id.click_view)
    protected void onClose() {
        getActivity().onBackPressed();
    }
}
