package com.galdeza.libs.base.frame.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeza.libs.base.frame.ReflectUtil;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Base Fragment that inflates its layout from {@link #getLayoutId()} and creates the view and the presenter
 * through {@link ReflectUtil}.
 *
 * @param <V> The type of the View
 * @param <P> The type of the Presenter that manages the View
 */
public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends com.hannesdorfmann.mosby3.mvp.MvpFragment<V, P> {
    public V view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container; the fragment manager adds the returned view.
        return inflater.inflate(getLayoutId(), container, false);
    }

    public V createView() {
        // Built by reflection from this class; the meaning of index 0 is defined in ReflectUtil.
        return (V) ReflectUtil.instance(0, getClass(), this);
    }

    @Override
    public P createPresenter() {
        return (P) ReflectUtil.instance(1, this);
    }

    @Override
    public V getMvpView() {
        if (view == null) {
            view = createView();
        }
        return view;
    }

    protected abstract int getLayoutId();
}
