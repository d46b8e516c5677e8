/*
 * A RemoteException that carries an integer result code with its message, -1 when none is given.
 */
package com.rd.recorder;

import android.os.RemoteException;

public class RecorderStateException extends RemoteException {
	private int result = -1;
	public RecorderStateException(int result, String message, Throwable cause) {
		super(message);
		this.result = result;
		initCause(cause);
	}

	/**
	 * Copies message and cause from another RemoteException; its result is kept only when that
	 * exception is itself a RecorderStateException.
	 */
	public RecorderStateException(RemoteException e) {
		super(e.getMessage());
		initCause(e.getCause());
		if (e instanceof RecorderStateException) {
			this.result = ((RecorderStateException) e).getResult();
		}
	}

	public int getResult() {
		return this.result;
	}

	public RecorderStateException(int result, String message) {
		this(result, message, null);
	}

	public RecorderStateException(String message) {
		this(-1, message, null);
	}
}
