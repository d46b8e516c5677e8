/*
 * Two inverse conversions share one table: demojizedText turns emoji into bracketed hex codes, and
 * emotifySpannable turns codes back into characters. Only the 80 code points of the emoticon block
 * are known; every other character or code passes through unchanged. Both methods need non-null
 * text.
 */
package com.galdeza.libs.util.ui.emojicon;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts emoji between characters and their "[hex]" codes, e.g. "[1f600]" for U+1F600.
 */
public class EmojiconParser {

    /** "[hex]" code to code point, for the emoticon block U+1F600..U+1F64F. */
    public static final Map<String, Integer> emojiMap = new HashMap<>();

    /**
     * Matches lowercase hex only, as Integer.toHexString produces it, so "[1F600]" is never
     * matched and stays as text.
     */
    private static final Pattern CODE = Pattern.compile("\\[[0-9a-f]+\\]");

    static {
        // 0x1f600..0x1f64f inclusive gives 80 entries, for example "[1f64f]" mapping to 0x1f64f.
        for (int cp = 0x1f600; cp <= 0x1f64f; cp++) {
            emojiMap.put("[" + Integer.toHexString(cp) + "]", cp);
        }
    }

    public static String codePointToString(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    /** Emoji characters become their "[hex]" codes; other text is kept. */
    public static String demojizedText(String text) {
        StringBuilder sb = new StringBuilder();
        // Steps by code point, not by char. An emoji outside the BMP is a surrogate pair, so
        // charCount is 2 and the pair is replaced as one unit: "a" followed by U+1F600 becomes
        // "a[1f600]".
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String code = "[" + Integer.toHexString(cp) + "]";
            // A plain character such as 'a' forms "[61]", which is not in the map, so the original
            // substring is kept.
            sb.append(emojiMap.containsKey(code) ? code : text.substring(i, i + Character.charCount(cp)));
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    /** Known "[hex]" codes become the emoji characters. */
    public static Spannable emotifySpannable(String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        Matcher m = CODE.matcher(text);
        int last = 0;
        // Copies the text between matches, then the emoji, or the unknown code as it was. For
        // example, "hi[1f600]!" gives "hi" and the emoji, and the line after the loop adds "!".
        while (m.find()) {
            Integer cp = emojiMap.get(m.group());
            sb.append(text, last, m.start()).append(cp == null ? m.group() : codePointToString(cp));
            last = m.end();
        }
        // Appends the tail after the last match; with no match this is the whole text.
        return sb.append(text, last, text.length());
    }
}
