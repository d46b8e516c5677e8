package com.galdeza.libs.base.frame.activity;

import android.os.Bundle;

import com.galdeza.libs.base.frame.ReflectUtil;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Base Activity that sets its content from {@link #getLayoutId()} and creates the view and the presenter
 * through {@link ReflectUtil}.
 *
 * @param <V> The type of the View
 * @param <P> The type of the Presenter that manages the View
 */
public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends com.hannesdorfmann.mosby3.mvp.MvpActivity<V, P> {
    public V view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set after super.onCreate, where the base class attaches the presenter.
        setContentView(getLayoutId());
    }

    /**
     * Built by reflection from this class; the meaning of index 0 is defined in ReflectUtil.
     */
    public V createView() {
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
