/*
 * Mosby LCE fragment base that inflates the layout id each subclass supplies.
 */
package com.galdeza.libs.base.frame.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

/**
 * Base LCE Fragment that inflates its layout from {@link #getLayoutId()}.
 */
public abstract class MvpLceFragment<CV extends View, M, V extends MvpLceView<M>, P extends MvpPresenter<V>>
        extends com.hannesdorfmann.mosby3.mvp.lce.MvpLceFragment<CV, M, V, P> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();
}
