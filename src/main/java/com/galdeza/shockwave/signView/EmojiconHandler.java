/*
 * Replaces the builder's entire contents with the parser's converted text, so the caller's own
 * builder holds the result and no new object is returned.
 */
package com.galdeza.shockwave.signView;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.galdeza.libs.util.ui.emojicon.EmojiconParser;

/** Turns the "[hex]" emoji codes of a text into the emoji characters, in place. */
public class EmojiconHandler {
    public static void addEmojis(Context context, SpannableStringBuilder text) {
        text.replace(0, text.length(), EmojiconParser.emotifySpannable(text.toString()));
    }
}
