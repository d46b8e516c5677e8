/*
 * Callback contract for recorder lifecycle events; each method passes a result code and message
 * text, except the status report, which carries times and a record type.
 */
package com.rd.recorder.api;

public interface IRecorderCallBack {
	void onPrepared(int resultCode, String resultMessage);

	void onRecordBegin(int resultCode, String resultMessage);

	/** 录制失败 */
	void onRecordFailed(int resultCode, String resultMessage);

	/** 录制完毕 */
	void onRecordEnd(int resultCode, String resultMessage);

	void onGetRecordStatus(int processTime, int recordType, int recordTime);

	/** 权限回调 */
	void onPermissionFailed(int result, String rmsg);

	/** 摄像头开启回调 */
	void onCamera(int result, String rmsg);
}
