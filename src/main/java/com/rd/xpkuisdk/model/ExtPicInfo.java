/*
 * Mutable Parcelable describing a text picture: colours, text, font file and alignment, plus the
 * positions that were selected in the font and colour pickers. writeToParcel writes the fields in
 * declaration order, and the Parcel constructor reads them back in that order through the main
 * constructor. A new field must go at the same place in writeToParcel and in both constructors.
 */
package com.rd.xpkuisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A text picture: background and text colours, text, font file, alignment and the picker positions. */
public class ExtPicInfo implements Parcelable {
    private int bgColor;
    private int textColor;
    private String text;
    private String ttf;
    private int align;
    /**
     * The three position fields are picker indices stored beside the values they picked; nothing
     * here keeps them in step with ttf, bgColor or textColor.
     */
    private int ttfPosition;
    private int bgColorPosition;
    private int textColorPosition;

    public ExtPicInfo(int bgColor, int textColor, String text, String ttf, int align, int ttfPosition,
                      int bgColorPosition, int textColorPosition) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.text = text;
        this.ttf = ttf;
        this.align = align;
        this.ttfPosition = ttfPosition;
        this.bgColorPosition = bgColorPosition;
        this.textColorPosition = textColorPosition;
    }

    protected ExtPicInfo(Parcel in) {
        // The reads follow argument order, two ints, two strings, then four ints, matching
        // writeToParcel.
        this(in.readInt(), in.readInt(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt(),
                in.readInt());
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTtf() {
        return ttf;
    }

    public void setTtf(String ttf) {
        this.ttf = ttf;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public int getTtfPosition() {
        return ttfPosition;
    }

    public void setTtfPosition(int ttfPosition) {
        this.ttfPosition = ttfPosition;
    }

    public int getBgColorPosition() {
        return bgColorPosition;
    }

    public void setBgColorPosition(int bgColorPosition) {
        this.bgColorPosition = bgColorPosition;
    }

    public int getTextColorPosition() {
        return textColorPosition;
    }

    public void setTextColorPosition(int textColorPosition) {
        this.textColorPosition = textColorPosition;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bgColor);
        dest.writeInt(textColor);
        // text and ttf may be null; Parcel.writeString stores null and readString returns it.
        dest.writeString(text);
        dest.writeString(ttf);
        dest.writeInt(align);
        dest.writeInt(ttfPosition);
        dest.writeInt(bgColorPosition);
        dest.writeInt(textColorPosition);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    /**
     * Android rebuilds the object from a parcel through this static CREATOR; newArray makes arrays
     * of the type.
     */
    public static final Creator<ExtPicInfo> CREATOR = new Creator<ExtPicInfo>() {
        @Override
        public ExtPicInfo createFromParcel(Parcel in) {
            return new ExtPicInfo(in);
        }

        @Override
        public ExtPicInfo[] newArray(int size) {
            return new ExtPicInfo[size];
        }
    };
}
