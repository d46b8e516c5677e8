/*
 * Callback that receives raw preview frame bytes together with the frame's width and height.
 */
package com.rd.recorder.api;

public interface IRecorderPreivewCallBack {
	/**
	 * 原始画面回调
	 *
	 */
	void onPreviewFrame(byte[] data, int width, int height);
}
