/*
 * Fragment base whose view is a data binding inflated in onCreateView. The layout data is created
 * lazily and passed to the binding through ReflectUtil.invoke with the name setData.
 */
package com.galdeza.libs.base.frame.fragment;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeza.libs.base.frame.ReflectUtil;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public abstract class MvpBindingFragment<V extends MvpView, P extends MvpPresenter<V>, D, T extends ViewDataBinding> extends MvpFragment<V, P> {
    public T binding;
    public D data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        ReflectUtil.invoke(binding, "setData", getViewData());
        return binding.getRoot();
    }

    protected D initLayoutData() {
        return ReflectUtil.instance(2, this);
    }

    public D getViewData() {
        // Built once on first use, so each later view creation reuses the same data object.
        if (data == null) {
            data = initLayoutData();
        }
        return data;
    }
}
