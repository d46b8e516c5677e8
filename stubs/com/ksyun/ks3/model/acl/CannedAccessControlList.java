// Stand-in for Kingsoft KS3's com.ksyun.ks3.model.acl.CannedAccessControlList (KS3 upload client replacement, see services.Ks3Client).
package com.ksyun.ks3.model.acl;

public enum CannedAccessControlList {
    Private("private"), PublicRead("public-read"), PublicReadWrite("public-read-write");

    private final String value;

    CannedAccessControlList(String value) { this.value = value; }

    public String toString() { return value; }
}
