/*
 * Holder of arbitrary data that EffectResource reads and writes through.
 */
package com.rd.vecore.models;

public interface EffectResourceStore {
	public void setData(Object data);

	public Object getData();
}
