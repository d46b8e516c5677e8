package com.galdeza.libs.upload.upload.base;

import android.content.Context;

import com.galdeza.libs.upload.listener.CNAbortMultipartUploadResponseListener;
import com.galdeza.libs.upload.listener.CNCompleteMultipartUploadResponseListener;
import com.galdeza.libs.upload.listener.CNInitiateMultipartUploadResponseListener;
import com.galdeza.libs.upload.listener.CNListPartsResponseListener;
import com.galdeza.libs.upload.listener.CNPutObjectResponseListener;
import com.galdeza.libs.upload.listener.CNUploadPartResponseListener;
import com.galdeza.libs.upload.model.result.CNListPartsResult;
import com.galdeza.libs.upload.services.CNAbortMultipartUploadRequest;
import com.galdeza.libs.upload.services.CNCompleteMultipartUploadRequest;
import com.galdeza.libs.upload.services.CNInitiateMultipartUploadRequest;
import com.galdeza.libs.upload.services.CNListPartsRequest;
import com.galdeza.libs.upload.services.CNPutObjectRequest;
import com.galdeza.libs.upload.services.CNUploadPartRequest;
import com.galdeza.libs.upload.upload.callback.Callback;

import java.io.File;
import java.util.List;

/**
 * 上传功能相关接口
 */
public interface ICNUpload {

    /**
     * Negative codes are errors reported through onError or failure listeners, grouped by
     * operation with internet, other and server variants.
     */
    int ERROR_IMG_BUCKET_OR_KEY_IS_NULL = -1001;
    int ERROR_VIDEO_BUCKET_OR_KEY_IS_NULL = -1002;
    int ERROR_IMG_NULL = -1003;
    int ERROR_GET_UPLOAD_INFO_INTERNET = -1004;
    int ERROR_GET_UPLOAD_INFO_OTHER = -1005;
    int ERROR_GET_UPLOAD_INFO_SERVER = -1006;
    int ERROR_UPDATE_UPLOAD_INTERNET = -1007;
    int ERROR_UPDATE_UPLOAD_OTHER = -1008;
    int ERROR_UPDATE_UPLOAD_SERVER = -1009;
    int ERROR_VIDEO_ALREADY_EXISTS = -1010;
    int ERROR_VIDEO_COMPLETE_SYNCHRODATA_INTERNET = -1011;
    int ERROR_VIDEO_COMPLETE_SYNCHRODATA_OTHER = -1012;
    int ERROR_VIDEO_COMPLETE_SYNCHRODATA_SERVER = -1013;

    /**
     * Positive codes are info results passed to onInfo when the matching operation succeeds.
     */
    int INFO_GET_UPLOAD_INFO_SUCCESS = 1001;
    int INFO_UPDATE_UPLOAD_SUCCESS = 1002;
    int INFO_VIDEO_COMPLETE_SYNCHRODATA_SUCCESS = 1003;

    /**
     * Shared by both the image and the video bucket-or-key checks.
     */
    String MSG_BUCKET_OR_KEY_IS_NULL = "bucket or key is null, please check your params! ";
    String MSG_IMG_NULL = "图片文件为null";

    String MSG_GET_UPLOAD_INFO_INTERNET = "获取上传信息网络连接失败";
    String MSG_GET_UPLOAD_INFO_OTHER = "获取上传信息失败";
    /**
     * The trailing spaces let a server detail be appended after the message.
     */
    String MSG_GET_UPLOAD_INFO_SERVER = "获取上传信息失败 服务器错误  ";
    String MSG_UPDATE_UPLOAD_INTERNET = "修改上传状态网络连接失败";
    String MSG_UPDATE_UPLOAD_OTHER = "修改上传状态失败";
    String MSG_UPDATE_UPLOAD_SERVER = "修改上传状态失败 服务器错误  ";

    /**
     * 图片上传，非分片
     *
     * @param request
     * @param accesskey
     * @param secretKey
     * @param bucket
     * @param key
     * @param file
     * @param expire
     * @param path
     * @param listener  回调
     */
    void upload(CNPutObjectRequest request, String accesskey, String secretKey, String bucket, String key, File file, int expire, String path, CNPutObjectResponseListener listener);

    /**
     * 取消分片上传
     *
     * @param context
     */
    void cancel(Context context);

    /**
     * 暂停分片上传
     *
     * @param context
     */
    void pause(Context context);

    /**
     * 列出已上传的分片，用于断点续传
     *
     * @param request  分片上传所需的必要信息以及其他扩展信息
     * @param listener 结果返回的listener
     */
    void listParts(final CNListPartsRequest request, final CNListPartsResponseListener listener);

    /**
     * 列出已上传的分片，用于断点续传
     *
     * @param bucket   空间名称
     * @param key      文件名称
     * @param uploadId 每次上传都会生成的uploadId，用于断点续传
     * @param listener 结果返回的listener
     */
    void listParts(String bucket, String key, String uploadId, CNListPartsResponseListener listener);

    /**
     * 列出已上传的分片，用于断点续传
     * <p/>
     * {@link CNListPartsResult}
     *
     * @param bucket           空间名称
     * @param key              文件名称
     * @param uploadId         每次上传都会生成的uploadId，用于断点续传
     * @param maxParts         整型，限定响应中返回分片信息的最大个数
     * @param partNumberMarker 当次返回结果的起始位置，即Bucket中第一个符合条件的Part对象
     * @param listener         结果返回的listener
     */
    void listParts(final String bucket, final String key, String uploadId, int maxParts, int partNumberMarker, CNListPartsResponseListener listener);

    /**
     * 列出已上传的分片，用于断点续传
     * <p/>
     * {@link CNListPartsResult}
     *
     * @param bucket   空间名称
     * @param key      文件名称
     * @param uploadId 每次上传都会生成的uploadId，用于断点续传
     * @param maxParts 整型，限定响应中返回分片信息的最大个数
     * @param listener 结果返回的listener
     */
    void listParts(String bucket, String key, String uploadId, int maxParts, CNListPartsResponseListener listener);

    /**
     * 取消分片上传（有可能会生成垃圾文件碎片）
     *
     * @param bucket
     * @param key
     * @param uploadId
     * @param listener
     */
    void abortMultipartUpload(final String bucket, final String key, final String uploadId, final CNAbortMultipartUploadResponseListener listener);

    /**
     * 取消分片上传（有可能会生成垃圾文件碎片）
     *
     * @param request  分片上传所需的必要信息以及其他扩展信息
     * @param listener
     */
    void abortMultipartUpload(final CNAbortMultipartUploadRequest request, final CNAbortMultipartUploadResponseListener listener);

    /**
     * 初始化,会返回 uploadId，后续根据uploadId进行分片断点续传
     *
     * @param request  初始化分片上传所需的必要信息以及其他扩展信息
     * @param listener 包含建议分片大小等内容
     */
    void initiateMultipartUpload(final CNInitiateMultipartUploadRequest request, String bucket, String key, String accesskey, String secretKey, File file, int expire, String path, final CNInitiateMultipartUploadResponseListener listener);

    /**
     * 分片上传
     *
     * @param request  分片上传所需的必要信息以及其他扩展信息
     * @param listener 结果返回的listener
     */
    void uploadPart(final CNUploadPartRequest request, final CNUploadPartResponseListener listener);

    /**
     * 分片上传
     *
     * @param bucket     空间名称
     * @param key        文件名称
     * @param uploadId   每次上传都会生成的uploadId，用于断点续传
     * @param localFile  分片上传的文件 注意：此文件为正确的文件 不是自己重新定义的大小为分段大小的文件
     * @param partSize   分片上传的文件分段大小
     * @param partNumber 分片得分段数
     * @param start      分段开始位置（方式分段断点续传的时候 第一次上传未完成。第二次从 之前的位置开始上传 start即为开始位置）
     * @param listener   结果返回的listener
     */
    void uploadPart(final String bucket, final String key, final String uploadId, final File localFile, final long start, final int partNumber, final long partSize, final CNUploadPartResponseListener listener);

    /**
     * 确认并完成分片上传
     * <p/>
     * 分片上传文件后完成，返回响应中抽取ETag等部分，按照parsePartNumber升序 组装起来，并发送完成上传分片的请求
     *
     * @param request  完成分片上传的请求对象
     * @param listener
     */
    void completeMultipartUpload(final CNCompleteMultipartUploadRequest request, final CNCompleteMultipartUploadResponseListener listener);

    /**
     * 确认并完成分片上传
     * <p/>
     * 分片上传文件后完成，返回响应中抽取文件ETag、以及uploadId等，按照parsePartNumber升序 组装起来，并发送完成上传分片的请求
     *
     * @param bucket
     * @param key
     * @param uploadId
     * @param ksyPartList 文件信息---分段上传的 parsePartNumber 需要升序重新排列
     * @param listener
     */
    void completeMultipartUpload(final String bucket, final String key, final String uploadId, final List ksyPartList, final CNCompleteMultipartUploadResponseListener listener);

    /**
     * 确认并完成分片上传
     * <p/>
     * 分片上传文件后完成，返回响应中抽取文件ETag、以及uploadId等，按照parsePartNumber升序 组装起来，并发送完成上传分片的请求
     *
     * @param cnListPartsResult 分段上传文件信息返回结果
     * @param listener
     */
    void completeMultipartUpload(final CNListPartsResult cnListPartsResult, final CNCompleteMultipartUploadResponseListener listener);


    /**
     * 同步上传信息到服务端
     *
     * @param listener 相应 服务端返回结果
     */
    void synchroData(Callback listener);

}
