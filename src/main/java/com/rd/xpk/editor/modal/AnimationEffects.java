/*
 * Represents a timed effect on the media timeline that carries either a filter type or an
 * animation type, with start and end show and clip rectangles and a list of timed clip points. The
 * constructors write the filter, animation and timeline settings straight into native fields. The
 * rectangles and clip points are held in Java as fractions of the output size.
 * applyOutputRectangle scales them to pixels, sends them to native slots 14 to 17 and native
 * arrays 0 and 1, and then calls onApply until it reports completion. writeToParcel and
 * readFromParcel must keep the same field order.
 */
package com.rd.xpk.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.EnhanceVideoEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画特效对象，可设置显示区域、剪切区域以及剪切点
 */
public class AnimationEffects extends MediaObject {
    /**
     * True once onApply has reported completion. applyOutputRectangle clears it when an already
     * set nonzero width or height changes, so onApply runs again for the new size.
     */
    private boolean applyDone;
    /**
     * Start and end rectangles below are fractions of the output size: applyOutputRectangle
     * multiplies left and right by width and top and bottom by height.
     */
    private RectF showRectangleStart;
    private RectF showRectangleEnd;
    private RectF clipRectangleStart;
    private RectF clipShowRectangleEnd;

    /**
     * Flag bit tested by isAppliedByMainVideo; the constructors that take an AnimationType set it.
     */
    protected final long EP_FLAG_APPLIED_BY_MAIN_VIDEO = 2;
    /**
     * Compared with each presence byte in readFromParcel; writeToParcel writes 1 when the value is
     * present.
     */
    private final int defaultValue = 1;

    public static final int FILTER_TYPE_SPOT_LIGHTS = 65541;

    //点和对应的时间
    private List<VideoObject.ClipPoint> clipPoints = new ArrayList<VideoObject.ClipPoint>();

    /**
     * 向native数组添加一个剪切点
     * rect 剪切矩形
     * timeStamp 时间
     */
    private void setClipPoint(Rect rect, int timeStamp) {
        // Entry i of native array 0 holds the packed rectangle and entry i of array 1 holds its
        // time, so the two writes must stay paired.
        native_setArrayData(0, -1, rectToLong(rect));
        native_setArrayData(1, -1, timeStamp);
    }

    //移除剪辑数据
    private boolean removeClipData() {
        // Returns true only when both array removals give nonnegative results.
        int point1 = native_removeArrayData(0);
        int time1 = native_removeArrayData(1);
        return point1 >= 0 && time1 >= 0;

    }

    /**
     * 添加剪切点
     * clearRect 剪切矩形
     * time 时间
     */
    public void addClipTime(RectF clearRect, int time) {
        // Stored in normalized form only; it reaches native code on the next applyOutputRectangle.
        VideoObject.ClipPoint rect = new VideoObject.ClipPoint(clearRect, time);
        clipPoints.add(rect);
    }

    public VideoObject.ClipPoint getClipTime(int index) {
        return clipPoints.get(index);
    }

    //清空所有剪切点
    public void removeAllClipPoints() {
        clipPoints.clear();
    }

    public int getClipListSize() {
        return clipPoints.size();
    }

    protected AnimationEffects() {
        super();
    }

    /**
     * AnimationEffects构造函数
     *
     * @param filterType 蒙板类型
     * @param timelineFrom  时间轴起始位置
     * @param timelineTo   时间轴结束位置
     */
    public AnimationEffects(int filterType, int timelineFrom, int timelineTo) {
        this(filterType, 0, timelineFrom, timelineTo);
    }

    /**
     * Width and height start at 0, which applyOutputRectangle treats as having no earlier size, so
     * the first call does not clear applyDone.
     */
    public AnimationEffects(int filterType, int filterValue, int timelineFrom, int timelineTo) {
        super();
        setFilterType(filterType, filterValue);
        setTimelineRange(timelineFrom, timelineTo);
        setWidth(0);
        setHeight(0);
    }

    public AnimationEffects(int intrinsicDuration, AnimationType animationType, int timelineFrom, int timelineTo) {
        this(intrinsicDuration, animationType, timelineFrom, timelineTo, null, null);
    }

    /**
     * 在开始和结束的时候添加动画
     *
     * @param intrinsicDuration 时长
     * @param animationType 类型
     * @param timelineFrom  时间轴起始位置
     * @param timelineTo   时间轴结束位置
     * @param rectStart     起始
     * @param rectEnd       结束
     */
    public AnimationEffects(int intrinsicDuration, AnimationType animationType, int timelineFrom, int timelineTo, RectF rectStart,
                            RectF rectEnd) {
        super();
        setIntrinsicDuration(intrinsicDuration);
        setAnimationType(animationType);
        setShowRectangle(rectStart, rectEnd);
        setTimelineRange(timelineFrom, timelineTo);
        // Animation effects built this way are always flagged as applied by the main video.
        setAppliedByMainVideo(true);
    }

    /**
     * AnimationEffects复制构造函数
     */
    protected AnimationEffects(AnimationEffects vmo) {
        super(vmo);
    }

    public AnimationEffects(AnimationType animationType, int timelineFrom, int timelineTo) {
        this(0, animationType, timelineFrom, timelineTo, null, null);
    }

    @Override
    public void applyOutputRectangle(int width, int height, EnhanceVideoEditor editor) {
        synchronized (this) {
            synchronized (this) {
                // Clears applyDone only when a size was already set and now differs. For example,
                // going from 1280x720 to 1920x1080 resets it and onApply runs again; the first
                // call, from width 0, does not.
                if ((width != getWidth() && getWidth() != 0) || (height != getHeight() && getHeight() != 0))
                    applyDone = false;
                setWidth(width);
                setHeight(height);

                // showRectangleStart showRectangleEnd 属性设置
                if (showRectangleStart != null) {
                    // Scales the fractions to pixels: left 0.25 with width 1280 gives 320, and
                    // bottom 0.5 with height 720 gives 360.
                    Rect rect = new Rect(Math.round(showRectangleStart.left * width), Math.round(showRectangleStart.top * height),
                            Math.round(showRectangleStart.right * width), Math.round(showRectangleStart.bottom * height));
                    // An empty scaled rectangle, for example one of zero size or with right not
                    // greater than left, falls back to the whole output frame.
                    if (rect.isEmpty())
                        rect.set(0, 0, width, height);
                    native_setData(14, rect != null ? rectToLong(rect) : 0);
                } else
                    native_setData(14, 0);
                if (showRectangleEnd != null) {
                    Rect rect = new Rect(Math.round(showRectangleEnd.left * width), Math.round(showRectangleEnd.top * height),
                            Math.round(showRectangleEnd.right * width), Math.round(showRectangleEnd.bottom * height));
                    if (rect.isEmpty())
                        rect.set(0, 0, width, height);
                    native_setData(15, rect != null ? rectToLong(rect) : 0);
                } else
                    native_setData(15, 0);

                //clipRectangleStart  clipShowRectangleEnd设置
                if (clipRectangleStart != null) {
                    Rect rect = new Rect(Math.round(clipRectangleStart.left * width), Math.round(clipRectangleStart.top * height),
                            Math.round(clipRectangleStart.right * width), Math.round(clipRectangleStart.bottom * height));
                    if (rect.isEmpty())
                        rect.set(0, 0, width, height);
                    native_setData(16, rect != null ? rectToLong(rect) : 0);
                } else
                    native_setData(16, 0);

                if (clipShowRectangleEnd != null) {
                    Rect rect = new Rect(Math.round(clipShowRectangleEnd.left * width), Math.round(clipShowRectangleEnd.top * height),
                            Math.round(clipShowRectangleEnd.right * width), Math.round(clipShowRectangleEnd.bottom * height));
                    if (rect.isEmpty())
                        rect.set(0, 0, width, height);
                    native_setData(17, rect != null ? rectToLong(rect) : 0);
                } else
                    native_setData(17, 0);
                // removeClipData runs before the stored clip points are sent again. Each point is
                // scaled like the rectangles above but without the full-frame fallback for empty
                // rectangles.
                removeClipData();
                for (int i = 0; i < clipPoints.size(); i++) {
                    //设置边界  左上右下
                    Rect rect = new Rect();
                    RectF rectF = clipPoints.get(i).rectClip;
                    rect.set(Math.round(rectF.left * width), Math.round(rectF.top * height),
                            Math.round(rectF.right * width), Math.round(rectF.bottom * height));
                    setClipPoint(rect, clipPoints.get(i).clipTime);
                }
                // onApply runs only while the effect is not yet done, and its result decides
                // whether later calls at the same size skip it.
                if (!applyDone)
                    applyDone = onApply(editor);
            }
        }
    }

    @Override
    public MediaObject clone() {
        // Always throws, so copies can only come from the protected copy constructor.
        throw new RuntimeException("Not support!");
    }

    /**
     * 获取动画类型
     *
     * @return 动画类型
     */
    public AnimationType getAnimationType() {
        // Uses only the low 16 bits of slot 13, where setAnimationType puts the animation ordinal.
        // The interpolation ordinal sits from bit 32 up.
        return AnimationType.valueOf(native_getInteger(13) & 0xffff);
    }

    public RectF getClipRectangleStart() {
        return clipRectangleStart;
    }

    public RectF getClipShowRectangleEnd() {

        return clipShowRectangleEnd;
    }

    /**
     * 返回过滤类型
     *
     * @return int 类型
     */
    public int getFilterType() {
        // Keeps the low 32 bits of slot 4, the first argument of setFilterType(int, int). For
        // example, setFilterType(65541, 3) stores 65541 | (3L << 32), and this returns 65541.
        return (int) (native_getLong(4) & 0xffffffffL);
    }

    @Override
    protected int getMediaObjectType() {
        // Assigns the id from hashCode on every call before returning type code 7.
        setId(hashCode());
        return 7;
    }

    public RectF getShowRectangleEnd() {
        return showRectangleEnd;
    }

    public RectF getShowRectangleStart() {
        return showRectangleStart;
    }

    /**
     * EP_FLAG_APPLIED_BY_MAIN_VIDEO
     * 判断值
     *
     * @return true or false
     */
    public boolean isAppliedByMainVideo() {
        return existsFlag(EP_FLAG_APPLIED_BY_MAIN_VIDEO);
    }

    /**
     * 应用特效时的回调，子类可重写
     *
     * @param engine 编辑器
     * @return 是否应用完成
     */
    protected boolean onApply(EnhanceVideoEditor engine) {
        // By default this reports completion at once, so it runs once for each output size.
        return true;
    }

    public static final Parcelable.Creator<AnimationEffects> CREATOR = new Parcelable.Creator<AnimationEffects>() {
        public AnimationEffects createFromParcel(Parcel p) {
            // Builds an object with the protected no-argument constructor, then fills all its
            // state from the parcel.
            AnimationEffects ret = new AnimationEffects();
            ret.readFromParcel(p);
            return ret;
        }

        public AnimationEffects[] newArray(int size) {
            return new AnimationEffects[size];
        }
    };

    @Override
    protected void readFromParcel(Parcel p) {
        super.readFromParcel(p);
        // Reads must follow the order writeToParcel uses: the base fields, the applyDone byte,
        // four rectangles each after a presence byte, then the clip point array.
        applyDone = p.readByte() == defaultValue;
        if (p.readByte() == defaultValue)
            showRectangleStart = p.readParcelable(getClass().getClassLoader());
        if (p.readByte() == defaultValue)
            showRectangleEnd = p.readParcelable(getClass().getClassLoader());
        if (p.readByte() == defaultValue)
            clipRectangleStart = p.readParcelable(getClass().getClassLoader());
        if (p.readByte() == defaultValue)
            clipShowRectangleEnd = p.readParcelable(getClass().getClassLoader());
        // Replaces any existing clip point list. A null array leaves the list empty.
        Parcelable[] arr = p.readParcelableArray(getClass().getClassLoader());
        clipPoints = new ArrayList<VideoObject.ClipPoint>();
        for (int i = 0; arr != null && i < arr.length; i++) {
            clipPoints.add((VideoObject.ClipPoint) arr[i]);
        }
    }

    public void setAnimationType(AnimationType animationType) {
        setAnimationType(animationType, InterpolationType.LINER);
    }

    public void setAnimationType(AnimationType animationType, InterpolationType intElapseType) {
        // Packs the animation ordinal into the low bits and the interpolation ordinal into bits 32
        // to 47. For example, ordinals 2 and 1 give 0x100000002.
        native_setData(13, animationType.ordinal() | ((long) intElapseType.ordinal() << 32 & 0xffff00000000L));
    }

    public void setAppliedByMainVideo(boolean state) {
        if (state)
            appendFlag(EP_FLAG_APPLIED_BY_MAIN_VIDEO);
        else
            removeFlag(EP_FLAG_APPLIED_BY_MAIN_VIDEO);
    }

    /**
     * 设置剪切区域的起始和结束位置
     *
     * @param rectStart 开始位置
     * @param rectEnd   结束位置
     */
    public AnimationEffects setClipRectangle(RectF rectStart, RectF rectEnd) {
        // Stores copies of both rectangles as fractions of the output size; they take effect on
        // the next applyOutputRectangle.
        this.clipRectangleStart = new RectF(rectStart);
        this.clipShowRectangleEnd = new RectF(rectEnd);
        return this;
    }

    @Override
    public void setExternalProperty(int key, long value) {
        // Moves every key up by one before the base call, so caller key 0 is stored under base key
        // 1. getExternalProperty applies the same shift, so the two must change together.
        super.setExternalProperty(key + 1, value);
    }

    /**
     * 设置过滤类型
     *
     * @param filterType 类型
     */
    public void setFilterType(int filterType) {
        setFilterType(filterType, 0);
    }

    public void setFilterType(int categoryType, int filterType) {
        native_setData(4, categoryType | ((long) filterType << 32));
    }

    /**
     * 设置显示区域的起始和结束位置
     *
     * @param rectStart 开始位置
     * @param rectEnd   结束位置
     */
    public AnimationEffects setShowRectangle(RectF rectStart, RectF rectEnd) {
        this.showRectangleStart = new RectF(rectStart);
        this.showRectangleEnd = new RectF(rectEnd);
        return this;
    }


    @Override
    public long getExternalProperty(int key) {
        return super.getExternalProperty(key + 1);
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        super.writeToParcel(p, flags);
        p.writeByte((byte) (applyDone ? 1 : 0));
        // A presence byte precedes each rectangle; the rectangle itself is written only when
        // present.
        p.writeByte(showRectangleStart != null ? (byte) 1 : (byte) 0);
        if (showRectangleStart != null)
            p.writeParcelable(showRectangleStart, flags);
        p.writeByte(showRectangleEnd != null ? (byte) 1 : (byte) 0);
        if (showRectangleEnd != null)
            p.writeParcelable(showRectangleEnd, flags);
        p.writeByte(clipRectangleStart != null ? (byte) 1 : (byte) 0);
        if (clipRectangleStart != null)
            p.writeParcelable(clipRectangleStart, flags);
        p.writeByte(clipShowRectangleEnd != null ? (byte) 1 : (byte) 0);
        if (clipShowRectangleEnd != null)
            p.writeParcelable(clipShowRectangleEnd, flags);

        // The clip points go out as one parcelable array, which readFromParcel reads back with
        // readParcelableArray.
        VideoObject.ClipPoint[] list = new VideoObject.ClipPoint[clipPoints.size()];
        clipPoints.toArray(list);

        p.writeParcelableArray(list, flags);
    }

    @Override
    public int getIntrinsicDuration() {
        int duration = super.getIntrinsicDuration();
        // A base duration of 0 falls back to the timeline span. For example, a timeline from 1000
        // to 5000 gives 4000.
        return duration == 0 ? (getTimelineTo() - getTimelineFrom()) : duration;
    }
}
