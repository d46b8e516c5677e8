/*
 * Keeps the position of a multipart upload. While hasRemaining is true, each nextPart call builds
 * the request for the next slice of the file, numbering parts from 1. uploadedBytes lags one part
 * behind nextOffset. All state lives in fields, so a serialized instance keeps its position.
 */
package com.galdeza.shockwave.shortvideo;

import com.galdeza.libs.upload.services.CNUploadPartRequest;

import java.io.File;
import java.io.Serializable;

/** Cuts a file into the parts of one multipart upload, handing them out in order. */
public class PartSplitter implements Serializable {

    private final String bucketName;
    private final String fileName;
    private final String sessionToken;
    private final File file;
    /**
     * Must be positive; with 0, every part has size 0, nextOffset never moves and hasRemaining
     * stays true.
     */
    private final long partSize;
    private int partNumber;
    private long uploadedBytes;
    private long nextOffset;

    /** fileName is the object key and sessionToken the upload id of the multipart upload. */
    public PartSplitter(String bucketName, String fileName, String sessionToken, File file, long partSize) {
        this.bucketName = bucketName;
        this.fileName = fileName;
        this.sessionToken = sessionToken;
        this.file = file;
        this.partSize = partSize;
    }

    public boolean hasRemaining() {
        // Reads file.length() on every call, so the split assumes the file does not change during
        // the upload.
        return nextOffset < file.length();
    }

    /** The next part; the bytes of the part handed out before count as uploaded from here on. */
    public CNUploadPartRequest nextPart() {
        // For a 10 MB file and 4 MB parts, the calls give part 1 at offset 0 size 4, part 2 at 4
        // size 4 and part 3 at 8 size 2. After the third call uploadedBytes is 8 MB and
        // hasRemaining is false. Calling again then yields a 0-byte part with the next number.
        uploadedBytes = nextOffset;
        long size = Math.min(partSize, file.length() - nextOffset);
        CNUploadPartRequest request = new CNUploadPartRequest(bucketName, fileName, sessionToken, file, nextOffset, ++partNumber, size);
        nextOffset += size;
        return request;
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getFileName() {
        return fileName;
    }
}
