package com.rd.vecore.models;

/**
 * 片尾
 */
public class Trailer {
	/** 路径 */
	private String path;
	/** 单位 秒 */
	private float trailerDuration, fadeDuration;

	/**
	 * 创建片尾
	 * 
	 * @param path
	 *            路径
	 * @param trailerDuration
	 *            显示时长(单位 : 秒)
	 */
	public Trailer(String path, float trailerDuration) {
		// Without a fade duration the trailer fades in over 0 seconds.
		this(path, trailerDuration, 0);
	}

	/**
	 * 创建片尾
	 * 
	 * @param path
	 *            路径
	 * @param trailerDuration
	 *            显示时长(单位 : 秒)
	 * @param fadeDuration
	 *            淡入时长(单位 : 秒)
	 */
	public Trailer(String path, float trailerDuration, float fadeDuration) {
		// Both durations are in seconds and are stored as given. This class is not Parcelable,
		// unlike the other models.
		this.path = path;
		this.trailerDuration = trailerDuration;
		this.fadeDuration = fadeDuration;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public float getTrailerDuration() {
		return trailerDuration;
	}

	public void setTrailerDuration(float trailerDuration) {
		this.trailerDuration = trailerDuration;
	}

	public float getFadeDuration() {
		return fadeDuration;
	}

	public void setFadeDuration(float fadeDuration) {
		this.fadeDuration = fadeDuration;
	}
}
