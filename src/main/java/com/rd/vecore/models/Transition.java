/*
 * Describes the change between scenes: a TransitionType, an optional grayscale image path, a title
 * and a duration in seconds that defaults to 1. Scene.setTransition either creates one or updates
 * the type and gray path on its existing instance. It is Parcelable and writes title, type
 * ordinal, gray path and duration in that order.
 */
package com.rd.vecore.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 转场, 它包含自带转场{@link TransitionType}与灰度图转场两种类型
 * 
 * @see Scene#setTransition(Transition)
 */
public class Transition implements Parcelable {
	private String title;
	private TransitionType type;
	private String grayAlphaPath;// 灰度转场的灰度图
	/**
	 * Both public constructors leave this at 1 second until setDuration is called.
	 */
	private float duration = 1;// 转场时长,单位是s

	/** 创建自带转场类型 */
	public Transition(TransitionType type) {
		// No gray image here, so grayAlphaPath stays null.
		this.type = type;
	}

	/**
	 * 创建灰度转场类型
	 * 
	 * @param type
	 * @param grayAlphaPath
	 *            灰度图路径
	 */
	public Transition(TransitionType type, String grayAlphaPath) {
		this.type = type;
		this.grayAlphaPath = grayAlphaPath;

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public TransitionType getType() {
		return type;
	}

	public void setType(TransitionType type) {
		this.type = type;
	}

	/**
	 * 获取灰度文件路径
	 * 
	 * @return
	 */
	public String getGrayAlphaPath() {
		return grayAlphaPath;
	}

	public void setGrayAlphaPath(String grayAlphaPath) {
		this.grayAlphaPath = grayAlphaPath;
	}

	/**
	 * 获取转场时长,单位是s,默认1s
	 * 
	 * @return
	 */
	public float getDuration() {
		return duration;
	}

	/**
	 * 设置转场时长,单位是s,默认1s
	 * 
	 * @param duration
	 */
	public void setDuration(float duration) {
		this.duration = duration;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		// A null type becomes -1; the Parcel constructor maps -1 back to null and otherwise
		// indexes TransitionType.values(), so the order of the constants is part of the format.
		dest.writeInt(this.type == null ? -1 : this.type.ordinal());
		dest.writeString(this.grayAlphaPath);
		dest.writeFloat(this.duration);
	}

	protected Transition(Parcel in) {
		this.title = in.readString();
		int tmpType = in.readInt();
		this.type = tmpType == -1 ? null : TransitionType.values()[tmpType];
		this.grayAlphaPath = in.readString();
		this.duration = in.readFloat();
	}

	public static final Creator<Transition> CREATOR = new Creator<Transition>() {
		@Override
		public Transition createFromParcel(Parcel source) {
			return new Transition(source);
		}

		@Override
		public Transition[] newArray(int size) {
			return new Transition[size];
		}
	};
}
