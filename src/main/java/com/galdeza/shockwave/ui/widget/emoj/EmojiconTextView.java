/*
 * A TextView that converts every text it receives through EmojiUtil's code parsing and emoji
 * building. setEmojText sets text without that conversion.
 */
package com.galdeza.shockwave.ui.widget.emoj;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView{

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null text is ignored, and the current text stays in place.
        if (text != null) {
            text = EmojiUtil.buildEmojiText(EmojiUtil.parseEmojiCodes(text.toString()));
            super.setText(text, type);
        }
    }
    public void setEmojText(CharSequence text){
        // Calls TextView's own setText, which bypasses the conversion above.
        super.setText(text, BufferType.NORMAL);
    }
}
