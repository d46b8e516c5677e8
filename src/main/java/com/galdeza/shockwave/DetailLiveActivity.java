/*
 * Shows a live room. onCreate returns before setting any layout when Vitamio's library check
 * fails. Otherwise it reads the room and program extras from the intent and adds a
 * LiveRoomFragment to the container. stopPlayback passes the call on to that fragment.
 */
package com.galdeza.shockwave;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galdeza.shockwave.c.InteractBaseFragment;
import com.galdeza.shockwave.c.LiveRoomFragment;

import io.vov.vitamio.LibsChecker;

public class DetailLiveActivity extends DetailInterLiveActivity{

    private String roomId = "";
    private String id;
    private String mediaId;
    private Fragment fragment;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LibsChecker.checkVitamioLibs(this))return;
        setContentView(R.layout.activity_interact);

        if (getIntent().hasExtra("roomId")){
            roomId = getIntent().getStringExtra("roomId");
        }

        if (getIntent().hasExtra("id")){
            id=getIntent().getStringExtra("id");
            mediaId=getIntent().getStringExtra("mediaId");
            title=getIntent().getStringExtra("title");
        }
        // id, mediaId and title are read only when the intent carries an "id" extra, so otherwise
        // they reach the fragment as null; roomId stays empty without a "roomId" extra.
        fragment = LiveRoomFragment.newInstance(id, mediaId,title,roomId);
        fragmentManager.beginTransaction().add(R.id.container, fragment).commit();
    }

    @Override
    public final void stopPlayback() {
        // Nothing happens if onCreate stopped at the Vitamio check, since the fragment is then
        // never created.
        if(fragment!=null&&fragment instanceof InteractBaseFragment){
            ((InteractBaseFragment)fragment).stopPlayback();
        }
    }
}
