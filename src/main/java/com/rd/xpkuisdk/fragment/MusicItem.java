/*
 * Wraps one AudioObject placed on the timeline; the reference is fixed at construction and
 * returned as is.
 */
package com.rd.xpkuisdk.fragment;

import com.rd.xpk.editor.modal.AudioObject;

/**
 * A piece of music placed on the timeline.
 */
public class MusicItem {
    private final AudioObject audioObject;

    public MusicItem(AudioObject audioObject) {
        this.audioObject = audioObject;
    }

    public AudioObject getAudioObject() {
        return audioObject;
    }
}
