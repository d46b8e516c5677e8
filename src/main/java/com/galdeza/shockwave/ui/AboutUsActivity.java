/*
 * Shows a centred line built from a string resource and the installed version name, under the 关于我们
 * toolbar title.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.util.AppInfoUtils;

public class AboutUsActivity extends BackBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_ui_activity_container);
        setToolbarTitle("关于我们");
        TextView version = new TextView(this);
        version.setGravity(Gravity.CENTER);
        // The version name fills the resource's format argument, and the label is added to the
        // shared container layout in code.
        version.setText(getString(R.string.x_ui_about, AppInfoUtils.getVersionName(this)));
        ((ViewGroup) findViewById(R.id.container)).addView(version);
    }
}
