package com.belvaren.cache;

/**
 * Declares a single no-argument onFinish callback to signal completion.
 */
public interface Callback2 {
	public void onFinish();
}
