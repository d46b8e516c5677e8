/*
 * Has no layout: on creation it posts a payment event and closes at once, so callers learn the
 * outcome only through the event bus.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;

import com.galdeza.shockwave.model.eventbus.EventPayment;
import com.galdeza.shockwave.ui.base.BaseActivity;

import de.greenrobot.event.EventBus;

/**
 * China Mobile phone-bill payment. The operator's billing SDK is not in the build, so the order
 * ("data", "cnCoin") is answered unpaid: a failed payment is reported and the screen closes.
 */
public class CMCCPayActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().post(new EventPayment("1", "500"));
        finish();
    }
}
