/*
 * A TextView that runs every text it is given through EmojiconHandler.addEmojis before display. It
 * also keeps an emoji size in pixels, read from the Emojicon styleable and defaulting to the text
 * size.
 */
package com.galdeza.shockwave.signView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galdeza.shockwave.R;

public class EmojiconTextView extends TextView {
    private int mEmojiconSize;

    public EmojiconTextView(Context context) {
        super(context);
        init(null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs == null) {
            mEmojiconSize = (int) getTextSize();
        } else {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            // Index 0 is the first attribute of R.styleable.Emojicon; when that attribute is
            // unset, the current text size is used.
            mEmojiconSize = (int) ta.getDimension(0, getTextSize());
            ta.recycle();
        }
        // Sets the text again now that mEmojiconSize is assigned, because the superclass
        // constructor may already have called the overridden setText before init ran.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text becomes an empty builder, so addEmojis always receives a non-null builder.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        EmojiconHandler.addEmojis(getContext(), builder);
        super.setText(builder, type);
    }

    public void setEmojiconSize(int pixels) {
        mEmojiconSize = pixels;
    }
}
