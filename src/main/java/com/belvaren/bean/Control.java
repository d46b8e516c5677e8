/*
 * Serializable holder for a duration kept as text and returned as an int, with an unset value read
 * as 0.
 */
package com.belvaren.bean;

import java.io.Serializable;

public class Control implements Serializable{

	private static final long serialVersionUID = 1L;

    private String time_duration;	

	public int getTime_duration() {
		if (time_duration == null) {
			return 0;
		}
		// Non-numeric text makes parseInt throw NumberFormatException.
		return Integer.parseInt(time_duration);
	}

	public void setTime_duration(String time_duration) {
		this.time_duration = time_duration;
	}
	
}
