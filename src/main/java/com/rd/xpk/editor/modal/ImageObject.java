/*
 * Represents a still image on the timeline. It defaults to 4 seconds and a zoom-out animation, and
 * its layout mode is chosen from the clip aspect ratio. applyOutputRectangle fits the image into
 * the output size according to that layout mode, then derives start and end show rectangles for
 * the zoom animations by scaling 1.05 about the output centre. The image can be given as bytes
 * instead of a file. Those bytes live in native byte slot 0, and the parcel carries them after the
 * base fields.
 */
package com.rd.xpk.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.EnhanceVideoEditor;

/**
 * 图片对象
 */
public class ImageObject extends VisualMediaObject {

    /**
     * 灰色滤镜
     */
    public static final int FILTER_TYPE_GRAY = 1;
    /**
     * 温暖滤镜
     */
    public static final int FILTER_TYPE_WARM = 4;
    /**
     * 冷色滤镜
     */
    public static final int FILTER_TYPE_COLD = 3;
    /**
     * 黑暗滤镜
     */
    public static final int FILTER_TYPE_DARK = 0x0101;
    /**
     * 无滤镜
     */
    public static final int FILTER_TYPE_NORMAL = 0;

    /**
     * 棕色滤镜，老照片
     */
    public static final int FILTER_TYPE_SEPIA = 2;

    public static final int FILTER_TYPE_COLOR_SEPARATION = 0x00010004;
    public static final int FILTER_TYPE_BEAUTIFY = 0x00010002;
    /**
     * 高斯模糊
     */
    public static final int FILTER_TYPE_GAUSSIAN_BLUR = 0x00010001;

    public static final int FLIP_TYPE_NONE = 0;
    public static final int FLIP_TYPE_HORIZONTAL = 1;
    public static final int FLIP_TYPE_VERTICAL = 2;

    //默认4秒
    public static final int DEFAULT_IMAGE_DURATION = 4000;
    /**
     * Reused by every applyOutputRectangle call to hold the area the image fills in the output.
     */
    private Rect displayRect = new Rect();
    protected static final int FILTER_TYPE_SKIN_BEAUTIFY = 0x00010003;

    protected ImageObject() {
        super();
        // Defaults: filter enabled, layout mode 2, and external properties 2 and 3 set to 0.
        setFilterDisable(false);
        setLayoutMode(2);
        setExternalProperty(2, 0L);
        setExternalProperty(3, 0L);
    }

    public ImageObject(ImageObject io) {
        super(io);
    }

    /**
     * 图片构造函数
     *
     * @param mediaFilePath 文件路径
     * @param duration      图片持续时间,默认取值为4秒
     * @param width         图片宽
     * @param height        图片高
     */
    public ImageObject(String mediaFilePath, int duration, int width, int height) {
        // Calls the default constructor first so its defaults are in place before the values below
        // override them.
        this();
        // A duration of zero or less becomes DEFAULT_IMAGE_DURATION (4000 ms).
        int dr = duration <= 0 ? DEFAULT_IMAGE_DURATION : duration;
        setWidth(width);
        setHeight(height);
        setIntrinsicDuration(dr);
        setMediaFilePath(mediaFilePath);
        setDefaultZoomAnimation(true);
        // Switches to layout mode 1 when the clip aspect ratio is below 1 or a valid clip start
        // rectangle is set.
        if (getClipAspectRatio() < 1f || !getValidClipRectangleStart().isEmpty())
            setLayoutMode(1);
    }

    @Override
    public void applyOutputRectangle(int width, int height, EnhanceVideoEditor engine) {
        // Starts from the full output frame. With layout mode 0 it stays that way and no show
        // rectangle is sent.
        displayRect.set(0, 0, width, height);
        float aspectRatio = getClipAspectRatio();
        int layoutMode = getLayoutMode();
        boolean isSetClipRect = false;
        if (layoutMode != 0) {
            // When floor1 gives the same value for both ratios, the full frame is used as the show
            // rectangle.
            if (floor1(aspectRatio) != floor1((float) width / height)) {
                switch (layoutMode) {
                    case 2:
                        // Mode 2 lets getClipDstRect compute the target area.
                        getClipDstRect(aspectRatio, width, height, displayRect);
                        isSetClipRect = true;
                        break;

                    default:
                        // Other modes fit the image inside the frame. At 1280x720 with ratio 1.0,
                        // w is 720, so left is (1280-720)/2 = 280, right is 1000, and the full
                        // height is used.
                        int w = Math.round(height * aspectRatio);
                        if (width >= w) {
                            displayRect.left = (width - w) / 2;
                            displayRect.right = displayRect.left + w;
                            displayRect.top = 0;
                            displayRect.bottom = height;
                            isSetClipRect = true;
                        } else {
                            // The image is too wide for the frame, so it gets full width and is
                            // centred vertically. At 720x1280 with ratio 2.0, h is 360, top is 460
                            // and bottom is 820.
                            int h = (int) (width / aspectRatio);

                            displayRect.left = 0;
                            displayRect.right = width;
                            displayRect.top = (height - h) / 2;
                            displayRect.bottom = displayRect.top + h;
                            isSetClipRect = true;
                        }
                        break;
                }
            } else {
                isSetClipRect = true;
            }
        }
        //判断是否需要加剪切
        if (isSetClipRect) {
            // Sends only a start rectangle. A zoom animation below replaces it with a start and
            // end pair.
            setShowRectangle(displayRect, null, width, height);
        }

        if (getAnimationType() == AnimationType.MO_ANIMATION_TYPE_ZOOM_OUT) {
            float scaleZoom = 1.05F;
            RectF rect = new RectF(displayRect);
            RectF endRect = new RectF();
            //以中心点放大得到结束位置
            matrix.reset();
            // Scales by 1.05 about the output centre. A 0,0,1280,720 display becomes
            // -32,-18,1312,738, and zoom-out moves from the display rectangle to that larger one.
            matrix.setScale(scaleZoom, scaleZoom, width / 2f, height / 2f);
            matrix.mapRect(endRect, rect);
            setShowRectangle(rect, endRect, width, height);
        } else if (getAnimationType() == AnimationType.MO_ANIMATION_TYPE_ZOOM_IN) {
            RectF rect = new RectF(displayRect);
            RectF endRect = new RectF();
            float scaleZoom = 1.05F;
            //以中心点放大得到起始位置
            matrix.reset();
            matrix.setScale(scaleZoom, scaleZoom, width / 2f, height / 2f);
            matrix.mapRect(endRect, rect);
            // Zoom-in uses the same scaled rectangle as its start and ends on the display
            // rectangle.
            setShowRectangle(endRect, rect, width, height);

        }
    }

    @Override
    public MediaObject clone() {
        return new ImageObject(this);
    }

    /**
     * 获取滤镜类型
     *
     * @return 滤镜类型
     */
    public int getFilterType() {
        return native_getInteger(4);
    }

    /**
     * 获取镜像类型
     *
     * @return 镜像类型
     */
    public int getFlipType() {
        return native_getInteger(21);
    }

    @Override
    protected int getMediaObjectType() {
        setId(hashCode());
        return 0;
    }

    /**
     * 滤镜是否禁止
     *
     * @return false or true
     */
    public boolean isFitlerDisabled() {
        // Filter disabling is kept as flag bit 1.
        return existsFlag(1L);
    }

    @Override
    protected void readFromParcel(Parcel p) {
        super.readFromParcel(p);
        // Reads the image bytes after the base fields, matching the order in writeToParcel.
        byte[] data = p.createByteArray();
        native_setData(0, data);
    }

    @Override
    public void setAngle(int angle) {
        // Runs ensureLayoutMode after each angle change.
        super.setAngle(angle);
        ensureLayoutMode();
    }

    /**
     * 设置默认的缩放动画
     *
     * @param zoomOut true 为ZoomOut false 为ZoomIn
     */
    public void setDefaultZoomAnimation(boolean zoomOut) {
        if (zoomOut)
            setAnimationType(AnimationType.MO_ANIMATION_TYPE_ZOOM_OUT);
        else {
            setAnimationType(AnimationType.MO_ANIMATION_TYPE_ZOOM_IN);
        }
    }

    /**
     * 禁用滤镜
     */
    public void setFilterDisable(boolean disable) {
        if (disable)
            appendFlag(1L);
        else
            removeFlag(1L);
    }

    /**
     * 设置滤镜类型
     *
     * @param filterType 滤镜类型
     */
    public void setFilterType(int filterType) {
        // While the filter is disabled, 0 (FILTER_TYPE_NORMAL) is stored whatever value is passed.
        native_setData(4, isFitlerDisabled() ? 0 : filterType);
    }

    /**
     * 设置镜像类型
     *
     * @param flipType 镜像类型
     */
    public void setFlipType(int flipType) {
        native_setData(21, flipType);
    }

    @Override
    public void setIntrinsicDuration(int duration) {
        super.setIntrinsicDuration(duration);
    }

    /**
     * 设置图片数据及其宽高
     */
    public void setMediaSourceBytes(byte[] data, int w, int h) {
        // Null or empty data is ignored. Otherwise the file path is cleared and the size and bytes
        // are set together.
        if (data != null && data.length > 0) {
            setMediaFilePath(null);
            setWidth(w);
            setHeight(h);
            native_setData(0, data);
        }
    }

    /**
     * 设置显示矩形的位置和输出分辨率，宽高均大于0时才设置输出分辨率
     *
     * @param rectStart 开始位置
     * @param rectEnd   结束位置
     * @param outWidth  输出宽
     * @param outHeight 输出高
     */
    public void setShowRectangle(RectF rectStart, RectF rectEnd, int outWidth, int outHeight) {
        // Each rectangle is packed into slot 14 or 15, and null is written as 0.
        native_setData(14, rectStart != null ? rectToLong(rectStart) : 0);
        native_setData(15, rectEnd != null ? rectToLong(rectEnd) : 0);
        // The showing size changes only when both output dimensions are positive.
        if (outWidth > 0 && outHeight > 0) {
            setWidthShowing(outWidth);
            setHeightShowing(outHeight);
        }
    }

    public static final Parcelable.Creator<ImageObject> CREATOR = new Parcelable.Creator<ImageObject>() {
        public ImageObject createFromParcel(Parcel p) {
            ImageObject ret = new ImageObject();
            ret.readFromParcel(p);
            return ret;
        }

        public ImageObject[] newArray(int size) {
            return new ImageObject[size];
        }
    };

    @Override
    public void writeToParcel(Parcel p, int flags) {
        super.writeToParcel(p, flags);
        // Writes the native image bytes after the base fields, where readFromParcel expects them.
        byte[] data = native_getByteArray(0);
        p.writeByteArray(data);
    }
}
