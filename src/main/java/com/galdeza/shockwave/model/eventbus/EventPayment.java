/*
 * Immutable event with string codes. resultStatus is compared as text, so a check for "100" needs
 * equals, not ==. Only resultStatus has a getter.
 */
package com.galdeza.shockwave.model.eventbus;

/**
 * Result of a payment: payType "1" or "3", resultStatus a code such as "100".
 */
public class EventPayment {
    private String payType;
    private String resultStatus;

    public EventPayment(String payType, String resultStatus) {
        this.payType = payType;
        this.resultStatus = resultStatus;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
