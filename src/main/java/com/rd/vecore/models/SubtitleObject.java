/*
 * Holds a subtitle image file with its pixel size, the host video size, a timeline span in
 * seconds, a display rectangle with its width and height, and fade-in and fade-out durations.
 * Values come in through the constructor, setTimelineRange, setShowRectangle and setFadeInOut, and
 * are read back unchanged; nothing is validated or derived. It travels between components as a
 * Parcelable. A copy constructor duplicates every field but shares the display rectangle instance.
 */
package com.rd.vecore.models;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 创建字幕 <br>
 */
public class SubtitleObject implements Parcelable {
	/** 路径 */
	private String path;
	/** 生成字幕图像宽 */
	private int width;
	/** 生成字幕图像高 */
	private int height;
	/** 在整个时间轴上显示的时间段 */
	// 秒
	private float timelineStart, timelineEnd;

	/** 显示的位置 */
	private RectF showRectF;
	/**
	 * Set only together with showRectF in setShowRectangle; zero until then.
	 */
	private int showWidth;
	private int showHeight;

	/** 入场与离场开始淡入淡出时长 单位秒 */
	private float fadeInTime = 0;
	/**
	 * Both fade times stay zero until setFadeInOut is called.
	 */
	private float fadeOutTime = 0;

	/** 宿主视频尺寸 */
	private int videoWidth = 0;
	/**
	 * Host video size comes only from the constructors; there are no setters.
	 */
	private int videoHeight = 0;

	/**
	 * 创建字幕
	 * 
	 * @param path
	 *            字幕路径
	 * @param width
	 *            字幕图像宽
	 * @param height
	 *            字幕图像高
	 * @param videoWidth
	 *            宿主视频宽
	 * @param videoHeight
	 *            宿主视频高
	 */
	public SubtitleObject(String path, int width, int height, int videoWidth, int videoHeight) {
		// Timeline span, show rectangle and fades keep their defaults (zero or null) until their
		// setters run.
		super();
		this.path = path;
		this.width = width;
		this.height = height;
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	/**
	 * 设置字幕显示时间范围
	 * 
	 * @param timelineStart
	 *            单位秒
	 * @param timelineEnd
	 *            单位秒
	 */
	public void setTimelineRange(float timelineStart, float timelineEnd) {
		this.timelineStart = timelineStart;
		this.timelineEnd = timelineEnd;
	}

	/**
	 * 设置字幕显示区域
	 * 
	 * @param r
	 *            显示区域
	 * @param showWidth
	 *            显示宽
	 * @param showHeight
	 *            显示高
	 */
	public void setShowRectangle(RectF r, int showWidth, int showHeight) {
		// Keeps the caller's rectangle instance, not a copy, so later edits to r are seen here.
		showRectF = r;
		this.showWidth = showWidth;
		this.showHeight = showHeight;
	}

	/**
	 * 淡入淡出时间 单位秒
	 * 
	 * @param fadeInTime
	 * @param fadeOutTime
	 */
	public void setFadeInOut(float fadeInTime, float fadeOutTime) {
		this.fadeInTime = fadeInTime;
		this.fadeOutTime = fadeOutTime;
	}

	/** 获取图片路径 */
	public String getPath() {
		return path;
	}

	/** 获取图片宽 */
	public int getWidth() {
		return width;
	}

	/** 获取图片高 */
	public int getHeight() {
		return height;
	}

	/** 获取在整个时间轴上的显示开始时间 */
	public float getTimelineStart() {
		return timelineStart;
	}

	/** 获取在整个时间轴上的显示结束时间 */
	public float getTimelineEnd() {
		return timelineEnd;
	}

	/** 获取显示区域 */
	public RectF getShowRectF() {
		return showRectF;
	}

	/**
	 * 获取淡入时间 单位秒
	 * 
	 * @return
	 */
	public float getFadeInTime() {
		return fadeInTime;
	}

	/**
	 * 获取淡出时间 单位秒
	 * 
	 * @return
	 */
	public float getFadeOutTime() {
		return fadeOutTime;
	}

	// 画面大小
	public int getShowWidth() {
		return showWidth;
	}

	public int getShowHeight() {
		return showHeight;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the wire format and differs from declaration order (fades come before
		// show size); the Parcel constructor reads the same fields in the same order, so keep both
		// lists aligned.
		dest.writeString(this.path);
		dest.writeInt(this.width);
		dest.writeInt(this.height);
		dest.writeFloat(this.timelineStart);
		dest.writeFloat(this.timelineEnd);
		dest.writeParcelable(this.showRectF, flags);
		dest.writeFloat(this.fadeInTime);
		dest.writeFloat(this.fadeOutTime);
		dest.writeInt(this.showWidth);
		dest.writeInt(this.showHeight);
		dest.writeInt(this.videoWidth);
		dest.writeInt(this.videoHeight);
	}

	/**
	 * Mirrors writeToParcel field for field; any mismatch would shift every later value.
	 */
	protected SubtitleObject(Parcel in) {
		this.path = in.readString();
		this.width = in.readInt();
		this.height = in.readInt();
		this.timelineStart = in.readFloat();
		this.timelineEnd = in.readFloat();
		// showRectF is null when it was never set, and it stays null across the parcel round trip.
		this.showRectF = in.readParcelable(RectF.class.getClassLoader());
		this.fadeInTime = in.readFloat();
		this.fadeOutTime = in.readFloat();
		this.showWidth = in.readInt();
		this.showHeight = in.readInt();
		this.videoWidth = in.readInt();
		this.videoHeight = in.readInt();
	}

	/**
	 * Android rebuilds subtitles and subtitle arrays through the Parcel constructor.
	 */
	public static final Creator<SubtitleObject> CREATOR = new Creator<SubtitleObject>() {
		@Override
		public SubtitleObject createFromParcel(Parcel source) {
			return new SubtitleObject(source);
		}

		@Override
		public SubtitleObject[] newArray(int size) {
			return new SubtitleObject[size];
		}
	};

	public SubtitleObject(SubtitleObject subtitleObject) {
		this.path = subtitleObject.getPath();
		this.width = subtitleObject.getWidth();
		this.height = subtitleObject.getHeight();
		this.timelineStart = subtitleObject.getTimelineStart();
		this.timelineEnd = subtitleObject.getTimelineEnd();
		// The display rectangle is shared with the source, so editing it through either object
		// changes both.
		this.showRectF = subtitleObject.getShowRectF();
		this.fadeInTime = subtitleObject.getFadeInTime();
		this.fadeOutTime = subtitleObject.getFadeOutTime();
		this.showWidth = subtitleObject.getShowWidth();
		this.showHeight = subtitleObject.getShowHeight();
		this.videoWidth = subtitleObject.getVideoWidth();
		this.videoHeight = subtitleObject.getVideoHeight();
	}

}
