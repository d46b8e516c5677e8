/*
 * View state fragment whose view is inflated through data binding. The layout data held by its
 * view state is passed to that binding through ReflectUtil.invoke with the name setData.
 */
package com.galdeza.libs.base.frame.fragment;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeza.libs.base.frame.ReflectUtil;
import com.galdeza.libs.base.frame.state.MvpViewState;
import com.galdeza.libs.base.frame.view.MvpStateView;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

public abstract class MvpViewStateBindingFragment<V extends MvpStateView<D>, P extends MvpPresenter<V>, D extends Parcelable, T extends ViewDataBinding>
        extends MvpViewStateFragment<V, P, D> {
    public T binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    public MvpViewState<V, D> createViewState() {
        // super.createViewState fills the viewState field when it is null, so the field is read
        // afterwards. binding is only set in onCreateView, so this must run after it.
        super.createViewState();
        ReflectUtil.invoke(binding, "setData", viewState.getViewData());
        return viewState;
    }
}
