/*
 * Receives upload outcomes: onError gets negative failure codes with a message, and onInfo gets
 * positive success codes with a payload.
 */
package com.galdeza.libs.upload.upload.callback;

public interface Callback {
    /**
     * 错误回调
     */
    void onError(int code, String msg);

    /**
     * <p>常量为   1001  获取上传信息成功， Info中返回上传相关信息对象
     * @see com.galdeza.libs.upload.upload.network.model.UploadInfoModel
     * <p>常量为   1002  修改上传状态成功（status 不为 2）。   Info中返回服务器的提示信息。
     * <p>常量为   1003  修改上传状态成功（status 为 2）。   Info中返回服务器的提示信息。
     */
    void onInfo(int code, Object info);
}
