/*
 * Nests the web view built by Html5WebFragment inside the fragment_lottery_h5 layout and adds a
 * close control. newInstance2 passes the url in the arguments. onCreateView lets the superclass
 * build its view first, binds the outer layout, and then places that view inside the bound main
 * container. close() pops the fragment back stack.
 */
package com.galdeza.shockwave.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.R;

public class LotterryH5Fragment extends Html5WebFragment {
    @BindView(R.id.views)
    protected RelativeLayout main;

    /**
     * The url travels in the arguments bundle under the "url" key, so it is kept when the fragment
     * is re-created.
     */
    public static LotterryH5Fragment newInstance2(String url) {
        LotterryH5Fragment fragment = new LotterryH5Fragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view must exist before it can be nested. ButterKnife.bind must run before
        // main.addView, or main is still null. The outer layout, not the superclass view, is what
        // this fragment returns as its root.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(R.layout.fragment_lottery_h5, container, false);
        ButterKnife.bind(this, layout);
        main.addView(view);
        return layout;
    }

    @OnClick(R.id.layout)
    protected void click() {

    }

    @OnClick(R.id.close)
    protected void close() {
        FragmentManager manager = getFragmentManager();
        // With an empty back stack the tap does nothing, since there is no entry to pop.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }
}
