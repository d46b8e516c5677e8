/*
 * Declares an upload client that sends a file in one request or as a multipart upload, together
 * with the status codes and message texts it reports. Every method returns void and hands its
 * outcome to the listener it receives, so follow-up work belongs in that listener. The multipart
 * steps share one upload id, which part upload, listing, completion and abort take along with the
 * bucket and key.
 */
package com.galdeza.lib.upload.upload.base;

import android.content.Context;

import com.galdeza.lib.upload.listener.CNAbortMultipartUploadResponseListener;
import com.galdeza.lib.upload.listener.CNCompleteMultipartUploadResponseListener;
import com.galdeza.lib.upload.listener.CNInitiateMultipartUploadResponseListener;
import com.galdeza.lib.upload.listener.CNListPartsResponseListener;
import com.galdeza.lib.upload.listener.CNPutObjectResponseListener;
import com.galdeza.lib.upload.listener.CNUploadPartResponseListener;
import com.galdeza.lib.upload.model.result.CNListPartsResult;
import com.galdeza.lib.upload.services.CNAbortMultipartUploadRequest;
import com.galdeza.lib.upload.services.CNCompleteMultipartUploadRequest;
import com.galdeza.lib.upload.services.CNInitiateMultipartUploadRequest;
import com.galdeza.lib.upload.services.CNListPartsRequest;
import com.galdeza.lib.upload.services.CNPutObjectRequest;
import com.galdeza.lib.upload.services.CNUploadPartRequest;

import java.io.File;
import java.util.List;

public interface ICNUpload {
    /**
     * Interface fields are implicitly public static final. The info codes are positive and every
     * error code is negative, so the sign tells a notice from a failure.
     */
    public int INFO_GET_UPLOAD_INFO_SUCCESS = 1001;
    public int INFO_UPDATE_UPLOAD_SUCCESS = 1002;
    /**
     * The message texts come in the same groups as the error codes: a bucket-or-key check, then
     * SERVER, OTHER and INTERNET variants for two operations. The SERVER texts end with trailing
     * spaces.
     */
    public String MSG_BUCKET_OR_KEY_IS_NULL = "bucket or key is null, please check your params! ";
    public String MSG_GET_UPLOAD_INFO_SERVER = "获取上传信息失败 服务器错误  ";
    public String MSG_GET_UPLOAD_INFO_OTHER = "获取上传信息失败";
    public String MSG_GET_UPLOAD_INFO_INTERNET = "获取上传信息网络连接失败";
    public String MSG_UPDATE_UPLOAD_SERVER = "修改上传状态失败 服务器错误  ";
    public String MSG_UPDATE_UPLOAD_OTHER = "修改上传状态失败";
    public String MSG_UPDATE_UPLOAD_INTERNET = "修改上传状态网络连接失败";

    /**
     * A null bucket or key has separate codes for image and video, though one message text covers
     * both.
     */
    public int ERROR_IMG_BUCKET_OR_KEY_IS_NULL = -1001;
    public int ERROR_VIDEO_BUCKET_OR_KEY_IS_NULL = -1002;
    public int ERROR_GET_UPLOAD_INFO_INTERNET = -1004;
    public int ERROR_GET_UPLOAD_INFO_OTHER = -1005;
    public int ERROR_GET_UPLOAD_INFO_SERVER = -1006;
    public int ERROR_UPDATE_UPLOAD_INTERNET = -1007;
    public int ERROR_UPDATE_UPLOAD_OTHER = -1008;
    public int ERROR_UPDATE_UPLOAD_SERVER = -1009;
    public int ERROR_VIDEO_ALREADY_EXISTS = -1010;//视频已上传

    /**
     * Starts a multipart upload of file under bucketName and mKey with the given part size and
     * checksum; the later calls identify the upload by its id.
     */
    public void initiateMultipartUpload(CNInitiateMultipartUploadRequest request,
                                        String bucketName, String mKey,
                                        String videoId, String cdnAccount,
                                        File file,
                                        final int sliceSize,
                                        String mCheckSum,
                                        CNInitiateMultipartUploadResponseListener listener);

    public void uploadPart(
            CNUploadPartRequest request, CNUploadPartResponseListener listener);

    /**
     * Sends size bytes of path, starting at offset, as part index of the upload named by uploadId,
     * so the caller must keep offset and index in step across parts.
     */
    public void uploadPart(String bucketName,
                           String key,
                           String uploadId,
                           File path,
                           long size,
                           int index,
                           long offset,
                           CNUploadPartResponseListener listener);

    public void upload(CNPutObjectRequest putObjectRequest, String uploadId,
                       String key, String accesstoken,
                       String keyid, File path, int size,
                       String md5, CNPutObjectResponseListener listener);

    public void listParts(
            CNListPartsRequest getPartsListRequest, CNListPartsResponseListener listener);

    public void listParts(
            String bucketName, String mUploadId, String mKey,
            CNListPartsResponseListener listener);

    /**
     * The longer listParts overloads add a page size, and then also a start index, to the same
     * bucket, upload id and key.
     */
    public void listParts(
            String bucketName, String mUploadId, String mKey,
            int maxParts,
            CNListPartsResponseListener listener);

    public void listParts(
            String bucketName, String mUploadId, String mKey,
            int maxParts, int index,
            CNListPartsResponseListener listener);

    public void abortMultipartUpload(CNAbortMultipartUploadRequest abortMulUploadRequest,
                                     CNAbortMultipartUploadResponseListener listener);

    public void abortMultipartUpload(
            String bucketName, String mUploadId, String mKey,
            CNAbortMultipartUploadResponseListener listener);

    public void completeMultipartUpload(CNCompleteMultipartUploadRequest completeMulUploadRequest,
                                        CNCompleteMultipartUploadResponseListener listener);

    public void completeMultipartUpload(CNListPartsResult listPartsResult,
                                        CNCompleteMultipartUploadResponseListener listener);

    /**
     * partETags is a raw List, so its element type is not checked at compile time.
     */
    public void completeMultipartUpload(
            String bucketName, String mUploadId, String mKey,
            List partETags,
            CNCompleteMultipartUploadResponseListener listener);

    public void pause(Context context);

    public void cancel(Context context);

}
