/*
 * Row holder with one title view: the constructor binds it with ButterKnife, and setTitle writes
 * caller-supplied text into it.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;

public class HolderProgramEnd extends RecyclerView.ViewHolder {
    @BindView(R.id.title)
    protected TextView title;

    public HolderProgramEnd(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }
}
