/*
 * Hosts the parent web fragment's view inside an overlay layout with a close button, taking its
 * url from the arguments.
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

public class PlayerH5Fragment extends Html5WebFragment {

    @BindView(R.id.views)
    protected RelativeLayout main;

    public static PlayerH5Fragment newInstance5(String url){
        PlayerH5Fragment fragment = new PlayerH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The web view built by the superclass is added into the RelativeLayout of this fragment's
        // own layout, and that outer view is what gets returned.
        View superView = super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_player_h5, container, false);
        ButterKnife.bind(this, view);
        main.addView(superView);
        return view;
    }

    /**
     * An empty handler still makes the layout clickable, so taps on it are consumed instead of
     * reaching views underneath.
     */
    @OnClick(R.id.layout)
    protected void click(){}

    @OnClick(R.id.close)
    protected void close(){
        FragmentManager fm = getFragmentManager();
        // Closes only when there is a back stack entry to pop; otherwise the tap does nothing.
        if(fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }
}
