/*
 * Text view that passes every setText call through EmojiconParser.demojizedText and then
 * emotifySpannable, and shows the resulting spannable. setEmojText skips both steps and sets the
 * text as given.
 */
package com.galdeza.libs.util.ui.emojicon;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * EmojiconTextView is a TextView which can display Emoji icon
 *
 */
public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text is ignored entirely, so the previous text stays on screen.
        if (null != text) {
            String demojizedText = EmojiconParser.demojizedText(text.toString());
            Spannable emojiableText  = EmojiconParser.emotifySpannable(demojizedText);
            super.setText(emojiableText, type);

        }
    }

    public void setEmojText(CharSequence text) {
        super.setText(text, BufferType.NORMAL);
    }
}
