/*
 * Helpers behind the older screens. Page views and plays are forwarded to ProbeReporter and
 * PlayStatsUtil. Related programs and ad info are fetched on a new thread and posted back through
 * a Handler on the main looper. The interactive detail calls and the user-profile calls run as
 * asynchronous retrofit requests. For the user API, wrap and getQuizDetail turn the server's
 * errnum/errinfo pair into onSuccess or onFailure, and onFailure never receives null.
 */
package com.galdeza.shockwave.util;

import android.content.Context;

import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.api.UserApi;
import com.galdeza.shockwave.client.ad.AdResponse;
import com.galdeza.shockwave.e.a.VodDetailCallback;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.InterImpendDetailPage;
import com.galdeza.shockwave.model.InterVodDetails;
import com.galdeza.shockwave.model.MVodDetail;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.UserQuizDetail;
import com.galdeza.shockwave.network.callback.ResultCallback;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Page-view reports and the user-profile requests of the older screens. */
public class StatisticsUtil {
    /**
     * Base URL for userApi(), which builds a new service on it for every request.
     */
    private static final String USER_API = "https://mobile.app.example/MobileApi/json";
    /**
     * Mapped through ServerSetting.map before each request, then given the ad_id query parameter.
     */
    private static final String AD_INFO = "http://delivery.adserver.example/video/info";

    public static void report(Context context, String eventId, String uri) {
        ProbeReporter.reportAppProbe(context, eventId, uri);
    }

    /** A play in the old player, with the statistics area the program was opened from. */
    public static void recordPlay(Context context, Program program, String area) {
        // The area is sent as the category name with an empty category id, and status "1" marks
        // the start of play. For example, area "home" sends catName "home" and catId "".
        PlayStatsUtil.reportPlayInfo(context, program.getMediaId(), program.getTitle(), "", area, program.getPtype(),
                "", "", "", "", "1", "");
    }

    /** A player event (e.g. "101" error) of one media, with its detail. */
    public static void recordEvent(Context context, String eventId, String mediaId, String detail) {
        // detail is sent as the step's status, and PlayStatsUtil turns the empty ptype into 0.
        PlayStatsUtil.reportMediaProbe(context, eventId, mediaId, detail, "");
    }

    /** Programs related to a media, loaded off the main thread. */
    public static void requestVodDetail(Context context, final VodDetailCallback<MVodDetail> callback, final String mediaId) {
        // The Handler is bound to the main looper, so the callback runs on the UI thread whichever
        // thread calls this method.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                try {
                    // This is a blocking retrofit call, which is why it runs on its own thread.
                    final List<MVodDetail> list = ApiFactory.getIntertvZgwApi()
                            .getProgramRelative(mediaId, "", AppConstants.REQUEST_PARAM).getPrograms();
                    // When the service gives no list, the callback is not called at all.
                    if (list != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onListLoaded(list);
                            }
                        });
                    }
                } catch (RuntimeException e) {
                    // A failed call is only logged, and the callback is not told. This includes a
                    // null reply, whose getPrograms throws a NullPointerException.
                    Logger.error("StatisticsUtil", "related programs of " + mediaId, e);
                }
            }
        }.start();
    }

    /** The video ads of one ad slot (the service's pre-roll or closing ad id), fetched off the main thread; answered on it. */
    public static void loadAdInfo(Context context, final ResultCallback<AdResponse> callback, final int adId) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // Stays null on any failure, so the callback below gets onFailure.
                AdResponse response = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(com.galdeza.libs.util.ServerSetting.map(AD_INFO) + "?ad_id=" + adId).openConnection();
                    // The connect timeout is 20000 ms; a slower connect throws and ends in
                    // onFailure.
                    conn.setConnectTimeout(20000);
                    try {
                        // Gson maps the JSON body onto AdResponse. An empty body yields null,
                        // which also ends in onFailure.
                        response = new com.google.gson.Gson().fromJson(new InputStreamReader(conn.getInputStream(), "UTF-8"), AdResponse.class);
                    } finally {
                        // Disconnects whether or not parsing succeeded.
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    Logger.error("StatisticsUtil", "ad info of " + adId, e);
                }
                // Copied into a final local so the posted Runnable can capture it.
                final AdResponse result = response;
                // The answer is always posted to the main thread, on success and on failure.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            // The failure carries no error object.
                            callback.onFailure(null);
                        }
                    }
                });
            }
        }.start();
    }

    /** Detail of an upcoming interactive live program, with its recommend list. */
    public static void requestImpendDetail(Context context, com.galdeza.shockwave.e.a.ResultCallback<InterImpendDetailPage> callback, String docId) {
        // Uses the same detail() adapter as requestInterVodDetail; only the API method and the
        // result type differ.
        ApiFactory.getIntertvZgwApi().getImpendDetail(docId, AppConstants.REQUEST_PARAM, detail(callback, docId));
    }

    /** Detail of an interactive VOD program, with its ads and recommend list. */
    public static void requestInterVodDetail(Context context, com.galdeza.shockwave.e.a.ResultCallback<InterVodDetails> callback, String docId) {
        ApiFactory.getIntertvZgwApi().getInterVodDetail(docId, AppConstants.REQUEST_PARAM, detail(callback, docId));
    }

    /**
     * Passes results straight to the callback. On a failed request it only logs with the docId, so
     * the callback is never called.
     */
    private static <T> Callback<T> detail(final com.galdeza.shockwave.e.a.ResultCallback<T> callback, final String docId) {
        return new Callback<T>() {
            @Override
            public void success(T result, Response response) {
                callback.onResult(result);
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.error("StatisticsUtil", "detail of " + docId, error);
            }
        };
    }

    /** Changes one user field (type: nick, mobile, contact ...). */
    public static void updateUserInfo(Context context, ResultCallback<ErrorMessage> callback, String type, String uid, String value) {
        // ApiSignUtil signs the field type, uid and value together before sending, and wrap judges
        // the answer.
        userApi().updateUserInfo(ApiSignUtil.signValueRequest(type, uid, value), wrap(callback));
    }

    public static void bindEmail(Context context, ResultCallback<ErrorMessage> callback, String email, String uid) {
        // The email and uid are signed with signUserRequest and sent through verifyEmail.
        userApi().verifyEmail(ApiSignUtil.signUserRequest(email, uid), wrap(callback));
    }

    /** Asks the server to text code to mobile. */
    public static void sendMobileCode(Context context, ResultCallback<ErrorMessage> callback, String code, String mobile, String uid) {
        // Reuses the update call with type "mobileCode" and the value "mobile,code". For example,
        // mobile m and code 1234 give "m,1234".
        userApi().updateUserInfo(ApiSignUtil.signValueRequest("mobileCode", uid, mobile + "," + code), wrap(callback));
    }

    /** Detail of one quiz the user answered; like the calls above, success is errnum 0 and no errinfo. */
    public static void getQuizDetail(Context context, Integer uid, String quizId, final ResultCallback<UserQuizDetail> callback) {
        // The uid is turned into a string for signing, and the quiz id is the signed value.
        userApi().readQuizDetail(ApiSignUtil.signValueRequest("quizDetail", String.valueOf(uid), quizId), new Callback<UserQuizDetail>() {
            @Override
            public void success(UserQuizDetail result, Response response) {
                if (result != null && result.getErrnum() == 0 && result.getErrinfo() == null) {
                    callback.onSuccess(result);
                } else {
                    // A null reply becomes an empty UserQuizDetail, so onFailure never gets null.
                    callback.onFailure(result == null ? new UserQuizDetail() : result);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network failures also arrive as an empty UserQuizDetail, without the error's
                // text.
                callback.onFailure(new UserQuizDetail());
            }
        });
    }

    /**
     * Builds a fresh UserApi service on every call.
     */
    public static UserApi userApi() {
        return ApiFactory.createService(USER_API, UserApi.class);
    }

    /** This API answers errnum 0 and no errinfo on success; any other answer or a failed request goes to onFailure. */
    private static Callback<ErrorMessage> wrap(final ResultCallback<ErrorMessage> callback) {
        return new Callback<ErrorMessage>() {
            @Override
            public void success(ErrorMessage result, Response response) {
                if (result != null && result.getErrnum() == 0 && result.getErrinfo() == null) {
                    callback.onSuccess(result);
                } else {
                    // As in getQuizDetail, a null reply becomes an empty ErrorMessage.
                    callback.onFailure(result == null ? new ErrorMessage() : result);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Carries the RetrofitError's message, so the screens have some text to show.
                callback.onFailure(new ErrorMessage("", error.getMessage()) {
                    @Override
                    public String getErrinfo() { // the screens show errinfo, this API's name for the error's text
                        return getErrorMessage();
                    }
                });
            }
        };
    }
}
