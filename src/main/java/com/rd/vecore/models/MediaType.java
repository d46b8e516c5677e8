package com.rd.vecore.models;

/**
 * 媒体类型<br>
 */
public enum MediaType {
	
	/**
	 * MediaObject writes these ordinals to parcels, so reordering the constants changes the
	 * decoded values.
	 */
	MEDIA_VIDEO_TYPE,//视频
	MEDIA_IMAGE_TYPE;//图片
	
	
}
