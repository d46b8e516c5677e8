/*
 * Wraps one image or video file for editing. The path constructor asks the editor engine to probe
 * the file and fills in id, size, type, audio flag and a duration in seconds. Callers then adjust
 * trim range, speed, rotation, flip, crop rectangles and timeline placement through setters.
 * getDuration combines trim range and speed. getDisAspectRatio derives the display aspect ratio
 * from the crop rectangles, or else from pixel size and angle. clone and the Parcelable pair build
 * new instances from this state, and writeToParcel and the Parcel constructor must use exactly the
 * same field order and types.
 */
package com.rd.vecore.models;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.AspectRatioProvider;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.VideoEncodingConfig;
import com.rd.xpk.editor.modal.VideoObject;

/**
 * 媒体对象 <br>
 * 图片或视频
 */
public class MediaObject implements Parcelable, AspectRatioProvider {

	/** 混合模式系数 默认50 */
	private int mixFactor = 50;
	/** 速度&时长 speed越大时间越短 */
	private float speed = 1.0f;
	/** 剪裁比例【以原图做的剪裁,描述是百分比】 */
	// 自动剪裁 RectF为空
	private RectF showRectF = new RectF();

	// 手动剪裁【以原图做的剪裁,描述是百分比】
	private RectF clipRectF = new RectF();

	/** 显示尺寸比例[AR]模式 */
	private AspectRatioFitMode aspectRatioFitMode;
	/** 角度 */
	private int angle = 0;
	/**
	 * 翻转类型
	 */
	private FlipType flipType = FlipType.FLIP_TYPE_NONE;
	/** 是否包含音频 */
	private boolean hasAudio;
	/** 视频,图片路径 */
	private String mediaPath;
	/**
	 * 显示宽高
	 */
	private int width;
	private int height;
	/** 0:VIDEO,1:IMAGE */
	private MediaType mediaType;
	/** 裁剪起始时间 裁剪截取的时间段 */
	private float trimStart, trimEnd;
	private boolean audioMute = false;
	/** id */
	private int id = 0;
	/** 原始时长 */
	private float intrinsicDuration = 0;
	/** 灰度Mask 文件路径 */
	private String grayMediaFilePath = null;
	/** 灰度值 */
	private int minGrayValue, maxGrayValue;
	/**
	 * Caller data kept as-is; writeToParcel casts it to Parcelable, so it must be Parcelable or
	 * null whenever the object is parcelled.
	 */
	private Object tag = null;
	private final String logTag = "MediaObject";

	/** 基于整条时间轴操作 */
	private float timelineFrom = 0, timelineTo = 0;
	/**
	 * 是否使用 软件解码优化
	 */
	private boolean forceSWDecoder = false;

	@Override
	public MediaObject clone() {
		// The private empty constructor skips the engine probe; fields with setters are copied
		// through them, which gives the copy its own RectF instances while the tag object is
		// shared.
		MediaObject obj = new MediaObject();
		obj.setClipRectF(clipRectF);
		obj.setSpeed(speed);
		obj.setAspectRatioFitMode(aspectRatioFitMode);
		obj.setShowRectF(showRectF);
		obj.setMixFactor(mixFactor);
		obj.setAngle(angle);
		obj.setFlipType(flipType);
		obj.setHasAudio(hasAudio);
		obj.setTimeRange(trimStart, trimEnd);
		obj.setAudioMute(audioMute);
		obj.setIntrinsicDuration(intrinsicDuration);
		// Size, path, type and id have no setters, so they are assigned directly.
		obj.height = getHeight();
		obj.width = getWidth();
		obj.mediaPath = mediaPath;
		obj.mediaType = mediaType;
		obj.id = id;
		obj.setTag(tag);
		obj.setTimelineRange(timelineFrom, timelineTo);
		return obj;
	}

	/**
	 * 创建媒体对象(图片|视频)
	 * 
	 * @param path
	 *            图片 | 视频 路径
	 * @throws InvalidArgumentException
	 */
	public MediaObject(String path) throws InvalidArgumentException {
		this(null, path);
	}

	public int getId() {
		return id;
	}

	public MediaType getMediaType() {
		return mediaType;
	}

	/**
	 * 媒体对象(此时长为速率修改后的时长!<br>
	 * 如果需要原始时长,用{@link #getIntrinsicDuration()} )
	 * 
	 * @return 时长 单位:秒
	 */
	public float getDuration() {
		// Result in seconds: the trimmed span, or the whole intrinsic duration when the span is
		// zero, divided by speed; e.g. trim 2 to 8 at speed 2 gives 6 / 2 = 3.
		float dur = trimEnd - trimStart;
		if (dur == 0)
			dur = getIntrinsicDuration();

		dur = dur / speed;
		return dur;
	}

	/**
	 * 设置原始时长
	 * 
	 * @param intrinsicDuration
	 *            <span style="color:red">单位秒</span>
	 */
	public void setIntrinsicDuration(float intrinsicDuration) {
		this.intrinsicDuration = intrinsicDuration;
	}

	/**
	 * 获取原始时长
	 * 
	 * @return <span style="color:red">单位秒</span>
	 */
	public float getIntrinsicDuration() {
		return intrinsicDuration;
	}

	/**
	 * 获取自动裁剪比例[百分比]
	 * <p>
	 * 可以通过比例再乘以当前视频或图片的实际宽高，得到裁剪比例坐标位置
	 * 
	 * @return
	 */
	public RectF getShowRectF() {
		return showRectF;
	}

	/**
	 * 设置自动裁剪比例[百分比]
	 * 
	 * @param showRectF
	 */
	public void setShowRectF(RectF showRectF) {
		// Stores a copy, so later edits to the caller's rectangle do not reach this object;
		// getShowRectF, however, returns the stored instance itself.
		this.showRectF = new RectF(showRectF);
	}

	/**
	 * 获取手动裁剪比例[百分比]
	 * <p>
	 * 可以通过比例再乘以当前视频或图片的实际宽高，得到裁剪比例坐标位置
	 * 
	 * @return
	 */
	public RectF getClipRectF() {
		return clipRectF;
	}

	/**
	 * 设置手动 裁剪比例[百分比]
	 * 
	 * @param clipRectF
	 */
	public void setClipRectF(RectF clipRectF) {
		// Same copying rule as setShowRectF: the stored rectangle is a new instance, while the
		// getter exposes it directly.
		this.clipRectF = new RectF(clipRectF);
	}

	public int getAngle() {
		return angle;
	}

	public void setAngle(int angle) {
		// Java's remainder keeps the sign: 450 becomes 90, 360 becomes 0, and -90 stays -90.
		this.angle = angle % 360;
	}

	public FlipType getFlipType() {
		return flipType;
	}

	public void setFlipType(FlipType flipType) {
		this.flipType = flipType;
	}

	public AspectRatioFitMode getAspectRatioFitMode() {
		return aspectRatioFitMode;
	}

	public void setAspectRatioFitMode(AspectRatioFitMode aspectRatioFitMode) {
		this.aspectRatioFitMode = aspectRatioFitMode;
	}

	public int getMixFactor() {
		return mixFactor;
	}

	/**
	 * 静音设置
	 * 
	 * @param audioMute
	 */
	public void setAudioMute(boolean audioMute) {
		this.audioMute = audioMute;
	}

	/**
	 * 获取静音
	 * 
	 * @return
	 */
	public boolean isAudioMute() {
		return audioMute;
	}

	/** 获取宽 */
	public int getWidth() {
		return width;
	}

	/** 获取高 */
	public int getHeight() {
		return height;
	}

	public void setMixFactor(int mixFactor) {
		this.mixFactor = mixFactor;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	/**
	 * 裁剪起始时间(秒)
	 */
	public float getTrimStart() {
		return trimStart;
	}

	/**
	 * 裁剪结束时间(秒)
	 */
	public float getTrimEnd() {
		return trimEnd;
	}

	/**
	 * 设置媒体对象截取的时间段
	 * 
	 * @param trimStart
	 *            单位秒
	 * @param trimEnd
	 *            单位秒
	 */
	public void setTimeRange(float trimStart, float trimEnd) {
		this.trimStart = trimStart;
		this.trimEnd = trimEnd;
	}

	/**
	 * 设置片段在整个视频时间轴中的显示时间段
	 * 
	 * @param timelineFrom
	 * @param timelineTo
	 */
	public void setTimelineRange(float timelineFrom, float timelineTo) {
		this.timelineFrom = timelineFrom;
		this.timelineTo = timelineTo;
	}

	/**
	 * 获取片段在整个视频时间轴中的显示时间段 开始时间
	 * 
	 * @return
	 */
	public float getTimelineFrom() {
		return timelineFrom;
	}

	/**
	 * 获取片段在整个视频时间轴中的显示时间段 结束时间
	 * 
	 * @return
	 */
	public float getTimelineTo() {
		return timelineTo;
	}

	/**
	 * 速度[时长修改]
	 * 
	 * 
	 * @return <span style="color:red"> speed越大，时间越短 ！</span>
	 */
	public float getSpeed() {
		return speed;
	}

	/**
	 * 设置速度
	 * 
	 * @param speed
	 */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/**
	 * 是否包含音频
	 * 
	 * @return true:包含音频
	 */
	public boolean isHasAudio() {
		return hasAudio;
	}

	public void setHasAudio(boolean hasAudio) {
		this.hasAudio = hasAudio;
	}

	/**
	 * 设置[灰度Mask 文件路径]
	 * 
	 * @param grayMediaFilePath
	 */
	public void setGrayMediaFilePath(String grayMediaFilePath,
			final int minValue, final int maxValue) {
		this.grayMediaFilePath = grayMediaFilePath;
		minGrayValue = minValue;
		maxGrayValue = maxValue;
	}

	/**
	 * 获取[灰度Mask 文件路径]
	 * 
	 * @return
	 */
	public String getGrayMediaFilePath() {
		return grayMediaFilePath;
	}

	/**
	 * 获取最小的灰度值
	 * 
	 * @return
	 */
	public int getMinGrayValue() {
		return minGrayValue;
	}

	/** 获取最大的灰度值 */
	public int getMaxGaryVaule() {
		return maxGrayValue;
	}

	/**
	 * 设置external数据 可以是任意数据，内部只保存
	 * 
	 * @param tag
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}

	/**
	 * 是否使用 软件解码优化
	 * 
	 * @return
	 */
	public boolean isForceSWDecoder() {
		return forceSWDecoder;
	}

	/**
	 * 是否使用 软件解码优化
	 * 
	 * @param forceSWDecoder
	 */
	public void setForceSWDecoder(boolean forceSWDecoder) {
		this.forceSWDecoder = forceSWDecoder;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format that MediaObject(Parcel) reads back; any change must be
		// mirrored there.
		dest.writeString(this.mediaPath);
		dest.writeFloat(this.trimStart);
		dest.writeFloat(this.trimEnd);
		dest.writeByte(this.hasAudio ? (byte) 1 : 0);
		dest.writeInt(this.mixFactor);
		dest.writeFloat(this.speed);
		// Enums are written as ordinals with -1 for null, so reordering the AspectRatioFitMode,
		// FlipType or MediaType constants changes how existing parcels decode.
		dest.writeInt(this.aspectRatioFitMode == null ? -1
				: this.aspectRatioFitMode.ordinal());
		dest.writeInt(this.angle);
		dest.writeInt(this.flipType == null ? -1 : this.flipType.ordinal());
		dest.writeParcelable(this.showRectF, flags);
		dest.writeParcelable(this.clipRectF, flags);
		dest.writeInt(this.width);
		dest.writeInt(this.height);
		dest.writeInt(this.mediaType == null ? -1 : this.mediaType.ordinal());
		dest.writeByte(this.audioMute ? (byte) 1 : 0);
		dest.writeInt(this.id);
		dest.writeFloat(this.intrinsicDuration);
		dest.writeString(this.grayMediaFilePath);
		dest.writeInt(this.minGrayValue);
		dest.writeInt(this.maxGrayValue);
		dest.writeParcelable((Parcelable) this.tag, flags);
		dest.writeFloat(this.timelineFrom);
		dest.writeFloat(this.timelineTo);
	}

	/**
	 * 创建媒体对象(图片|视频)
	 * 
	 * @param context
	 * @param path
	 *            图片 | 视频 路径
	 * @throws InvalidArgumentException
	 */
	public MediaObject(Context context, String path)
			throws InvalidArgumentException {
		super();
		// The engine decides whether the path is a usable image or video; null means it is
		// neither.
		com.rd.xpk.editor.modal.MediaObject object = EnhanceVideoEditor
				.createMediaObject(context, path);
		if (object == null)
			throw new InvalidArgumentException(path + "is not image or video");

		id = object.getId();
		// The engine value is divided by 1000 so this class keeps durations in seconds, as its
		// getters document; the trim range starts out as the whole media.
		intrinsicDuration = object.getIntrinsicDuration() / 1000f;
		trimStart = 0;
		trimEnd = intrinsicDuration;
		// Only videos get an audio probe; images keep hasAudio false.
		if (object instanceof VideoObject) {
			mediaType = MediaType.MEDIA_VIDEO_TYPE;
			VideoEncodingConfig info = new VideoEncodingConfig();
			EnhanceVideoEditor.getMediaInfo(path, info, null);
			hasAudio = info.hasAudio();
		} else if (object instanceof ImageObject) {
			mediaType = MediaType.MEDIA_IMAGE_TYPE;
		} else {
			// Recycle the engine object before rejecting a type that is neither video nor image.
			object.recycle();
			throw new InvalidArgumentException(path + "is not image or video");
		}
		// Width and height are read through the ImageObject cast for both media kinds.
		width = ((ImageObject) object).getWidth();
		height = ((ImageObject) object).getHeight();
		mediaPath = path;
	}

	/** 创建空的媒体对象,供 clone 使用 */
	private MediaObject() {
		super();
	}

	/** 从 Parcel 恢复媒体对象 */
	protected MediaObject(Parcel in) {
		// Reads fields in the same order as writeToParcel; an ordinal of -1 is turned back into
		// null.
		this.mediaPath = in.readString();
		this.trimStart = in.readFloat();
		this.trimEnd = in.readFloat();
		this.hasAudio = in.readByte() != 0;
		this.mixFactor = in.readInt();
		this.speed = in.readFloat();
		int tmpAspectRatioFitMode = in.readInt();
		this.aspectRatioFitMode = tmpAspectRatioFitMode == -1 ? null
				: AspectRatioFitMode.values()[tmpAspectRatioFitMode];
		this.angle = in.readInt();
		int tmpFlipType = in.readInt();
		this.flipType = tmpFlipType == -1 ? null : FlipType.values()[tmpFlipType];
		this.showRectF = in.readParcelable(RectF.class.getClassLoader());
		this.clipRectF = in.readParcelable(RectF.class.getClassLoader());
		this.width = in.readInt();
		this.height = in.readInt();
		int tmpMediaType = in.readInt();
		this.mediaType = tmpMediaType == -1 ? null : MediaType.values()[tmpMediaType];
		this.audioMute = in.readByte() != 0;
		this.id = in.readInt();
		this.intrinsicDuration = in.readFloat();
		this.grayMediaFilePath = in.readString();
		this.minGrayValue = in.readInt();
		this.maxGrayValue = in.readInt();
		// This class's loader is used to rebuild the tag.
		this.tag = in.readParcelable(getClass().getClassLoader());
		this.timelineFrom = in.readFloat();
		this.timelineTo = in.readFloat();
	}

	/**
	 * get the source rectangle for video cropping
	 * 
	 * @param arg_lOriginWidth
	 * @param arg_lOriginHeight
	 * @param arg_fAspectRatio
	 * @param arg_pSrcRect
	 */
	public static void getClipSrcRect(int arg_lOriginWidth,
			int arg_lOriginHeight, float arg_fAspectRatio, Rect arg_pSrcRect) {

		// Delegates to the engine's static method of the same name, passing the output rectangle
		// through.
		com.rd.xpk.editor.modal.MediaObject.getClipSrcRect(arg_lOriginWidth,
				arg_lOriginHeight, arg_fAspectRatio, arg_pSrcRect);

	}

	/**
	 * Lets Android rebuild MediaObject instances and arrays from a Parcel via the Parcel
	 * constructor.
	 */
	public static final Creator<MediaObject> CREATOR = new Creator<MediaObject>() {
		@Override
		public MediaObject createFromParcel(Parcel source) {
			return new MediaObject(source);
		}

		@Override
		public MediaObject[] newArray(int size) {
			return new MediaObject[size];
		}
	};

	@Override
	public float getDisAspectRatio(float defAspectRatio) {
		// Starts from the caller's default, which is returned unchanged when no rule below
		// applies.
		float fRet = defAspectRatio;

		// The show rectangle wins unless it is empty or exactly 1 by 1; e.g. 0.5 wide by 1 high
		// gives 0.5.
		if (!showRectF.isEmpty()
				&& (showRectF.width() != showRectF.height() || showRectF
				.width() != 1.0f)) {
			fRet = showRectF.width() / showRectF.height();
		} else if (!clipRectF.isEmpty()) {
			// The manual clip rectangle is the second choice, again width over height.
			fRet = clipRectF.width() / clipRectF.height();
		} else {
			// With an unknown size the default is kept, so no division by zero happens.
			if (getWidth() != 0 && getHeight() != 0) {
				// A rotation by an odd multiple of 90 swaps the axes: 1920x1080 at 90 degrees
				// gives 1080 / 1920 = 0.5625.
				if (getAngle() % 180 != 0) {
					fRet = (float) getHeight() / getWidth();
				} else {
					fRet = (float) getWidth() / getHeight();
				}
			}
		}

		return fRet;
	}

}
