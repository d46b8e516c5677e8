/*
 * Grid cell for one program: bind loads its image through the Fresco drawee and shows its title,
 * while the enclosing adapter sets the image size and click handling.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Program;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderZhuBoItem extends RecyclerView.ViewHolder {
    @BindView(R.id.zhubo_img)
    protected SimpleDraweeView zhuBoImg;
    @BindView(R.id.zhubo_text)
    protected TextView zhuBoText;
    @BindView(R.id.zhuboLayout)
    protected RelativeLayout zhuBoLayout;

    public HolderZhuBoItem(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(Program program) {
        // TextUtils.isEmpty also covers null, so Uri.parse never receives a null path.
        zhuBoImg.setImageURI(Uri.parse(TextUtils.isEmpty(program.getImg()) ? "" : program.getImg()));
        zhuBoText.setText(program.getTitle());
    }
}
