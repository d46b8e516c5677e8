/*
 * Base of the server answers, keeping two shapes of error report: errorCode with errorMessage, and
 * code with errnum and errinfo.
 */
package com.galdeza.shockwave.model;

import java.io.Serializable;

/**
 * Error fields every server answer carries; errorCode "0" means success.
 */
public class ErrorMessage implements Serializable {
    /**
     * Only errorCode and errorMessage have setters and a constructor, while code, errnum and
     * errinfo are read-only.
     */
    private String errorCode;
    private String errorMessage;
    private int code;
    private int errnum;
    private String errinfo;

    /**
     * Leaves both strings null and the ints zero.
     */
    public ErrorMessage() {
    }

    public ErrorMessage(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public int getErrnum() {
        return errnum;
    }

    public String getErrinfo() {
        return errinfo;
    }
}
