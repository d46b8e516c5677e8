package com.rd.vecore.models;

/**
 * 排列组合模式
 */
public enum PermutationMode {
	/**
	 * 线性
	 */
	LINEAR_MODE,
	/**
	 * 组合(时长为最长片段时长)
	 */
	COMBINATION_MODE;
}
