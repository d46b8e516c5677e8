/*
 * An EditText with an input filter that turns bracketed hex codes into characters as they are
 * typed or pasted. A static helper does the reverse, rewriting the emoji in a string as bracketed
 * codes that EmojiUtil.emojiMap knows. All constructors run initAttributes, which also derives an
 * emoji size from the Emojicon style attribute.
 */
package com.galdeza.shockwave.ui.widget.emoj;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.galdeza.shockwave.R;

import java.nio.charset.Charset;
import java.util.Set;

public class EmojiconEditText extends EditText{
    private static final String TAG = EmojiconEditText.class.getName();
    private int emojiSize;
    private InputFilter emojiFilter;

    public EmojiconEditText(Context context) {
        super(context);
        initAttributes(null);

    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);

    }

    private void initAttributes(AttributeSet attrs) {

        // With no attributes the size starts at the current text size. Otherwise it starts at
        // index 0 of the Emojicon styleable, which defaults to the text size.
        if(attrs == null){
            emojiSize = (int) getTextSize();
        }else{
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            emojiSize = (int) a.getDimension(0, getTextSize());
            a.recycle();
        }

        // Scales by 1.2 and truncates, so 20 px becomes 24 and 15 px becomes 18.
        emojiSize = (int) ((float)emojiSize*1.2F);
        emojiFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {
                // The filter examines the whole source. Returning null keeps the inserted text as
                // it is, and any other return value replaces it.
                String codePointStr = source.toString();
                // Only input of at least three characters that starts with [ and ends with ] is
                // converted.
                if(codePointStr.length() > 2 && codePointStr.substring(0, 1).equals("[") && codePointStr.substring(codePointStr.length()-1, codePointStr.length()).equals("]")){
                    String hex = codePointStr.substring(1, codePointStr.length()-1);
                    // Six characters means exactly four hex digits, which decode straight to one
                    // char; for example [0041] becomes A. Malformed hex leaves the input
                    // unchanged.
                    if(codePointStr.length() == 6){
                        try {
                            int c = Integer.parseInt(hex, 16);
                            return Character.toString((char) c);
                        } catch (NumberFormatException e) {
                            return null;
                        }
                    }else {
                        // Codes of any other length are converted only when the exact bracketed
                        // text is a map key, and their hex value is then passed to
                        // EmojiUtil.getEmoji.
                        if(EmojiUtil.emojiMap.keySet().contains(codePointStr)){
                            return EmojiUtil.getEmoji(Integer.parseInt(hex, 16));
                        }
                    }

                }
                return null;
            }

        };

        // setFilters replaces the view's filter array, so this filter is the only one installed
        // here.
        setFilters(new InputFilter[] {
                emojiFilter
        });
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String encodeEmojicons(String text){
        String result =null;
        try {
            byte[] bytes = text.getBytes();
            String decoded = new String(bytes, Charset.forName("UTF-8"));
            Set<String> keyset = EmojiUtil.emojiMap.keySet();//获取Map 中所有的Key
            StringBuffer str = new StringBuffer();
            char[] chars = decoded.toCharArray();
            int length = chars.length;
            int codePoint;
            // Steps by code point, so a surrogate pair is looked up as a single value.
            for(int i = 0; i < length; i += Character.charCount(codePoint)){
                codePoint = Character.codePointAt(chars, i);
                // The hex is lowercase with no padding, so code point 0x41 gives [41]. The token
                // is appended only if it is a map key; otherwise the original characters of that
                // code point are copied.
                String temp = "["+Integer.toHexString(codePoint)+"]";
               if(keyset.contains(temp)){
                   str.append(temp);
               }else {
                   str.append(text.substring(i, i + Character.charCount(codePoint)));
               }
            }
            result = str.toString();
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
