/*
 * Mosby LCE activity base that sets the content view from the layout id each subclass supplies.
 */
package com.galdeza.libs.base.frame.activity;

import android.os.Bundle;
import android.view.View;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

/**
 * Base LCE Activity that sets its content from {@link #getLayoutId()}.
 */
public abstract class MvpLceActivity<CV extends View, M, V extends MvpLceView<M>, P extends MvpPresenter<V>>
        extends com.hannesdorfmann.mosby3.mvp.lce.MvpLceActivity<CV, M, V, P> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set after super.onCreate, once the Mosby delegate has done its setup.
        setContentView(getLayoutId());
    }

    protected abstract int getLayoutId();
}
