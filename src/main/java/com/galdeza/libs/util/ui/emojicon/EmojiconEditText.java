/*
 * Edit text field with an input filter that turns bracketed hex tokens into characters as they are
 * inserted. Both constructors run init, which records an enlarged text size and installs the
 * filter. A token is recognised only when the whole inserted chunk is the token, as when it is
 * pasted or committed at once.
 */
package com.galdeza.libs.util.ui.emojicon;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EmojiconEditText is a EditText which can display Emoji icon
 *
 */
public class EmojiconEditText extends EditText {

    private static final String CLASS_NAME = EmojiconEditText.class.getName();

    private int emojiTextSize;
    private InputFilter emojiFilter;

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // emojiTextSize is the current text size truncated and then scaled by 1.2, e.g. 20.5 px
        // becomes 20 and then 24.
        emojiTextSize = (int)getTextSize();
        emojiTextSize = (int) (emojiTextSize * 1.2f);

        // Replaces "[hex]" codes in the input with the matching character
        emojiFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end,
                                       Spanned spanned, int dstart, int dend) {
                // Returning null from an InputFilter keeps the inserted text unchanged, so that is
                // the result for anything that is not a recognised token, including single typed
                // characters.
                String str = charSequence.toString();
                if (str.length() > 2
                        && str.substring(0, 1).equals("[")
                        && (str.substring(str.length() - 1, str.length()).equals("]"))) {
                    String sub = str.substring(1, str.length() - 1);
                    // A 6-character token like "[263a]" holds four hex digits, which are cast
                    // straight to one char. A non-hex body is kept as typed.
                    if (str.length() == 6) {
                        try {
                            return Character
                                    .toString((char) Integer.parseInt(sub, 16));
                        } catch (NumberFormatException e) {
                            return null;
                        }
                    } else if (EmojiconParser.emojiMap.keySet().contains(str)) {
                        return EmojiconParser
                                .codePointToString(Integer.parseInt(sub, 16));
                    }
                }

                return null;
            }
        };
        // setFilters replaces every filter already set on the view, including any that came from
        // XML attributes.
        setFilters(new InputFilter[] {

                emojiFilter
        });
    }
}
