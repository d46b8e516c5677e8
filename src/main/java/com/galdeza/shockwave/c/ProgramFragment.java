/*
 * VOD fragment that requests a program's detail by id and gives it to the inherited player.
 * playMedia can be called again later to load another program into the same player.
 */
package com.galdeza.shockwave.c;

import android.os.Bundle;

import com.galdeza.shockwave.e.a.ResultCallback;
import com.galdeza.shockwave.model.InterVodDetails;
import com.galdeza.shockwave.util.StatisticsUtil;

/**
 * Old player for one VOD program: loads its detail and plays it; related items play in place.
 */
public class ProgramFragment extends InteractBaseFragment implements ResultCallback<InterVodDetails> {

    public static ProgramFragment newInstance(String id, String mediaId, String title, String roomId) {
        ProgramFragment fragment = new ProgramFragment();
        fragment.setArguments(args("id", id, "mediaId", mediaId, "title", title, "roomId", roomId));
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        playMedia(getArguments().getString("id"));
    }

    public void playMedia(String contentId) {
        StatisticsUtil.requestInterVodDetail(getActivity(), this, contentId);
    }

    public void selectItem(int position) {
        // Call only after the view exists, because mediaPlayer is used directly here.
        mediaPlayer.controllerView.playRelatedItem(position);
    }

    @Override
    public void onResult(InterVodDetails detail) {
        // Ignored when the reply is empty or the view has not been created.
        if (detail != null && mediaPlayer != null) {
            mediaPlayer.setProgram(detail);
        }
    }
}
