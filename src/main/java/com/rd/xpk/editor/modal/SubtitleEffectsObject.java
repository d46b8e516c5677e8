/*
 * Image-based media object for subtitle effect files, able to hold several source paths each with
 * its own time, plus a repeat frame range and a smart-fade switch kept in external properties.
 * Clip rectangles for animated types get a matching end rectangle when none is given. Parcel
 * support relies entirely on the inherited write and read order.
 */
package com.rd.xpk.editor.modal;

import android.graphics.Rect;
import android.os.Parcel;

/**
 * Subtitle effects object
 */
public class SubtitleEffectsObject extends ImageObject {

    /**
     * Uses the protected no-argument constructor, then readFromParcel restores every stored value.
     */
    public final static Creator<SubtitleEffectsObject> CREATOR = new Creator<SubtitleEffectsObject>() {

        @Override
        public SubtitleEffectsObject createFromParcel(Parcel source) {
            SubtitleEffectsObject object = new SubtitleEffectsObject();
            object.readFromParcel(source);
            return object;
        }

        @Override
        public SubtitleEffectsObject[] newArray(int size) {
            return new SubtitleEffectsObject[size];
        }
    };

    protected SubtitleEffectsObject() {
        super();
    }

    /**
     * Accept a subtitle effect file.<br>
     *
     * @param maxWidth  width
     * @param maxHeight height
     */
    public SubtitleEffectsObject(int maxWidth, int maxHeight) {
        super();
        // The maximum size is stored as the object's width and height, with no layout handling and
        // -1 for both repeat indexes.
        setWidth(maxWidth);
        setHeight(maxHeight);
        setLayoutMode(MEDIA_LAYOUT_MODE_NONE);
        setRepeatStartIndex(-1);
        setRepeatEndIndex(-1);
    }

    /**
     * Copy constructor.
     *
     * @param hMO
     */
    public SubtitleEffectsObject(SubtitleEffectsObject hMO) {
        super(hMO);
    }

    /**
     * Accept a subtitle effect file.<br>
     *
     * @param filePath
     * @param maxWidth
     * @param maxHeight
     */
    public SubtitleEffectsObject(String filePath, int maxWidth, int maxHeight) {
        this(maxWidth, maxHeight);
        setMediaFilePath(filePath);
    }

    public boolean addMediaFilePath(long time, String path) {
        // Position -1 always appends, so each call adds the next time and path after any path set
        // by the constructor.
        return setMediaSourcePath(-1, time, path);
    }

    @Override
    protected int getMediaObjectType() {
        // Called from the base constructors, so every instance takes its own hashCode as id.
        setId(hashCode());
        return MO_TYPE_SUBTITLES_EFFECTS;
    }

    @Override
    protected void readFromParcel(Parcel dest) {
        super.readFromParcel(dest);
    }

    /**
     * 控制合成器播放时重复区间的起始帧
     *
     * @param from <p>
     * {@link #setRepeatEndIndex(int)}
     */
    public void setRepeatStartIndex(int from) {
        setExternalProperty(0, from);
    }

    /**
     * 控制合成器播放时重复区间的结束帧
     *
     * @param count
     * @see #setRepeatStartIndex(int)
     */
    public void setRepeatEndIndex(int count) {
        setExternalProperty(1, count);
    }

    public void setSmartFadeInOut(boolean enable) {
        // Stored as 1 or 0 in external property 2.
        setExternalProperty(2, enable ? 1 : 0);
    }

    @Override
    public boolean setTimelineRange(int fromTimeMs, int toTimeMs) {
        return super.setTimelineRange(fromTimeMs, toTimeMs);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void setClipRectangle(Rect clipStart, Rect clipEnd) {
        // The start rectangle is packed and stored first; null stores 0.
        long data = clipStart == null ? 0 : rectToLong(clipStart);
        native_setData(MO_INDEX_RC_CLIP_START, data);
        // For any animated type, a non-empty start with a null or empty end gets a copy of the
        // start as its end, so the clip stays the same through the animation; static objects store
        // the end as given.
        if (getAnimationType().ordinal() > AnimationType.MO_ANIMATION_TYPE_STATIC.ordinal()) {
            if (clipStart != null && !clipStart.isEmpty()) {
                if (clipEnd == null || clipEnd.isEmpty()) {
                    clipEnd = new Rect(clipStart);
                }
            }
        }
        data = clipEnd == null ? 0 : rectToLong(clipEnd);
        native_setData(MO_INDEX_RC_CLIP_END, data);
    }
}
