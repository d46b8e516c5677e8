/*
 * Handles the server's reply to an interaction request made through Retrofit 1. A reply with error
 * code "0" runs the onSuccess hook, stores a true flag keyed by interaction id and user id in
 * AppPreferences, and posts an EventUpdateInteraction on the default EventBus. Error code 104
 * opens InteractionShortageFragment in the container that matches the requested orientation, any
 * other code shows the server's message as a toast, and a network failure shows a fixed failure
 * toast. Replies are ignored unless the fragment is still attached to an activity.
 */
package com.galdeza.shockwave.ui.fragment.interacion;

import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.eventbus.EventUpdateInteraction;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.FormatUtil;
import com.galdeza.shockwave.util.ToastUtil2;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InteractionActionCallback implements Callback<ErrorMessage> {

    protected Fragment fragment;
    protected String interactionId;

    public InteractionActionCallback(Fragment fragment, String interactionId) {
        this.fragment = fragment;
        this.interactionId = interactionId;
    }

    @Override
    public void success(ErrorMessage errorMessage, Response response) {
        onResponse(errorMessage, response);
    }

    /**
     * Empty hook for subclasses; it runs before the flag is stored and the event is posted.
     */
    public void onSuccess() {

    }

    public void onResponse(ErrorMessage errorMessage, Response response) {
        if (null != fragment && fragment.getActivity() != null) {
            // Only the exact code "0" counts as success; any other code goes to onError.
            if (errorMessage.getErrorCode().equals("0")) {
                onSuccess();
                // When FormatUtil.isEmpty reports the id empty, the success hook has still run,
                // but no flag is stored and no event is posted.
                if (!FormatUtil.isEmpty(interactionId)) {
                    int uid = UserAccountManager.getInstance(fragment.getActivity()).getProfile().getUid();
                    // The key includes both ids, so another account on the same device is not
                    // marked; interactionId "42" with uid 7 gives "interaction_id_42_uid_7".
                    AppPreferences.getInstance(fragment.getActivity()).putBoolean("interaction_id_" + interactionId + "_uid_" + uid, true);
                    if (!FormatUtil.isEmpty(interactionId)) {
                        EventBus.getDefault().post(new EventUpdateInteraction());
                    }
                }
            } else {
                onError(errorMessage);
            }
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        if (null != fragment && fragment.getActivity() != null) {
            Log.e("Interaction", "信息发送失败");
            if (fragment.getActivity() != null) {
                ToastUtil2.showToast(fragment.getActivity(), "信息发送失败");
            }
        }
    }

    public void onError(ErrorMessage errorMessage) {
        Log.e("Interaction", "" + errorMessage.getErrorMessage());
        if (fragment.getActivity() != null) {
            if ("104".equals(errorMessage.getErrorCode())) {
                // Any requested orientation other than SCREEN_ORIENTATION_PORTRAIT, including
                // unspecified or sensor values, picks the media player container.
                boolean isPortrait = fragment.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                int layoutId=0;
                if (isPortrait) {
                    layoutId = R.id.interaction_layout;
                } else {
                    layoutId = R.id.mediaplayer_interaction_layout;
                }
                FragmentManager fragmentManager = fragment.getFragmentManager();
                Fragment _fragment = fragmentManager.findFragmentById(layoutId);
                // Adding only when the container does not already hold an
                // InteractionShortageFragment keeps repeated 104 replies from stacking copies; the
                // back stack entry lets the back key remove it.
                if (_fragment == null || !(_fragment instanceof InteractionShortageFragment)) {
                    fragmentManager.beginTransaction().add(layoutId,
                            InteractionShortageFragment.newInstance()).addToBackStack(null).commit();
                }
            } else {
                ToastUtil2.showToast(fragment.getActivity(), "" + errorMessage.getErrorMessage());
            }
        }
    }
}
