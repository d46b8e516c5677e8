/*
 * Specialises MessageAnimationView for chat notices with two ChatItemMessageView slots, slide-in
 * and slide-out animations from the left, and a two-second show time.
 */
package com.galdeza.shockwave.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.ChatMessage;

/**
 * Notices of the room ("xxx 来了") slid in one after the other.
 */
public class ChatOtherAnimationView extends MessageAnimationView<ChatMessage> {

    public ChatOtherAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupViews() {
        // Runs from the MessageAnimationView constructor, before this subclass's own constructor
        // body, so it must not depend on subclass fields.
        setMessageViews(new ChatItemMessageView(getContext()), new ChatItemMessageView(getContext()));
        setAnimations(AnimationUtils.loadAnimation(getContext(), R.anim.translate_left_in),
                AnimationUtils.loadAnimation(getContext(), R.anim.translate_left_out));
    }

    @Override
    protected int getShowTime() {
        // Milliseconds each notice stays before refresh() may replace it.
        return 2000;
    }
}
