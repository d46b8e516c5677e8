/*
 * getData() is null until the data field is filled, so check getErrorCode() against "0" before
 * reading the token.
 */
package com.galdeza.libs.util.chat.model;

import com.galdeza.libs.util.model.BaseData;

/**
 * Answer of generateUserSign: the IM user signature is in data.token.
 */
public class DataEntity extends ErrorMessage {
    private SignData data;

    public SignData getData() {
        return data;
    }

    public static class SignData extends BaseData {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
