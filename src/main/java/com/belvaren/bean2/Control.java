/*
 * Serializable holder for one int interval, which is 0 until set and returned unchanged by the
 * getter.
 */
package com.belvaren.bean2;

import java.io.Serializable;

public class Control implements Serializable{

	private static final long serialVersionUID = 1L;

	private int time_interval;

	public int getTime_interval() {
		return time_interval;
	}

	public void setTime_interval(int time_interval) {
		this.time_interval = time_interval;
	}
	
}
