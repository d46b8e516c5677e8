/*
 * Binds one program into an album list row: its image with a VIP badge, its title, its subtitle,
 * and a highlight made of accent text colors and a visible play marker while the program is
 * playing. bindProgram sets the first look from isPlaying and registers a listener on the program,
 * so later play-state changes repaint the row through stateChange without a rebind. Tapping the
 * row posts an EventBusRefreshPlayerContent on the default EventBus that carries the bound
 * program.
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

/**
 * Row for one program in an album list; registers a play-state listener on the program so
 * the highlight can change without a rebind.
 */
public class HolderAlbumItem extends RecyclerView.ViewHolder implements ItemPlayStateChangeListener {

    @BindView(R.id.image)
    SimpleDraweeView image;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.state_play)
    ImageView state_play;
    /**
     * The program last passed to bindProgram; the play-state listener compares against it, and
     * clicks send it.
     */
    private Program program;
    private Resources resources;
    private Context context;


    public HolderAlbumItem(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Application context, used here only to read color resources.
        context = itemView.getContext().getApplicationContext();
        resources = context.getResources();
    }

    /**
     * Binding replaces the listener on the program; the listener repaints the row only while that
     * program is still the one bound to this recycled holder.
     */
    public void bindProgram(Program program) {
        this.program = program;
        // Kept for the identity check below: once the holder is recycled to another program,
        // callbacks from the old program find a different this.program and are dropped.
        final Program bound = program;
        this.program.setPlayStateChangeListener(new ItemPlayStateChangeListener() {
            @Override
            public void stateChange(boolean playing) {
                if (bound == HolderAlbumItem.this.program) {
                    HolderAlbumItem.this.stateChange(playing);
                }
            }
        });
        // An empty string stands in for a missing image so Uri.parse always receives a non-null
        // value.
        String c = "";
        if (!TextUtils.isEmpty(program.getImg())) {
            c = program.getImg();
        }
        image.setImageURI(Uri.parse(c));
        ProgramDisplayHelper.setVipBadge(program.getVipFlag(), program.getType(), image);
        title.setText(program.getTitle());
        message.setText(program.getSubTitle());
        // Uses the same color choice as stateChange, the accent color while playing and otherwise
        // a black title and a gray subtitle, so both places must change together.
        title.setTextColor(resources.getColor(program.isPlaying() ? R.color.star_support_color : R.color.config_black_color));
        message.setTextColor(resources.getColor(program.isPlaying() ? R.color.star_support_color : R.color.config_gray_color));
        state_play.setVisibility(program.isPlaying() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.item_layout)
    public void onItemClick(View view) {
        // Sends the program last bound, so bindProgram must have run before the first click.
        EventBus.getDefault().post(new EventBusRefreshPlayerContent(2, program));
    }

    /**
     * Repaints only the highlight (the two text colors and the play marker) and leaves the image
     * and texts as bound; it runs through the listener registered in bindProgram or by a direct
     * call.
     */
    @Override
    public void stateChange(boolean isPlayState) {
        Resources resources = context.getResources();
        title.setTextColor(resources.getColor(isPlayState ? R.color.star_support_color : R.color.config_black_color));
        message.setTextColor(resources.getColor(isPlayState ? R.color.star_support_color : R.color.config_gray_color));
        state_play.setVisibility(isPlayState ? View.VISIBLE : View.GONE);
    }


}
