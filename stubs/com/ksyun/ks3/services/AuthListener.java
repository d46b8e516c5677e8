// Stand-in for Kingsoft KS3's com.ksyun.ks3.services.AuthListener (KS3 upload client replacement, see Ks3Client).
package com.ksyun.ks3.services;

public interface AuthListener {
    String onCalculateAuth(String httpMethod, String contentType, String date, String contentMD5, String resource, String headers);
}
