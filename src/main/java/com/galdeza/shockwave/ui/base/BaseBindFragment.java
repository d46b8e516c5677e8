/*
 * Base fragment that inflates the layout named by getLayoutId, binds its annotated views with
 * ButterKnife and drops that binding when the view is destroyed. It also offers typed reads from
 * the argument bundle that fall back to a default when a key is absent.
 */
package com.galdeza.shockwave.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.io.Serializable;

public abstract class BaseBindFragment extends Fragment {
    private Unbinder unbinder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false sizes the view with the container's layout params but leaves attaching it
        // to the fragment machinery.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    protected abstract int getLayoutId();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Each argument helper dereferences getArguments() directly, so setArguments must have been
     * called. A missing key yields 0 here, and "" for strings, null for serializables and false
     * for booleans.
     */
    protected int getIntArg(String name) {
        return getArguments().containsKey(name) ? getArguments().getInt(name) : 0;
    }

    protected String getStringArg(String name) {
        return getArguments().containsKey(name) ? getArguments().getString(name) : "";
    }

    protected Serializable getSerializableArg(String name) {
        return getArguments().containsKey(name) ? getArguments().getSerializable(name) : null;
    }

    protected boolean getBooleanArg(String name) {
        return getArguments().containsKey(name) ? getArguments().getBoolean(name) : false;
    }
}
