// Stand-in for Kingsoft KS3's com.ksyun.ks3.model.acl.Grantee (KS3 upload client replacement, see services.Ks3Client).
package com.ksyun.ks3.model.acl;

public interface Grantee {
    void setIdentifier(String identifier);

    String getIdentifier();

    String getTypeIdentifier();
}
