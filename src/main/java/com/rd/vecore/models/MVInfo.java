/*
 * Read-only view of an MV's id, name and two durations.
 */
package com.rd.vecore.models;

/**
 * MV信息接口 
 *
 */
public interface MVInfo {
	
	int getId();

	String getName();

	float getHeadDuration();

	float getLastDuration();

}
