/*
 * Wraps a native media node: nearly every clip setting (type, id, sizes, trim and timeline times,
 * fade values, clip rectangles, source paths and extension properties) is stored and read through
 * the native_get and native_set calls by slot index, while the sort weight and tag stay in Java
 * fields. Several settings share one slot as packed bits, so each setter reads the current value,
 * keeps the other bits and writes the result back. Subclasses supply getMediaObjectType and clone.
 * writeToParcel and readFromParcel must keep the same field order, and the static helpers compute
 * centred rectangles for a target aspect ratio.
 */
package com.rd.xpk.editor.modal;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.EnhanceVideoEditor;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 媒体对象
 */
public abstract class MediaObject implements Parcelable {

    public static final String TAG = "MediaObject";
    protected static final int DEFAULT_MEDIA_SOURCE_PATH_INDEX = 0;//默认路径存储位置
    protected static final int BYTES_INDEX_MEDIA_SOURCE_BYTES = 0;//字节位置
    protected static final int BYTES_INDEX_MEDIA_SOURCE_PATH0 = 100;//路径位置
    protected static final int BYTES_INDEX_MEDIA_SOURCE_PATH_MAX = 200;//路径最大位置

    /**
     * Indexes of native arrays, used with native_getArrayData, native_setArrayData and
     * native_getArrayDataSize; the MO_INDEX_* values below are scalar slots instead.
     */
    protected static final int MO_ARRAY_INDEX_CLIP_LIST = 0;
    protected static final int MO_ARRAY_INDEX_CLIP_TIME_LIST = 1;
    protected static final int MO_ARRAY_INDEX_BIND_DATA = 2;
    protected static final int MO_ARRAY_INDEX_MEDIA_SOURCE_TIME = 3;
    protected static final int MO_ARRAY_INDEX_TYPE_EXTERNAL_PROPERTY = 4;
    protected static final int MO_ARRAY_INDEX_MAX = 4;
    /**
     * Scalar slots 0 to 22; writeToParcel and readFromParcel copy every slot from 0 up to
     * MO_INDEX_SHOW_WIDTH_HEIGHT, so a slot added past it would not travel through a Parcel.
     */
    protected static final int MO_INDEX_TYPE = 0;
    protected static final int MO_INDEX_ID = 1;
    protected static final int MO_INDEX_WIDTH_HEIGHT = 2;
    protected static final int MO_INDEX_INTRINSIC_DURATION = 3;
    protected static final int MO_INDEX_FILITER_TYPE = 4;
    protected static final int MO_INDEX_TIME_START = 5;
    protected static final int MO_INDEX_TIME_END = 6;
    protected static final int MO_INDEX_TIMELINE_FROM = 7;
    protected static final int MO_INDEX_TIMELINE_TO = 8;
    protected static final int MO_INDEX_FADE_IN = 9;
    protected static final int MO_INDEX_FADE_OUT = 10;
    protected static final int MO_INDEX_TRANSITION_IN = 11;
    protected static final int MO_INDEX_TRANSITION_OUT = 12;
    protected static final int MO_INDEX_MOVE_CLASS = 13;
    protected static final int MO_INDEX_RC_START = 14;
    protected static final int MO_INDEX_RC_END = 15;
    protected static final int MO_INDEX_RC_CLIP_START = 16;
    protected static final int MO_INDEX_RC_CLIP_END = 17;
    protected static final int MO_INDEX_MIX_FACTOR = 18;
    protected static final int MO_INDEX_SPEED = 19;
    protected static final int MO_INDEX_ANGLE_OR_AUDIO_TYPE = 20;
    protected static final int MO_INDEX_FLIP = 21;
    protected static final int MO_INDEX_SHOW_WIDTH_HEIGHT = 22;

    protected static Matrix matrix = new Matrix();
    /**
     * Type codes that the constructors write into MO_INDEX_TYPE from getMediaObjectType;
     * MediaObjectGroup compares against MO_TYPE_IMAGE and MO_TYPE_VIDEO.
     */
    protected static final int MO_TYPE_IMAGE = 0;
    protected static final int MO_TYPE_VIDEO = 1;
    protected static final int MO_TYPE_TRANSITION = 2;
    protected static final int MO_TYPE_AUDIO = 3;
    protected static final int MO_TYPE_GROUP = 4;
    protected static final int MO_TYPE_SUBTITLES_EFFECTS = 5;
    protected static final int MO_TYPE_BLEND_VIDEO_OBJECT = 6;
    protected static final int MO_TYPE_ANIMATION_EFFECTS = 7;
    protected static final int RESULT_OK = 0;
    /**
     * 布局模式:拉伸
     */
    public static final int MEDIA_LAYOUT_MODE_EXPANDING = 2;
    /**
     * 布局模式:保持
     */
    public static final int MEDIA_LAYOUT_MODE_KEEP = 1;
    /**
     * 布局模式:不作处理
     */
    public static final int MEDIA_LAYOUT_MODE_NONE = 0;

    static {
        // Runs once when the class loads, before any constructor can call native_setup.
        native_init();
    }

    /**
     * 节点句柄
     */
    protected long m_lNativeHandle;
    /**
     * Integer.MIN_VALUE marks an unset weight; isDefaultSortWeight tests for it and
     * resetSortWeight restores it.
     */
    private int sortWeight = Integer.MIN_VALUE;
    /**
     * External property 0 holds the bit flags that appendFlag, existsFlag and removeFlag edit.
     */
    protected final int EP_INDEX_FLAG = 0;
    private Object tag;

    /**
     * 无参构造函数
     */
    protected MediaObject() {
        // The native node is set up first because every later call stores into it;
        // getMediaObjectType runs the subclass override here, before the subclass's own field
        // initialisers.
        native_setup(null);
        native_setData(MO_INDEX_TYPE, getMediaObjectType());
        // New objects start with fade-in and fade-out maxima of 100 and a minimum of 0.
        setFadeInOutMax(100, 100, 0);
    }

    /**
     * 拷贝构造函数
     *
     * @param r 被复制的对象
     */
    public MediaObject(MediaObject r) {
        // native_setup receives the source object; no Java-side field is copied here, so
        // sortWeight keeps its default and tag stays null.
        native_setup(r);
        // The copy takes its own hashCode as id, so it differs from r; MediaObjectGroup uses ids
        // to refuse duplicate children.
        setId(hashCode());
        native_setData(MO_INDEX_TYPE, getMediaObjectType());
    }

    /**
     * 对象类型
     */
    protected abstract int getMediaObjectType();

    /**
     * 按窗口宽高计算与aspect比例相符的目标矩形，结果写入fullScreen
     */
    public static void getClipDstRect(float aspect, int windowWidth, int windowHeight, Rect fullScreen) {
        // Scales to cover the window. Example: a 1920x1080 window with aspect 1.0 gives a10 = 1920
        // and b10 = 1920, so the rectangle is (0, -420, 1920, 1500), overflowing top and bottom.
        int a10, b10;
        float aspect0 = windowWidth / (float) windowHeight;// w/h
        if (aspect0 > aspect) {// w/h>aspect
            a10 = windowWidth;
        } else {
            a10 = Math.round(windowHeight * aspect);
        }
        if (aspect0 < aspect) {// w/h<aspect
            b10 = windowHeight;
        } else {
            b10 = Math.round(windowWidth / aspect);
        }
        // Centring yields negative left or top when the rectangle is larger than the window.
        fullScreen.left = (windowWidth - a10) / 2;
        fullScreen.right = fullScreen.left + a10;

        fullScreen.top = (windowHeight - b10) / 2;
        fullScreen.bottom = fullScreen.top + b10;

    }

    /**
     * 找到与aspect比例相符、居中的源矩形，结果写入midrect
     */
    public static void getClipSrcRect(int websize, int fullsize, float aspect, Rect midrect) {
        // Fits the largest centred rectangle inside the source. Example: websize 1920, fullsize
        // 1080, aspect 1.0 gives a10 = 1080 and b10 = 1080, so midrect is (420, 0, 1500, 1080).
        int a10, b10;
        float aspect0 = websize / (float) fullsize;// w/h
        if (aspect > aspect0) {// w/h>aspect
            a10 = websize;
        } else {
            a10 = Math.round(fullsize * aspect);
        }
        if (aspect < aspect0) {// w/h<aspect
            b10 = fullsize;
        } else {
            b10 = Math.round(websize / aspect);
        }
        midrect.left = (websize - a10) / 2;
        midrect.right = midrect.left + a10;

        midrect.top = (fullsize - b10) / 2;
        midrect.bottom = midrect.top + b10;

    }

    public static void getClipSrcRect(int width, int height, int fullWidth, int fullHeigth, Rect midrect) {
        // The division is done in float, so a zero fullHeigth yields an infinite or NaN aspect
        // rather than an exception.
        getClipSrcRect(width, height, (float) fullWidth / fullHeigth, midrect);
    }

    /**
     * 销毁节点
     */
    private final native void native_finalize();

    /**
     * 类初始化
     */
    private static final native void native_init();

    /**
     * 初始化原生实例
     */
    private final native void native_setup(MediaObject r);

    protected final native long native_getArrayData(int index, int item);

    protected final native int native_getArrayDataSize(int index);

    protected final native byte[] native_getByteArray(int index);

    protected final native int native_getInteger(int index);

    protected final native long native_getLong(int index);

    protected final native int native_removeArrayData(int index);

    protected final native void native_setArrayData(int index, int item, long data);

    protected final native int native_setData(int index, byte[] data);

    protected final native void native_setData(int index, int data);

    protected final native void native_setData(int index, long data);

    /**
     * Rounds down to one decimal place from the float's exact binary value, e.g. 1.57f gives 1.5;
     * NaN is returned unchanged, while an infinite value makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    protected static float floor1(float f) {
        if (!Float.isNaN(f)) {
            BigDecimal b = new BigDecimal(f);
            f = b.setScale(1, BigDecimal.ROUND_FLOOR).floatValue();
        }
        return f;
    }

    /**
     * 设置排序权重
     *
     * @param sortWeight
     */
    public void setSortWeight(int sortWeight) {
        this.sortWeight = sortWeight;
    }

    public int getSortWeight() {
        return this.sortWeight;
    }

    public boolean isDefaultSortWeight() {
        return this.sortWeight == Integer.MIN_VALUE;
    }

    /**
     * 重新设置对象的sort属性
     * 默认为0x80000000
     */
    public void resetSortWeight() {
        this.sortWeight = Integer.MIN_VALUE;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (m_lNativeHandle != 0) {
                native_finalize();
            }
        } finally {
            super.finalize();
        }

    }

    /**
     * 唯一编号,默认为hashCode()
     *
     * @return
     */
    public int getId() {
        return native_getInteger(MO_INDEX_ID);
    }

    protected void setId(int id) {
        native_setData(MO_INDEX_ID, id);
    }

    protected long getExternalProperty(int index) {
        return native_getArrayData(MO_ARRAY_INDEX_TYPE_EXTERNAL_PROPERTY, index);
    }

    /**
     * 设置扩展属性,index为-1时追加
     */
    protected void setExternalProperty(int index, long value) {
        native_setArrayData(MO_ARRAY_INDEX_TYPE_EXTERNAL_PROPERTY, index, value);
    }

    protected void appendFlag(long flag) {
        // A negative stored flag value is read as no flags, so it cannot spread set bits through
        // the OR.
        setExternalProperty(EP_INDEX_FLAG, Math.max(0L, getExternalProperty(EP_INDEX_FLAG)) | flag);
    }

    protected boolean existsFlag(long flag) {
        // True only when every bit of flag is set, so a multi-bit mask fails if any one of its
        // bits is clear.
        return (Math.max(0L, getExternalProperty(EP_INDEX_FLAG)) & flag) == flag;
    }

    protected void removeFlag(long flag) {
        setExternalProperty(EP_INDEX_FLAG, Math.max(0L, getExternalProperty(EP_INDEX_FLAG)) & ~flag);
    }

    /**
     * 宽度,保存在宽高值的高32位
     *
     * @return
     */
    protected int getWidth() {
        long hw = native_getLong(MO_INDEX_WIDTH_HEIGHT);
        return (int) (hw >> 32);
    }

    /**
     * 高度,保存在宽高值的低32位
     *
     * @return
     */
    protected int getHeight() {
        long hw = native_getLong(MO_INDEX_WIDTH_HEIGHT);
        return (int) ((hw) & 0xffffffffL);
    }

    protected void setWidth(int width) {
        if (width >= 0) {
            native_getLong(MO_INDEX_WIDTH_HEIGHT);
            // Negative widths are ignored. Example: width 1280 with stored height 720 stores
            // (1280L << 32) | 720.
            native_setData(MO_INDEX_WIDTH_HEIGHT, (long) width << 32 | getHeight());
        }
    }

    protected void setHeight(int height) {
        if (height >= 0) {
            // Shifting right then left by 32 clears the old height and keeps the width before the
            // new height is ORed in.
            native_setData(MO_INDEX_WIDTH_HEIGHT, native_getLong(MO_INDEX_WIDTH_HEIGHT) >> 32 << 32 | height);
        }
    }

    /**
     * 显示宽度
     *
     * @return
     */
    protected int getWidthShowing() {
        // Uses the same high and low 32-bit packing as the plain width and height, in its own
        // slot.
        long hw = native_getLong(MO_INDEX_SHOW_WIDTH_HEIGHT);
        return (int) (hw >> 32);
    }

    /**
     * 显示高度
     *
     * @return
     */
    protected int getHeightShowing() {
        long hw = native_getLong(MO_INDEX_SHOW_WIDTH_HEIGHT);
        return (int) ((hw) & 0xffffffffL);
    }

    protected void setWidthShowing(int width) {
        if (width >= 0) {
            native_getLong(MO_INDEX_SHOW_WIDTH_HEIGHT);
            native_setData(MO_INDEX_SHOW_WIDTH_HEIGHT, (long) width << 32 | getHeightShowing());
        }
    }

    protected void setHeightShowing(int height) {
        if (height >= 0) {
            native_setData(MO_INDEX_SHOW_WIDTH_HEIGHT,
                    native_getLong(MO_INDEX_SHOW_WIDTH_HEIGHT) >> 32 << 32 | height);
        }
    }

    /**
     * 淡入淡出值,写入低16位,取值0~65534
     */
    public void setFadeInOut(int fadeIn, int fadeOut) {
        if (fadeIn >= 0 && fadeIn < 65535) {
            // Keeps bits 16 and up (fade maxima and minimum) and replaces the low 16 bits.
            // Example: with max 100 stored, fadeIn 500 gives (100 << 16) | 500. Out-of-range
            // values are skipped without notice.
            native_setData(MO_INDEX_FADE_IN, native_getInteger(MO_INDEX_FADE_IN) >> 16 << 16 | fadeIn);
        }
        if (fadeOut >= 0 && fadeOut < 65535) {
            native_setData(MO_INDEX_FADE_OUT, native_getInteger(MO_INDEX_FADE_OUT) >> 16 << 16 | fadeOut);
        }
    }

    /**
     * 淡入淡出最大值,取值0~100
     */
    public void setFadeInOutMax(int fadeInMax, int fadeOutMax, int minValue) {
        if (fadeInMax >= 0 && fadeInMax <= 100) {
            // The max goes into bits 16 to 23 and the min into bits 24 and up. The old max and min
            // bits are cleared first, keeping the low 16 fade bits.
            native_setData(MO_INDEX_FADE_IN, (native_getInteger(MO_INDEX_FADE_IN) & 0xffff)
                    | ((minValue < 0 || minValue > 100 ? 0 : minValue) << 24 | fadeInMax << 16));
        }
        if (fadeOutMax >= 0 && fadeOutMax <= 100) {
            // The mask keeps bits 24 and up and the low 16 fade bits, clearing only bits 16 to 23
            // for the new maximum.
            native_setData(MO_INDEX_FADE_OUT, (native_getInteger(MO_INDEX_FADE_OUT) & 0xff00ffff) | fadeOutMax << 16);
        }
    }

    /**
     * 媒体文件的原始长度
     *
     * @return
     */
    public int getIntrinsicDuration() {
        return native_getInteger(MO_INDEX_INTRINSIC_DURATION);
    }

    /**
     * @param duration
     * @see {@link #getIntrinsicDuration()}
     */
    protected void setIntrinsicDuration(int duration) {
        native_setData(MO_INDEX_INTRINSIC_DURATION, duration);
    }

    /**
     * 有效剪切长度:{@link #getTimeEnd()}-{@link #getTimeStart()}
     *
     * @return >=0
     */
    public int getDuration() {
        return getDuration(false);
    }

    protected int getDuration(boolean containsTransDuration) {
        // Clamped so a start past the end reports 0 rather than a negative length.
        int duration = getTimeEnd() - getTimeStart();
        return Math.max(duration, 0);
    }

    /**
     * 开始裁剪的时间
     *
     * @return
     */
    public int getTimeStart() {
        return native_getInteger(MO_INDEX_TIME_START);
    }

    /**
     * 裁剪结束的时间,如果为0,返回{@link #getIntrinsicDuration()}
     *
     * @return <p>
     * {@link #setTimeRange(int, int)}
     */
    public int getTimeEnd() {
        int duration = native_getInteger(MO_INDEX_TIME_END);
        return duration == 0 ? getIntrinsicDuration() : duration;
    }

    /**
     * 时间线起始位置
     *
     * @return
     */
    public int getTimelineFrom() {
        return native_getInteger(MO_INDEX_TIMELINE_FROM);
    }

    /**
     * 时间线结束位置
     *
     * @return
     */
    public int getTimelineTo() {
        return native_getInteger(MO_INDEX_TIMELINE_TO);
    }

    /**
     * 裁剪媒体文件时间
     *
     * @param fromTimeMs 起始点
     * @param toTimeMs   结束点,均不超过{@link #getIntrinsicDuration()}
     * @return fromTimeMs小于toTimeMs或两者均为0时返回true,否则false
     */
    public boolean setTimeRange(int fromTimeMs, int toTimeMs) {
        boolean success = false;
        if (fromTimeMs < toTimeMs || (fromTimeMs == 0 && toTimeMs == 0)) {
            // Both ends are clamped to the intrinsic length. Example: intrinsic 5000 and
            // setTimeRange(1000, 8000) stores 1000 and 5000; (0, 0) stores a zero end, which
            // getTimeEnd reads as the full length.
            native_setData(MO_INDEX_TIME_START, Math.min(fromTimeMs, getIntrinsicDuration()));
            native_setData(MO_INDEX_TIME_END, Math.min(toTimeMs, getIntrinsicDuration()));
            success = true;
        }
        return success;
    }

    /**
     * 设置对象在时间线上的显示位置.
     *
     * @param fromTimeMs 起始位置
     * @param toTimeMs   结束位置
     * @return 总是返回true
     */
    public boolean setTimelineRange(int fromTimeMs, int toTimeMs) {
        // Values are stored unchecked; MediaObjectGroup reads both as at most 0 to mean the child
        // still needs placing.
        native_setData(MO_INDEX_TIMELINE_FROM, fromTimeMs);
        native_setData(MO_INDEX_TIMELINE_TO, toTimeMs);
        return true;
    }

    public String getMediaFilePath() {
        return getMediaSourcePath(DEFAULT_MEDIA_SOURCE_PATH_INDEX);
    }

    protected String getMediaSourcePath(int position) {
        // Path bytes live in byte slot 100 + position and are decoded with the platform default
        // charset, matching the getBytes call in setMediaSourcePath.
        byte[] data = native_getByteArray(position + BYTES_INDEX_MEDIA_SOURCE_PATH0);
        return data == null ? null : new String(data);

    }

    protected long getMediaSourceTime(int position) {
        long time = native_getArrayData(MO_ARRAY_INDEX_MEDIA_SOURCE_TIME, position);
        // Times are stored multiplied by 1000 and divided back here, e.g. 40 is stored as 40000
        // and returned as 40; negative stored values return 0.
        return time < 0 ? 0 : time / 1000;
    }

    /**
     * 设置路径及时间,position越界时追加到末尾
     */
    protected boolean setMediaSourcePath(int position, long time, String path) {
        // The append test must happen before the array write, since the write grows the array and
        // would change the size it compares against.
        boolean append = position < 0 || position >= native_getArrayDataSize(MO_ARRAY_INDEX_MEDIA_SOURCE_TIME);
        native_setArrayData(MO_ARRAY_INDEX_MEDIA_SOURCE_TIME, position, time * 1000);
        // An appended entry takes index size - 1 after the write. Example: size 2 and position -1
        // give time index 2 and path slot 102; success means the native result is at least 0.
        return native_setData((append ? native_getArrayDataSize(MO_ARRAY_INDEX_MEDIA_SOURCE_TIME) - 1 : position)
                + 100, path == null ? null : path.getBytes()) >= 0;
    }

    /**
     * 媒体文件路径
     *
     * @param path
     */
    protected void setMediaFilePath(String path) {
        // The default path goes to entry 0 with time 0.
        setMediaSourcePath(DEFAULT_MEDIA_SOURCE_PATH_INDEX, 0, path);
    }

    /**
     * 按输出视频的宽高调整对象,默认不做处理
     *
     * @param outWidth
     * @param outHeight
     * @param editor
     */
    public void applyOutputRectangle(int outWidth, int outHeight, EnhanceVideoEditor editor) {
    }

    /**
     * 复制当前对象,由各个MediaObject子类实现
     *
     * @return
     */
    @Override
    public abstract MediaObject clone();

    protected long rectToLong(Rect r) {
        if (r == null) {
            return (long) 0;
        }
        // Packs each edge into 16 bits: left in bits 0 to 15, top 16 to 31, right 32 to 47, bottom
        // 48 to 63. Negative edges are offset by 65535, e.g. left -10 is stored as 65525. A null
        // rectangle packs to 0.
        long w = r.left < 0 ? r.left + 65535 : r.left;
        long i = w << 0;
        w = r.top < 0 ? r.top + 65535 : r.top;
        i |= (w << 16);
        w = r.right < 0 ? r.right + 65535 : r.right;
        i |= (w << 32);
        w = r.bottom < 0 ? r.bottom + 65535 : r.bottom;
        return (w << 48) | i;
    }

    protected long rectToLong(RectF r) {
        // Each float edge is rounded to the nearest int before packing.
        Rect rect = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
        return rectToLong(rect);
    }

    protected Rect longToRect(long l) {
        Rect r = new Rect();
        // Reverses rectToLong: a 16-bit field above Short.MAX_VALUE is taken as negative, e.g.
        // 65525 becomes 65525 - 65535 = -10.
        r.left = (int) ((l >> 0) & 0xffff);
        r.left = r.left > Short.MAX_VALUE ? r.left - 65535 : r.left;
        r.top = (int) ((l >> 16) & 0xffff);
        r.top = r.top > Short.MAX_VALUE ? r.top - 65535 : r.top;
        r.right = (int) ((l >> 32) & 0xffff);
        r.right = r.right > Short.MAX_VALUE ? r.right - 65535 : r.right;
        r.bottom = (int) ((l >> 48) & 0xffff);
        r.bottom = r.bottom > Short.MAX_VALUE ? r.bottom - 65535 : r.bottom;
        return r;
    }

    protected void readFromParcel(Parcel dest) {
        // Reads in exactly the order writeToParcel writes: sort weight, the 23 scalar slots (type
        // and id included), the source entries, the external properties, then the tag.
        sortWeight = dest.readInt();
        for (int index = 0; index <= MO_INDEX_SHOW_WIDTH_HEIGHT; index++) {
            native_setData(index, dest.readLong());
        }
        int count = dest.readInt();
        if (count > 0) {
            for (int index = 0; index < count; index++) {
                // Times were written already divided by 1000 and setMediaSourcePath multiplies by
                // 1000 again, so any remainder below 1000 and any negative time come back as 0 in
                // those places.
                setMediaSourcePath(index, dest.readLong(), dest.readString());
            }
        }
        count = dest.readInt();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // Index -1 appends, so properties are restored in their written order.
                setExternalProperty(-1, dest.readLong());
            }
        }
        // Marker byte from writeToParcel: 1 for Serializable, 2 for Parcelable, 0 when no tag was
        // written, which leaves tag unchanged.
        int flag = dest.readByte();
        if (flag == 1)
            tag = dest.readSerializable();
        else if (flag == 2) {
            tag = dest.readParcelable(getClass().getClassLoader());
        }

    }

    /**
     * 释放原生节点
     */
    public void recycle() {
        // Calls native_finalize only when the handle is nonzero, the same check finalize makes.
        if (m_lNativeHandle != 0) {
            native_finalize();
        }
    }

    @Override
    public String toString() {
        // getMediaFilePath may be null here and %s prints it as "null".
        String msg = String.format("Media path:%s,sort weight:%d,clip time(%d,%d),"
                        + "timeline(%d,%d),duration(%d,#%d),%s", getMediaFilePath(), getSortWeight(),
                getTimeStart(), getTimeEnd(), getTimelineFrom(), getTimelineTo(), getDuration(),
                getIntrinsicDuration(), super.toString());
        return msg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with readFromParcel field for field.
        dest.writeInt(sortWeight);
        for (int index = 0; index <= MO_INDEX_SHOW_WIDTH_HEIGHT; index++) {
            dest.writeLong(native_getLong(index));
        }
        int count = native_getArrayDataSize(MO_ARRAY_INDEX_MEDIA_SOURCE_TIME);
        dest.writeInt(count);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                dest.writeLong(getMediaSourceTime(i));
                dest.writeString(getMediaSourcePath(i));
            }
        }

        count = native_getArrayDataSize(MO_ARRAY_INDEX_TYPE_EXTERNAL_PROPERTY);
        dest.writeInt(count);
        for (int i = 0; i < count; i++) {
            dest.writeLong(getExternalProperty(i));
        }
        // Serializable is tested first, so a tag that implements both interfaces is written as
        // Serializable; a tag implementing neither is not written.
        if (tag instanceof Serializable) {
            dest.writeByte((byte) 1);
            dest.writeSerializable((Serializable) tag);
        } else if (tag instanceof Parcelable) {
            dest.writeByte((byte) 2);
            dest.writeParcelable((Parcelable) tag, flags);
        } else {
            dest.writeByte((byte) 0);
        }

    }

    /**
     * 动画效果类型
     */
    public static enum AnimationType {
        MO_ANIMATION_TYPE_STATIC, MO_ANIMATION_TYPE_MOVE, MO_ANIMATION_TYPE_ZOOM_IN,
        MO_ANIMATION_TYPE_ZOOM_OUT, MO_ANIMATION_TYPE_FADE_IN, MO_ANIMATION_TYPE_FADE_OUT,
        /**
         * 扩散
         */
        MO_ANIMATION_TYPE_EXPAND,
        /**
         * 滚动
         */
        MO_ANIMATION_TYPE_SCROLL,
        /**
         * 抖动
         */
        MO_ANIMATION_TYPE_SHAKE,
        /**
         * 拉伸
         */
        MO_ANIMATION_TYPE_STRETCH,
        /**
         * 自定义
         */
        MO_ANIMATION_TYPE_USER;

        /**
         * Maps an int to the constant at that ordinal, so the declaration order is the numeric
         * encoding; a value outside 0 to 10 throws ArrayIndexOutOfBoundsException.
         */
        public static AnimationType valueOf(int value) {
            return values()[value];
        }
    }

    /**
     * 动画插值类型
     */
    public static enum InterpolationType {
        LINER, ACCELERATE_DECELERATE, ACCELERATE, DECELERATE, CYCLE;

        /**
         * Same ordinal lookup as AnimationType.valueOf, valid for 0 to 4.
         */
        public static InterpolationType valueOf(int value) {
            return values()[value];
        }
    }

}
