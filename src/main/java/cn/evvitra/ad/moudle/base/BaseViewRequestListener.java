package cn.evvitra.ad.moudle.base;

/**
 * 功能：广告视图请求接口
 */
public interface BaseViewRequestListener extends BaseRequestListener {
    /**
     * 广告获取成功时回调
     *
     * @param width  宽度
     * @param height 高度
     */
    void onRequestSuccess(int width, int height);
}
