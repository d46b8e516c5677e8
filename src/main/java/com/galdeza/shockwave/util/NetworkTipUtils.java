/*
 * Reacts to network type changes by warning about mobile data use. Type 2 shows a two-button
 * dialog unless one is already showing, and every other type is ignored. The static
 * mobileDataAllowed flag and the dialog reference last across calls for the whole process.
 */
package com.galdeza.shockwave.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.galdeza.shockwave.model.eventbus.EventHomeCloseVideo;
import com.galdeza.shockwave.ui.MainActivity;

import de.greenrobot.event.EventBus;

public class NetworkTipUtils {

    /**
     * Once onNegative clears this flag, later switches to mobile data show only a toast.
     */
    public static boolean mobileDataAllowed = true;
    private static Dialog dialog = null;

    /**
     * 根据网络变化提示
     * @param mContext
     * @param networkType 1 wifi 2 移动流量 3 无网络
     */
    public static void handleNetworkChange(final Context mContext, int networkType) {
        switch (networkType) {
            case 2:
                if (mobileDataAllowed) {
                    // Checking isShowing stops a second dialog from stacking up on repeated change
                    // events.
                    if (dialog != null && dialog.isShowing()) {

                    } else {
                        dialog = DialogUtils.showTwoButtonDialog(mContext, "取消观看", "继续观看", "您现在使用的是运营商网络，继续观看可能产生流量费用。", new DialogUtils.ConfirmListener() {
                            @Override
                            public void onPositive() {
                                dialog.dismiss();
                                // In MainActivity the video is closed through an EventBus event.
                                // Any other context must be an Activity, and that Activity is
                                // finished.
                                if (mContext instanceof MainActivity) {
                                    EventBus.getDefault().post(new EventHomeCloseVideo());
                                } else {
                                    ((Activity)mContext).finish();
                                }

                            }

                            @Override
                            public void onNegative() {
                                dialog.dismiss();
                                mobileDataAllowed = false;
                            }
                        });
                    }
                } else {
                    ToastUtil2.showToast(mContext, "您当前连接的是非wifi网络");
                }
                break;
            default:
                break;
        }
    }
}
