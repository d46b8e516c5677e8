/*
 * Holds one cell of the interaction strip. ButterKnife binds the button, picture and name views,
 * and bindProgram fills in the name and picture from a Program. The button's text and listeners
 * are left to the inner adapter in HolderInteraction.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Program;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderInteractionItem extends RecyclerView.ViewHolder {
    @BindView(R.id.button)
    protected TextView button;

    @BindView(R.id.image)
    protected SimpleDraweeView imageview;

    @BindView(R.id.name)
    protected TextView name;

    public HolderInteractionItem(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindProgram(Program program) {
        name.setText(program.getTitle());
        // A null or empty image string is replaced by "" so Uri.parse always receives a non-null
        // value.
        imageview.setImageURI(Uri.parse(TextUtils.isEmpty(program.getImg()) ? "" : program.getImg()));
    }
}
