/*
 * Adds a screenshot result notification, with a code and message, to the recorder callbacks.
 */
package com.rd.recorder.api;

public interface IRecorderCallBackShot extends IRecorderCallBack{
	void onScreenShot(int resultCode, String resultMessage);
}
