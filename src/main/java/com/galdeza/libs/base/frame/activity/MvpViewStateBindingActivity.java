/*
 * View state activity whose content is set through data binding. The layout data held by its view
 * state is handed to that binding through ReflectUtil.invoke with the name setData.
 */
package com.galdeza.libs.base.frame.activity;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Parcelable;

import com.galdeza.libs.base.frame.ReflectUtil;
import com.galdeza.libs.base.frame.state.MvpViewState;
import com.galdeza.libs.base.frame.view.MvpStateView;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

public abstract class MvpViewStateBindingActivity<V extends MvpStateView<D>, P extends MvpPresenter<V>, D extends Parcelable, T extends ViewDataBinding>
        extends MvpViewStateActivity<V, P, D> {

    public T binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getLayoutId());
    }

    @Override
    public MvpViewState<V, D> createViewState() {
        // The super call fills the viewState field when it is null, so the field is read below.
        // binding must already have been set in onCreate by the time this runs.
        super.createViewState();
        ReflectUtil.invoke(binding, "setData", viewState.getViewData());
        return viewState;
    }
}
