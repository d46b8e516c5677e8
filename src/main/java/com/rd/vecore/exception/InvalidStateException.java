/*
 * Checked exception carrying only a message, for calls that an object's current state rejects.
 */
package com.rd.vecore.exception;

/**
 * Thrown when an object is used in a state that does not allow the call (e.g. building twice).
 */
public class InvalidStateException extends Exception {

	public InvalidStateException(String detailMessage) {
		super(detailMessage);
	}
}
