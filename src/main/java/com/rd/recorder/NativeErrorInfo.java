/*
 * Carries a native error number, the app-level result, its description and the native line number;
 * toString prints all four fields.
 */
package com.rd.recorder;

class NativeErrorInfo {
	
	public int nativeErrorNo;  // 底层错误号
	public int appResult;     // 应用层返回值
	public String errorInfo;  // 针对应用层返回值的说明
	public int nativeErrorLine; // 底层函数抛出错误的行号
	
	/**
	 * Delegates with line number 0.
	 */
	public NativeErrorInfo(int nativeErrorNo, int appResult, String errorInfo) {
		this(nativeErrorNo, appResult, errorInfo, 0); 
	}
	@Override
	public String toString() {
		return "NativeErrorInfo [nAppResult=" + appResult + ", nNativeErrorNo="
				+ nativeErrorNo + ", strErrorInfo=" + errorInfo
				+ ", nNativeErrorLine=" + nativeErrorLine + "]";
	}


	public NativeErrorInfo(int nativeErrorNo, int appResult, String errorInfo, int nativeErrorLine) {

		this.nativeErrorNo = nativeErrorNo;
		this.appResult = appResult;
		this.errorInfo = errorInfo;
		this.nativeErrorLine = nativeErrorLine;
	}
	
	
}
