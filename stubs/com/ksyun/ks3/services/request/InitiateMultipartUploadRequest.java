// Stand-in for Kingsoft KS3's com.ksyun.ks3.services.request.InitiateMultipartUploadRequest (KS3 upload client replacement, see Ks3Client).
package com.ksyun.ks3.services.request;

import com.ksyun.ks3.model.acl.CannedAccessControlList;

public class InitiateMultipartUploadRequest extends Ks3HttpRequest {
    private CannedAccessControlList cannedAcl;

    public InitiateMultipartUploadRequest(String bucketname, String objectkey) { super(bucketname, objectkey); }

    public CannedAccessControlList getCannedAcl() { return cannedAcl; }

    public void setCannedAcl(CannedAccessControlList acl) { cannedAcl = acl; }
}
