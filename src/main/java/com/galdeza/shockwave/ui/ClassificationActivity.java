/*
 * Shows the classification fragment under a toolbar titled from the title extra. The cid, type and
 * id extras are passed straight to the fragment in that order.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.ui.fragment.ClassificationFragment;

public class ClassificationActivity extends BackBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_ui_activity_container);
        setToolbarTitle(getExtraString("title"));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ClassificationFragment.newInstance(getExtraString("cid"), getExtraString("type"), getExtraString("id")))
                .commit();
    }
}
