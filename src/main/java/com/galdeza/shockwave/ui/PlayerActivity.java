/*
 * Picks the player fragment from the "type" extra and places it in R.id.container. Before that, it
 * copies the title, subtitle, description and item id extras into public statics. Results from the
 * episode picker are posted on the EventBus, and results from the recommend list are passed to
 * PlayerProgramFragment.playMedia. While the player fragment reports a locked orientation, back
 * presses are ignored.
 */
package com.galdeza.shockwave.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.eventbus.EventSelectionSeries;
import com.galdeza.shockwave.ui.base.BaseLoadPlayerFragment;
import com.galdeza.shockwave.ui.fragment.PlayerLiveFragment;
import com.galdeza.shockwave.ui.fragment.PlayerProgramFragment;

import de.greenrobot.event.EventBus;

/**
 * Player screen: live types get PlayerLiveFragment, programs and series PlayerProgramFragment.
 * The statics hold the launched program's texts for the player title and sharing.
 */
public class PlayerActivity extends EmojiconActivity {
    /**
     * These statics are rewritten on each onCreate, so they always hold the texts of the most
     * recently created player.
     */
    public static String liveTitle;
    public static String liveSubtitle;
    public static String liveDescription;
    public static String currentItem;
    public static String currentItemId;
    public static String currentProgramName;
    public static String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_ui_activity_player);
        String type = getExtraString("type");
        liveTitle = getExtraString("title");
        liveSubtitle = getExtraString("subTitle");
        liveDescription = getExtraString("desc");
        // Both statics receive the same "itemId" extra.
        currentItem = currentItemId = getExtraString("itemId");
        // Only "live", "liveing" and "freeview" choose the live fragment. Any other type,
        // including a missing one, gets PlayerProgramFragment. The two factories take docID,
        // mediaID and activeId in different orders.
        Fragment fragment = "live".equals(type) || "liveing".equals(type) || "freeview".equals(type)
                ? PlayerLiveFragment.newInstance(getExtraString("activeId"), getExtraString("mediaID"), getExtraString("docID"))
                : PlayerProgramFragment.newInstance(getExtraString("docID"), getExtraString("mediaID"), getExtraString("activeId"), getExtraString("title"));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The container fragment is looked up once, before the branches. Only the request-1 branch
        // uses it, and only when it is a PlayerProgramFragment.
        Fragment fragment = findFragment(R.id.container);
        // 105/106: an episode picked in ProgramSeriesActivity; 1: a program picked in RecommentListActivity.
        if (requestCode == 105 && resultCode == 106) {
            // The picked episode index goes out as an EventSelectionSeries event for whichever
            // subscriber is registered. A missing "position" extra gives 0.
            EventBus.getDefault().post(new EventSelectionSeries(data.getIntExtra("position", 0)));
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("docId")
                && fragment instanceof PlayerProgramFragment) {
            ((PlayerProgramFragment) fragment).playMedia(data.getStringExtra("docId"), data.getStringExtra("mediaId"), data.getIntExtra("flag", 0));
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = findFragment(R.id.container);
        // The back press is passed on unless the fragment is a BaseLoadPlayerFragment with its
        // orientation locked. In that case it is swallowed, so the activity stays open.
        if (!(fragment instanceof BaseLoadPlayerFragment) || !((BaseLoadPlayerFragment) fragment).isOrientationLocked()) {
            super.onBackPressed();
        }
    }
}
