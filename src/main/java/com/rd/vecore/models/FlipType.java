/*
 * Mirroring choice for a MediaObject, parcelled there by ordinal.
 */
package com.rd.vecore.models;

/**
 * 翻转类型<br>
 */
public enum FlipType {
	//没有翻转
	FLIP_TYPE_NONE,
	FLIP_TYPE_HORIZONTAL,
	FLIP_TYPE_VERTICAL;
}
