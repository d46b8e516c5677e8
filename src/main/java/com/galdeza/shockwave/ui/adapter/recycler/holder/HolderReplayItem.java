/*
 * Shows one replay entry with poster, VIP badge, title and subtitle, and marks the playing entry
 * by recoloring both texts and showing a play icon. bindProgram paints the current play state and
 * registers a listener on the program so later changes repaint the row while that program is still
 * bound here. Tapping the row posts a player-refresh event carrying the bound program itself.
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
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.eventbus.EventBusRefreshPlayerContent;
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class HolderReplayItem extends RecyclerView.ViewHolder implements ItemPlayStateChangeListener {

    @BindView(R.id.image)
    SimpleDraweeView image;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.state_play)
    ImageView state_play;

    /**
     * The program currently shown; the click handler posts it and the listener guard compares
     * against it.
     */
    private Program program;

    private Resources resources;
    private Context context;

    public HolderReplayItem(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = itemView.getContext().getApplicationContext();
        this.resources = context.getResources();
    }

    public void bindProgram(Program program) {
        this.program = program;
        // Registers a listener so play changes repaint the row directly, but only while that
        // program is still the one bound to this recycled holder.
        final Program bound = program;
        program.setPlayStateChangeListener(new ItemPlayStateChangeListener() {
            @Override
            public void stateChange(boolean playing) {
                // Reference comparison: a rebind to another object makes the old program's
                // callbacks no-ops, while rebinding the same object keeps them active.
                if (bound == HolderReplayItem.this.program) {
                    HolderReplayItem.this.stateChange(playing);
                }
            }
        });
        // A null or empty image path becomes an empty string before parsing.
        image.setImageURI(Uri.parse(TextUtils.isEmpty(program.getImg()) ? "" : program.getImg()));
        ProgramDisplayHelper.setVipBadge(program.getVipFlag(), program.getType(), image);
        // The play-state styling below uses isPlaying at bind time with the same mapping as
        // stateChange, so a reused row starts correct before any callback.
        title.setText(program.getTitle());
        message.setText(program.getSubTitle());
        //标题颜色
        title.setTextColor(resources.getColor(program.isPlaying() ? R.color.star_support_color : R.color.config_black_color));
        //副标题颜色
        message.setTextColor(resources.getColor(program.isPlaying() ? R.color.star_support_color : R.color.config_gray_color));
        //播放状态
        state_play.setVisibility(program.isPlaying() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.item_layout)
    public void onItemClick(View view) {
        // Posts the bound Program directly, with no conversion, so bindProgram must have run
        // before a tap.
        EventBus.getDefault().post(new EventBusRefreshPlayerContent(1, program));
    }

    @Override
    public void stateChange(boolean playing) {
        // Playing gives both texts star_support_color and shows the icon; otherwise the title
        // turns black, the subtitle gray and the icon is hidden.
        Resources resources = context.getResources();
        //标题颜色
        title.setTextColor(resources.getColor(playing ? R.color.star_support_color : R.color.config_black_color));
        //副标题颜色
        message.setTextColor(resources.getColor(playing ? R.color.star_support_color : R.color.config_gray_color));
        //播放状态
        state_play.setVisibility(playing ? View.VISIBLE : View.GONE);
    }
}
