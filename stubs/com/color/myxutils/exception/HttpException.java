// Stand-in for the xUtils fork's com.color.myxutils.exception.HttpException.
package com.color.myxutils.exception;

public class HttpException extends Exception {
    public HttpException(String msg, Throwable cause) { super(msg, cause); }
}
