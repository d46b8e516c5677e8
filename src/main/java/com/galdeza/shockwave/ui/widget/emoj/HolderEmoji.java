/*
 * Row holder for one emojicon: it binds its text view with ButterKnife, shows the emoji code and
 * reports taps to the hosting activity.
 */
package com.galdeza.shockwave.ui.widget.emoj;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.EmojiconActivity;
import com.galdeza.shockwave.ui.widget.emoj.modio.Emojicon;

public class HolderEmoji extends RecyclerView.ViewHolder {

    @BindView(R.id.emojicon_icon)
    protected EmojiconTextView textview;

    private Context context;
    private Emojicon emojicon;

    public HolderEmoji(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
    }

    public void bindEmojicon(Emojicon emojicon) {
        this.emojicon = emojicon;
        // The code goes through EmojiconTextView's setText, which converts it for display.
        textview.setText(emojicon.getEmojiCode());
    }

    /**
     * The row's context must be an EmojiconActivity, or the cast throws. The item passed on is the
     * one from the latest bind.
     */
    @OnClick(R.id.emojicon_icon)
    protected void clickItem() {
        ((EmojiconActivity)context).onEmojiconClicked(emojicon);
    }
}
