// Stand-in for Alipay's com.alipay.sdk.app.PayTask: a billing stand-in with no payment page. pay() answers the
// way Alipay does when the user leaves without paying (resultStatus 6001, cancelled); only a test's own call to
// setResultStatus gives another answer, and only a test's own payer (what the user does on the payment page,
// e.g. the merchant's server being told the order is paid) runs before the answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.function.Consumer;

public class PayTask {
    private static volatile String resultStatus = "6001";
    private static volatile Consumer<String> payer;

    public PayTask(Activity activity) { }

    public static void setResultStatus(String status) { resultStatus = status; }

    public static void setPayer(Consumer<String> onPaymentPage) { payer = onPaymentPage; }

    /**
     * showLoading is ignored here. Alipay uses it to show a loading indicator before its payment
     * page.
     */
    public String pay(String orderInfo, boolean showLoading) {
        Consumer<String> page = payer;
        if (page != null) page.accept(orderInfo);
        String status = resultStatus;
        return "resultStatus={" + status + "};memo={" + ("9000".equals(status) ? "" : "用户中途取消") + "};result={}";
    }
}
