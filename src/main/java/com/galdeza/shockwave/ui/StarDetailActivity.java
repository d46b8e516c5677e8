/*
 * Shows a star's detail page titled by "starName". "starId" is handed to StarDetailFragment in
 * R.id.container.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.fragment.StarDetailFragment;

public class StarDetailActivity extends EmojiconActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_ui_activity_container);
        // The toolbar title and the fragment argument come from two different extras.
        setToolbarTitle(getExtraString("starName"));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, StarDetailFragment.newInstance(getExtraString("starId")))
                .commit();
    }
}
