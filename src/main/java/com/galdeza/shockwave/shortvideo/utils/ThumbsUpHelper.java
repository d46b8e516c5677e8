/*
 * Keeps a like button in step with a per-user flag in local preferences and a count from the
 * server. refresh reads the flag for this video and user, selects the image from it and, when
 * asked, fetches the count. The count is shown only when the error code is "0" and there is at
 * least one data entry. thumbsUp sends an encrypted request; on success it stores the flag, raises
 * the shown count by one and reapplies the flag. Both calls answer asynchronously, so state
 * changes after the methods return.
 */
package com.galdeza.shockwave.shortvideo.utils;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.ProgramSupport;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.DesCipher;
import com.galdeza.shockwave.util.ToastUtil2;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Like button of a short video: count from the support service, one like per user and video. */
public class ThumbsUpHelper {

    /**
     * Mirrors the stored flag after each refresh; it stays false until refresh has run.
     */
    public boolean participated;

    private final Activity activity;
    private final ImageView image;
    private final TextView text;
    private final String mediaId;
    /**
     * The last known count: it is set from the server, then raised locally by each successful
     * like.
     */
    private int count;

    public ThumbsUpHelper(Activity activity, ImageView image, TextView text, String mediaId) {
        this.activity = activity;
        this.image = image;
        this.text = text;
        this.mediaId = mediaId;
    }

    private String key() {
        // One flag per video and signed-in user, so another account on the same device starts
        // unliked.
        return "thumbs_up_" + mediaId + "_uid_" + UserAccountManager.getInstance(activity).getProfile().getUid();
    }

    /** Shows whether this user liked the video; with loadCount the count is fetched again. */
    public void refresh(boolean loadCount) {
        participated = AppPreferences.getInstance(activity).getBoolean(key(), false);
        if (image != null) image.setSelected(participated);
        if (!loadCount) return;
        ApiFactory.getCtApi().readSupport("003_003", mediaId, "a", new Callback<ProgramSupport>() {
            @Override
            public void success(ProgramSupport support, Response response) {
                if ("0".equals(support.getErrorCode()) && support.getData() != null && !support.getData().isEmpty()) {
                    // Only the first data entry's support value is used.
                    count = support.getData().get(0).getSupport();
                    showCount();
                }
            }

            // On failure the count already on screen stays as it is.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private void showCount() {
        if (text != null) text.setText(String.valueOf(count));
    }

    public void thumbsUp() {
        int uid = UserAccountManager.getInstance(activity).getProfile().getUid();
        // The parameters, with support fixed at 1 and the user id as sid, travel as one encrypted
        // string rather than as separate fields.
        String token = DesCipher.encrypt(String.format("plat=a&id=%s&support=%s&sid=%s", mediaId, 1, uid), "YOUR_KEY");
        ApiFactory.getCtApi().support("003_003", token, new Callback<ErrorMessage>() {
            @Override
            public void success(ErrorMessage message, Response response) {
                if ("0".equals(message.getErrorCode())) {
                    AppPreferences.getInstance(activity).putBoolean(key(), true);
                    count++;
                    showCount();
                    // refresh(false) reloads the flag just stored and selects the image, without a
                    // count request that would replace the local increment.
                    refresh(false);
                } else {
                    // On a server rejection the flag is not stored, so the button stays unliked
                    // and the user can try again.
                    ToastUtil2.showToast(activity, message.getErrorMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtil2.showToast(activity, "点赞失败");
            }
        });
    }
}
