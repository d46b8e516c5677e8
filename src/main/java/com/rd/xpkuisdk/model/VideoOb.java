/*
 * Parcelable clip record, so a clip can be carried between screens. writeToParcel and the Parcel
 * constructor must list the eleven values in the same order: the six span ints, then media, speed,
 * source, extPicInfo and cropMode. Adding or moving a field means changing both in step.
 */
package com.rd.xpkuisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.modal.MediaObject;

/**
 * A clip of the edit list with its spans (ms): T the kept span, n the shown span, r the original
 * span; its media, speed, where it came from (source), the text-picture info and crop mode.
 */
public class VideoOb implements Parcelable {
    /**
     * The spans are public and read and written directly; no accessor checks that a start precedes
     * its end.
     */
    public int TStart, TEnd, nStart, nEnd, rStart, rEnd;
    public MediaObject media;
    private float speed;
    public int source;
    public ExtPicInfo extPicInfo;
    private int cropMode;

    public VideoOb(int tStart, int tEnd, int nStart, int nEnd, int rStart, int rEnd, MediaObject media,
                   float speed, int source, ExtPicInfo extPicInfo, int cropMode) {
        this.TStart = tStart;
        this.TEnd = tEnd;
        this.nStart = nStart;
        this.nEnd = nEnd;
        this.rStart = rStart;
        this.rEnd = rEnd;
        this.media = media;
        this.speed = speed;
        this.source = source;
        this.extPicInfo = extPicInfo;
        this.cropMode = cropMode;
    }

    protected VideoOb(Parcel in) {
        // Java evaluates arguments left to right, so these inline reads take values from the
        // parcel in exactly the order writeToParcel wrote them.
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(),
                (MediaObject) in.readParcelable(MediaObject.class.getClassLoader()), in.readFloat(), in.readInt(),
                (ExtPicInfo) in.readParcelable(ExtPicInfo.class.getClassLoader()), in.readInt());
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getCropMode() {
        return cropMode;
    }

    public void setCropMode(int cropMode) {
        this.cropMode = cropMode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TStart);
        dest.writeInt(TEnd);
        dest.writeInt(nStart);
        dest.writeInt(nEnd);
        dest.writeInt(rStart);
        dest.writeInt(rEnd);
        // media and extPicInfo are written as nested Parcelables; writeParcelable writes a marker
        // for null, and readParcelable gives null back.
        dest.writeParcelable(media, flags);
        dest.writeFloat(speed);
        dest.writeInt(source);
        dest.writeParcelable(extPicInfo, flags);
        dest.writeInt(cropMode);
    }

    @Override
    public int describeContents() {
        // 0 because the record writes no file descriptors.
        return 0;
    }

    /**
     * The framework uses CREATOR to rebuild VideoOb objects and arrays from a parcel.
     */
    public static final Creator<VideoOb> CREATOR = new Creator<VideoOb>() {
        @Override
        public VideoOb createFromParcel(Parcel in) {
            return new VideoOb(in);
        }

        @Override
        public VideoOb[] newArray(int size) {
            return new VideoOb[size];
        }
    };
}
