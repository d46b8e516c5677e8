package cn.evvitra.ad.moudle.base;

/**
 * 功能：请求接口
 */
public interface BaseRequestListener {
    /**
     * 广告获取失败时回调
     *
     * @param reason 错误码
     * @param msg    错误信息
     */
    void onRequestFailed(int reason, String msg);
}
