/*
 * Keeps one parcelable data object for an MVP view across state loss using Mosby's restorable
 * view-state cycle. saveInstanceState stores the object in a Bundle under a fixed key.
 * restoreInstanceState reads it back, and apply then hands it to the view through
 * onRestoreDataComplete.
 */
package com.galdeza.libs.base.frame.state;

import android.os.Bundle;
import android.os.Parcelable;

import com.galdeza.libs.base.frame.view.MvpStateView;
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState;

public class MvpViewState<V extends MvpStateView<D>,D extends Parcelable> implements RestorableViewState<V> {
    protected D data;

    private static final String key_data = "state-data";

    public MvpViewState(D data){
        this.data = data;
    }

    public D getViewData() {
        return data;
    }

    @Override
    public void saveInstanceState(Bundle out) {
        out.putParcelable(key_data,data);
    }

    @Override
    public RestorableViewState<V> restoreInstanceState(Bundle in) {
        // Returning null instead of this tells the caller there is no restored state to apply.
        if (in == null) {
            // The view has been created the first time, so no state can be restored
            return null;
        }
        // Replaces the held data with what the bundle stores under the key, which is null if
        // nothing was saved there.
        data = in.getParcelable(key_data);
        return this;
    }

    @Override
    public void apply(V view, boolean retained) {
        // The restored data is passed unchanged, so the view may receive null.
        view.onRestoreDataComplete(data);
    }
}
