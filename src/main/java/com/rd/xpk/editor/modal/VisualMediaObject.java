/*
 * Base for visual clips, adding to MediaObject: rotation-aware size, crop and display rectangles,
 * animation type, layout mode, a secondary gray or APNG source, and ids of the incoming and
 * outgoing transitions. Most values go to native storage under integer keys, with rectangles
 * packed into longs by rectToLong and unpacked by longToRect. The layout mode is also cached in a
 * Java field so it can be read and parceled. Setting a clip rectangle calls ensureLayoutMode,
 * which subclasses may override.
 */
package com.rd.xpk.editor.modal;

import android.graphics.Rect;
import android.os.Parcel;

public abstract class VisualMediaObject extends MediaObject implements
		AspectRatioProvider {

	/**
	 * Distinct single bits, combined through appendFlag, removeFlag and existsFlag.
	 */
	protected final static long EP_FLAG_AUDIO_MUTE = 8;
	protected final static long EP_FLAG_REPEAT =16;
	protected final static long EP_FLAG_FORCE_SW = 32;
	protected final static long EP_FLAG_PRELOADING = 64;

	/**
	 * 布局模式索引，设置之数据使用int
	 */
	protected final int EP_INDEX_LAYOUT_MODE = 1;
	/**
	 * 灰度转换索引，分量为，灰度范围，开始，灰度范围结束，ENABLE,
	 */
	protected final int EP_INDEX_GRAY_COLOR_RANGE = EP_INDEX_LAYOUT_MODE + 1;
	/**
	 * 灰度转换裁剪Rect
	 */
	protected final int EP_INDEX_GRAY_CLIP = EP_INDEX_GRAY_COLOR_RANGE + 1;

	/** 最大索引值,内部使用 */
    protected final int EP_INDEX_MAX = EP_INDEX_GRAY_CLIP;
	/**
	 * 禁用FilterDAG
	 * */
	protected final long EP_FLAG_FILTER_DISABLE = 1;
	protected final long EP_FLAG_SINGLE_SLIDE_GROUP =4;

	/**
	 * Every write through setLayoutMode also goes to external property index 1.
	 */
	private int layoutMode = 2;

	public VisualMediaObject() {
		super();
		setMediaFilePath(null);
		// Pushes the default mode 2 to native storage.
		setLayoutMode(getLayoutMode());

	}

	public VisualMediaObject(MediaObject source) {
		super(source);
		// Copies the layout mode from a visual source; otherwise the default is kept.
		setLayoutMode(source instanceof VisualMediaObject
				? ((VisualMediaObject) source).getLayoutMode() : getLayoutMode());
	}

	/**
	 * 设置灰度图像路径、灰度范围及灰度转换裁剪区域
	 *
	 * @param filePath 灰度图像路径
	 * @param clipReect 灰度转换裁剪区域
	 */
	public void setGrayMediaFilePath(String filePath, int factor,
			int factorRange, Rect clipReect) {
		this.setMediaSourcePath(1, 0, filePath);
		// 写灰度转换范围高字节
		long range =(factor << 8) & 0xFF00;
		range =range| (factorRange & 0xFF);
		range =range| 0x1L << 32;
		setExternalProperty(EP_INDEX_GRAY_COLOR_RANGE,range);
		setExternalProperty(EP_INDEX_GRAY_CLIP, rectToLong(clipReect));
	}

	/**
	 * 设置灰度或APNG图片路径
	 *
	 * @param filePath 原始图像(视频/图片)路径
	 */
	public void setAPNGMediaFilePath(String filePath) {
		this.setMediaSourcePath(1, 0, filePath);
	}

	/**
	 * 获取灰度或APNG图片路径
	 *
	 * @return 图片路径
	 */
	protected String getGrayOrAPNGMediaFilePath() {
		return getMediaSourcePath(1);
	}

    @Override
    public int getWidth() {
        // Any angle not a multiple of 180, such as 90, 270 or -90, swaps width and height.
        if (getAngle() % 180 == 0) {
            return getIntrinsicWidth();
        } else {
            return getIntrinsicHeight();
        }
    }

    @Override
    public int getHeight() {
        if (getAngle() % 180 == 0) {
            return getIntrinsicHeight();
        } else {
            return getIntrinsicWidth();
        }
    }

    public int getIntrinsicWidth() {
        return super.getWidth();
    }

    public int getIntrinsicHeight() {
        return super.getHeight();
    }
	/**
	 * 返回预览显示区域
	 *
	 * @return 返回显示区域，EMPTY无显示区域
	 * @see #setShowRectangle(Rect, Rect, int, int)
	 */

	public Rect getShowRectangleStart() {
		return longToRect(native_getLong(14));
	}

    /**
     * 显示区域结束矩形
     */
	public Rect getShowRectangleEnd() {
		return longToRect(native_getLong(15));
	}

	/**
	 * 返回裁剪结束区域
	 * @see  #getClipRectangleStart()
	 * */
	public Rect getClipRectangeEnd() {
		return longToRect(native_getLong(17));
	}
    /**
     * 返回裁剪起始区域
     * @see  #getClipRectangeEnd()
     */
    public Rect getClipRectangleStart() {
        return longToRect(native_getLong(16));
    }
	
	/** 返回布局模式,默认布局模式为2 */
	public int getLayoutMode() {
		return layoutMode;
	}

	/**
	 * 设置裁剪区域。动画类型非静态且结束区域为空时，结束区域使用起始区域
	 *
	 * @param clipStart 媒体裁剪起始区域
	 * @param clipEnd 媒体裁剪结束区域
	 */
	public void setClipRectangle(Rect clipStart, Rect clipEnd) {
		native_setData(16,clipStart==null?0: rectToLong(clipStart));
		// For any animation beyond static, an empty or null end rectangle copies a non-empty
		// start. A null rectangle is stored as 0.
		if(getAnimationType().ordinal()>AnimationType.MO_ANIMATION_TYPE_STATIC.ordinal()&&clipStart!=null&&!clipStart.isEmpty()&&(clipEnd==null||clipEnd.isEmpty()))
		    clipEnd= new Rect(clipStart);
		native_setData(17, clipEnd==null?0:rectToLong(clipEnd));
		ensureLayoutMode();
	}
	/**设置布局模式*/
	public void setLayoutMode(int layoutMode) {
		this.layoutMode = layoutMode;
		setExternalProperty(EP_INDEX_LAYOUT_MODE, layoutMode);
	}
	/**
	 * 根据当前裁剪宽高比设置布局模式：宽高比不小于1且没有裁剪区域时为2，否则为1
	 *
	 * @see VisualMediaObject#setClipRectangle(Rect, Rect)
	 */
	protected void ensureLayoutMode() {
		float layoutAspectRatio = getClipAspectRatio();
		// Example: an unclipped 1920×1080 clip has a ratio of about 1.78 and gets mode 2; a
		// portrait clip or any cropped clip gets mode 1.
		if (layoutAspectRatio >= 1 && getValidClipRectangleStart().isEmpty()) {
			setLayoutMode(2);
		} else {
			//竖屏裁剪根据裁剪区域适应
			setLayoutMode(1);
		}
	}

	/**
	 * 设置动画类型
	 *
	 * @param animationType 动画类型
	 * @see com.rd.xpk.editor.modal.MediaObject.AnimationType
	 */
	public void setAnimationType(AnimationType animationType) {
		native_setData(13, animationType.ordinal());
	}

	/** 返回动画类型 */
	public AnimationType getAnimationType() {
		return AnimationType.valueOf(native_getInteger(13));
	}

	/**
	 * @param showCropStart 显示区域起始
	 * @param showCropEnd 显示区域结束
	 * @param showWidth 显示宽度，与showHeight均大于0时生效
	 * @param showHeight 显示高度，与showWidth均大于0时生效
	 * */
	public void setShowRectangle(Rect showCropStart, Rect showCropEnd,
			int showWidth, int showHeight) {
		native_setData(14, showCropStart==null?0:rectToLong(showCropStart));
		native_setData(15, showCropEnd==null?0:rectToLong(showCropEnd));

		// The showing size changes only when both values are positive.
		if (showWidth > 0 && showHeight > 0) {
			setWidthShowing(showWidth);
			setHeightShowing(showHeight);
		}

	}

	/** 返回裁剪区域比 */
	public float getClipAspectRatio() {
		Rect clipRect = getValidClipRectangleStart();
		if (clipRect.isEmpty()) {
			// Without a crop this uses the rotated size; a height of 0 yields Infinity or NaN.
			return getWidth() / (float) getHeight();
		}
		return clipRect.width() / (float) clipRect.height();
	}
	/** 返回可视区域宽高比，布局模式为0且有显示区域时取显示区域，否则取裁剪区域宽高比 */
	@Override
	public float getDisAspectRatio(float ratio) {
		Rect rect = getShowRectangleStart();
		// The ratio argument is not used. A show rectangle counts only in layout mode 0.
		if (getLayoutMode() == 0&&!rect.isEmpty()) {
			return rect.width()/(float)rect.height();
		}
		return getClipAspectRatio();
	}

	/**
	 * 返回裁剪区域
	 * */
	protected Rect getValidClipRectangleStart() {
		return getClipRectangleStart();
	}

	/**
	 * 设置入场转场ID
	 */
	void setInTransition(Transition inTransition) {
		// Transition.applyOverlapObjectsTime reads this id back to find the neighbouring
		// transition and reserve its length.
		native_setData(11, inTransition.getId());
	}

	/**
	 * 入场转场ID
	 */
	int getInTransitionId() {
		return native_getInteger(11);
	}

	/**
	 * 设置出场转场ID
	 */
	void setOutTransition(Transition outTransitionObject) {
		native_setData(12,
				outTransitionObject.getId());
	}

	/**
	 * 出场转场ID
	 */
	int getOutTransitionId() {
		return native_getInteger(12);
	}

	/**
	 * 获取旋转角度
	 *
	 * @see {@link VisualMediaObject#setAngle(int)} <br>
	 */
	public int getAngle() {
		return native_getInteger(20);
	}

    /**
     * 角度
     */
    public void setAngle(int angle) {
        // Reduced modulo 360, so 450 is stored as 90; negative angles keep their sign.
        native_setData(20, angle % 360);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Reads the layout mode after the parent's data, matching the order in writeToParcel, and
        // pushes it to native storage again.
        setLayoutMode(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(layoutMode);
    }
}
