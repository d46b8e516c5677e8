/*
 * Text view that is its own click listener and forwards each tap to an OnPayListener with the
 * current product id, unless that product is already marked purchased.
 */
package com.galdeza.shockwave.video.vitamio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * "Buy VIP" bar shown for programs that need a VIP product; a tap asks the listener to order it.
 */
public class CNPayOrder extends TextView implements View.OnClickListener {

    public interface OnPayListener {
        void onPay(String vipProductId);
    }

    /** Set once the order for the product is paid. */
    public boolean purchased;
    private String vipProductId;
    private OnPayListener listener;

    public CNPayOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("开通会员观看完整视频");
        setOnClickListener(this);
    }

    public void setListener(OnPayListener listener) {
        this.listener = listener;
    }

    public void setVipProductId(String vipProductId) {
        // A new or null id clears purchased, while setting the same id again keeps it: after "A"
        // is purchased, setting "A" again leaves taps ignored, and setting "B" makes taps order
        // again.
        if (vipProductId == null || !vipProductId.equals(this.vipProductId)) {
            purchased = false;
        }
        this.vipProductId = vipProductId;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && !purchased) {
            listener.onPay(vipProductId);
        }
    }
}
