// Stand-in for Kingsoft KS3's com.ksyun.ks3.services.request.UploadPartRequest (KS3 upload client replacement, see Ks3Client).
package com.ksyun.ks3.services.request;

import com.ksyun.ks3.exception.Ks3ClientException;

import java.io.File;
import java.io.InputStream;

public class UploadPartRequest extends Ks3HttpRequest {
    private String uploadId, redirectLocation;
    private File file;
    private long fileOffset, partSize, contentLength;
    private int partNumber;
    private boolean lastPart;
    private InputStream inputStream;

    public UploadPartRequest(String bucketname, String objectkey, String uploadId, File file, long fileOffset, int partNumber, long partSize) {
        super(bucketname, objectkey);
        this.uploadId = uploadId;
        this.file = file;
        this.fileOffset = fileOffset;
        this.partNumber = partNumber;
        this.partSize = partSize;
    }

    protected void validateParams() throws Ks3ClientException {
        super.validateParams();
        if (uploadId == null || uploadId.isEmpty()) throw new Ks3ClientException("uploadId can not be null");
        if (partNumber < 1 || partNumber > 10000) throw new Ks3ClientException("partNumber should be between 1 and 10000");
        if (file == null && inputStream == null) throw new Ks3ClientException("file and inputStream can not both be null");
    }

    protected void setupRequest() throws Ks3ClientException {
        if (file != null) contentLength = Math.max(0, Math.min(partSize, file.length() - fileOffset));
        else if (contentLength <= 0) contentLength = partSize;
    }

    public long getContentLength() { return contentLength; }

    public void setContentLength(long cl) { contentLength = cl; }

    public String getUploadId() { return uploadId; }

    public void setUploadId(String uploadId) { this.uploadId = uploadId; }

    public int getPartNumber() { return partNumber; }

    public void setPartNumber(int partNumber) { this.partNumber = partNumber; }

    public long getPartSize() { return partSize; }

    public void setPartSize(long partSize) { this.partSize = partSize; }

    public String getRedirectLocation() { return redirectLocation; }

    public void setRedirectLocation(String redirectLocation) { this.redirectLocation = redirectLocation; }

    public InputStream getInputStream() { return inputStream; }

    public void setInputStream(InputStream inputStream) { this.inputStream = inputStream; }

    public File getFile() { return file; }

    public void setFile(File file) { this.file = file; }

    public long getFileOffset() { return fileOffset; }

    public void setFileOffset(long fileOffset) { this.fileOffset = fileOffset; }

    public boolean isLastPart() { return lastPart; }

    public void setLastPart(boolean lastPart) { this.lastPart = lastPart; }
}
