package com.galdeza.shockwave;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galdeza.shockwave.c.LiveRoomFragment;

/**
 * Interactive live screen, built from the extras "id", "mediaId", "title" and "roomId"; pages
 * such as login open over it in R.id.foreground.
 */
public class DetailInterLiveActivity extends BaseThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_old_detail_inter);
        fragmentManager.beginTransaction().add(R.id.container, LiveRoomFragment.newInstance(getIntent().getStringExtra("id"),
                getIntent().getStringExtra("mediaId"), getIntent().getStringExtra("title"), getIntent().getStringExtra("roomId"))).commit();
    }

    public void showFragment(int containerId, Fragment fragment) {
        fragmentManager.beginTransaction().add(containerId, fragment).addToBackStack(null).commit();
    }

    public void setTopTitle(String title) {
        setTitle(title);
    }
}
