// Stand-in for Kingsoft KS3's com.ksyun.ks3.services.request.CompleteMultipartUploadRequest (KS3 upload client replacement, see Ks3Client).
package com.ksyun.ks3.services.request;

import com.ksyun.ks3.model.Part;
import com.ksyun.ks3.model.PartETag;
import com.ksyun.ks3.model.result.ListPartsResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompleteMultipartUploadRequest extends Ks3HttpRequest {
    private String uploadId, callBackUrl, callBackBody;
    private List<PartETag> partETags = new ArrayList<>();

    public CompleteMultipartUploadRequest(String bucketname, String objectkey) { super(bucketname, objectkey); }

    public CompleteMultipartUploadRequest(String bucketname, String objectkey, String uploadId, List<PartETag> partETags) {
        super(bucketname, objectkey);
        this.uploadId = uploadId;
        this.partETags = partETags;
    }

    public CompleteMultipartUploadRequest(ListPartsResult result) {
        super(result.getBucketname(), result.getKey());
        uploadId = result.getUploadId();
        for (Part p : result.getParts()) partETags.add(new PartETag(p.getPartNumber(), p.getETag()));
    }

    /**
     * The headers map is ignored in this stub, which keeps only the url and body, while the KS3
     * SDK keeps that map with the other callback settings.
     */
    public void setCallBack(String url, String body, Map<String, String> headers) {
        callBackUrl = url;
        callBackBody = body;
    }

    public String getUploadId() { return uploadId; }

    public void setUploadId(String uploadId) { this.uploadId = uploadId; }

    public List<PartETag> getPartETags() { return partETags; }

    public void setPartETags(List<PartETag> partETags) { this.partETags = partETags; }

    public String getCallBackUrl() { return callBackUrl; }

    public void setCallBackUrl(String callBackUrl) { this.callBackUrl = callBackUrl; }

    public String getCallBackBody() { return callBackBody; }

    public void setCallBackBody(String callBackBody) { this.callBackBody = callBackBody; }
}
