/*
 * Receives the typed response object when a native ad request succeeds.
 */
package cn.evvitra.ad.moudle.natives;

import cn.evvitra.ad.moudle.base.BaseRequestListener;

/**
 * 功能：原生广告请求接口
 */
public interface NativeListener<T> extends BaseRequestListener {

    void onRequestSuccess(T t);
}
