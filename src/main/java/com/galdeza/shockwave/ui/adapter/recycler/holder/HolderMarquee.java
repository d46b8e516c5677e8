/*
 * Runs a notice bar of rotating titles. The constructor gives a ViewFlipper its in and out
 * animations and starts it flipping. setData then rebuilds the flipper's children with one
 * single-line, end-ellipsized TextView per marquee entry. Each title carries its own listener
 * holding its MarqueeItem, so a tap opens exactly that entry through ProgramLauncher.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.MarqueeItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.MarqueeBannerItem;
import com.galdeza.shockwave.util.ProgramLauncher;

/**
 * 滚动条
 */
public class HolderMarquee extends HolderBase<MarqueeBannerItem> {

   @BindView(R.id.view_marquee)
    protected ViewFlipper view_marquee;

    @BindView(R.id.icon)
    protected ImageView icon;


    public HolderMarquee(View itemView) {
        super(itemView);
        view_marquee.setInAnimation(AnimationUtils.loadAnimation(context,R.anim.marquee_in));
        view_marquee.setOutAnimation(AnimationUtils.loadAnimation(context,R.anim.marquee_out));
        // Flipping is started once here rather than in setData, so rebinding only swaps the
        // children being cycled.
        view_marquee.startFlipping();
    }

    @Override
    public void setData(MarqueeBannerItem item) {

        // Old titles are removed first so a rebound holder shows only the new item's entries. An
        // empty list leaves the flipper with no children.
        view_marquee.removeAllViews();
        for (MarqueeItem marquee: item.getMarqueeItems()) {
            // The single icon is reset on every pass, so after the loop it reflects the last
            // entry's type: "web" selects shengyin, and anything else selects bofang.
            icon.setImageResource(marquee.getType().equals("web")?R.drawable.shengyin:R.drawable.bofang);
            TextView txvTitle = new TextView(context);
            txvTitle.setText(marquee.getTitle());
            txvTitle.setTextSize(14);
            txvTitle.setTextColor(context.getResources().getColor(R.color.config_gray_color));
            txvTitle.setSingleLine();
            txvTitle.setEllipsize(TextUtils.TruncateAt.END);
            txvTitle.setOnClickListener(new NoticeTitleOnClickListener(marquee));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view_marquee.addView(txvTitle,params);
        }
    }

    @OnClick(R.id.view_more)
    protected void showMore(){
    }

    private static class NoticeTitleOnClickListener implements View.OnClickListener {

        /**
         * The entry captured when its title view was built. The launch uses the clicked view's own
         * context.
         */
        private MarqueeItem item;

        public NoticeTitleOnClickListener(MarqueeItem item){
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            ProgramLauncher.launchProgram(v.getContext(),item);
        }
    }


}
