/*
 * Keeps one ordered table from emoji code to emoji text, filled once from DefaultEmojicons when
 * the class loads; the other methods run text through it in one direction or the other.
 */
package com.galdeza.shockwave.ui.widget.emoj;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.galdeza.shockwave.ui.widget.emoj.modio.DefaultEmojicons;
import com.galdeza.shockwave.ui.widget.emoj.modio.Emojicon;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The chat emoji: each travels as its code "[hex]" (DefaultEmojicons) and is shown as the emoji
 * character of that code point.
 */
public class EmojiUtil {
    /** Code "[1f604]" to emoji character. */
    public static final Map<String, String> emojiMap = new LinkedHashMap<>();

    static {
        for (Emojicon emojicon : DefaultEmojicons.emojis) {
            String code = emojicon.getEmojiCode();
            // The brackets are stripped and the rest read as hex: "[1f604]" gives 0x1F604, which
            // lies above 0xFFFF and so becomes two UTF-16 chars.
            emojiMap.put(code, getEmoji(Integer.parseInt(code.substring(1, code.length() - 1), 16)));
        }
    }

    public static String getEmoji(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    /** Replaces every known code in the text by its emoji. */
    public static String parseEmojiCodes(String text) {
        for (Map.Entry<String, String> entry : emojiMap.entrySet()) {
            text = text.replace(entry.getKey(), entry.getValue());
        }
        return text;
    }

    /** Emoji drawn 1.2 times the text size, as in EmojiconEditText. */
    public static CharSequence buildEmojiText(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (String emoji : emojiMap.values()) {
            // Each search restarts after the previous match, so every occurrence gets its own span
            // and none is counted twice.
            for (int i = text.indexOf(emoji); i >= 0; i = text.indexOf(emoji, i + emoji.length())) {
                builder.setSpan(new RelativeSizeSpan(1.2f), i, i + emoji.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /** Replaces every known emoji in the text by its code, for sending. */
    public static String replaceEmoji(String text) {
        for (Map.Entry<String, String> entry : emojiMap.entrySet()) {
            // Text without any known emoji comes back unchanged.
            text = text.replace(entry.getValue(), entry.getKey());
        }
        return text;
    }
}
