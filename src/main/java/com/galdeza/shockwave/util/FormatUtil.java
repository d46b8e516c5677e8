/*
 * Date and text helpers: date formatting in the default locale, an emptiness check and a
 * human-readable file size.
 */
package com.galdeza.shockwave.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtil {

	private static final String TAG = FormatUtil.class.getSimpleName();
	/*
	 * 日期格式
	 */
	public final static SimpleDateFormat HOUR_MINUTE_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());

	public static String formatDate(Date date, String patten) {
		// patten is any SimpleDateFormat pattern; an invalid one throws IllegalArgumentException.
		SimpleDateFormat format = new SimpleDateFormat(patten, Locale.getDefault());
		return format.format(date);
	}
	
	public static String formatDateTime(Date date) {
		return formatDate(date, "yyyy-MM-dd HH:mm:ss");
	}

	public static String formatDateTime(long timestamp) {
		Date date = new Date(timestamp);
		return formatDateTime(date);
	}
	
	public static boolean isEmpty(String str){
		// The literal text "null" counts as empty too.
		if(str==null || str.length()==0 || str.equals("null")){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Divides by the largest unit the size reaches and keeps one decimal in the default locale, so
	 * 1536 gives "1.5KB" and 1048576 gives "1.0MB"; below 1024 the raw byte count is shown.
	 */
	public static String formatFileSize(long size){
		if (size < 1024)
			return size + "B";
		if (size < 1024 * 1024)
			return String.format("%.1f", (double) size / 1024) + "KB";
		if (size < 1024 * 1024 * 1024)
			return String.format("%.1f", (double) size / (1024 * 1024)) + "MB";
		return String.format("%.1f", (double) size / (1024 * 1024 * 1024))
				+ "GB";

	}
}
