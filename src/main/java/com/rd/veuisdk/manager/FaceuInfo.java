/*
 * Carries four float beauty levels between components as a Parcelable. writeToParcel writes them
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package com.rd.veuisdk.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Faceu beauty levels the camera returns with a recording.
 */
public class FaceuInfo implements Parcelable {
    private final float colorLevel;
    private final float blurLevel;
    private final float cheekThinning;
    private final float eyeEnlarging;

    public FaceuInfo(float colorLevel, float blurLevel, float cheekThinning, float eyeEnlarging) {
        this.colorLevel = colorLevel;
        this.blurLevel = blurLevel;
        this.cheekThinning = cheekThinning;
        this.eyeEnlarging = eyeEnlarging;
    }

    protected FaceuInfo(Parcel in) {
        // Java evaluates these arguments left to right, so the four reads fill colorLevel,
        // blurLevel, cheekThinning and eyeEnlarging, matching the write order below; reordering
        // either side would silently swap values.
        this(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(colorLevel);
        dest.writeFloat(blurLevel);
        dest.writeFloat(cheekThinning);
        dest.writeFloat(eyeEnlarging);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<FaceuInfo> CREATOR = new Creator<FaceuInfo>() {
        @Override
        public FaceuInfo createFromParcel(Parcel in) {
            return new FaceuInfo(in);
        }

        @Override
        public FaceuInfo[] newArray(int size) {
            return new FaceuInfo[size];
        }
    };

    @Override
    public String toString() {
        return "FaceuInfo{colorLevel=" + colorLevel + ", blurLevel=" + blurLevel
                + ", cheekThinning=" + cheekThinning + ", eyeEnlarging=" + eyeEnlarging + '}';
    }
}
