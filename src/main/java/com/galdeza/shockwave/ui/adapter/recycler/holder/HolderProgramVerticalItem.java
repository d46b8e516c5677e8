/*
 * Binds a single program poster into a list cell, showing the load-fail drawable as both
 * placeholder and background, stretching the image to the view bounds and adding the VIP badge.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderProgramVerticalItem extends RecyclerView.ViewHolder {

    @BindView(R.id.image)
    protected SimpleDraweeView imageview;

    private Context context;

    public HolderProgramVerticalItem(View itemView) {
        super(itemView);
        // ButterKnife.bind fills imageview through the matching _ViewBinding class, so it must run
        // before bindProgram.
        ButterKnife.bind(this, itemView);
        this.context = itemView.getContext().getApplicationContext();
    }

    public void bindProgram(Program program) {
        // Applied on each bind rather than once, so every reuse of the cell starts from the same
        // placeholder, background and FIT_XY scaling.
        imageview.getHierarchy().setPlaceholderImage(R.drawable.list_item_image_load_fail);
        imageview.setBackgroundResource(R.drawable.list_item_image_load_fail);
        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        // A null or empty image path is turned into an empty string before parsing.
        imageview.setImageURI(Uri.parse(TextUtils.isEmpty(program.getImg()) ? "" : program.getImg()));
        ProgramDisplayHelper.setVipBadge(program.getVipFlag(), program.getType(), imageview);
    }
}
