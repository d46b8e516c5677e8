// Stand-in for Kingsoft KS3's com.ksyun.ks3.services.request.PutObjectRequest (KS3 upload client replacement, see Ks3Client).
package com.ksyun.ks3.services.request;

import com.ksyun.ks3.exception.Ks3ClientException;
import com.ksyun.ks3.model.acl.CannedAccessControlList;

import java.io.File;
import java.util.Map;

public class PutObjectRequest extends Ks3HttpRequest {
    private final File file;
    private CannedAccessControlList cannedAcl;
    private String redirectLocation, callBackUrl, callBackBody;
    private Map<String, String> callBackHeaders;

    public PutObjectRequest(String bucketname, String objectkey, File file) {
        super(bucketname, objectkey);
        this.file = file;
    }

    protected void validateParams() throws Ks3ClientException {
        super.validateParams();
        if (file == null || !file.isFile()) throw new Ks3ClientException("file can not be read: " + file);
    }

    public File getFile() { return file; }

    public CannedAccessControlList getCannedAcl() { return cannedAcl; }

    public void setCannedAcl(CannedAccessControlList acl) { cannedAcl = acl; }

    public void setCallBack(String url, String body, Map<String, String> headers) {
        callBackUrl = url;
        callBackBody = body;
        callBackHeaders = headers;
    }

    public String getRedirectLocation() { return redirectLocation; }

    public void setRedirectLocation(String redirectLocation) { this.redirectLocation = redirectLocation; }

    public String getCallBackUrl() { return callBackUrl; }

    public void setCallBackUrl(String callBackUrl) { this.callBackUrl = callBackUrl; }

    public String getCallBackBody() { return callBackBody; }

    public void setCallBackBody(String callBackBody) { this.callBackBody = callBackBody; }

    public Map<String, String> getCallBackHeaders() { return callBackHeaders; }

    public void setCallBackHeaders(Map<String, String> headers) { callBackHeaders = headers; }

    /** Not computed here (the upload sends no Content-MD5). */
    public String getMd5() { return null; }
}
