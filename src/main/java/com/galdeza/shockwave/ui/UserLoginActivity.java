package com.galdeza.shockwave.ui;

import android.os.Bundle;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.ui.fragment.UserLoginFragment;

/**
 * Hosts the login screen in R.id.foreground; quick login and register are stacked over it there.
 */
public class UserLoginActivity extends BackBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_ui_activity_container);
        setToolbarTitle("登录");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.foreground, UserLoginFragment.newInstance(R.id.foreground))
                .commit();
    }
}
