/*
 * Resolves the twelve views of a video list row by id, checking each against its expected class,
 * and writes them into the holder's fields. unbind later nulls all twelve, so the holder stops
 * referencing the row's views.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoListAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private VideoListAdapter.MyViewHolder target;

    public VideoListAdapter$MyViewHolder_ViewBinding(VideoListAdapter.MyViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent from the row or the view has a different class,
        // and the quoted text names the field in the message.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
        target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
        // Each of the two comment slots needs a container, an avatar and a text view, since the
        // adapter shows or hides each slot through its container.
        target.comment_layout_1 = Utils.findRequiredViewAsType(source, R.id.comment_layout_1, "field 'comment_layout_1'", LinearLayout.class);
        target.avatar_1 = Utils.findRequiredViewAsType(source, R.id.avatar_1, "field 'avatar_1'", SimpleDraweeView.class);
        target.comment_1 = Utils.findRequiredViewAsType(source, R.id.comment_1, "field 'comment_1'", TextView.class);
        target.comment_layout_2 = Utils.findRequiredViewAsType(source, R.id.comment_layout_2, "field 'comment_layout_2'", LinearLayout.class);
        target.avatar_2 = Utils.findRequiredViewAsType(source, R.id.avatar_2, "field 'avatar_2'", SimpleDraweeView.class);
        target.comment_2 = Utils.findRequiredViewAsType(source, R.id.comment_2, "field 'comment_2'", TextView.class);
        target.player_container = Utils.findRequiredViewAsType(source, R.id.player_container, "field 'player_container'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        VideoListAdapter.MyViewHolder target = this.target;
        // A second unbind throws, because target is cleared before the fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All twelve fields are cleared, matching the twelve set in the constructor.
        target.title = null;
        target.play = null;
        target.image = null;
        target.share = null;
        target.itemLayout = null;
        target.comment_layout_1 = null;
        target.avatar_1 = null;
        target.comment_1 = null;
        target.comment_layout_2 = null;
        target.avatar_2 = null;
        target.comment_2 = null;
        target.player_container = null;
    }
}
