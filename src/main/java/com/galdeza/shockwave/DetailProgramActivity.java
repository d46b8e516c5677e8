/*
 * Shows a program, following the same flow as the live screen but with a ProgramFragment kept in a
 * public field. onCreate checks Vitamio, reads the intent extras, logs them and adds the fragment.
 * stopPlayback and selectItem both forward to that fragment.
 */
package com.galdeza.shockwave;

import android.os.Bundle;

import com.galdeza.shockwave.c.ProgramFragment;
import com.galdeza.shockwave.util.Logger;

import io.vov.vitamio.LibsChecker;

public class DetailProgramActivity extends DetailInterLiveActivity {

    private String id;
    private String mediaId;
    private String title;
    private String roomId = "";
    public ProgramFragment programFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips the layout and leaves programFragment null.
        if (!LibsChecker.checkVitamioLibs(this)) {
            return;
        }
        setContentView(R.layout.activity_interact);
        if (getIntent().hasExtra("roomId")) {
            roomId = getIntent().getStringExtra("roomId");
        }
        // mediaId and title are read only together with "id", so without it all three stay null;
        // roomId defaults to an empty string.
        if (getIntent().hasExtra("id")) {
            id = getIntent().getStringExtra("id");
            mediaId = getIntent().getStringExtra("mediaId");
            title = getIntent().getStringExtra("title");
        }
        Logger.log("test url", String.format("id:%s, mediaid=%s, title=%s, roomid=%s", id, mediaId, title, roomId));
        programFragment = ProgramFragment.newInstance(id, mediaId, title, roomId);
        fragmentManager.beginTransaction().add(R.id.container, programFragment).commit();
    }

    @Override
    public final void stopPlayback() {
        // The field is null when onCreate returned at the Vitamio check.
        if (programFragment != null) {
            programFragment.stopPlayback();
        }
    }

    /**
     * Assumes onCreate got past the Vitamio check, because programFragment is null otherwise.
     */
    public final void selectItem(int position) {
        programFragment.selectItem(position);
    }
}
