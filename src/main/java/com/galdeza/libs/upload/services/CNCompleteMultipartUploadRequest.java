/*
 * Builds the request that finishes a KS3 multipart upload. It converts between this library's
 * CNPartETag and the SDK's PartETag, so callers work only with CN part tags. The part tags are
 * stored only in the parent request. The four-argument setupRequest and setCNPartETags convert a
 * CN list into a new SDK list and store it, and getCNPartETags converts that list back on every
 * call. The other overrides forward to the parent unchanged.
 */
package com.galdeza.libs.upload.services;

import com.galdeza.libs.upload.model.CNPartETag;
import com.galdeza.lib.upload.util.CNUtil;
import com.ksyun.ks3.exception.Ks3ClientException;
import com.ksyun.ks3.model.PartETag;
import com.ksyun.ks3.model.result.ListPartsResult;
import com.ksyun.ks3.services.request.CompleteMultipartUploadRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CNCompleteMultipartUploadRequest extends CompleteMultipartUploadRequest{

    public CNCompleteMultipartUploadRequest() {
        // Bucket and key start as null here, so fill them in later, for example through the
        // four-argument setupRequest.
        super(null,null);
    }
    
    private CNCompleteMultipartUploadRequest(String bucketname, String objectkey, String uploadId,
            List<PartETag> partETags) {
        super(bucketname, objectkey, uploadId, partETags);
    }

    public CNCompleteMultipartUploadRequest(ListPartsResult listPartsResult) {
        super(listPartsResult);
    }

    public CNCompleteMultipartUploadRequest(String bucketname, String objectkey) {
        super(bucketname, objectkey);
    }

    /**
     * Converts each CN tag through CNUtil.toPartETag, keeping the list order, and then sets the
     * bucket, key, upload id and part list. A null list throws NullPointerException at size()
     * before any field is set.
     */
    public void setupRequest(String bucketname, String objectkey, String uploadId,
            List<CNPartETag> cnPartETags){
        List<PartETag> partETagList = new ArrayList<PartETag>();
        for (int i = 0; i < cnPartETags.size(); i++) {
            partETagList.add(CNUtil.toPartETag(cnPartETags.get(i)));
        }
        setBucketname(bucketname);
        setObjectkey(objectkey);
        setUploadId(uploadId);
        setPartETags(partETagList);
    }
    
    @Override
    public void setCallBack(String url, String body, Map<String, String> header) {
        super.setCallBack(url, body, header);
    }

    @Override
    protected void setupRequest() throws Ks3ClientException {
        super.setupRequest();
    }

    @Override
    protected void validateParams() throws Ks3ClientException {
        super.validateParams();
    }

    @Override
    public String getUploadId() {
        return super.getUploadId();
    }

    @Override
    public void setUploadId(String uploadId) {
        super.setUploadId(uploadId);
    }

    /**
     * Builds a fresh list on each call with the CNUtil.toPartETag overload that goes the other
     * way. Editing the returned list does not change the request; to change the parts, call
     * setCNPartETags.
     */
    public List<CNPartETag> getCNPartETags() {
        List<CNPartETag> cnPartETags = new ArrayList<CNPartETag>();
        List<PartETag> partETags = super.getPartETags();
        for (int i = 0; i < partETags.size(); i++) {
            cnPartETags.add(CNUtil.toPartETag(partETags.get(i)));
        }
        return cnPartETags;
    }

    /**
     * Replaces the parent's whole part list with a newly converted copy instead of adding to it.
     */
    public void setCNPartETags(List<CNPartETag> cnPartETags) {
        List<PartETag> partETags = new ArrayList<PartETag>();
        for (int i = 0; i < cnPartETags.size(); i++) {
            partETags.add(CNUtil.toPartETag(cnPartETags.get(i)));
        }
        super.setPartETags(partETags);
    }

    @Override
    public String getCallBackUrl() {
        return super.getCallBackUrl();
    }

    @Override
    public void setCallBackUrl(String callBackUrl) {
        super.setCallBackUrl(callBackUrl);
    }

    @Override
    public String getCallBackBody() {
        return super.getCallBackBody();
    }

    @Override
    public void setCallBackBody(String callBackBody) {
        super.setCallBackBody(callBackBody);
    }
    
    

}
