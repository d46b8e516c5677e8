/*
 * Builds a query string from the answer, the profile uid and the ids, encrypts it with DesCipher
 * and posts it as a guess through the quiz API. The outcome reaches the caller only through
 * InteractionCallback, from either the success or the failure branch.
 */
package com.galdeza.shockwave.interaction;

import android.content.Context;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.interaction.model.PushItemVirtual;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.util.DesCipher;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sends the viewer's pick for a pushed question (qz_id) to the quiz service.
 */
public class InteractionSender {

    public interface InteractionCallback {
        void onResult(boolean isSuccess, String msg);
    }

    /** Updates of a pushed item and of its answers. */
    public interface PushCallback {
        void itemVirtualUpdate(PushItemVirtual item);

        void itemAnswerUpdate(List<Integer> answers, int result);
    }

    public static void send(Context context, String answer, UserProfile profile, String type, String programId,
                            String extra, int qzId, final InteractionCallback callback) {
        // plat is always "a", uuid carries the app's package key and sid the profile uid. profile
        // must not be null, because getUid is read before anything is sent.
        String param = String.format("plat=a&uuid=%s&qzId=%s&answer=%s&type=%s&programId=%s&extra=%s&sid=%s",
                AppConstants.packageKey, qzId, answer, type, programId, extra, profile.getUid());
        ApiFactory.getQuizApi().submitGuess("003_003", DesCipher.encrypt(param, "YOUR_KEY"), new Callback<ErrorMessage>() {
            @Override
            public void success(ErrorMessage result, Response response) {
                // Success needs a non-null answer whose errorCode is exactly "0", and it then
                // passes the fixed success text. Otherwise the caller gets the server's
                // errorMessage, or the fixed failure text when no body came.
                boolean ok = result != null && "0".equals(result.getErrorCode());
                callback.onResult(ok, ok ? "发送成功" : result == null ? "发送失败" : result.getErrorMessage());
            }

            @Override
            public void failure(RetrofitError error) {
                // Network or conversion failures report false with the same fixed failure text as
                // a null body.
                callback.onResult(false, "发送失败");
            }
        });
    }
}
