/*
 * Constants shared by the payment flow: pay-type ids passed to callbacks, probe labels for
 * reporting, and paired error codes and messages that PayStatusCallback.onFail receives. Prepay
 * errors use -20 to -23, WeChat errors 0 to -6 and Alipay errors -10 to -15.
 */
package com.galdeza.libs.pay;

public interface IPay {

    /**
     * Result labels sent as the last field of a pay probe by PayUtil.reportPayProbe.
     */
    String PROBE_PAY_STATE_SUCCESS = "success";
    String PROBE_PAY_STATE_FAIL = "fail";
    String PROBE_PAY_STATE_CANCEL = "cancel";

    /**
     * Channel labels that PayUtil maps from PAY_TYPE_WX and PAY_TYPE_ALI before reporting.
     */
    String PROBE_WX = "weixin";
    String PROBE_ALI = "ali";

    /**
     * Values callers pass to PayUtil.startPay. Any other value is rejected as unsupported after a
     * successful prepay and is normalised to 0 in callbacks.
     */
    int PAY_TYPE_WX = 1;
    int PAY_TYPE_ALI = 3;

    /** 不支持此支付方式 */
    int ERR_UNSUPPORT = -20;
    String ERR_MSG_UNSUPPORT = "暂不支持此支付方式";

    /** 预支付接口请求失败 */
    int ERR_PREPAY = -21;
    String ERR_MSG_PREPAY = "预支付接口请求失败";

    /** 预支付接口返回错误信息 */
    int ERR_PREPAY_RESULT = -22;
    String ERR_MSG_PREPAY_RESULT = "预支付接口返回错误信息";

    /** 网络连接出错 */
    int ERR_PREPAY_NET = -23;
    String ERR_MSG_PREPAY_NET = "网络连接出错";

    /** 微信支付错误代码 */
    int ERR_WX_UNKNOWN = 0;
    String ERR_MSG_WX_UNKNOWN = "未知错误";

    /** 微信支付通用错误 */
    int ERR_WX_COMM = -1;
    String ERR_MSG_WX_COMM = "支付失败，可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。";

    /** 微信支付用户取消错误 */
    int ERR_WX_USER_CANCEL = -2;
    String ERR_MSG_WX_USER_CANCEL = "用户取消，无需处理。发生场景：用户不支付了，点击取消，返回APP。";

    /** 微信发送失败错误 */
    int ERR_WX_SENT_FAILED = -3;
    String ERR_MSG_WX_SENT_FAILED = "发送失败";

    /** 微信鉴权失败错误 */
    int ERR_WX_AUTH_DENIED = -4;
    String ERR_MSG_WX_AUTH_DENIED = "鉴权失败";

    /** 微信不支持错误 */
    int ERR_WX_UNSUPPORT = -5;
    String ERR_MSG_WX_UNSUPPORT = "不支持错误";

    /** 未发现微信客户端 */
    int ERR_WX_NOT_INSTALLED = -6;
    String ERR_MSG_WX_NOT_INSTALLED = "未发现微信客户端";

    /** 支付宝支付错误代码 */
    int ERR_ALI_RESULT_DOING = -10;
    String ERR_MSG_ALI_RESULT_DOING = "正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态";

    int ERR_ALI_FAIL = -11;
    String ERR_MSG_ALI_FAIL = "订单支付失败";

    int ERR_ALI_CANCEL = -12;
    String ERR_MSG_ALI_CANCEL = "用户中途取消";

    int ERR_ALI_NET = -13;
    String ERR_MSG_ALI_NET = "网络连接出错";

    int ERR_ALI_UNKNOWN = -14;
    String ERR_MSG_ALI_UNKNOWN = "支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态";

    int ERR_ALI_OTHER = -15;
    String ERR_MSG_ALI_OTHER = " 其它支付错误";

}
