package com.rd.vecore.models;

/**
 * 特效类型<br>
 */
public enum EffectType {
	// 效果为None
	NONE,
	// 震动效果
	TREMBLE,
	// 清醒效果
	AWAKENE,
	HEARTBEAT,
	// 焦点特效
	SPOTLIGHT,
	// 慢动作
	SLOW,
	REPEAT,
	REVERSE
}
