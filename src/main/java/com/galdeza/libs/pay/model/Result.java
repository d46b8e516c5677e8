/*
 * Extracts the status code from a raw Alipay result string.
 */
package com.galdeza.libs.pay.model;

import android.text.TextUtils;

/**
 * Reads resultStatus from the Alipay answer "resultStatus={9000};memo={...};result={...}".
 */
public class Result {
    public String resultStatus;

    public Result(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String param : rawResult.split(";")) {
            if (param.startsWith("resultStatus={")) {
                // The text between "resultStatus={" and the last "}" is kept, so
                // "resultStatus={9000}" gives "9000"; an empty input or a missing key leaves
                // resultStatus null.
                resultStatus = param.substring("resultStatus={".length(), param.lastIndexOf("}"));
            }
        }
    }
}
