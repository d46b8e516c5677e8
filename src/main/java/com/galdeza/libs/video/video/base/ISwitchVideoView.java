/*
 * Lets a view load a second player for a new source while the current one plays, then start it in
 * its place. The caller gets that player through getSwitchMediaPlayer. The switchVideo overloads
 * mirror the setDataSource source kinds, and the three nested listeners report the switch player's
 * completion, readiness and errors.
 */
package com.galdeza.libs.video.video.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;

import java.io.FileDescriptor;
import java.util.Map;

/**
 * 支持视频切换
 *
 */
public interface ISwitchVideoView {
    IMediaPlayer getSwitchMediaPlayer();

    void switchVideoStart();

    /**
     * Takes a start position for the switched-in player, a long like the seekTo positions.
     */
    void switchVideoStart(long position);

    void releaseSwitchVideo();

    void switchVideo(Context context, Uri uri);

    void switchVideo(String path);

    void switchVideo(FileDescriptor fd);

    void switchVideo(IDataSource dataSource);

    @TargetApi(14)
    void switchVideo(Context context, Uri uri, Map<String, String> headers);

    interface OnSwitchVideoCompleteListener {
        void onSwitchVideoComplete(IMediaPlayer mp);
    }

    interface OnSwitchVideoPreparedListener {
        void onSwitchVideoPrepared(IMediaPlayer mp);
    }

    interface OnSwitchVideoErrorListener {
        void onSwitchVideoError(IMediaPlayer mp, int what, int extra);
    }
}
