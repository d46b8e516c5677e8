/*
 * The contract between the editing screen and its fragments: playback control, position queries in
 * milliseconds (as EffectController uses them), media refresh, and registration of playback-time
 * listeners.
 */
package com.rd.xpkuisdk;

import android.graphics.RectF;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.MediaObject;

import java.util.List;

/**
 * What the editor's fragments ask of the editing screen: playback and the media being edited.
 */
public interface EditorHandler {
    void updateMedia(boolean clear);

    void updateMedia(boolean clear, List<MediaObject> extraList);

    void play();

    void pausePlayback();

    void seekTo(int msec);

    int getCurrentPosition();

    void resetPlayback();

    boolean isPlaying();

    void refreshPreview(int mode);

    int getTotalDuration();

    /**
     * Listeners added here receive onPrepared, onProgress and onCompleted until they are passed to
     * removeTimeListener.
     */
    void addTimeListener(PlaybackTimeListener callback);

    void removeTimeListener(PlaybackTimeListener callback);

    List<ImageObject> getImageObjects();

    boolean isAllMuted();

    EnhanceVideoEditor getEditor();

    /**
     * Lets fragments hide the loading indicator and show or hide a focus rectangle.
     */
    interface EditorCallback {
        void hideLoading();

        void setFocusRect(boolean show, RectF rect);
    }

    interface PlaybackTimeListener {
        void onPrepared();

        void onProgress(int progress, int duration);

        void onCompleted();
    }
}
