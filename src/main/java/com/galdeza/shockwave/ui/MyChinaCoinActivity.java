/*
 * Hosts a MyChinaCoinFragment for the user id from an optional "uid" int extra, under the title
 * "中国币". It keeps a reference to the fragment so the first page reloads each time the activity
 * restarts after being stopped.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.ui.fragment.MyChinaCoinFragment;

public class MyChinaCoinActivity extends BackBaseActivity {

    /**
     * Assigned inside the transaction call in onCreate; onRestart relies on it being set.
     */
    private MyChinaCoinFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setToolbarTitle("中国币");

        // Defaults to 0 when the intent has no "uid" extra.
        int uid = 0;
        if(getIntent().hasExtra("uid")){
            uid = getIntent().getIntExtra("uid",0);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment = MyChinaCoinFragment.newInstance(uid))
                .commit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only after onStop, so returning to this screen from another one reloads
        // the first page.
        fragment.loadFirstPage();
    }
}
