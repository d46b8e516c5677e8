package com.galdeza.libs.base.frame.activity;

import android.os.Bundle;
import android.os.Parcelable;

import com.galdeza.libs.base.frame.ReflectUtil;
import com.galdeza.libs.base.frame.state.MvpViewState;
import com.galdeza.libs.base.frame.view.MvpStateView;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

/**
 * Implementation of an {@link com.hannesdorfmann.mosby3.mvp.viewstate.MvpViewStateActivity} whose view state
 * holds the layout data.
 *
 * @param <V> the view type
 * @param <P> the {@link MvpPresenter} type managing the view
 * @param <D> the layout data kept in the view state
 */

public abstract class MvpViewStateActivity<V extends MvpStateView<D>, P extends MvpPresenter<V>, D extends Parcelable> extends com.hannesdorfmann.mosby3.mvp.viewstate.MvpViewStateActivity<V, P, MvpViewState<V, D>> {
    public V view;
    public MvpViewState<V, D> viewState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate; the view state may already be created or restored by then.
        setContentView(getLayoutId());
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

    /**
     * Each new view state starts from fresh layout data built by reflection with index 2.
     */
    protected MvpViewState<V, D> initViewState() {
        return new MvpViewState<>(initLayoutData());
    }

    @Override
    public MvpViewState<V, D> createViewState() {
        // Cached so that repeated calls keep the same state and its data instead of building a new
        // one.
        if (viewState == null) {
            viewState = initViewState();
        }
        return viewState;
    }

    /**
     * Reads through getViewState, so it only works once the view state exists.
     */
    public D getViewData() {
        return getViewState().getViewData();
    }

    @Override
    public V getMvpView() {
        // Created once and cached, so every caller gets the same view instance.
        if (view == null) {
            view = createView();
        }
        return view;
    }

    protected abstract int getLayoutId();
}
