/*
 * Wraps one emoticon as a code string and a value string so it can be passed through an Android
 * Parcel; instances come from fromCode or from a Parcel through CREATOR, and equality and hashing
 * rest on the value alone.
 */
package com.galdeza.shockwave.ui.widget.emoj.modio;

import android.os.Parcel;
import android.os.Parcelable;

public class Emojicon implements Parcelable {

    private String emojiCode;
    private String emojiValue;

    public String getEmojiCode() {
        return emojiCode;
    }

    public String getEmojiValue() {
        return emojiValue;
    }


    /**
     * The only public way to build one by hand; the value is set to the same string as the code.
     */
    public static Emojicon fromCode(String code) {
        Emojicon emojicon = new Emojicon();
        emojicon.emojiCode = code;
        emojicon.emojiValue = code;
        return emojicon;
    }

    private Emojicon() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor: code first, then value.
        dest.writeString(this.emojiCode);
        dest.writeString(this.emojiValue);
    }

    public Emojicon(Parcel in) {
        this.emojiCode = in.readString();
        this.emojiValue = in.readString();
    }

    public static final Parcelable.Creator<Emojicon> CREATOR = new Parcelable.Creator<Emojicon>() {
        public Emojicon createFromParcel(Parcel source) {
            return new Emojicon(source);
        }

        public Emojicon[] newArray(int size) {
            return new Emojicon[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        return o instanceof Emojicon && emojiValue.equals(((Emojicon) o).emojiValue);
    }


    @Override
    public int hashCode() {
        return emojiValue.hashCode();
    }
}
