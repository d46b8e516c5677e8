// Stand-in for the xUtils fork's com.color.myxutils.exception.DownloadException.
package com.color.myxutils.exception;

public class DownloadException extends Exception {
    public DownloadException(String msg, Throwable cause) { super(msg, cause); }
}
