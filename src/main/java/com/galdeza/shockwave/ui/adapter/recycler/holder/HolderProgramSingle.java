/*
 * Binds one program to a full-width cover image with a title and subtitle, and opens that program
 * when the cover is tapped. bindData stores the program for the click handler, then sets the cover
 * and VIP badge and sizes the cover from the screen. It then picks the text: in live mode it shows
 * the current and next broadcast when both are present, and otherwise the title and subtitle.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramSelectItem;
import com.galdeza.shockwave.util.DensityUtil;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderProgramSingle extends HolderBase<ProgramSelectItem> {
    @BindView(R.id.view_1)
    protected SimpleDraweeView view_1;
    @BindView(R.id.title)
    protected TextView title;
    @BindView(R.id.subTitle)
    protected TextView subTitle;

    private Program program;

    /**
     * Keeps its value across binds, so calling bindData directly reuses whatever bindWithLiveMode
     * last set.
     */
    private boolean liveMode = false;


    public HolderProgramSingle(View itemView) {
        super(itemView);
    }

    public void bindWithLiveMode(ProgramSelectItem item, boolean liveMode) {
        this.liveMode = liveMode;
        bindData(item);
    }

    @Override
    public void bindData(ProgramSelectItem item) {

        program = item.getProgram();

        view_1.setImageURI(Uri.parse(TextUtils.isEmpty(program.getImg()) ? "" : program.getImg()));
        ProgramDisplayHelper.setVipBadge(program.getVipFlag(), program.getType(), view_1);
        resizeView(view_1, (double) 1 / 2);

        if (liveMode) {
            // The live text needs both values. If either is null or empty, the plain title and
            // subtitle are shown instead, still at the smaller live text sizes.
            if (!TextUtils.isEmpty(program.getCurrentPlay()) && !TextUtils.isEmpty(program.getNextPlay())) {
                title.setText("正在直播：" + program.getCurrentPlay());
                subTitle.setText("即将直播：" + program.getNextPlay());
            } else {
                title.setText(program.getTitle());
                subTitle.setText(program.getSubTitle());
            }

            title.setTextSize(12);
            subTitle.setTextSize(10);
        } else {
            title.setText(program.getTitle());
            subTitle.setText(program.getSubTitle());
        }

    }

    private void resizeView(View view, double rate) {
        // The width is the shorter screen side minus 20 dp, and the height is width times rate.
        // With 1080 px from getMinScreenSize and 60 px for 20 dp, w = 1020, and at rate 1/2 the
        // height is 510.
        int w = DeviceUtils.getMinScreenSize(context) - DensityUtil.dpToPx(context, 20);
        view.getLayoutParams().width = w;
        view.getLayoutParams().height = (int) (w * rate);
    }

    @OnClick(R.id.view_1)
    protected void onClick() {
        ProgramLauncher.launchProgram(context, program);
    }


}
