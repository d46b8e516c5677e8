/*
 * Keeps the overlay clips and audio of the current MV for the editing screen to read. setMv copies
 * the given lists into its own and asks the editor to rebuild media. If autoPlay was set, it then
 * starts playback. The getters return the live lists.
 */
package com.rd.xpkuisdk.fragment;

import com.rd.xpk.editor.modal.MediaObject;

import java.util.ArrayList;
import java.util.List;

/**
 * MV templates from the SDK's MV server: the chosen one adds its overlay clips and its music.
 */
public class MvFragment extends BaseEditFragment {
    private final String mvUrl;
    private final boolean autoPlay;
    private final ArrayList<MediaObject> mvMedia = new ArrayList<>();
    private final ArrayList<MediaObject> mvAudios = new ArrayList<>();

    public MvFragment(String mvUrl, boolean autoPlay) {
        this.mvUrl = mvUrl;
        this.autoPlay = autoPlay;
    }

    /** Puts a downloaded MV on the video; empty lists take it off. */
    public void setMv(List<MediaObject> media, List<MediaObject> audios) {
        mvMedia.clear();
        mvMedia.addAll(media);
        mvAudios.clear();
        mvAudios.addAll(audios);
        editor.updateMedia(false);
        if (autoPlay) {
            editor.play();
        }
    }

    public List<MediaObject> getMvMedia() {
        return mvMedia;
    }

    public List<MediaObject> getMvAudios() {
        return mvAudios;
    }
}
