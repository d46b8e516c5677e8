/*
 * Ties a Vitamio MediaPlayer to this surface's lifetime. setVideoURI or surfaceCreated builds a
 * new player and prepares it asynchronously, onPrepared marks it ready and starts it, and
 * surfaceDestroyed releases it while the uri is kept for the next surface. Prepared and buffering
 * events pass through this view before reaching the outside listeners; info, error and completion
 * listeners go straight onto the player. Playback calls are ignored until the player is prepared.
 */
package com.galdeza.shockwave.video.vitamio;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

import io.vov.vitamio.MediaPlayer;

/**
 * Surface that plays one uri through Vitamio's MediaPlayer; the player is made as soon as the uri is
 * set, on this view's holder, and is handed the holder again when its surface is created.
 */
public class CNVideoView extends SurfaceView implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {
    private MediaPlayer player;
    private Uri uri;
    private boolean prepared;
    private boolean payOrder;
    private int bufferSize;
    private int bufferPercent;
    private MediaPlayer.OnPreparedListener onPrepared;
    private MediaPlayer.OnBufferingUpdateListener onBuffering;
    /**
     * Outside listeners are kept here so that every new player built by openVideo receives them.
     */
    private MediaPlayer.OnInfoListener onInfo;
    private MediaPlayer.OnErrorListener onError;
    private MediaPlayer.OnCompletionListener onCompletion;

    public CNVideoView(Context context) {
        this(context, null);
    }

    public CNVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /** While a pay order is pending the video is not started. */
    public void setPayOrder(boolean payOrder) {
        // Clearing the flag does not start an already prepared video by itself; start() still has
        // to be called.
        this.payOrder = payOrder;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        openVideo();
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        // Releases any previous player first, so only one exists at a time.
        stopVideo();
        player = new MediaPlayer(getContext());
        player.setOnPreparedListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnInfoListener(onInfo);
        player.setOnErrorListener(onError);
        player.setOnCompletionListener(onCompletion);
        try {
            player.setDataSource(uri.toString());
        } catch (IOException e) {
            // A bad data source releases the new player and returns without calling the error
            // listener.
            stopVideo();
            return;
        }
        player.setDisplay(getHolder());
        player.prepareAsync();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (onPrepared != null) onPrepared.onPrepared(mp);
        // While a pay order is pending, start() does nothing, so the video stays prepared but not
        // started.
        start();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
        if (onBuffering != null) onBuffering.onBufferingUpdate(mp, percent);
    }

    public boolean canPlay() {
        return player != null && prepared && !payOrder;
    }

    public void start() {
        if (canPlay()) player.start();
    }

    public void pause() {
        if (player != null && prepared) player.pause();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void seekTo(long position) {
        if (player != null && prepared) player.seekTo(position);
    }

    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercent;
    }

    public void stopVideo() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        bufferPercent = 0;
    }

    /** Mode 1 fills the parent; any other mode keeps the aspect ratio (ratio 0 also fills). */
    public void changeLayout(int mode, float ratio) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Without layout params, which a view gets from its parent, nothing changes.
        if (lp == null) return;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Example: on a 1080 px wide view with ratio 1.78, the height is 1080 / 1.78 = 606 px; the
        // width always fills the parent.
        lp.height = mode == 1 || ratio <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (getWidth() / ratio);
        setLayoutParams(lp);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        onBuffering = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        onInfo = l;
        // Also set on the current player, so a listener added after setVideoURI still takes
        // effect.
        if (player != null) player.setOnInfoListener(l);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onError = l;
        if (player != null) player.setOnErrorListener(l);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletion = l;
        if (player != null) player.setOnCompletionListener(l);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null player means the surface was destroyed earlier, which released it, or no open has
        // happened yet; openVideo rebuilds it from the stored uri and returns at once if there is
        // none.
        if (player == null) openVideo();
        else player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is released along with the surface; playback continues only through a new
        // player made in surfaceCreated.
        stopVideo();
    }
}
