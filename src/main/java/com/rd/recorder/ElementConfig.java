/*
 * Builds an overlay element from a JSON object: width, height and id are required, and type
 * defaults to 1. Type 2 reads an int from "pPoint", and type 1 reads a two-number "position"
 * array. Any JSONException stops parsing silently, leaving the remaining fields at their defaults.
 */
package com.rd.recorder;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 元素
 * 
 */
class ElementConfig {
	
	/**
	 * 图片宽度
	 */
	int width;
	
	/**
	 * 图片高度
	 */
	int height;
	
	/**
	 * 唯一标示
	 */
	String id;
	
	/**
	 * 图片类型，2=使用标示点，1=使用位置
	 */
	int type;
	
	String key;
	
	int layer;
	
	/**
	 * 位置
	 */
	double[] position;
	
	/**
	 * 图片
	 */
	Bitmap bitmap;
	
	/**
	 * 标示点
	 */
	int pivotPoint;

	/** 图片文件路径与帧序号 */
	String path;
	int index;

	/**
	 * 释放bitmap
	 */
	void recycleBitmap() {
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
		}
	}

	ElementConfig(JSONObject json) {
		try {
			width = json.getInt("width");
			height = json.getInt("height");
			id = json.getString("id");
			JSONArray array;
			type = json.optInt("type", 1);
			switch (type) {
			case 2:
				pivotPoint = json.getInt("pPoint");
				break;
			case 1:
				position = new double[2];
				array = json.getJSONArray("position");
				position[0] = array.getDouble(0);
				position[1] = array.getDouble(1);
				break;
			default:
				break;
			}

		} catch (JSONException e) {
		}
	}
}
