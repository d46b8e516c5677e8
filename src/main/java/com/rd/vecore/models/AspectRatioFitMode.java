package com.rd.vecore.models;

/**
 * mediaobject,根据设置的画面尺寸属性进行剪裁或不剪裁<br>
 * 个别情况下使用
 */
public enum AspectRatioFitMode{
	//不管保持比例以原画大小居中显示
	IGNORE_ASPECTRATIO,
	// 等比剪裁显示
	KEEP_ASPECTRATIO,
	/**
	 * 不剪裁 等比适尺寸大小显示
	 */
	KEEP_ASPECTRATIO_EXPANDING;
}
