/*
 * Callbacks a download reports to: progress percent, final file path, or cancellation.
 */
package com.rd.downfile.utils;

public interface IDownFileListener {
	/**
	 * 下载完成
	 */
	public void Finished(long taskid,String path);

	public void onProgress(long taskid,int percent);

	/**
	 * 取消下载
	 */
	public void Canceled(long taskid);
}
