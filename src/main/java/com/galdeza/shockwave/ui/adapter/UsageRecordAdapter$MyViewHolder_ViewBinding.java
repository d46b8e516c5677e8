/*
 * Finds the title and date TextViews of a usage record row by id and assigns them to the holder;
 * unbind clears both fields.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class UsageRecordAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private UsageRecordAdapter.MyViewHolder target;

    public UsageRecordAdapter$MyViewHolder_ViewBinding(UsageRecordAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    }

    @Override
    public void unbind() {
        UsageRecordAdapter.MyViewHolder target = this.target;
        // Only the first unbind succeeds, because target is nulled before the fields, so a repeat
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.date = null;
    }
}
