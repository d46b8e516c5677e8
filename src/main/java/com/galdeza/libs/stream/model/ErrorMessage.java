/*
 * Error code and message read from a server answer.
 */
package com.galdeza.libs.stream.model;

import com.galdeza.libs.util.model.BaseData;

/**
 * Error fields every answer of the server carries; errorCode "0" means success.
 */
public class ErrorMessage extends BaseData {
    private String errorCode;
    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
