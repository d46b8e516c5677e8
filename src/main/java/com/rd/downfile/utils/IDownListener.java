package com.rd.downfile.utils;

/**
 * When the network is down it gets onFailed with RESULT_NET_UNCONNECTED in place of Canceled.
 */
public interface IDownListener extends IDownFileListener {
	/**
	 * 下载失败，指定错误码
	 * @param taskid
	 * @param error  错误码
     */
	public void onFailed(long taskid,int error);
}
