// Stand-in for Kingsoft KS3's com.ksyun.ks3.exception.Ks3ClientException (KS3 upload client replacement, see services.Ks3Client).
package com.ksyun.ks3.exception;

public class Ks3ClientException extends RuntimeException {
    public Ks3ClientException(String msg) { super(msg); }
}
