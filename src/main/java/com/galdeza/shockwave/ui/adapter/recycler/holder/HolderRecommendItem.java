/*
 * Shows one recommended video entry with poster, VIP badge, title and subtitle, and marks the
 * playing entry by recoloring both texts and showing a play icon. bindVod paints the current play
 * state and registers a listener on the item so later changes repaint the row; the listener
 * forwards only while the holder still shows that item. Tapping the row posts a player-refresh
 * event carrying the item converted to a Program.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.ItemPlayStateChangeListener;
import com.galdeza.shockwave.model.MVodDetail;
import com.galdeza.shockwave.model.eventbus.EventBusRefreshPlayerContent;
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class HolderRecommendItem extends RecyclerView.ViewHolder implements ItemPlayStateChangeListener {

    @BindView(R.id.image)
    SimpleDraweeView image;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.state_play)
    ImageView state_play;

    /**
     * The item currently shown; onItemClick and the listener guard both read it, and each bindVod
     * replaces it.
     */
    private MVodDetail vodDetail;

    private Resources resources;
    private Context context;

    public HolderRecommendItem(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The application context is kept, so the holder holds no activity through this field.
        this.context = itemView.getContext().getApplicationContext();
        this.resources = context.getResources();
    }

    public void bindVod(MVodDetail mVodDetail) {
        this.vodDetail = mVodDetail;
        // Registers a listener on the item so later play changes repaint the row without
        // rebinding. It ignores changes once a recycled holder shows another item.
        final MVodDetail boundItem = mVodDetail;
        mVodDetail.setPlayStateChangeListener(new ItemPlayStateChangeListener() {
            @Override
            public void stateChange(boolean playing) {
                // Compares references, so an equal but different object bound later still blocks
                // the old item's changes, while rebinding the same object keeps them flowing.
                if (vodDetail == boundItem) {
                    HolderRecommendItem.this.stateChange(playing);
                }
            }
        });
        // A null or empty poster URL becomes an empty string before parsing.
        image.setImageURI(Uri.parse(TextUtils.isEmpty(mVodDetail.getMAM_SmallPosterUrl()) ? "" : mVodDetail.getMAM_SmallPosterUrl()));
        ProgramDisplayHelper.setVipBadge(mVodDetail.getVipFlag(), mVodDetail.getType(), image);
        // The colors and icon below come from isPlaying at bind time with the same mapping
        // stateChange uses, so a reused row starts in the right state before any callback.
        title.setText(mVodDetail.getTitle());
        message.setText(mVodDetail.getDocSubTitle());
        //标题颜色
        title.setTextColor(resources.getColor(mVodDetail.isPlaying() ? R.color.star_support_color : R.color.config_black_color));

        //副标题颜色
        message.setTextColor(resources.getColor(mVodDetail.isPlaying()	? R.color.star_support_color : R.color.config_gray_color));

        //播放状态
        state_play.setVisibility(mVodDetail.isPlaying() ? View.VISIBLE : View.GONE);

    }

    @OnClick(R.id.item_layout)
    public void onItemClick(View view) {
        // The detail is converted with toProgram before posting, so vodDetail must have been bound
        // first.
        EventBus.getDefault().post(new EventBusRefreshPlayerContent(1, vodDetail.toProgram()));
    }

    @Override
    public void stateChange(boolean playing) {
        // Playing colors both texts with star_support_color and shows the icon; not playing
        // restores a black title and gray subtitle and hides the icon.
        Resources resources = context.getResources();
        //标题颜色
        title.setTextColor(resources.getColor(playing ? R.color.star_support_color : R.color.config_black_color));
        //副标题颜色
        message.setTextColor(resources.getColor(playing ? R.color.star_support_color : R.color.config_gray_color));
        //播放状态
        state_play.setVisibility(playing ? View.VISIBLE : View.GONE);
    }
}
