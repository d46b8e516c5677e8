/*
 * Wraps the base media player so that clients get callbacks typed to AudioPlayer instead of to the
 * base player. The constructor registers one adapter with the base for each of four events (info,
 * prepared, completion and error). Each adapter looks up the client listener stored at the moment
 * the event fires, so client listeners can be set, replaced or cleared at any time without
 * registering again. After the base release runs, release drops the stored client listeners.
 */
package com.rd.recorder;

/**
 * audio player only
 */
public final class AudioPlayer extends RdMediaPlayer {

    /**
     * Client listeners read by the adapters when an event fires; any of them may be null, and then
     * that event is dropped.
     */
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnPreparedListener preparedListener;

    /**
     * 进度监听器
     */

    public interface onProgressListener extends RdMediaPlayer.OnProgressListener {
    }

    /**
     * 准备就绪监听器
     */

    public interface OnPreparedListener {
        void onPrepared(AudioPlayer mediaPlayer);
    }

    /**
     * 播放完成监听器
     */

    public interface OnCompletionListener {
        void onCompletion(AudioPlayer mediaPlayer);
    }

    /**
     * 播放错误监听器
     */

    public interface OnErrorListener {
        boolean onError(AudioPlayer mediaPlayer, int what, int extra);
    }

    /**
     * 信息监听器
     */

    public interface OnInfoListener {
        boolean onInfo(AudioPlayer mediaPlayer, int what, int extra);
    }

    public AudioPlayer() {
        // The adapters are registered once here; the public setters below only replace the stored
        // client listener.
        initListeners();
    }

    @Override
    public final void release() {
        super.release();
        // These are cleared after the base release, so any event delivered later finds null and
        // goes no further.
        completionListener = null;
        errorListener = null;
        infoListener = null;
        preparedListener = null;
    }

    private void initListeners() {
        super.setInfoListener(new RdMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(RdMediaPlayer mediaPlayer, int what, int extra) {
                // With no client listener the event is reported as not handled (false); otherwise
                // the client's answer is passed back to the base.
                return infoListener != null && infoListener.onInfo(AudioPlayer.this, what, extra);
            }
        });
        super.setPreparedListener(new RdMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(RdMediaPlayer mediaPlayer) {
                if (preparedListener != null)
                    preparedListener.onPrepared(AudioPlayer.this);
            }
        });
        super.setCompletionListener(new RdMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(RdMediaPlayer mediaPlayer) {
                if (completionListener != null)
                    completionListener.onCompletion(AudioPlayer.this);
            }
        });
        super.setErrorListener(new RdMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(RdMediaPlayer mediaPlayer, int what, int extra) {
                // The client's return value is ignored: this adapter always gives false back to
                // the base player.
                if (errorListener != null)
                    errorListener.onError(AudioPlayer.this, what, extra);
                return false;
            }
        });
    }

    /**
     * 设置信息监听器
     *
     * @param infoListener
     */
    public void setOnInfoListener(OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }


    /**
     * 设置准备就绪监听器
     *
     * @param preparedListener
     */
    public final void setOnPreparedListener(OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    /**
     * 设置播放完成监听器
     *
     * @param completionListener
     */
    public final void setOnCompletionListener(OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * 设置播放错误监听器
     *
     * @param errorListener
     */
    public final void setOnErrorListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}
