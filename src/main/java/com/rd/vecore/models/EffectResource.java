/*
 * Describes one effect as a type plus a start–end time span, optionally backed by an
 * EffectResourceStore taken from the first extra constructor argument. contains and intersects
 * compare spans, and union widens this object's own span in place to cover others of the same
 * type. setData and getData forward to the store, so an instance without one ignores writes and
 * reads null.
 */
package com.rd.vecore.models;

import java.util.List;

/**
 * 需要添加到特效上的资源
 * <p>
 * 例如字幕，贴纸
 */
public final class EffectResource implements EffectResourceStore {

	/**
	 * 效果类型
	 */
	private EffectType effectType;
	/**
	 * 效果起始时间
	 */
	private float timeStart;
	/**
	 * 效果结束时间
	 */
	private float timeEnd;

	/**
	 * 额外的参数
	 */
	private Object[] extraArgs;

	public Object[] getExtraArgs() {
		return extraArgs;
	}

	private EffectResourceStore resourceStore;

	/**
	 * 构造
	 * 
	 * @param effectType
	 * @param start
	 * @param end
	 * @param extraArgs
	 *            额外的参数 [0]第一个元素是资源数据
	 */
	public EffectResource(EffectType effectType, float start, float end,
			Object... extraArgs) {
		super();
		this.effectType = effectType;
		this.timeStart = start;
		this.timeEnd = end;
		this.extraArgs = extraArgs;
		// The store is picked up only when the first extra argument implements
		// EffectResourceStore; otherwise resourceStore stays null.
		if (null != extraArgs && extraArgs.length > 0 && null != extraArgs[0]
				&& extraArgs[0] instanceof EffectResourceStore) {
			this.resourceStore = (EffectResourceStore) extraArgs[0];
		}
	}

	public EffectResource(EffectResource src) {
		// Copies only type and span; the copy has no extra arguments and no store.
		this(src.getEffectType(), src.getTimeStart(), src.getTimeEnd());
	}

	/**
	 * 效果注入点的 内容时间轴是否包含另外一个内容时间轴
	 * <p>
	 * 内容时间轴的起始点不能相同，意味着如果相同则返回false；
	 * 
	 * @param obj
	 * @return
	 */
	public boolean contains(EffectResource obj) {

		// An empty or inverted own span contains nothing; endpoints are inclusive, so [1,5]
		// contains both [1,3] and [1,5].
		return (timeStart < timeEnd) && (timeStart <= obj.getTimeStart())
				&& (timeEnd >= obj.getTimeEnd());
	}

	/**
	 * 两个时间轴是否相交
	 * 
	 * @param obj
	 * @return
	 */
	public boolean intersects(EffectResource obj) {

		// Comparisons are strict: touching spans such as [0,2] and [2,4] do not intersect.
		return (timeStart < obj.getTimeEnd())
				&& ((timeEnd > obj.getTimeStart()));
	}

	/**
	 * 一个内容时间轴是否与一组时间轴当中的某一个时间轴相交
	 * 
	 * @param list
	 * @return
	 */
	public boolean intersects(List<EffectResource> list) {
		boolean ret = false;
		// Stops at the first hit; an empty list gives false.
		for (EffectResource it : list) {
			if (intersects(it)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * 局部时间轴合并(合并效果类型与时间轴)
	 * 
	 * @param list
	 * @return
	 */
	public boolean union(List<EffectResource> list) {
		boolean ret = false;
		// union(it) comes first so every item is merged; the other order would short-circuit and
		// skip items once ret is true.
		for (EffectResource it : list)
			ret = union(it) || ret;
		return ret;
	}

	/**
	 * 局部时间轴合并(合并效果类型与时间轴)
	 * 
	 * @param obj
	 * @return 类型不同时返回true
	 */
	public boolean union(EffectResource obj) {
		boolean ret = false;
		// Same type widens the span even without overlap, e.g. [2,4] with [6,8] becomes [2,8];
		// another type leaves this span unchanged.
		if (obj.getEffectType() == getEffectType()) {
			if (obj.getTimeStart() < timeStart)
				timeStart = obj.getTimeStart();
			if (obj.getTimeEnd() > timeEnd)
				timeEnd = obj.getTimeEnd();
		} else
			ret = true;
		return ret;
	}

	public EffectType getEffectType() {
		return effectType;
	}

	public void setEffectType(EffectType effectType) {
		this.effectType = effectType;
	}

	public float getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(float timeStart) {
		this.timeStart = timeStart;
	}

	public float getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(float timeEnd) {
		this.timeEnd = timeEnd;
	}

	public EffectResourceStore getResourceStore() {
		return resourceStore;
	}

	@Override
	public void setData(Object data) {
		if (resourceStore != null)
			resourceStore.setData(data);
	}

	@Override
	public Object getData() {
		return resourceStore != null ? resourceStore.getData() : null;
	}
}
