/*
 * Declares the video upload calls. All of them POST to the root path of the endpoint the caller
 * passed to ApiFactory, with every value in the query string. Because the path is identical, the
 * server can tell the calls apart only by the endpoint or the parameters sent. ApiFactory offers
 * this interface with 10-second, 22-second or default timeouts.
 */
package com.galdeza.shockwave.api;

import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.SUploadVideo;
import com.galdeza.shockwave.model.UploadVideo;
import com.galdeza.shockwave.model.UploadedVideoPage;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

public interface VideoUploadApi {
    /**
     * direct, video_type and upload_type are primitive ints and are always sent. The three access
     * keys and md5 are passed through as given.
     */
    @POST("/")
    void submitVideo(@Query("name") String name,
                     @Query("title") String title,
                     @Query("app_access_key") String appAccessKey,
                     @Query("user_access_key") String userAccessKey,
                     @Query("server_access_key") String serverAccessKey,
                     @Query("custom_args") String customArgs,
                     @Query("relation_id") String relationId,
                     @Query("activity_id") String activityId,
                     @Query("description") String description,
                     @Query("direct") int direct,
                     @Query("video_type") int videoType,
                     @Query("upload_type") int uploadType,
                     @Query("tags") String tags,
                     @Query("md5") String md5,
                     @Query("plat") String plat,
                     @Query("active_id") String activeId,
                     Callback<SUploadVideo> callback);

    /**
     * relation_id is an int here, but a String in submitVideo and listUploadedVideos.
     */
    @POST("/")
    void initVideoUpload(@Query("app_access_key") String appAccessKey,
                         @Query("user_access_key") String userAccessKey,
                         @Query("video_type") int videoType,
                         @Query("relation_id") int relationId,
                         Callback<UploadVideo> callback);

    /**
     * duration is a long and state an int, so both are always present. The answer is a plain
     * ErrorMessage.
     */
    @POST("/")
    void reportUploadProgress(@Query("user_access_key") String userAccessKey,
                              @Query("video_uuid") String videoUuid,
                              @Query("app_access_key") String appAccessKey,
                              @Query("duration") long duration,
                              @Query("state") int state,
                              @Query("video_type") int videoType,
                              Callback<ErrorMessage> callback);

    @POST("/")
    void setVideoType(@Query("user_access_key") String userAccessKey,
                      @Query("video_uuid") String videoUuid,
                      @Query("app_access_key") String appAccessKey,
                      @Query("video_type") int videoType,
                      Callback<ErrorMessage> callback);

    /**
     * page_no is a primitive int and so is always sent. The page comes back as an
     * UploadedVideoPage.
     */
    @POST("/")
    void listUploadedVideos(@Query("app_access_key") String appAccessKey,
                            @Query("user_access_key") String userAccessKey,
                            @Query("relation_id") String relationId,
                            @Query("page_no") int pageNo,
                            Callback<UploadedVideoPage> callback);
}
