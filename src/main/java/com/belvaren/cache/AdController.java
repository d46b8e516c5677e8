/*
 * Turns a raw response string into an ad result for an AdCallback. The string arrives as a what ==
 * 1 message, and any <pre> and </pre> tags are stripped from it. It is then parsed with fastjson
 * and sent to onResult when error_code is 0. An empty body, a non-zero code or a parse error calls
 * onFailure instead.
 */
package com.belvaren.cache;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.color.myxutils.util.LogUtil2;
import com.belvaren.galdeza.ads.AdCallback;

/**
 * 广告数据控制
 */
public class AdController extends Handler {
    /**
     * May be null; every callback below is guarded, so a null listener just drops the result.
     */
    private AdCallback listener;

    /**
     * 广告控制构造函数
     *
     * @param listener 广告回调监听器
     */
    public AdController(AdCallback listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what == 1 is handled, which is the code PlaceIdRequestThread sends; other messages
        // are ignored.
        if (msg.what == 1) {
            String data = (String) msg.obj;
            // A failed request still delivers an empty string, so this branch is how network
            // errors reach the callback.
            if (data == null || "".equals(data)) {
                LogUtil2.log("没有数据");
                if (listener != null) {
                    listener.onFailure();
                }
            } else {
                // 去掉<pre>标签
                if (data.contains("<pre>")) {
                    data = data.replaceAll("<pre>", "");
                }
                // 去掉</pre>标签
                if (data.contains("</pre>")) {
                    data = data.replaceAll("</pre>", "");
                }
                try {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    // fastjson's getIntValue yields 0 for a missing key, so a response without
                    // error_code counts as success.
                    if (jsonObject.getIntValue("error_code") != 0) {
                        LogUtil2.log("没有广告");
                        if (listener != null) {
                            listener.onFailure();
                        }
                    } else {
                        // 请求广告成功
                        if (listener != null) {
                            // onResult runs inside the try, so an exception thrown by the callback
                            // itself is caught below and also triggers onFailure.
                            listener.onResult(jsonObject);
                        }
                    }
                } catch (Exception e) {
                    LogUtil2.log("解析数据异常");
                    if (listener != null) {
                        listener.onFailure();
                    }
                } finally {
                    // Drops any other what == 1 messages still queued on this handler, so only
                    // this one response is delivered.
                    this.removeMessages(1);
                }
            }
        }
    }
}
