/*
 * Gift message row built on MessageAnimationView: it supplies two gift message views from the same
 * layout, animations loaded from translate_left_in and translate_left_out, and a show time of
 * 2000.
 */
package com.galdeza.shockwave.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.ChatMessage;

public class ChatGiftAnimationView extends MessageAnimationView<ChatMessage> {

    public ChatGiftAnimationView(Context context) {
        super(context);
    }

    public ChatGiftAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Both views take this as parent for their layout params but are not attached here; they
        // are handed to setMessageViews.
        ChatGiftMessageView messageView0 = (ChatGiftMessageView) inflater.inflate(R.layout.view_chat_gift_item, this, false);
        ChatGiftMessageView messageView1 = (ChatGiftMessageView) inflater.inflate(R.layout.view_chat_gift_item, this, false);
        setMessageViews(messageView0, messageView1);

        Animation animation0 = AnimationUtils.loadAnimation(getContext(), R.anim.translate_left_in);
        Animation animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.translate_left_out);
        setAnimations(animation0, animation1);
    }

    @Override
    protected int getShowTime() {
        // Returned to the base class as the show time for each gift message.
        return 2000;
    }
}
