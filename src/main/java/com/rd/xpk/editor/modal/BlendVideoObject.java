/*
 * Represents a picture or video layer that is blended with the video underneath according to a
 * blend type kept in external property 0. The main constructor sets the duration, size, blend type
 * and media path. For the two white-transparent types it also registers a source path under index
 * 0x1. setTimeRange is refused for the ACV filter type, and setTimelineRange rejects a reversed
 * range when both ends are positive.
 */
package com.rd.xpk.editor.modal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 混合视频对象，针对图片或视频文件，根据blend类型与底层视频进行混合
 */
public class BlendVideoObject extends MediaObject {

    public static final int BLEND_TYPE_OVERLAY_ALPHA = 1;
    public static final int BLEND_TYPE_RGB_BLACK = 2;
    public static final int BLEND_TYPE_RGB_BLACK_REVERSE = 3;

    /**
     * 滤镜
     */
    public static final int BLEND_TYPE_ACV_FILTER = 0x00010000;
    /**
     * 白色透明
     */
    public static final int BLEND_TYPE_WHITE_TRANSPARENT = 4;
    public static final int BLEND_TYPE_WHITE_TRANSPARENT_REVERSE = 5;

    public static final int BLEND_TYPE_ADD = 6;


    private BlendVideoObject() {
        super();
    }

    public BlendVideoObject(BlendVideoObject vmo) {
        super(vmo);
    }

    /**
     * 构造一个混合视频对象，默认使用黑色过滤方式
     */
    public BlendVideoObject(String mediaFilePath, int duration, int width, int height) {
        // Uses BLEND_TYPE_RGB_BLACK when no blend type is given.
        this(mediaFilePath, duration, width, height, BLEND_TYPE_RGB_BLACK, null);
    }

    public BlendVideoObject(String mediaFilePath, int duration, int width, int height, int blendType) {
        this(mediaFilePath, duration, width, height, blendType, null);
    }

    /**
     * @param mediaFilePath 素材
     * @param path          白色透明类型时使用的源路径，为空时使用素材
     */
    public BlendVideoObject(String mediaFilePath, int duration, int width, int height, int blendType, String path) {
        super();
        setIntrinsicDuration(duration);
        setWidth(width);
        setHeight(height);
        setBlendType(blendType);
        setMediaFilePath(mediaFilePath);
        // Only the two white-transparent types get the extra source path. It is the given path, or
        // the media file itself when the path is null.
        if (blendType == BLEND_TYPE_WHITE_TRANSPARENT || blendType == BLEND_TYPE_WHITE_TRANSPARENT_REVERSE)
            if (path != null) {
                setMediaSourcePath(0x1, 0L, path);
            } else
                setMediaSourcePath(0x1, 0L, mediaFilePath);
    }

    private void setBlendType(int blendType) {
        setExternalProperty(0, blendType);
    }

    @Override
    public MediaObject clone() {
        return new BlendVideoObject(this);
    }

    public int getBlendType() {
        // The stored long is cast to int when read back.
        return (int) getExternalProperty(0);
    }

    @Override
    protected int getMediaObjectType() {
        setId(hashCode());
        // Assigns the id from hashCode on every call before returning type code 6.
        return 6;
    }

    @Override
    protected void readFromParcel(Parcel p) {
        super.readFromParcel(p);
    }

    public static final Parcelable.Creator<BlendVideoObject> CREATOR = new Parcelable.Creator<BlendVideoObject>() {
        public BlendVideoObject createFromParcel(Parcel p) {
            BlendVideoObject ret = new BlendVideoObject();
            ret.readFromParcel(p);
            return ret;
        }

        public BlendVideoObject[] newArray(int size) {
            return new BlendVideoObject[size];
        }
    };

    /**
     * 设置固有时长
     */
    @Override
    public void setIntrinsicDuration(int duration) {
        super.setIntrinsicDuration(duration);
    }

    /**
     * 对时间轴进行剪切操作
     *
     * @param from 起始
     * @param to   结束
     * @return 是否剪切成功
     */
    @Override
    public boolean setTimeRange(int from, int to) {
        // Throws IllegalArgumentException for the ACV filter type; every other type passes through
        // to the base class.
        if (getBlendType() == BLEND_TYPE_ACV_FILTER)
            throw new IllegalArgumentException("Not supported!");
        return super.setTimeRange(from, to);
    }

    /**
     * 设置时间轴的起始和结束位置
     *
     * @param from 起始
     * @param to   结束
     * @return 是否设置成功
     */

    @Override
    public boolean setTimelineRange(int from, int to) {
        // The order check applies only when both ends are positive. From 5000 to 3000 throws,
        // while a from of 0 skips the check.
        if (to > 0 && from > 0)
            if (to - from < 0)
                throw new IllegalArgumentException("Timeline range invalid!");
        return super.setTimelineRange(from, to);
    }


    @Override
    public void writeToParcel(Parcel p, int flags) {
        super.writeToParcel(p, flags);
    }
}
