/*
 * Checked exception for a failed initialization; each constructor just forwards its message and
 * cause to Exception.
 */
package com.rd.vecore.exception;

/**
 * 特效预览初始化异常(失败)
 */
public class InitializeException extends Exception{

	public InitializeException(String detailMessage) {
		super(detailMessage);
	}

	public InitializeException(String message, Throwable cause) {
		super(message, cause);
	}

	public InitializeException(Throwable cause) {
		super(cause);
	}
	
}
