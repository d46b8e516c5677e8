/*
 * Shows a back-enabled screen titled "充值" that places a MemberChargeFragment into the container of
 * the reused login layout.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.ui.fragment.MemberChargeFragment;

public class MemberChargeActivity extends BackBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setToolbarTitle("充值");

        // Runs on every onCreate, including re-creation, and replaces whatever the container holds
        // with a new fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, MemberChargeFragment.newInstance())
                .commit();
    }
}
