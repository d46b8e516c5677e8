/*
 * Plays a list of media objects on a GL surface through an EnhanceVideoEditor, and builds a new
 * editor from the stored media and audio lists each time it prepares. Callers add sources with
 * addDataSource and addAudioSource, then call start, seekTo or pause. Before preparation these
 * calls start prepare and store the request in pendingStart, pendingSeek or paused, which
 * onPrepared replays once the asynchronous preparation finishes. Preparation runs only while the
 * surface exists, so surfaceCreated retries it and surfaceDestroyed releases the editor. A posted
 * runnable reports the position to the PlaybackListener during playback, and audio focus is
 * handled only when requestAudioFocus is set.
 */
package com.rd.xpk.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.MediaObject;
import com.rd.xpk.editor.utils.AppUtils;
import com.rd.xpk.editor.utils.NativeLoader;
import com.rd.xpk.view.GL2ViewBase;

import java.util.ArrayList;

public class EnhancePlaybackView extends GL2ViewBase {
    public static final int INFO_WHAT_PLAYBACK_PREPARING = 2;

    protected boolean m_bGotError;
    protected PlaybackListener m_listener;
    protected int m_nVideoHeight;
    protected int m_nVideoWidth;
    private AudioManager audioManager;
    private boolean autoRepeat;
    /**
     * resetting blocks prepare while releaseEditor runs, and preparing blocks a second prepare
     * until onPrepared or an error; pendingStart and paused are deferred requests that onPrepared
     * replays.
     */
    private boolean resetting, paused, pendingStart, prepared, preparing;
    private boolean surfaceReady, requestAudioFocus;
    private EnhanceVideoEditor.OnInfoListener infoListener;

    private EnhanceVideoEditor editor;
    private EnhanceVideoEditor.MediaObjectList mediaObjects;
    private SurfaceRenderer renderer;

    /**
     * Seek position in ms to apply once prepared; -1 means none, so any value of 0 or more counts
     * as a request.
     */
    private int pendingSeek = -1;
    private float fixedAspectRatio = 0.0f;
    /**
     * Both values are passed to the editor in prepare, so changing them affects only the next
     * preparation.
     */
    private int maximumWH = 640, swDecoderSize = 720 * 320;
    private boolean calcSquare = true;

    /**
     * Reports the position every 40 ms (1000 / 25) during playback and stops rescheduling itself
     * once playback stops or the listener is gone; startPlayback posts it again.
     */
    private Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            if (m_listener != null) {
                m_listener.onGetCurrentPosition(EnhancePlaybackView.this, getCurrentPosition());
                if (isPlaying()) {
                    postDelayed(this, 1000 / 25);
                }
            }
        }
    };

    /**
     * Pauses on transient or permanent focus loss, and on permanent loss also gives up focus;
     * regaining focus resumes through start.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (isPlaying()) {
                    pause();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                start();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (isPlaying()) {
                    pause();
                }
                abandonAudioFocus();
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if (isPlaying()) {
                    pause();
                }
            } else if (focusChange == 0 && isPlaying()) {
                pause();
            }
        }
    };

    private ArrayList<AudioObject> audioSources = new ArrayList<>();

    public EnhancePlaybackView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Marshmallow and later use the typed getSystemService overload, and older levels use the
        // string lookup with a cast.
        if (AppUtils.hasMarshmallow()) {
            audioManager = context.getSystemService(AudioManager.class);
        } else {
            audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
        }
    }

    @SuppressWarnings("deprecation")
    private void abandonAudioFocus() {
        if (requestAudioFocus) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Frame rate passed to prepareAsyncInternal: 30 on KitKat and later, otherwise 20.
     */
    static int frameRate() {
        return AppUtils.hasKITKAT() ? 30 : 20;
    }

    private void setVolumeStream(final int audioStream) {
        // Only an Activity can route the hardware volume keys, so other contexts are left
        // unchanged.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setVolumeControlStream(audioStream);
        }
    }

    /**
     * With seek false it takes focus, keeps the screen on and restarts the position updater before
     * starting the editor. When not prepared it records pendingStart and calls prepare, so
     * onPrepared calls start later. Exceptions are printed and not rethrown.
     */
    private void startPlayback(boolean seek) {
        try {
            if (prepared && editor != null) {
                if (!seek) {
                    gainAudioFocus();
                    setKeepScreenOn(true);
                    removeCallbacks(positionUpdater);
                    postDelayed(positionUpdater, 1000 / 25);
                    setVolumeStream(AudioManager.STREAM_MUSIC);
                }
                // Skips editor.start during playback, so a repeated start does not restart the
                // editor.
                if (!isPlaying()) {
                    editor.start();
                }
            } else {
                pendingStart = true;
                prepare();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops, resets and releases the editor under the view's lock, with resetting set so prepare
     * refuses to run meanwhile. stopped also clears the deferred start, pause and seek requests,
     * and isOnUser also drops the listeners and the position updater, as cleanUp needs for final
     * teardown.
     */
    private void releaseEditor(boolean isOnUser, boolean stopped) {
        synchronized (this) {
            resetting = true;
            m_bGotError = false;
            if (stopped) {
                paused = false;
                pendingStart = false;
                pendingSeek = -1;
            }
            if (editor != null) {
                if (editor.isPlaying()) {
                    editor.stop();
                }
                editor.reset();
                editor.release();
                editor = null;
                removeCallbacks(positionUpdater);
                // Cleared flags make every later call see the unprepared state and go through
                // prepare again.
                prepared = false;
                preparing = false;
            }
            if (isOnUser) {
                positionUpdater = null;
                m_listener = null;
                infoListener = null;
            }
            setKeepScreenOn(false);
            resetting = false;
            abandonAudioFocus();
        }
        System.gc();
    }

    @SuppressWarnings("deprecation")
    private boolean gainAudioFocus() {
        boolean result = false;
        if (requestAudioFocus) {
            // Asks for lasting focus on the music stream; the result is true only when focus is
            // granted, and false whenever requestAudioFocus is off.
            int success = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            result = (success == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        }
        return result;
    }

    /**
     * Builds a new editor only when the surface is ready, no preparation or reset is running and a
     * media list exists; otherwise it returns false and waits for a later trigger such as
     * surfaceCreated. A true result means the asynchronous preparation has begun, not that it has
     * finished.
     */
    private boolean prepare() {
        boolean success = false;
        if (surfaceReady && !preparing && !resetting && mediaObjects != null) {
            if (mediaObjects.size() > 0) {
                if (infoListener != null) {
                    infoListener.onInfo(null, INFO_WHAT_PLAYBACK_PREPARING, 0, null);
                }

                // Passes false for stopped, so the deferred start, seek and pause requests survive
                // for onPrepared to replay.
                releaseEditor(false, false);
                editor = new EnhanceVideoEditor(getContext());
                editor.setOnPreparedListener(new EnhanceVideoEditor.OnPreparedListener() {
                    @Override
                    public void onPrepared(EnhanceVideoEditor editor) {
                        EnhancePlaybackView.this.onPrepared(editor);
                    }
                });
                editor.setOnVideoSizeChangedListener(new EnhanceVideoEditor.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(EnhanceVideoEditor editor, int width, int height) {
                        m_nVideoWidth = width;
                        m_nVideoHeight = height;
                        if (renderer != null) {
                            // Example: a 1280x720 source gives 1280 / 720, about 1.78.
                            renderer.setAspectRatio((float) m_nVideoWidth / m_nVideoHeight);
                        }
                    }
                });
                editor.setOnCompletionListener(new EnhanceVideoEditor.OnCompletionListener() {
                    @Override
                    public void onCompletion(EnhanceVideoEditor editor) {
                        EnhancePlaybackView.this.onCompletion(editor);
                    }
                });
                editor.setOnErrorListener(new EnhanceVideoEditor.OnErrorListener() {
                    @Override
                    public boolean onError(EnhanceVideoEditor editor, int err, int err2) {
                        boolean res = false;
                        // Clearing preparing lets a later call retry prepare, and m_bGotError
                        // makes onCompletion skip its final position report.
                        preparing = false;
                        m_bGotError = true;
                        removeCallbacks(positionUpdater);
                        if (m_listener != null) {
                            res = m_listener.onPlayerError(EnhancePlaybackView.this, err, err2);
                        }
                        return res;
                    }
                });
                editor.setOnInfoListener(infoListener);

                // Media objects are sorted and added first, and the separate audio list is added
                // after all of them.
                EnhanceVideoEditor.sortDataSources(mediaObjects);
                for (int i = 0; i < mediaObjects.size(); i++) {
                    editor.addDataSource(mediaObjects.get(i));
                }
                for (AudioObject audioObject : audioSources) {
                    editor.addDataSource(audioObject);
                }
                editor.setDisplay(renderer);
                editor.setMaximumWH(maximumWH);
                // Starts asynchronous preparation with the current repeat, aspect ratio, frame
                // rate, decoder size and calcSquare settings; onPrepared runs later through the
                // listener set above.
                editor.prepareAsyncInternal(autoRepeat, fixedAspectRatio, frameRate(), swDecoderSize, false, isCalcSquare());

                preparing = true;
                prepared = false;
                success = true;
            } else {
                preparing = false;
                m_bGotError = true;
                removeCallbacks(positionUpdater);
                if (m_listener != null) {
                    success = m_listener.onPlayerError(EnhancePlaybackView.this, -275, 0);
                }
            }
        }
        return success;
    }

    private void resetAll(boolean isonUseCalling) {
        releaseEditor(isonUseCalling, true);
    }

    /**
     * With seek true it removes every AudioObject from the media list and clears the stored audio
     * list, so the new source replaces the old ones; a null source then only clears. The source is
     * kept for the next prepare even without an editor, in which case the method returns false.
     */
    public boolean addAudioSource(AudioObject source, boolean seek) {
        if (seek) {
            if (mediaObjects != null) {
                ArrayList<MediaObject> removeList = new ArrayList<MediaObject>();
                for (MediaObject object : mediaObjects) {
                    if (object instanceof AudioObject) {
                        removeList.add(object);
                    }
                }

                for (MediaObject mediaObject : removeList) {
                    mediaObjects.removeObject(mediaObject);
                }
            }
            audioSources.clear();
        }

        if (source != null) {
            audioSources.add(source);
        }

        return (editor != null) ? editor.addAudioSource(source, seek) : false;
    }

    public boolean addDataSource(MediaObject object) {
        boolean result = false;
        // Sources are accepted only before preparation (afterwards updatePreparedSource is
        // needed), and null objects return false.
        if (!prepared && object != null) {
            if (mediaObjects == null) {
                mediaObjects = new EnhanceVideoEditor.MediaObjectList();
            }
            result = mediaObjects.addObject(object);
        }
        return result;
    }

    /**
     * Full teardown: stops playback, clears the sources, releases the editor and drops the
     * listeners, then releases the renderer and sets it to null.
     */
    public void cleanUp() {
        stop();
        reset();
        resetAll(true);
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        System.gc();
    }

    public boolean getAutoRepeat() {
        return autoRepeat;
    }

    public int getCurrentPosition() {
        // Stays 0 until preparation finishes.
        return (prepared && editor != null) ? editor.getCurrentPostion() : 0;
    }

    public int getDuration() {
        return (editor != null) ? editor.getDuration() : 0;
    }

    public int getMaximumＷＨ() {
        return maximumWH;
    }

    public int getSWDecoderSize() {
        return swDecoderSize;
    }

    public boolean getSnapshot(int timeMs, Bitmap bmp) {
        return (editor != null) ? editor.getSnapshot(timeMs, bmp) : false;
    }

    public EnhanceVideoEditor getVideoEditor() {
        return editor;
    }

    public int getVideoHeight() {
        return m_nVideoHeight;
    }

    public int getVideoWidth() {
        return m_nVideoWidth;
    }

    @Override
    protected void initRenderer(boolean translucent, int nRedSize,
                                int nStencilSize) {
        // Throws before creating any renderer if the native library is not loaded.
        if (!NativeLoader.isLibraryLoaded()) {
            throw new RuntimeException("Xpk SDK not initialized!");
        }
        // Requests an OpenGL ES 3 context and installs the SurfaceRenderer, which prepare also
        // hands to the editor as its display.
        setEGLContextClientVersion(3);
        setEGLConfigChooser(translucent, nRedSize, nStencilSize);

        renderer = new SurfaceRenderer(this);
        setRenderer(renderer);
    }

    public boolean isCalcSquare() {
        return calcSquare;
    }

    public boolean isClearFirst() {
        return (renderer != null) ? renderer.isReady() : false;
    }

    public boolean isPlaying() {
        return (editor != null) ? editor.isPlaying() : false;
    }

    public boolean isRequestAudioFocus() {
        return requestAudioFocus;
    }

    /**
     * After a normal end it reports the duration as the last position, so listeners see the end;
     * after an error only the completion callback runs.
     */
    protected void onCompletion(EnhanceVideoEditor editor) {
        if (m_listener != null) {
            if (!m_bGotError) {
                m_listener.onGetCurrentPosition(EnhancePlaybackView.this, getDuration());
            }
            m_listener.onPlayerCompletion(this);
        }
        removeCallbacks(positionUpdater);
        setVolumeStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
    }

    @Override
    public void onPause() {

    }

    /**
     * Replays deferred requests in order. A pending seek comes first, and when there is none and
     * no pending start or pause it seeks to 0. A pending start then calls start, and a deferred
     * pause pauses. prepared is set first, so these calls reach the editor instead of calling
     * prepare again.
     */
    protected void onPrepared(EnhanceVideoEditor mp) {
        synchronized (this) {
            prepared = true;
            preparing = false;

            if (pendingSeek >= 0) {
                seekTo(pendingSeek);
                pendingSeek = -1;
            } else if (!paused && !pendingStart) {
                seekTo(0);
            }

            if (pendingStart) {
                pendingStart = false;
                start();
            }

            if (paused) {
                pause();
            }

            if (m_listener != null) {
                m_listener.onPlayerPrepared(this);
            }
        }
    }

    @Override
    public void onResume() {

    }

    /**
     * Before preparation it starts prepare and stores the pause for onPrepared; afterwards it
     * pauses the editor, stops position updates and clears the flag.
     */
    public void pause() {
        if (!prepared) {
            prepare();
            paused = true;
        } else if (prepared && editor != null) {
            editor.pause();
            removeCallbacks(positionUpdater);
            setKeepScreenOn(false);
            paused = false;
        }
    }

    /**
     * Empties the media and audio lists and releases the editor but keeps the listeners, so new
     * sources can be added.
     */
    public void reset() {
        if (mediaObjects != null) {
            mediaObjects.clear();
            mediaObjects.clear();
            mediaObjects = null;
        }
        audioSources.clear();
        removeCallbacks(positionUpdater);
        resetAll(false);
    }

    /**
     * Before preparation the position is stored for onPrepared, and a later call before then
     * overwrites it.
     */
    public void seekTo(int ms) {
        if (!prepared) {
            prepare();
            pendingSeek = ms;
        } else if (prepared && editor != null) {
            editor.seekTo(ms);
        }
    }

    public void setAutoRepeat(boolean repeat) {
        autoRepeat = repeat;
        if (prepared && editor != null) {
            editor.setAutoRepeat(repeat);
        }
    }

    @Override
    public void setBackground(Drawable background) {

    }

    @Override
    public void setBackgroundColor(int color) {
        // The color becomes the renderer's GL clear color rather than a view background.
        renderer.setClearColor(color);
    }

    public void setCalcSquare(boolean calcSquare) {
        this.calcSquare = calcSquare;
    }

    /**
     * Sets the renderer's ready flag, which isClearFirst reads back; does nothing without a
     * renderer.
     */
    public void setClearFirst(boolean clearFirst) {
        if (renderer != null) {
            renderer.setReady(clearFirst);
        }
    }

    public boolean setFilterType(int type) {
        return (editor != null) ? editor.setFilterType(type) : false;
    }

    public void setFixedAspectRatio(float ratio) {
        // Read only by the next prepare.
        fixedAspectRatio = ratio;
    }

    public void setLayoutMode(int mode) {
        if (renderer != null) {
            renderer.setClipMode(mode);
        }
    }

    public void setMaximumWH(int maximumWH) {
        this.maximumWH = maximumWH;
    }

    public void setOnInfoListener(EnhanceVideoEditor.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnPlaybackListener(PlaybackListener l) {
        m_listener = l;
    }

    public void setRequestAudioFocus(boolean request) {
        requestAudioFocus = request;
    }

    public void setSWDecoderSize(int size) {
        swDecoderSize = size;
    }

    public void start() {
        startPlayback(false);
    }

    /**
     * Stops the editor but keeps it, so the view stays prepared, and hands the volume keys back to
     * the default stream.
     */
    public void stop() {
        if (prepared && editor != null) {
            editor.stop();
        }
        removeCallbacks(positionUpdater);
        setKeepScreenOn(false);
        setVolumeStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        // Sources added before the surface existed begin preparing once the surface is marked
        // ready here.
        surfaceReady = true;
        prepare();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        // Releases the editor and clears deferred requests but keeps the sources, so the next
        // surfaceCreated prepares them again.
        surfaceReady = false;
        resetAll(false);
    }

    /**
     * Works only while prepared: it swaps the object in the view's list so later prepares use it,
     * then asks the editor to swap it in place.
     */
    public boolean updatePreparedSource(MediaObject oldSource,
                                        MediaObject newSource) {
        boolean ret = false;
        if (prepared && editor != null) {
            if (oldSource != null) {
                mediaObjects.removeObject(oldSource);
            }
            if (newSource != null) {
                mediaObjects.addObject(newSource);
            }
            ret = editor.updatePreparedSource(oldSource, newSource);
        }
        return ret;
    }

    public interface PlaybackListener {

        public void onGetCurrentPosition(EnhancePlaybackView playView,
                                         int msec);

        public void onPlayerCompletion(EnhancePlaybackView playView);

        public boolean onPlayerError(EnhancePlaybackView playView, int what,
                                     int msg);

        public void onPlayerPrepared(EnhancePlaybackView playView);
    }

}
