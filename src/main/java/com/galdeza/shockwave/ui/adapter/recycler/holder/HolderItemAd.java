/*
 * Displays one advertisement row. The constructor sizes the image box, setData records the item's
 * Program, and a tap anywhere on the ad layout hands that Program to ProgramLauncher.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.recycler.item.SingleProgramItem;
import com.galdeza.shockwave.util.DensityUtil;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 广告 holder
 */
public class HolderItemAd extends HolderBase<SingleProgramItem>{
    private Program program;

    @BindView(R.id.adImage)
    protected SimpleDraweeView adImage;

    @BindView(R.id.adTitle)
    protected TextView adTitle;

    public HolderItemAd(View itemView) {
        super(itemView);
        // 图片占屏幕优先宽度，高度计算;
        adjustAdSize(adImage);
    }

    @Override
    public void setData(SingleProgramItem item) {
        this.program = item.getProgram();
    }

    /**
     * 根据屏幕尺寸，调整单图广告尺寸
     */
    private void adjustAdSize(View imageView){
        // Width is getMinScreenSize minus 20dp, and height is half the width. For example, with
        // 1080 px at 3x density, 1080 − 60 = 1020 px wide and 510 px tall.
        int imageWidth = DeviceUtils.getMinScreenSize(context) - DensityUtil.dpToPx(context,20f);
        imageView.getLayoutParams().width = imageWidth;
        imageView.getLayoutParams().height = (int)(imageWidth*0.5);
    }

    @OnClick(R.id.adLayout)
    protected void onClick() {
        // program stays null until setData runs, so a tap before any binding passes null to
        // launchProgram.
        ProgramLauncher.launchProgram(context, program);
    }
}
