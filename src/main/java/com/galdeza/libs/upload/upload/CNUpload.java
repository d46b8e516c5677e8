/*
 * Uploads a video and its image to KS3 object storage, either in one put or as a multipart upload,
 * and keeps a remote status record for the video. Both entry points, upload and
 * initiateMultipartUpload, first ask VideoUploadApi for upload info and store the bucket, video id
 * and object keys in instance fields. They then send status 0 and put the image under picKey. Only
 * after that do they start the video transfer. The later multipart calls (uploadPart,
 * abortMultipartUpload, completeMultipartUpload, synchroData) read the stored videoId, so one of
 * the two entry points must have finished its info step first on the same instance.
 */
package com.galdeza.libs.upload.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galdeza.libs.upload.listener.CNAbortMultipartUploadResponseListener;
import com.galdeza.libs.upload.listener.CNCompleteMultipartUploadResponseListener;
import com.galdeza.libs.upload.listener.CNInitiateMultipartUploadResponseListener;
import com.galdeza.libs.upload.listener.CNListPartsResponseListener;
import com.galdeza.libs.upload.listener.CNPutObjectResponseListener;
import com.galdeza.libs.upload.listener.CNUploadPartResponseListener;
import com.galdeza.libs.upload.model.UploadError;
import com.galdeza.libs.upload.model.result.CNListPartsResult;
import com.galdeza.libs.upload.services.CNAbortMultipartUploadRequest;
import com.galdeza.libs.upload.services.CNCompleteMultipartUploadRequest;
import com.galdeza.libs.upload.services.CNInitiateMultipartUploadRequest;
import com.galdeza.libs.upload.services.CNListPartsRequest;
import com.galdeza.libs.upload.services.CNPutObjectRequest;
import com.galdeza.libs.upload.services.CNUploadPartRequest;
import com.galdeza.libs.upload.upload.transfer.UploadTransfer;
import com.galdeza.libs.upload.upload.base.ICNUpload;
import com.galdeza.libs.upload.upload.callback.Callback;
import com.galdeza.libs.upload.upload.network.Ks3AuthClient;
import com.galdeza.libs.upload.upload.network.VideoUploadApi;
import com.galdeza.libs.upload.upload.network.model.UploadInfoModel;
import com.galdeza.lib.upload.util.CNUtil;
import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.PartETag;
import com.ksyun.ks3.model.result.CompleteMultipartUploadResult;
import com.ksyun.ks3.model.result.InitiateMultipartUploadResult;
import com.ksyun.ks3.model.result.ListPartsResult;
import com.ksyun.ks3.services.AuthListener;
import com.ksyun.ks3.services.Ks3Client;
import com.ksyun.ks3.services.Ks3ClientConfiguration;
import com.ksyun.ks3.services.handler.AbortMultipartUploadResponseHandler;
import com.ksyun.ks3.services.handler.CompleteMultipartUploadResponseHandler;
import com.ksyun.ks3.services.handler.InitiateMultipartUploadResponceHandler;
import com.ksyun.ks3.services.handler.ListPartsResponseHandler;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.handler.UploadPartResponceHandler;

import java.io.File;
import java.util.List;

import org.apache.http.Header;

/**
 * Converts KS3 SDK callbacks and results into the library's CN listener and model types using
 * CNUtil, so callers never see Ks3Error or KS3 result classes directly.
 */
public class CNUpload implements ICNUpload {

    /**
     * Single client shared by the image put, the video transfer and every multipart call on this
     * instance; cancel and pause act on it.
     */
    private Ks3Client ks3Client;

    /**
     * Produces the Authorization value for each KS3 request, so signing happens in Ks3AuthClient
     * rather than inside the SDK client.
     */
    private Ks3AuthClient authSigner = new Ks3AuthClient();

    /**
     * Static, so every new CNUpload replaces the shared value with a fresh default configuration,
     * and all instances see the last one assigned.
     */
    private static Ks3ClientConfiguration clientConfiguration;

    /* upload api info */
    String bucketName;
    /**
     * The upload-info callbacks overwrite these fields on each upload or initiateMultipartUpload
     * call. Overlapping calls on one instance therefore overwrite each other's values, and later
     * part, abort and complete calls use whichever videoId was stored last.
     */
    String videoId;
    String shortVideoKey;
    String picKey;

    /**
     * Builds the KS3 client with a custom signer and a fixed Beijing endpoint; the context is
     * handed to the Ks3Client constructor.
     */
    public CNUpload(Context context) {
        ks3Client = new Ks3Client(new AuthListener() {
            @Override
            public String onCalculateAuth(String contentType, String content_MD5, String stringToSign,
                                          String date, String stringUri, String serviceName) {
                // Every request signature is delegated to authSigner with the SDK-supplied pieces;
                // whatever string it returns is used as the authorization.
                return authSigner.fetchAuthorization(contentType, content_MD5, date, stringToSign, stringUri,
                    serviceName);
            }
        }, context);
        // Setting the configuration before the endpoint keeps the endpoint from being part of the
        // default configuration object that is replaced here.
        clientConfiguration = Ks3ClientConfiguration.getDefaultConfiguration();
        ks3Client.setConfiguration(clientConfiguration);

        ks3Client.setEndpoint("ks3-cn-beijing.ksyun.com");
    }

    /**
     * Single-request path. The chain is: requestUploadInfo, then store fields, then status 0, then
     * image put, then video put. Each step runs in the callback of the previous one, so any
     * failure stops the chain and reaches listener.onTaskFailure once.
     */
    @Override
    public void upload(final CNPutObjectRequest request, final String videoId, final String name, final String appKey, final String secret,
                       final File video, int channelId, String description, final CNPutObjectResponseListener listener) {
        VideoUploadApi.requestUploadInfo(appKey, secret, videoId, name, channelId, "", description, new Callback() {
            @Override
            public void onError(int statusCode, String error) {
                // The message gets a trailing space appended before being passed as the response
                // string, while the UploadError keeps the raw error.
                listener.onTaskFailure(statusCode, new UploadError(statusCode, error, null), null, error + " ", null);
            }

            @Override
            public void onInfo(int statusCode, Object info) {
                // Assumes info is an UploadInfoModel with non-null data; the four values come from
                // the same getData() result.
                bucketName = ((UploadInfoModel) info).getData().getBucketName();
                CNUpload.this.videoId = ((UploadInfoModel) info).getData().getVideoId();
                shortVideoKey = ((UploadInfoModel) info).getData().getShortVideoKey();
                picKey = ((UploadInfoModel) info).getData().getPicKey();
                // The video is only uploaded once the status update reports success; an update
                // error ends the flow with the update's status code.
                UploadTransfer.updateStatus(CNUpload.this.videoId, 0, new Callback() {
                    @Override
                    public void onError(int statusCode, String error) {
                        Log.e("upload","update error "+statusCode+" : "+error);
                        listener.onTaskFailure(statusCode, new UploadError(statusCode, " " + error, null), null, " " + error, null);
                    }

                    @Override
                    public void onInfo(int statusCode, Object info) {
                        Log.i("upload","update info "+statusCode+" : "+(String)info);
                        uploadImageAndVideo(video, listener, request, name);
                    }
                });


            }
        });
    }

    /**
     * Checks the image target first, puts the image, and then checks the video target before
     * handing off to UploadTransfer.uploadWithCallback. Because of this order, an empty
     * shortVideoKey is only detected after the image has already been stored.
     */
    private void uploadImageAndVideo(File video, final CNPutObjectResponseListener listener, final CNPutObjectRequest request, final String name) {
        // Failing fast with -1001 avoids sending a put with an empty bucket or key; the listener
        // is called without a null check here.
        if (TextUtils.isEmpty(bucketName) || TextUtils.isEmpty(picKey)) {
            Log.e("upload", "image bucket or key is null, please check your params! ");
            listener.onTaskFailure(-1001, new UploadError(-1001, "bucket or key is null, please check your params! ", null), null, "upload image failure, bucket or key is null, please check your params! ", null);
            return;
        }
        // The file passed in as video is the body stored under picKey.
        UploadTransfer.putImage(ks3Client, bucketName, picKey, video, new PutObjectResponseHandler() {
            @Override
            public void onTaskFailure(int i, Ks3Error ks3Error, Header[] headers, String s, Throwable throwable) {
                Log.e("upload", "upload image failure");
                if (listener != null) {
                    // CNUtil.ksyToCN translates the SDK error so the caller's listener receives an
                    // UploadError rather than a Ks3Error.
                    listener.onTaskFailure(i, CNUtil.ksyToCN(ks3Error), headers, s, throwable);
                }
            }

            @Override
            public void onTaskSuccess(int i, Header[] headers) {
                Log.i("upload", "upload image Success");

                // Second validation, reported as -1002, to tell a missing video key apart from the
                // missing image key case above.
                if (TextUtils.isEmpty(bucketName) || TextUtils.isEmpty(shortVideoKey)) {
                    listener.onTaskFailure(-1002, new UploadError(-1002, "bucket or key is null, please check your params! ", null), null, "upload video failure, bucket or key is null, please check your params! ", null);
                    return;
                }

                //视频上传
                UploadTransfer.uploadWithCallback(ks3Client, request, bucketName, shortVideoKey, name, videoId, listener);
            }

            // Image progress is dropped; only the video transfer reports progress to the caller.
            @Override
            public void onTaskProgress(double v) {
            }

            @Override
            public void onTaskFinish() {
                Log.i("upload", "upload image Finish");
            }

            @Override
            public void onTaskStart() {
                Log.i("upload", "upload image Start");
            }

            @Override
            public void onTaskCancel() {
                Log.i("upload", "upload image Cancel");
            }
        });
    }

    /**
     * Multipart path. It follows the same info, status 0 and image steps as upload, but ends by
     * initiating a multipart upload instead of sending the video. The caller then drives
     * uploadPart, listParts and completeMultipartUpload with the returned upload id.
     */
    @Override
    public void initiateMultipartUpload(final CNInitiateMultipartUploadRequest request, final String videoId, final String name, final String appKey, final String secret,
                                        final File video, int channelId, String description, final CNInitiateMultipartUploadResponseListener listener) {
        VideoUploadApi.requestUploadInfo(appKey, secret, videoId, name, channelId, "", description, new Callback() {
            @Override
            public void onError(int statusCode, String error) {
                // Only this first error path null-checks listener; the later failure paths in this
                // chain call it directly.
                if (listener != null)
                    listener.onFailure(statusCode, new UploadError(statusCode, error, null), null, error, null);
            }

            @Override
            public void onInfo(int statusCode, Object info) {
                bucketName = ((UploadInfoModel) info).getData().getBucketName();
                CNUpload.this.videoId = ((UploadInfoModel) info).getData().getVideoId();
                shortVideoKey = ((UploadInfoModel) info).getData().getShortVideoKey();
                picKey = ((UploadInfoModel) info).getData().getPicKey();

                UploadTransfer.updateStatus(CNUpload.this.videoId, 0, new Callback() {
                    @Override
                    public void onError(int statusCode, String error) {
                        Log.e("upload","update error "+statusCode+" : "+error);
                        listener.onFailure(statusCode, new UploadError(statusCode, " " + error, null), null, " " + error, null);
                    }

                    @Override
                    public void onInfo(int statusCode, Object info) {
                        Log.i("upload","update info "+statusCode+" : "+(String)info);
                        // Only reached after status 0 has been recorded successfully.
                        uploadImageBeforeInitiate(video, listener, request);
                    }
                });

            }
        });
    }

    /**
     * Same validation and image put as uploadImageAndVideo, then fills the caller's request with
     * the stored bucket and video key and initiates the multipart upload.
     */
    private void uploadImageBeforeInitiate(File video, final CNInitiateMultipartUploadResponseListener listener, final CNInitiateMultipartUploadRequest request) {
        if (TextUtils.isEmpty(bucketName) || TextUtils.isEmpty(picKey)) {
            Log.e("upload", "image bucket or key is null, please check your params! ");
            listener.onFailure(-1001, new UploadError(-1001, "bucket or key is null, please check your params! ", null), null, "bucket or key is null, please check your params! ", null);
            return;
        }
        UploadTransfer.putImage(ks3Client, bucketName, picKey, video, new PutObjectResponseHandler() {
            @Override
            public void onTaskFailure(int i, Ks3Error ks3Error, Header[] headers, String s, Throwable throwable) {
                Log.e("upload", "upload image failure");
                if (listener != null) {
                    listener.onFailure(i, CNUtil.ksyToCN(ks3Error), headers, s, throwable);
                }
            }

            @Override
            public void onTaskSuccess(int i, Header[] headers) {
                Log.i("upload", "upload image Success");
                // The bucket and key are written into the request before they are validated, so
                // the request carries them, even empty, when the -1002 failure is reported.
                request.setBucketname(bucketName);
                request.setObjectkey(shortVideoKey);

                if (TextUtils.isEmpty(bucketName) || TextUtils.isEmpty(shortVideoKey)) {
                    listener.onFailure(-1002, new UploadError(-1002, "bucket or key is null, please check your params! ", null), null, "bucket or key is null, please check your params! ", null);
                    return;
                }

                submitInitiateMultipartUpload(request, listener);
            }

            @Override
            public void onTaskProgress(double v) {
            }

            @Override
            public void onTaskFinish() {
                Log.i("upload", "upload image Finish");
            }

            @Override
            public void onTaskStart() {
                Log.i("upload", "upload image Start");
            }

            @Override
            public void onTaskCancel() {
                Log.i("upload", "upload image Cancel");
            }
        });
    }

    /**
     * Public, so a caller whose request already has its bucket and key can initiate without the
     * info and image steps; the SDK result is converted with CNUtil.toCNInitMulUploadResult.
     */
    public void submitInitiateMultipartUpload(final CNInitiateMultipartUploadRequest request, final CNInitiateMultipartUploadResponseListener listener) {
        ks3Client.initiateMultipartUpload(request, new InitiateMultipartUploadResponceHandler() {
            @Override
            public void onFailure(int i, Ks3Error ks3Error, Header[] headers, String s, Throwable throwable) {
                if (listener != null) {
                    listener.onFailure(i, CNUtil.ksyToCN(ks3Error), headers, s, throwable);
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, InitiateMultipartUploadResult initiateMultipartUploadResult) {
                if (listener != null) {
                    listener.onSuccess(i, headers, CNUtil.toCNInitMulUploadResult(initiateMultipartUploadResult));
                }
            }
        });
    }

    @Override
    public void uploadPart(CNUploadPartRequest request, final CNUploadPartResponseListener listener) {
        // Status 1 is sent on every part call, before the part request is issued, with no
        // callback. It is sent whatever the part's outcome.
        UploadTransfer.updateStatus(videoId, 1);
        ks3Client.uploadPart(request, new UploadPartResponceHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, PartETag partETag) {
                if (listener != null) {
                    listener.onSuccess(i, headers, CNUtil.toPartETag(partETag));
                }
            }

            @Override
            public void onFailure(int i, Ks3Error ks3Error, Header[] headers, String s, Throwable throwable) {
                if (listener != null) {
                    listener.onFailure(i, CNUtil.ksyToCN(ks3Error), headers, s, throwable);
                }
            }

            @Override
            public void onTaskProgress(double v) {
                // Progress values from the SDK are forwarded unchanged.
                if (listener != null) {
                    listener.onTaskProgress(v);
                }
            }
        });
    }

    @Override
    public void uploadPart(String bucketName, String key, String uploadId, File file, long fileOffset, int partNumber, long partSize, CNUploadPartResponseListener listener) {
        // Convenience overload; fileOffset and partSize select the byte range of file sent as part
        // partNumber.
        CNUploadPartRequest request = new CNUploadPartRequest(bucketName, key, uploadId, file, fileOffset, partNumber, partSize);
        uploadPart(request, listener);
    }

    /**
     * Base listParts overload; the three others build a CNListPartsRequest and end here,
     * converting the SDK result with CNUtil.toListPartsResult.
     */
    @Override
    public void listParts(CNListPartsRequest request, final CNListPartsResponseListener listener) {
        ks3Client.listParts(request, new ListPartsResponseHandler() {
            @Override
            public void onFailure(int i, Ks3Error ks3Error, Header[] headers, String s, Throwable throwable) {
                if (listener != null) {
                    listener.onFailure(i, CNUtil.ksyToCN(ks3Error), headers, s, throwable);
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, ListPartsResult listPartsResult) {
                if (listener != null) {
                    listener.onSuccess(i, headers, CNUtil.toListPartsResult(listPartsResult));
                }
            }
        });

    }

    @Override
    public void listParts(String bucketName, String key, String uploadId, int maxParts, int partNumberMarker, CNListPartsResponseListener listener) {
        // partNumberMarker is passed through so the listing can continue after a given part number
        // when maxParts cut an earlier page short.
        CNListPartsRequest request = new CNListPartsRequest(bucketName, key, uploadId, maxParts, partNumberMarker);
        listParts(request, listener);
    }

    @Override
    public void listParts(String bucketName, String key, String uploadId, int maxParts, CNListPartsResponseListener listener) {
        CNListPartsRequest request = new CNListPartsRequest(bucketName, key, uploadId, maxParts);
        listParts(request, listener);
    }

    @Override
    public void listParts(String bucketName, String key, String uploadId, CNListPartsResponseListener listener) {
        CNListPartsRequest request = new CNListPartsRequest(bucketName, key, uploadId);
        listParts(request, listener);
    }

    @Override
    public void abortMultipartUpload(String bucketName, String key, String uploadId, CNAbortMultipartUploadResponseListener listener) {
        CNAbortMultipartUploadRequest request = new CNAbortMultipartUploadRequest(bucketName, key, uploadId);
        abortMultipartUpload(request, listener);

    }

    /**
     * On a successful abort, status 3 is sent before the listener is told, without waiting for the
     * status update to finish.
     */
    @Override
    public void abortMultipartUpload(CNAbortMultipartUploadRequest request, final CNAbortMultipartUploadResponseListener listener) {
        ks3Client.abortMultipartUpload(request, new AbortMultipartUploadResponseHandler() {
            @Override
            public void onFailure(int i, Ks3Error ks3Error, Header[] headers, String s, Throwable throwable) {
                if (listener != null) {
                    listener.onFailure(i, CNUtil.ksyToCN(ks3Error), headers, s, throwable);
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers) {
                UploadTransfer.updateStatus(videoId, 3);
                if (listener != null) {
                    listener.onSuccess(i, headers);
                }

            }
        });
    }

    /**
     * Builds the request from raw parts; partETags is an untyped List passed as is to
     * setupRequest.
     */
    @Override
    public void completeMultipartUpload(String bucketName, String key, String uploadId, List partETags, CNCompleteMultipartUploadResponseListener listener) {
        CNCompleteMultipartUploadRequest request = new CNCompleteMultipartUploadRequest();
        request.setupRequest(bucketName, key, uploadId, partETags);
        completeMultipartUpload(request, listener);
    }

    @Override
    public void completeMultipartUpload(CNListPartsResult result, CNCompleteMultipartUploadResponseListener listener) {
        // Builds the completion request from a listParts result, so the part tags reported by the
        // server can be reused directly.
        completeMultipartUpload(new CNCompleteMultipartUploadRequest(result), listener);
    }

    /**
     * Failure notifies the listener first and then sends status 3. Success sends status 2 and
     * waits for it, so the listener's onSuccess only fires after the status update succeeds. If
     * that update fails, the listener gets onFailure even though KS3 assembled the object.
     */
    @Override
    public void completeMultipartUpload(CNCompleteMultipartUploadRequest request, final CNCompleteMultipartUploadResponseListener listener) {
        ks3Client.completeMultipartUpload(request, new CompleteMultipartUploadResponseHandler() {
            @Override
            public void onFailure(int i, Ks3Error ks3Error, Header[] headers, String s, Throwable throwable) {
                if (listener != null) {
                    listener.onFailure(i, CNUtil.ksyToCN(ks3Error), headers, s, throwable);
                }
                UploadTransfer.updateStatus(videoId, 3);
            }

            @Override
            public void onSuccess(final int i, final Header[] headers, final CompleteMultipartUploadResult completeMultipartUploadResult) {
                UploadTransfer.updateStatus(videoId, 2, new Callback() {
                    @Override
                    public void onError(int statusCode, String error) {
                        Log.e("upload","update error "+statusCode+" : "+error);
                        if (listener != null) {
                            listener.onFailure(statusCode, new UploadError(statusCode, " " + error, null), null, error, null);
                        }
                    }

                    @Override
                    public void onInfo(int statusCode, Object info) {
                        Log.i("upload","update info "+statusCode+" : "+(String)info);
                        if (listener != null) {
                            // The stored videoId is handed to the caller together with the
                            // converted completion result.
                            listener.onSuccess(i, headers, CNUtil.toCompleteMultipartUploadResult(completeMultipartUploadResult),videoId);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void cancel(Context context) {
        // Cancels or pauses at the Ks3Client level for the given context, which covers any request
        // this instance's client has running for it.
        ks3Client.cancel(context);
    }

    @Override
    public void pause(Context context) {
        ks3Client.pause(context);
    }

    @Override
    public void synchroData(Callback callback) {
        // Sends the same status 2 update that a successful completion sends, for the stored
        // videoId, and reports through the caller's callback. This lets the update be repeated
        // when the one inside completeMultipartUpload failed.
        UploadTransfer.updateStatus(videoId,2,callback);
    }
}
