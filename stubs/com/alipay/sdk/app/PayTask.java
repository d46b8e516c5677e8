// Stand-in for Alipay's com.alipay.sdk.app.PayTask: a billing stand-in with no payment page. pay() answers the
// way Alipay does when the user leaves without paying (resultStatus 6001, cancelled); only a test's own call to
// setResultStatus gives another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) { }

    public static void setResultStatus(String status) { resultStatus = status; }

    public String pay(String orderInfo, boolean showLoading) {
        String status = resultStatus;
        return "resultStatus={" + status + "};memo={" + ("9000".equals(status) ? "" : "用户中途取消") + "};result={}";
    }
}
