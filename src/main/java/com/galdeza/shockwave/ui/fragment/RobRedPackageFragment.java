/*
 * Shows the web content of Html5WebFragment inside the overlay layout fragment_rob_redpackage.
 * onCreateView builds the parent's view, inflates and binds the overlay, then nests the parent
 * view in its container; the close button pops the back stack.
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

public class RobRedPackageFragment extends Html5WebFragment {
    /**
     * Stores url under the "url" argument key.
     */
    public static RobRedPackageFragment newInstance3(String url) {
        RobRedPackageFragment fragment = new RobRedPackageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.views)
    protected RelativeLayout main;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is built first and nested inside main instead of being returned.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View fragment = inflater.inflate(R.layout.fragment_rob_redpackage, container, false);
        // Binding has to come before main.addView, because main stays null until bound.
        ButterKnife.bind(this, fragment);

        main.addView(view);
        return fragment;
    }

    /**
     * Empty on purpose: attaching a listener makes the view clickable, so taps on it are consumed
     * and do nothing.
     */
    @OnClick(R.id.layout)
    protected void click() {
    }

    @OnClick(R.id.close)
    protected void close() {
        FragmentManager manager = getFragmentManager();
        // With an empty back stack, the close tap does nothing.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }
}
