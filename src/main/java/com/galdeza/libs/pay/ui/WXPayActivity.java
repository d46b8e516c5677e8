/*
 * Receives the WeChat SDK's payment result and routes it to the PayStatusCallback that PayUtil
 * holds under the result's extData. It reports the outcome to PayUtil's probe and then closes
 * itself. The SDK calls back through handleIntent, from onCreate on first launch and from
 * onNewIntent when the activity is reused. onResp maps each SDK error code to a failure code and
 * message.
 */
package com.galdeza.libs.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galdeza.libs.pay.PayStatusCallback;
import com.galdeza.libs.pay.PayUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api must exist before handleIntent runs; onNewIntent relies on it having been set
        // here.
        api = WXAPIFactory.createWXAPI(this, PayUtil.getWxAppId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {


         String extData = ((PayResp) baseResp).extData;

        // The extData returned by the SDK is the key that links this result to the caller's
        // callback. With no callback found, the activity closes without reporting anything.
        PayStatusCallback callback = PayUtil.getCallback(extData);
        if (callback == null) {
            finish();
            return;
        }

        //支付回调

        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            // Every branch passes 1 as the first callback argument. ERR_COMM gives -1, user cancel
            // -2, send failure -3, auth denied -4, unsupported -5 and anything else 0. The probe
            // gets "cancel" only for user cancel and "fail" for every other failure.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                callback.onSuccess(1);
                PayUtil.reportPayProbe(extData, 1, "success");
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_COMM) {
                callback.onFail(1, -1,
                        "支付失败，可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。");
                PayUtil.reportPayProbe(extData, 1, "fail");

            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                callback.onFail(1, -2, "用户取消，无需处理。发生场景：用户不支付了，点击取消，返回APP。");
                PayUtil.reportPayProbe(extData, 1, "cancel");
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
                callback.onFail(1, -3, "发送失败");
                PayUtil.reportPayProbe(extData, 1, "fail");
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                callback.onFail(1, -4, "鉴权失败");
                PayUtil.reportPayProbe(extData, 1, "fail");
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
                callback.onFail(1, -5, "不支持错误");
                PayUtil.reportPayProbe(extData, 1, "fail");
            } else {
                callback.onFail(1, 0, "未知错误");
                PayUtil.reportPayProbe(extData, 1, "fail");
            }

        }
        // This is reached for every response type, so the activity never stays open after a
        // result.
        finish();
    }

}
