// Stand-in for Kingsoft KS3's com.ksyun.ks3.exception.Ks3Error (KS3 upload client replacement, see services.Ks3Client).
package com.ksyun.ks3.exception;

public class Ks3Error {
    private final int code;
    private final String message, serverError;

    /** code: the HTTP status (0 when no answer came); serverError: the server's error body, if any. */
    public Ks3Error(int code, String message, String serverError) {
        this.code = code;
        this.message = message;
        this.serverError = serverError;
    }

    public int getErrorCode() { return code; }

    public String getErrorMessage() { return message; }

    public String getKs3ServerError() { return serverError; }
}
