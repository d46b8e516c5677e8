/*
 * Click handler for a follow toggle button, configured by setting its package-private fields
 * before it is attached. In mode 0 it opens the login screen and dismisses the dialog. In any
 * other mode, when the network is up and both IDs are non-empty, it sends a care request. The
 * server result then sets the button background and is passed to the optional callback.
 */
package com.galdeza.shockwave.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.Interaction;
import com.galdeza.shockwave.ui.UserLoginActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import com.galdeza.libs.util.NetUtil;

final class FocusClickListener implements View.OnClickListener {
    TextView focusButton;
    Context context;
    DialogUtils.FocusCallback callback;
    Dialog dialog;
    String hostId;
    String clientId;
    /**
     * 0 triggers the login path. Other values go into the signed request parameters.
     */
    int mode;

    @Override
    public void onClick(View v) {
        // The mode-0 branch needs both context and dialog to be non-null.
        if (0 == mode) {
            context.startActivity(new Intent(context, UserLoginActivity.class));
            dialog.dismiss();
        } else if (NetUtil.checkNetwork(context)) {
            // When either ID is missing, the click does nothing and gives no feedback.
            if (TextUtils.isEmpty(hostId) || TextUtils.isEmpty(clientId)) {
                return;
            }
            String can = "003_003";
            // The first argument is the fixed string "003_003". The second is built by
            // ApiUrlBuilder.signHostClientExit from hostId, mode and clientId.
            ApiFactory.getUcApi().care(can, ApiUrlBuilder.signHostClientExit(hostId, mode, clientId), new Callback<Interaction<String>>() {
                @Override
                public void success(Interaction<String> stringInteraction, Response response) {
                    // A reply counts as success only when errorCode is exactly "0". Data "add"
                    // sets focus_on and reports true, and any other data sets focus_off and
                    // reports false. A null errorCode or data would throw here.
                    if (stringInteraction.getErrorCode().equals("0")) {
                        boolean isFocus = stringInteraction.getData().equals("add");
                        focusButton.setBackgroundResource(isFocus ? R.drawable.focus_on : R.drawable.focus_off);
                        if (callback != null) {
                            callback.onResult(isFocus);
                        }
                    } else {
                        if (context != null) {
                            ToastUtil2.showToast(context, context.getString(R.string.anchor_request_fail));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // The failure toast appears only while the network is available, so failures
                    // while offline stay silent.
                    if (context != null && NetUtil.checkNetwork(context)) {
                        ToastUtil2.showToast(context, context.getString(R.string.anchor_request_fail));
                    }
                }
            });
        }
    }
}
