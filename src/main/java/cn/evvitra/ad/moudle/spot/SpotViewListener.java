package cn.evvitra.ad.moudle.spot;

import cn.evvitra.ad.moudle.base.BaseRequestListener;

/**
 *	开屏广告展示事件分发回调
 */
public interface SpotViewListener extends BaseRequestListener {
	/**
	 * 广告加载成功(已拿到API数据(没有物料))
	 */
	void onRequestSuccess(int spt_w, int spt_h, int close_len);
	/**
	 * 切换开屏广告
	 */
	void onSwitchSpot();
	/**
	 * 开屏广告展示成功
	 */
	void onShowSuccess();

	/**
	 * 开屏广告展示失败
	 */
	void onShowFailed(int code, String msg);


	/**
	 * 点击开屏广告
	 */
	void onSpotClicked();

	/**
	 * 关闭开屏广告(这里是指跳过或点击关闭按钮)
	 */
	void onSpotClosed();

}
