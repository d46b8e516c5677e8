/*
 * Activity base that sets its content through data binding and creates the layout data lazily. It
 * passes that data, with the binding and the name setData, to ReflectUtil.invoke.
 */
package com.galdeza.libs.base.frame.activity;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.galdeza.libs.base.frame.ReflectUtil;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public abstract class MvpBindingActivity<V extends MvpView, P extends MvpPresenter<V>, D, T extends ViewDataBinding> extends MvpActivity<V, P> {

    public T binding;
    public D data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is only assigned after super.onCreate returns, so until then it is null. The
        // setData call runs afterwards because it needs the binding.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        ReflectUtil.invoke(binding, "setData", getViewData());
    }

    protected D initLayoutData() {
        return ReflectUtil.instance(2, this);
    }

    public D getViewData() {
        // The data is built once, on first use, through ReflectUtil.instance(2, this); later calls
        // return the same object.
        if (data == null) {
            data = initLayoutData();
        }
        return data;
    }
}
