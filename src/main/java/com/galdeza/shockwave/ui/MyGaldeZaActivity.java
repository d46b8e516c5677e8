/*
 * Shows a back-enabled screen in the topic-list layout that hosts a MyGaldeZaFragment, with a
 * toolbar title from the optional "title" extra.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.ui.fragment.MyGaldeZaFragment;

public class MyGaldeZaActivity extends BackBaseActivity {

    /**
     * Stays null when the intent has no "title" extra; null is then passed to setToolbarTitle.
     */
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);

        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }

        setToolbarTitle(title);

        // Replaces any fragment already in the container, including one restored after
        // re-creation.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, MyGaldeZaFragment.newInstance())
                .commit();
    }
}
