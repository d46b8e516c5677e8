/*
 * Checked exception for unusable arguments; MediaObject's constructor throws it when a path is
 * neither an image nor a video.
 */
package com.rd.vecore.exception;

/**
 * 不支持的媒体类型
 */
public class InvalidArgumentException extends Exception {

	public InvalidArgumentException(String detailMessage) {
		super(detailMessage);
	}

	public InvalidArgumentException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidArgumentException() {
		super();
	}

	public InvalidArgumentException(Throwable cause) {
		super(cause);
	}
}
