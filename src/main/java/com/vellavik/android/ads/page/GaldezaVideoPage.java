/*
 * Streams a video from the intent extra "url" into a SurfaceView built in code, with an image
 * pinned to the surface's top-right corner that closes the activity. Playback cannot begin until
 * the surface exists, so surfaceCreated creates and prepares the MediaPlayer, and onPrepared then
 * sizes the view and starts it. The player is released by whichever comes first, surfaceDestroyed
 * or onDestroy, and nulling the field stops the other from releasing it again.
 */
package com.vellavik.android.ads.page;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galdeza.shockwave.R;

import java.io.IOException;

public class GaldezaVideoPage extends Activity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener {

    public static final String TAG = "GaldezaVideoPage";
    /**
     * Created fresh in playVideo on each surfaceCreated and set to null whenever it is released.
     */
    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Read in onPrepared and 0 until then; resizeVideoSize divides by these values.
     */
    private int videoWidth;
    private int videoHeight;
    private ImageView closeBtn;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消显示title
        setContentView(initViews());
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // The push-buffers type is ignored from API 11 on, where the surface type is set
        // automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        Log.v(TAG, ">>>create ok.");
    }

    private View initViews() {
        RelativeLayout rly = new RelativeLayout(this);
        rly.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        //视频容器
        surfaceView = new SurfaceView(this);
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rly.addView(surfaceView, videoParams);
        surfaceView.setOnTouchListener(this);
        // The fixed id lets the close button's ALIGN_TOP and ALIGN_RIGHT rules refer to the
        // surface.
        surfaceView.setId(1000);
        
        //关闭按钮
        closeBtn = new ImageView(this);
        closeBtn.setImageResource(R.drawable.abc_cab_background_internal_bg);
        RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeBtnParams.addRule(RelativeLayout.ALIGN_TOP, surfaceView.getId());
        closeBtnParams.addRule(RelativeLayout.ALIGN_RIGHT, surfaceView.getId());
        rly.addView(closeBtn, closeBtnParams);
        // Any click finishes the activity, because onClick does not check which view was clicked.
        closeBtn.setOnClickListener(this);
        closeBtn.setId(1001);
        
        
        return rly;
    }

    /**
     * Builds a new player on every call; if setDataSource throws, surfaceCreated catches and logs
     * the error, and no video starts.
     */
    private void playVideo(String url) throws IllegalArgumentException, IllegalStateException, IOException {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDataSource(url);
        mediaPlayer.setDisplay(surfaceHolder);
        // Returns at once; preparation completes later and continues in onPrepared.
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        Log.i(TAG, ">>>play video");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i(TAG, ">>>surface changed");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            String url = getIntent().getStringExtra("url");
            // When the surface comes back, for example after returning from the background, a
            // fresh player is built and the video plays again from the start.
            playVideo(url);
        } catch (Exception e) {
            Log.i(TAG, ">>>error", e);
        }
        Log.i(TAG, ">>>surface created");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player draws onto this surface, so it is released here before the surface goes away.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        Log.v(TAG, ">>>surface destroyed");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();

        // Audio-only or unknown-size media reports 0, which would divide by zero in
        // resizeVideoSize, so such media is never started.
        if (videoHeight != 0 && videoWidth != 0) {
            resizeVideoSize();
            mediaPlayer.start();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Recomputes the surface size for the new orientation; this callback only arrives when the
        // manifest declares that the activity handles configuration changes itself.
        resizeVideoSize();
        super.onConfigurationChanged(newConfig);
    }

    // scale the video to fill the screen's shorter side, keeping its aspect ratio
    private void resizeVideoSize() {

        Display currentDisplay = getWindowManager().getDefaultDisplay();
        int dh = currentDisplay.getHeight();
        int dw = currentDisplay.getWidth();

        // A 1280x720 video on a 1920x1080 landscape display gives width 1280*1080/720 = 1920 and
        // height 1080; in portrait at 1080x1920 the else branch gives width 1080 and height
        // 720*1080/1280 = 607 after integer division.
        if (dh < dw) {
            int new_width = videoWidth * dh / videoHeight;
            ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
            params.width = new_width;
            params.height = dh;
            surfaceView.setLayoutParams(params);
        } else {
            int new_height = videoHeight * dw / videoWidth;
            ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
            params.width = dw;
            params.height = new_height;
            surfaceView.setLayoutParams(params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Covers a surface that outlives the activity; the null check skips a second release after
        // surfaceDestroyed.
        if(mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.i(TAG, "ad surface touch");
        // Returning false leaves the touch unconsumed; it is only logged.
        return false;
    }
}
