/*
 * Base view holder that injects the subclass's annotated views from the item view, keeps an
 * application-level context and stores the bound item; bind, bindData and setData each only record
 * the item for subclasses to read.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

public abstract class HolderBase<T extends RecyclerItem> extends RecyclerView.ViewHolder {

    protected T item;
    protected Context context;

    public HolderBase(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context= itemView.getContext().getApplicationContext();
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    public void bindData(T item) {
        this.item = item;
    }

    public void bind(T item) {
        this.item = item;
    }

    public void setData(T item) {
        this.item = item;
    }
}
