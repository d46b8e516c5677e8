/*
 * Hosts the fast-access password screen. The "uid" extra is passed as a string to
 * UserFastAccessPasswordFragment in R.id.container.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.ui.fragment.UserFastAccessPasswordFragment;

public class UserFastAccessPasswordActivity extends BackBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_ui_activity_container);
        setToolbarTitle(getString(R.string.string_fast_access));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, UserFastAccessPasswordFragment.newInstance(getExtraString("uid")))
                .commit();
    }
}
