/*
 * Hosts an InterVodPresenter fragment in R.id.container of the x_old_detail_inter layout and keeps
 * it public so its player can be reached.
 */
package com.galdeza.shockwave;

import android.os.Bundle;

import com.galdeza.shockwave.c.InterVodPresenter;

/**
 * Interactive VOD screen for the program whose doc id is the extra "id".
 */
public class DetailInterVodActivity extends BaseThemeActivity {
    public InterVodPresenter fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_old_detail_inter);
        // A missing "id" extra gives null, which is passed on to newInstance.
        fragment = InterVodPresenter.newInstance(getIntent().getStringExtra("id"));
        fragmentManager.beginTransaction().add(R.id.container, fragment).commit();
    }

    /** Plays the related item at position (auto-play of the next item). */
    public final void selectItem(int position) {
        // Needs the fragment's mediaPlayer and controllerView to exist, so it works only after the
        // fragment has built its player.
        fragment.mediaPlayer.controllerView.playRelatedItem(position);
    }
}
