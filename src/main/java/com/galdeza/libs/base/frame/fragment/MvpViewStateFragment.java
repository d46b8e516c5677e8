/*
 * Fragment base on Mosby's view state fragment that inflates getLayoutId() and builds its view,
 * presenter and layout data through ReflectUtil.instance, with 0, 1 and 2 as the first argument.
 * The view state is an MvpViewState wrapping that layout data; it is created once and cached in a
 * public field. getViewData reads the data back through getViewState().
 */
package com.galdeza.libs.base.frame.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeza.libs.base.frame.ReflectUtil;
import com.galdeza.libs.base.frame.state.MvpViewState;
import com.galdeza.libs.base.frame.view.MvpStateView;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

/**
 * Implementation of an {@link com.hannesdorfmann.mosby3.mvp.viewstate.MvpViewStateFragment} whose view state
 * holds the layout data.
 *
 * @param <V> the view type
 * @param <P> the {@link MvpPresenter} type managing the view
 * @param <D> the layout data kept in the view state
 */

public abstract class MvpViewStateFragment<V extends MvpStateView<D>, P extends MvpPresenter<V>, D extends Parcelable>
        extends com.hannesdorfmann.mosby3.mvp.viewstate.MvpViewStateFragment<V, P, MvpViewState<V, D>> {
    public V view;
    public MvpViewState<V, D> viewState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    public V createView() {
        return (V) ReflectUtil.instance(0, getClass(), this);
    }

    @Override
    public P createPresenter() {
        return (P) ReflectUtil.instance(1, this);
    }

    protected D initLayoutData() {
        return (D) ReflectUtil.instance(2, this);
    }

    protected MvpViewState<V, D> initViewState() {
        return new MvpViewState<>(initLayoutData());
    }

    @Override
    public MvpViewState<V, D> createViewState() {
        // Caching keeps the same state object for repeated calls instead of wrapping a fresh
        // layout data instance each time.
        if (viewState == null) {
            viewState = initViewState();
        }
        return viewState;
    }

    public D getViewData() {
        // Reads through getViewState(), so it depends on the view state having been created first.
        return getViewState().getViewData();
    }

    @Override
    public V getMvpView() {
        // Created on first request and cached in the public field, so later calls return the same
        // view object.
        if (view == null) {
            view = createView();
        }
        return view;
    }

    protected abstract int getLayoutId();
}
