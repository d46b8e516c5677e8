/*
 * Renders a group's result as a RecyclerView row. bindGroup first sums the ratings of all target
 * items, then inflates one child row per item. Each row's ViewSet draws the item's share of that
 * sum as a progress bar. Items whose choose value is non-zero get the highlight color and the
 * selected progress drawable. The total is held on the holder, so it has to be computed before any
 * ViewSet binds.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder.interaction;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.InteractionCheckGroup;
import com.galdeza.shockwave.model.InteractionCheckItem;
import com.galdeza.shockwave.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.NumberFormat;

public class InteractionCheckResultHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.layout)
    protected LinearLayout vLayout;
    @BindView(R.id.title)
    protected TextView vTitle;
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Sum of ratings for the current group; every ViewSet.bindItem reads it as the divisor for its
     * progress.
     */
    protected int totalRating;
    protected InteractionCheckGroup group;

    public InteractionCheckResultHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        inflater = LayoutInflater.from(context);
    }

    public void bindGroup(InteractionCheckGroup group) {
        this.group = group;
        // Reset on every bind because the holder is reused across groups; otherwise totals from
        // earlier groups would accumulate.
        totalRating = 0;
        for (InteractionCheckItem groupTarget : group.getTarget()) {
            totalRating += groupTarget.getRating();
        }
        vTitle.setText(group.getGroup());
        // Drops the rows of the previous group before new ones are added.
        vLayout.removeAllViews();
        for (InteractionCheckItem groupTarget : group.getTarget()) {
            View convertView = inflater.inflate(R.layout.view_interaction_check_result_item, vLayout, false);
            ViewSet viewSet = new ViewSet(convertView);
            viewSet.bindItem(groupTarget);
            vLayout.addView(convertView);
        }
    }

    protected class ViewSet {
        @BindView(R.id.name)
        protected TextView vName;
        @BindView(R.id.value)
        protected TextView vValue;
        @BindView(R.id.icon)
        protected SimpleDraweeView vIcon;
        @BindView(R.id.progress)
        protected ProgressBar vProgress;

        public ViewSet(View convertView) {
            ButterKnife.bind(this, convertView);
        }

        private void bindItem(InteractionCheckItem groupTarget) {
            vName.setText(groupTarget.getName());
            // choose 0 gives white, and any other value gives the ff4e51 color resource; the same
            // test picks the progress drawable below.
            int color = context.getResources().getColor(groupTarget.getChoose() == 0 ? android.R.color.white : R.color.ff4e51);
            vValue.setText(ToastUtil.formatCount(groupTarget.getRating()) + "人已下注");
            vValue.setTextColor(color);
            vIcon.setImageURI(Uri.parse(TextUtils.isEmpty(groupTarget.getAvatar()) ? "" : groupTarget.getAvatar()));
            int resId = groupTarget.getChoose() == 0 ? R.drawable.interaction_result_progressbar : R.drawable.interaction_result_progressbar_sel;
            float f = groupTarget.getRating();
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(2);
            vProgress.setProgressDrawable(context.getResources().getDrawable(resId));
            // Float division then truncation: a rating of 1 out of a total of 3 gives 33.33, which
            // is set as 33. If the total is 0, a zero rating gives NaN, which the cast turns into
            // 0.
            vProgress.setProgress((int) (f / totalRating * 100));
        }
    }
}
