/*
 * Shows a program's image, with its title under it when it has one, and launches the program when
 * tapped. bind sets both views and sizes the image from the smaller screen dimension.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramItem;
import com.galdeza.shockwave.util.DensityUtil;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderImage extends HolderBase<ProgramItem> {

    @BindView(R.id.image)
    protected SimpleDraweeView imageview;
    @BindView(R.id.title)
    TextView title;
    private Program program;

    public HolderImage(View itemView) {
        super(itemView);
    }

    /**
     * Launches the program from the last bind. Before any bind, program is null.
     */
    @OnClick(2131755099)
    protected void onClick() {
        ProgramLauncher.launchProgram(context, program);
    }

    @Override
    public void bind(ProgramItem item) {
        program = item.getProgram();
        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        // A null or empty image URL becomes an empty Uri, so Uri.parse never receives null.
        imageview.setImageURI(Uri.parse(TextUtils.isEmpty(program.getImg()) ? "" : program.getImg()));
        // The text is still set when the title is hidden.
        title.setVisibility(TextUtils.isEmpty(program.getTitle())? View.GONE:View.VISIBLE);
        title.setText(program.getTitle());
        setImageSize(imageview, 0.5);
    }

    /**
     * The width is the smaller screen dimension minus DensityUtil.dpToPx(context, 20), and the
     * height is that width times the scale. With 1080 and a conversion of 60, the width is 1020
     * and the height is 510 at scale 0.5.
     */
    private void setImageSize(View imageview, double sacle) {
        int screenSize = DeviceUtils.getMinScreenSize(context);
        int width = screenSize - DensityUtil.dpToPx(context, 20.0F);
        int height = (int) (width * sacle);
        // The view's existing LayoutParams object is changed in place, and setLayoutParams is not
        // called.
        ViewGroup.LayoutParams lp = imageview.getLayoutParams();
        lp.width = width;
        lp.height = height;
    }

}
