/*
 * Reads the room's intent extras and passes the same eight values, in the same order, to one of
 * two fragments chosen by the type extra.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.fragment.AnchorLiveFragment;
import com.galdeza.shockwave.ui.fragment.AnchorLiveFragment2;

/**
 * Anchor room: a live broadcast (ugcLive) in AnchorLiveFragment, a past one (ugcProgram) in the
 * seekable AnchorLiveFragment2. The fragments read the "program" extra themselves.
 */
public class AnchorLiveActivity extends EmojiconActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_ui_activity_player);
        // All extras are read as strings. The media id comes from the mediaID key and the avatar
        // from imgSmall, so senders must use exactly these keys.
        String screenDirect = getExtraString("screenDirect");
        String nick = getExtraString("nick");
        String type = getExtraString("type");
        String mediaId = getExtraString("mediaID");
        String activeId = getExtraString("activeId");
        String shareImage = getExtraString("shareImage");
        String careNum = getExtraString("careNum");
        String avatar = getExtraString("imgSmall");
        // Only the exact type "ugcProgram" selects the seekable fragment; any other value,
        // including a missing extra, goes to the live one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, "ugcProgram".equals(type)
                        ? AnchorLiveFragment2.newInstance(screenDirect, nick, type, mediaId, activeId, shareImage, careNum, avatar)
                        : AnchorLiveFragment.newInstance(screenDirect, nick, type, mediaId, activeId, shareImage, careNum, avatar))
                .commit();
    }
}
