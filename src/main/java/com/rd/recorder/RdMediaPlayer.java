/*
 * Wraps a native video player behind an API shaped like android.media.MediaPlayer. Each control
 * method takes the native path when m_nNativeContext is nonzero, and otherwise falls back to the
 * mediaPlayer field if it is set. Native events reach postEventFromNative through the weak
 * reference given to native_setup. They are then posted to EventHandler, which updates the size
 * and prepared state and calls the listeners on that handler's looper. While playing,
 * progressRunnable reports the position every 300 ms. setDataSource must come first because it
 * creates the handler, then prepareAsync, then start once prepared; release ends use of the
 * instance.
 */
package com.rd.recorder;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class RdMediaPlayer {

	/**
	 * Info codes delivered as arg1 of MEDIA_INFO messages to OnInfoListener; each value equals the
	 * android.media.MediaPlayer constant of the same name.
	 */
	public final static int MEDIA_INFO_BUFFERING_START = 701;
	
	public final static int MEDIA_INFO_BUFFERING_END = 702;
	
	/**
	 * The only info code that EventHandler does not log.
	 */
	public final static int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
	
	public final static int MEDIA_INFO_UNKNOWN = 1;
	
	public final static int MEDIA_INFO_NOT_SEEKABLE = 801;
	
	public final static int MEDIA_INFO_BAD_INTERLEAVING = 800;

	public final static int MEDIA_INFO_METADATA_UPDATE = 802;
	
	// Message types posted from native code
	private final static int MEDIA_NOP = 0;
	
	/**
	 * Values of Message.what handled by EventHandler; any other value is logged as unknown.
	 */
	private final static int MEDIA_PREPARED = 1;
	
	private final static int MEDIA_PLAYBACK_COMPLETE = 2;
	
	private final static int MEDIA_SET_VIDEO_SIZE = 5;
	
	private final static int MEDIA_ERROR = 100;
	
	private final static int MEDIA_INFO = 200;
	
	private Surface surface;
	
	private SurfaceHolder surfaceHolder;
	
	/**
	 * Nonzero selects the native branch in every control method; no Java code in this class
	 * assigns it.
	 */
	private long m_nNativeContext;
	
	private OnCompletionListener completionListener;
	
	private OnVideoSizeChangedListener videoSizeListener;
	
	private OnPreparedListener preparedListener;
	
	private OnErrorListener errorListener;
	
	private OnInfoListener infoListener;
	
	private OnProgressListener progressListener;
	
	private EventHandler eventHandler;
	
	/**
	 * Consulted only while m_nNativeContext is 0; no Java code in this class assigns it.
	 */
	private MediaPlayer mediaPlayer;
	
	private boolean dropFrameEnabled;
	
	/**
	 * Holds the last mute flag passed to native_mute.
	 */
	private  boolean acknowledge = false;
	
	/**
	 * Reports the position, then removes any pending copy of itself before rescheduling, so at
	 * most one copy stays queued. Started 100 ms after start(), then repeats every 300 ms (about
	 * 100, 400, 700 ms). It stops on pause, stop, reset, release, completion or error.
	 */
	private Runnable progressRunnable = new Runnable() {
		public void run() {
			if(progressListener!=null){
				progressListener.onProgress(getCurrentPosition());
			}
			if(eventHandler!=null){
				eventHandler.removeCallbacks(progressRunnable);
				eventHandler.postDelayed(progressRunnable, 300);
			}
		}
	};
	
	/**
	 * Defaults to 1x1 rather than 0x0, and resetVideoSize restores that. Set from arg1/arg2 of
	 * MEDIA_PREPARED and MEDIA_SET_VIDEO_SIZE.
	 */
	private int videoWidth = 1;
	
	private int videoHeight = 1;
	
	/**
	 * True only between MEDIA_PREPARED and the next error, reset or release; setMixVideoTarget and
	 * setMixVideoTargetOff refuse to act while it is false.
	 */
	private boolean prepared = false;

	/**
	 * Calls the static native_init on every construction, not once per class.
	 */
	public RdMediaPlayer(){
		native_init();
	}

	private void log(String message){
		if(RecorderManager.isDebugable()){
			Log.d("RdMediaPlayer", message);
		}
	}
	
	/**
	 * Takes effect only at the next setDataSource, because native_enableDropFrame is called only
	 * there.
	 */
	public final void setEnableDropFrame(boolean enable){
		this.dropFrameEnabled=enable;
	}
	
	public final void setDataSource(String path) 
			throws IOException, IllegalArgumentException, SecurityException, IllegalStateException
	{
		attachDataSource(path,false);
	}
	
	/**
	 * Forwards to native with no context check and no MediaPlayer fallback.
	 */
	public final void setAutoRepeat(boolean repeat) 
			throws IOException, IllegalArgumentException, SecurityException, IllegalStateException
	{
		native_setAutoRepeat(repeat);
	}
	
	public final void setTimeRange(int startTime,int endTime) 
			throws IOException, IllegalArgumentException, SecurityException, IllegalStateException
	{
		native_setTimeRange(startTime,endTime);
	}
	
	private void attachDataSource(String path, boolean attachSD)
		throws IOException, IllegalArgumentException, SecurityException, IllegalStateException 
	{
		// A null path throws NullPointerException here, before any setup.
		path=path.trim();
		
        // Creates the handler and runs native_setup before the context check, so native events for
        // this source have somewhere to be posted. Each call replaces the previous handler.
        initEventHandler();
        if(m_nNativeContext!=0){
	        native_enableDropFrame(dropFrameEnabled);
	        native_setDataSource(path);
	    }
	}
	
	private void initEventHandler(){
		Looper looper;
        // Prefers the calling thread's looper, so listeners run on the thread that called
        // setDataSource; the main looper is the fallback.
        if ((looper = Looper.myLooper()) != null) {
	        eventHandler = new EventHandler(this, looper);
	    }else if ((looper = Looper.getMainLooper()) != null) {
	        eventHandler = new EventHandler(this, looper);
	    }else{
	    	// With no handler, postEventFromNative drops every event and progress reporting never
	    	// starts.
	    	eventHandler = null;
	    }
	    // Passing a WeakReference lets this object be collected while native code still holds the
	    // reference; events for a collected player are dropped.
	    native_setup(new WeakReference(this), RecorderManager.isDebugable());
	}
	
	/**
	 * The surface is stored even when neither backend exists, and is not reapplied later.
	 */
	public final void setSurface(Surface surface){
		this.surface=surface;
		if(m_nNativeContext!=0){
			native_setVideoSurface(surface);
		}else{
			if(mediaPlayer!=null){
				mediaPlayer.setSurface(surface);
			}
		}
	}
	
	/**
	 * A null holder clears the native video surface.
	 */
	public final void setDisplay(SurfaceHolder sh) {
		surfaceHolder = sh;
		if(m_nNativeContext!=0){
	        if(surfaceHolder == null) {
	            native_setVideoSurface(null);
	        } else {
	            native_setVideoSurface(surfaceHolder.getSurface());
	        }
		}else{
			if(mediaPlayer!=null){
				mediaPlayer.setDisplay(surfaceHolder);
			}
		}
    }
	
	public final void seekTo(int msec) 
			throws IllegalStateException 
	{
		log("seekTo:"+msec);
		if (m_nNativeContext!=0) {
			native_seekTo(msec);
		}else{
			if(mediaPlayer!=null)
				mediaPlayer.seekTo(msec);
		}
	}
	
	/**
	 * Goes straight to native with no context check.
	 */
	public final void setMute(boolean mute){
		acknowledge=mute;
		native_mute(acknowledge);
	}
	
	public final void prepareAsync()
			throws IllegalStateException
	{
		if(m_nNativeContext!=0){
			native_prepareAsync();
		}else{
			if(mediaPlayer!=null)
				mediaPlayer.prepareAsync();
		}
	}
	
	/**
	 * Unlike release, this keeps the listeners and the RecorderManager registration; it clears the
	 * prepared flag, the pending progress and the 1x1 size.
	 */
	public final void reset()
	{	
		log("reset");
		prepared=false;
		if(eventHandler!=null){
			eventHandler.removeCallbacks(progressRunnable);
		}
		if(m_nNativeContext!=0){
			native_reset();
		}else if(mediaPlayer!=null){
			mediaPlayer.reset();
		}
		resetVideoSize();
	}
	
	private final void resetVideoSize(){
		videoWidth=1;
		videoHeight=1;
	}
	
	/**
	 * Clearing the listeners before the backend is released means messages still queued on the
	 * handler call no listener.
	 */
	public void release()
	{
		log("release");
		resetVideoSize();
		RecorderManager.removeMediaPlayer(RdMediaPlayer.this);
		prepared=false;
		completionListener=null;
		errorListener=null;
		infoListener=null;
		preparedListener=null;
		videoSizeListener=null;
		progressListener=null;
		if(m_nNativeContext!=0){
			native_release();
		}else if(mediaPlayer!=null){
			mediaPlayer.release();
		}
		if(eventHandler!=null){
			eventHandler.removeCallbacks(progressRunnable);
		}
		surface=null;
		surfaceHolder=null;
		// Only requests a garbage collection; the JVM may ignore it.
		java.lang.System.gc();
	}
	
	/**
	 * Returns false when neither backend exists.
	 */
	public final boolean isPlaying()
	{
		if(m_nNativeContext!=0){
			return native_isPlaying();
		}
		if(mediaPlayer!=null){
			return mediaPlayer.isPlaying();
		}
		return false;
	}
	
	public final void start()
		throws IllegalStateException
	{
		log("start");
		if(m_nNativeContext!=0){
			native_start();
			// A second start() before the first run queues a second copy, but the first run's
			// removeCallbacks cancels it, so only one chain remains.
			if(eventHandler!=null){
				eventHandler.postDelayed(progressRunnable, 100);
			}
		}else {
			if(mediaPlayer!=null){
				mediaPlayer.start();
				if(eventHandler!=null){
					eventHandler.postDelayed(progressRunnable, 100);
				}
			}
		}
	}
	
	public final void pause()
			throws IllegalStateException
	{
		log("pause");
		if(m_nNativeContext!=0){
			native_pause();
			if(eventHandler!=null){
				eventHandler.removeCallbacks(progressRunnable);
			}
		}else{
			if(mediaPlayer!=null){
				mediaPlayer.pause();
				if(eventHandler!=null){
					eventHandler.removeCallbacks(progressRunnable);
				}
			}
		}
	}
	
	public final void stop()
			throws IllegalStateException
	{
		log("stop");
		if(m_nNativeContext!=0){
			native_stop();
			if(eventHandler!=null){
				eventHandler.removeCallbacks(progressRunnable);
			}
		}else {
			if(mediaPlayer!=null){
				mediaPlayer.stop();
				if(eventHandler!=null){
					eventHandler.removeCallbacks(progressRunnable);
				}
			}
		}
	}
	
	/**
	 * Returns -1 with no backend, while getDuration returns 0 in that case.
	 */
	public final int getCurrentPosition()
	{
		if(m_nNativeContext!=0){
			return native_getCurrentPosition();
		}
		if(mediaPlayer!=null){
			return mediaPlayer.getCurrentPosition();
		}
		return -1;
	}
	
	public final int getDuration(){
		if(m_nNativeContext!=0){
			return native_getDuration();
		}
		if(mediaPlayer!=null){
			return mediaPlayer.getDuration();
		}
		return 0;
	}
	
	/**
	 * Silently ignored without a native context; there is no MediaPlayer equivalent here.
	 */
	public final void setRateRange(long startTimeUs, long endTimeUs,float scale)
	{
		if(m_nNativeContext!=0){
			native_setRateRange(startTimeUs,endTimeUs,scale);
		}
	}
	
	public final void setPreparedListener(OnPreparedListener listener){
		preparedListener=listener;
	}
	
	public final void setCompletionListener(OnCompletionListener listener){
		completionListener=listener;
	}
	
	public final void setErrorListener(OnErrorListener listener){
		errorListener=listener;
	}

	public final void setProgressListener(OnProgressListener listener){
		progressListener=listener;
	}
	
	public final void setInfoListener(OnInfoListener listener){
		infoListener=listener;
	}
	
	public int getVideoWidth() {
		return videoWidth;
	}
	
	public int getVideoHeight() {
		return videoHeight;
	}
	
	/**
	 * Runs native_finalize only while the context is nonzero.
	 */
	@Override
	protected void finalize(){
		if(m_nNativeContext!=0){
			native_finalize();
		}
	}
	
	@SuppressLint("HandlerLeak")
	private class EventHandler extends Handler
    {
        private RdMediaPlayer mp;

        public EventHandler(RdMediaPlayer mp, Looper looper) {
            super(looper);
            this.mp = mp;
        }

        @Override
        public void handleMessage(Message msg) {
            // Events that arrive after the native context becomes 0 are dropped with a warning.
            if (mp.m_nNativeContext == 0) {
                Log.w("RdMediaPlayer", "mediaplayer went away with unhandled events");
                return;
            }
            switch(msg.what) {
                case MEDIA_NOP:
                    return;

                case MEDIA_PREPARED:
                	// arg1 and arg2 carry width and height.
                	videoWidth=msg.arg1;
                	videoHeight=msg.arg2;
                	prepared=true;
                    if (preparedListener != null){
                        preparedListener.onPrepared(mp);
                        // The player is registered with RecorderManager here only when a prepared
                        // listener is set.
                        RecorderManager.addMediaPlayer(RdMediaPlayer.this);
                    }
                    return;

                case MEDIA_PLAYBACK_COMPLETE:
                	if(completionListener!=null){
                		completionListener.onCompletion(mp);
                	}
                	if(eventHandler!=null){
						// Stops the progress chain after completion so no further positions are
						// reported.
						removeCallbacks(progressRunnable);
					}
                    return;
                
	            case MEDIA_SET_VIDEO_SIZE:
	            	videoWidth=msg.arg1;
                	videoHeight=msg.arg2;
	                if(videoSizeListener!=null){
	                	videoSizeListener.onVideoSizeChanged(mp,videoWidth,videoHeight);
	                }
	                return;
	                
	            // The return value of onError is not used; prepared is cleared and progress stops
	            // whatever the listener returns.
	            case MEDIA_ERROR:
	                Log.e("RdMediaPlayer",m_nNativeContext+"->Error ("+msg.arg1+","+msg.arg2+ ")");
	                prepared=false;
	                if(errorListener!=null){
	                	errorListener.onError(mp, msg.arg1, msg.arg2);
	                }
	                if(eventHandler!=null){
						removeCallbacks(progressRunnable);
					}
	                return;
                
	            case MEDIA_INFO:
		                if (msg.arg1 != MEDIA_INFO_VIDEO_TRACK_LAGGING) {
		                    Log.i("RdMediaPlayer","Info (" + msg.arg1 + "," + msg.arg2 + ")");
		                }
		                if (infoListener != null){
		                	infoListener.onInfo(mp, msg.arg1, msg.arg2);
		                }
                    return;
                default:
                	Log.e("RdMediaPlayer","Unknown message type " + msg.what);
            }
        }
    }

	/**
	 * Resolves the weak reference from native_setup and posts the event as a Message on that
	 * player's handler. The event is silently dropped when the player was collected or has no
	 * handler.
	 */
	private static void postEventFromNative(Object mediaplayer_ref,int what, int arg1, int arg2, Object obj){
		RdMediaPlayer mp = (RdMediaPlayer)((WeakReference)mediaplayer_ref).get();
		if(mp!=null && mp.eventHandler!=null){
			Message m = mp.eventHandler.obtainMessage(what, arg1, arg2, obj);
			mp.eventHandler.sendMessage(m);
		}
	}
	
	public static interface OnPreparedListener{
		public void onPrepared(RdMediaPlayer mp);
	}
	
	public static interface OnCompletionListener{
		public void onCompletion(RdMediaPlayer mp);
	}
	
	/**
	 * EventHandler ignores this boolean result.
	 */
	public static interface OnErrorListener{
		public boolean onError(RdMediaPlayer mp, int what, int extra);
	}
	
	public static interface OnInfoListener{
		public boolean onInfo(RdMediaPlayer mp, int what, int extra);
	}

	public static interface OnProgressListener{
		public void onProgress(int current);
	}
	
	private interface OnVideoSizeChangedListener{
		public void onVideoSizeChanged(RdMediaPlayer mp, int width, int height);
	}
	
	private interface OnBufferingUpdateListener{
		public void onBufferingUpdate(RdMediaPlayer mp, int percent);
	}
	
	private native void native_setVideoMixTarget(boolean enable,float x,float y, float width, float height);
	
	private native void native_setVideoMixTargetOff(float off);
	
	private final native void native_setup(Object mediaplayer_this,boolean debug);
	
	private final native void native_finalize();
	
	private native void native_setDataSource(String path);
	
	private native void native_setAutoRepeat(boolean reverse);
	
	private native void native_setTimeRange(int startTime, int endTime);
	
	private native boolean native_isPlaying();
	
	private native void native_setVideoSurface(Surface sur);
	
	private native void native_seekTo(int msec);
	
	private native void native_start();
	
	private native void native_pause();
	
	private native void native_stop();
	
	private native void native_prepareAsync();
	
	private native void native_mute(boolean muteOn);
	
	private native void native_reset();
	
	private native void native_setRateRange(long startTimeUs, long endTimeUs,float scale);
	
	private native int native_getCurrentPosition();
	
	private native int native_getDuration();
	
	private native void native_release();
	
	private native void native_enableDropFrame(boolean enable);

	private final static native void native_init();
	
	/**
	 * Acts only when prepared. A rectangle with positive width and height enables mixing and
	 * registers the player, for example RectF(0,0,0.5f,0.5f) passes (0,0,0.5,0.5). A null or empty
	 * rectangle, such as RectF(10,10,10,20) with width 0, disables mixing and unregisters.
	 */
	public final void setMixVideoTarget(RectF target){
		if(prepared) {
			if(target!=null && target.width()>0 && target.height()>0){
				native_setVideoMixTarget(true,target.left,target.top,target.width(),target.height());
				RecorderManager.addMediaPlayer(this);
			}else{
				native_setVideoMixTarget(false,0,0,0,0);
				RecorderManager.removeMediaPlayer(this);
			}
		}else{
			Log.e("RdMediaPlayer", "unprepared, state is "+prepared);
		}
	}
	
	/**
	 * Logs and does nothing while unprepared.
	 */
	public final void setMixVideoTargetOff(float off){
		if(prepared) {
			native_setVideoMixTargetOff(off);
		}else{
			Log.e("RdMediaPlayer", "setMixVideoTargetOff, state is "+prepared);
		}		
	}
	
	/**
	 * Static synchronized, so snapshot calls from every instance are serialized on the class.
	 */
	private synchronized static native boolean native_getSnapshot(long pointer, Bitmap dst, boolean cropSquare);
	
}
