/*
 * Shows a back-enabled list screen whose toolbar title and category id come from the optional
 * "title" and "cid" intent extras, and passes the id to a MoreListFragment.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.ui.fragment.MoreListFragment;

public class MoreListActivity extends BackBaseActivity {
    /**
     * Stays empty when the intent has no "cid" extra; an extra that is present with a null value
     * replaces it with null.
     */
    private String cid = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_more);
        // Without a "title" extra, this activity does not set the toolbar title.
        if (getIntent().hasExtra("title")) {
            setToolbarTitle(getIntent().getStringExtra("title"));
        }
        if (getIntent().hasExtra("cid")){
            cid = getIntent().getStringExtra("cid");
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, MoreListFragment.newInstance(cid))
                .commit();
    }
}
