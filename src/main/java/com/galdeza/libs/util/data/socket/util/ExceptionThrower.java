/*
 * Static helper that throws an IllegalStateException with the given message.
 */
package com.galdeza.libs.util.data.socket.util;

public class ExceptionThrower {

	final ExceptionThrower self = this;

	public static void throwIllegalStateException(String exMessage) {
		throw new IllegalStateException(exMessage);
	}

}
