/*
 * Extends the KS3 SDK Grantee with accessors for an identifier and for the identifier's type.
 */
package com.galdeza.libs.upload.model.acl;

import com.ksyun.ks3.model.acl.Grantee;

public interface CNGrantee extends Grantee{
    void setIdentifier(String identifier);
    String getIdentifier();
    String getTypeIdentifier();
}
