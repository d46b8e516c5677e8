/*
 * Retrofit callback for claiming a cut-ad award. It turns the server's answer into a toast on the
 * player's context.
 */
package com.galdeza.shockwave.video.vitamio;

import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.util.ToastUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Tells the viewer whether the award of a cut ad was granted.
 */
final class ActionCallback implements Callback<ErrorMessage> {
    /**
     * Supplies the context for the toasts, read when the answer arrives.
     */
    private final CNMediaPlayer player;
    private final String award;

    ActionCallback(CNMediaPlayer player, String award) {
        this.player = player;
        this.award = award;
    }

    @Override
    public void success(ErrorMessage result, Response response) {
        // Error code "0" means the award was granted, and the toast names it.
        if (result != null && "0".equals(result.getErrorCode())) {
            ToastUtil.showToast(player.getContext(), "获得奖励：" + award);
        } else if (result != null) {
            // Any other code shows the server's message, and an empty message shows nothing
            // because ToastUtil skips empty text. A null result shows nothing.
            ToastUtil.showToast(player.getContext(), result.getErrorMessage());
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Network or parse failures show a fixed text instead of the error.
        ToastUtil.showToast(player.getContext(), "领取奖励失败");
    }
}
