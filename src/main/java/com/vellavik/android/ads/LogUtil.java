/*
 * Gates Android logging behind five static on/off switches, one per level, which the public
 * setters change at runtime. Each log method puts the current thread name and a space in front of
 * the tag, so a call on a thread named main with tag "Ad" logs under "main Ad". The switches are
 * plain static fields with no synchronization, shared by every caller in the process.
 */
package com.vellavik.android.ads;

import android.util.Log;

public class LogUtil {
	
	/**
	 * By default error, warning and debug output are on, while info and the o channel stay off
	 * until they are enabled.
	 */
	private static boolean log_error = true;
	private static boolean log_warning = true;
	private static boolean log_debug = true;
	private static boolean log_info = false;
	private static boolean log_other = false;
	
	public final static void setLogErrorStatus(boolean log_error){
		LogUtil.log_error = log_error;
	}
	
	public final static void setLogWarningStatus(boolean log_warning){
		LogUtil.log_warning = log_warning;
	}
	
	public final static void setLogDebugStatus(boolean log_debug){
		LogUtil.log_debug = log_debug;
	}
	
	public final static void setLogInfoStatus(boolean log_info){
		LogUtil.log_info = log_info;
	}
	
	public final static void setLogOtherStatus(boolean log_other){
		LogUtil.log_other = log_other;
	}
	
	/**
	 * Writes at Android info level but is gated by log_other, not log_info, so the two channels
	 * can be switched on and off independently.
	 */
	final static void o(String logTag,String logMsg){
		if(log_other)
			Log.i(new StringBuilder(Thread.currentThread().getName()).append(" ").append(logTag).toString(), logMsg);
	}
	public final static void d(String logTag,String logMsg){
		if(log_debug)
		Log.d(new StringBuilder(Thread.currentThread().getName()).append(" ").append(logTag).toString(), logMsg);
	}
	final static void i(String logTag,String logMsg){
		if(log_info)
			Log.i(new StringBuilder(Thread.currentThread().getName()).append(" ").append(logTag).toString(), logMsg);
	}
	final static void w(String logTag,String logMsg){
		if(log_warning)
			Log.w(new StringBuilder(Thread.currentThread().getName()).append(" ").append(logTag).toString(), logMsg);
	}
	final static void e(String logTag,String logMsg){
		if(log_error)
			Log.e(new StringBuilder(Thread.currentThread().getName()).append(" ").append(logTag).toString(), logMsg);
	}
	
	/**
	 * Prints to standard error only while warnings are on; a null exception is ignored.
	 */
	final static void printException(Exception e){
		if(log_warning && e != null)
			e.printStackTrace();
	}
	/**
	 * Same as printException, but gated by the error switch instead.
	 */
	final static void printError(Exception e){
		if(log_error && e != null)
			e.printStackTrace();
	}

}
