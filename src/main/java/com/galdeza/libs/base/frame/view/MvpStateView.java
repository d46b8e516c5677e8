/*
 * View contract whose single callback receives data recovered from saved state.
 */
package com.galdeza.libs.base.frame.view;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface MvpStateView<D> extends MvpView{

    void onRestoreDataComplete(D data);

}
