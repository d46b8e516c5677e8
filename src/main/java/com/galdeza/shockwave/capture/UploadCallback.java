/*
 * Reports an upload's success and a file's path and size once ready.
 */
package com.galdeza.shockwave.capture;

public interface UploadCallback {

	public void onUploadResult(boolean result);
	
	public void onFileReady(String path, long fileSize);
}
