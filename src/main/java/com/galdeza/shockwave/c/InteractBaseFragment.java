/*
 * Base fragment that inflates the old player layout, exposes its CNMediaPlayer to subclasses, and
 * builds string argument bundles for their factories.
 */
package com.galdeza.shockwave.c;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.video.vitamio.CNMediaPlayer;

/**
 * Fragment around the old Vitamio player (layout x_old_player).
 */
public class InteractBaseFragment extends Fragment {
    public CNMediaPlayer mediaPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.x_old_player, container, false);
        mediaPlayer = (CNMediaPlayer) view.findViewById(R.id.x_old_player);
        return view;
    }

    /**
     * Does nothing when the view has not been created yet.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.releaseVideo();
        }
    }

    static Bundle args(String... keysAndValues) {
        Bundle bundle = new Bundle();
        // Reads keys and values in pairs, and a trailing key without a value is dropped, so
        // args("id","7","x") holds only id.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }
}
