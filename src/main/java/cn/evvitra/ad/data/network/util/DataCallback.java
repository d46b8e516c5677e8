package cn.evvitra.ad.data.network.util;

/**
 * 广告数据请求回调
 */
public interface DataCallback<T> {
    void onSuccess(T data);

    void onFailure(int errorCode, String message);
}
