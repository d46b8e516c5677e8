/*
 * Works on the voice-over takes kept by AudioFragment. It compares the live audios list with the
 * saved copy to detect changes, ends an edit by stopping recording and saving, and sets one mix
 * factor on every take.
 */
package com.rd.xpkuisdk.fragment;

import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.MediaObject;
import com.rd.xpkuisdk.player.VoicePlayer;

import java.util.List;

/**
 * Voice-over takes of the sound page, with one loudness for all of them.
 */
public class VoiceFragment extends AudioFragment {
    public List<MediaObject> getVoices() {
        return audios;
    }

    public boolean hasChanges() {
        return !audios.equals(saved);
    }

    /** Ends the voice edit keeping the takes; with stopPlayback the take being heard stops too. */
    public void finishEdit(boolean stopPlayback) {
        stopRecording();
        saveAudios();
        if (stopPlayback) {
            VoicePlayer.getInstance().release();
        }
    }

    public void setFactor(int factor) {
        // Every entry is cast to AudioObject, so the list must hold only audio objects.
        for (MediaObject mo : audios) {
            ((AudioObject) mo).setMixFactor(factor);
        }
    }
}
