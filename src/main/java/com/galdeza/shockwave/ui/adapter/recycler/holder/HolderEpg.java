/*
 * Abstract base for EPG row holders. Its constructor binds the title, time and checkbox views and
 * keeps the application context, and each subclass decides how bind shows a TVLiveEPGItem.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.TVLiveEPGItem;

public abstract class HolderEpg extends RecyclerView.ViewHolder {

    public HolderEpg(View itemView) {
        super(itemView);
        // Binding in the constructor means the fields are set before any subclass bind can use
        // them.
        ButterKnife.bind(this, itemView);
        // The application context is not tied to the activity that owns the list.
        context = itemView.getContext().getApplicationContext();
    }

    public abstract void bind(TVLiveEPGItem program);


    @BindView(R.id.msg)
    protected TextView title;
    @BindView(R.id.time)
    protected TextView time;
    /**
     * May be null, because the binding looks this view up as optional.
     */
    @BindView(R.id.checkbox)
    protected
    CheckBox checkbox;
    protected Context context;

}
