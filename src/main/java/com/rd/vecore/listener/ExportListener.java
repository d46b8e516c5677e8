package com.rd.vecore.listener;

 /**
  * 导出回调
  */
public interface ExportListener {
	/**
	 * 正在导出
	 * <p>
	 * 返回true : 立即停止导出，
	 * <p>
	 * 否则:继续导出
	 * 
	 * @param duration
	 *            <span style="color:red">毫秒</span>
	 * @param currentDuration
	 * @return
	 */
	boolean onExporting(int duration, int currentDuration);

	/**
	 * 导出结束
	 * 
	 * @param retCode
	 *            < 0 : 失败<br>
	 *            = 0 : 成功<br>
	 *            = 1 : 取消<br>
	 */
	void onExportEnd(int retCode);

	/**
	 * 导出开始
	 */
	void onExportStart();
}
