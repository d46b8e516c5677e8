/*
 * Lets the user choose a frame of a recorded video as its cover and hands the saved image path
 * back to the caller. onCreate reads the path and size extras, wraps the file in a one-scene
 * VirtualVideo, builds it into the player view, and wires up the seek bar and player listeners.
 * Once the player is prepared, the thumbnail strip is sized and loaded and the seek bar gets its
 * duration and range. Dragging the range updates seekPosition, and the done button snapshots the
 * video at that time, saves the bitmap and returns its path under "cover_img" before finishing.
 */
package com.galdeza.shockwave.shortvideo.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.shortvideo.utils.BitmapSaver;
import com.galdeza.shockwave.shortvideo.utils.SeekBarView;
import com.galdeza.shockwave.shortvideo.utils.VideoThumbNailView;
import com.galdeza.shockwave.util.ToastUtil2;
import com.rd.lib.utils.CoreUtils;
import com.rd.vecore.VirtualVideo;
import com.rd.vecore.VirtualVideoView;
import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.exception.InvalidStateException;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.models.Scene;
import com.rd.veuisdk.model.VideoOb;
import com.rd.veuisdk.utils.Utils;

/**
 * 短视频录制视频截取封面页面
 */
@SuppressLint("HandlerLeak")
public class VideoInterceptionActivity extends Activity {

    @BindView(R.id.virtual_video_view)
    protected VirtualVideoView virtualVideoView;
    @BindView(R.id.m_extRangeSeekBar)
    protected SeekBarView mRangeSeekBar;
    @BindView(R.id.split_videoview)
    protected VideoThumbNailView mThumbNailView;

    @BindView(R.id.closeImg)
    protected ImageView close;
    @BindView(R.id.doneImg)
    protected ImageView done;

    /**
     * The single clip added to the scene in onCreate; its trim bounds and speed feed the seek
     * bar's duration and range.
     */
    MediaObject mediaObject;
    String videoPath;
    /**
     * Time range in seconds. Nothing in the shown code sets it before onCreate, so onCreate fills
     * every field with the clip's full trim span.
     */
    private VideoOb trimRange;
    VirtualVideo virtualVideo;
    int videoWidth;
    int videoHeight;

    /**
     * Cover time in seconds, taken from the range start while dragging. It stays 0 until the user
     * drags, so pressing done without dragging snapshots at 0 seconds.
     */
    private float seekPosition = 0.0f;
    private SeekBarView.SeekBarListener rangeListener = new SeekBarView.SeekBarListener() {

        @Override
        public void onSeekTo(long currentMs) {
            // The seek bar reports milliseconds and the player seeks in seconds, so 2500 ms
            // becomes 2.5.
            virtualVideoView.seekTo(currentMs / 1000.0f);

        }

        @Override
        public void onRangeChanging(long startMs, long endMs) {
            // Only this callback records the cover time; onRangeChanged seeks and previews but
            // leaves seekPosition alone.
            seekPosition = startMs / 1000.0f;

        }

        @Override
        public void onRangeChanged(long startMs, long endMs) {
            virtualVideoView.seekTo(startMs / 1000.0f);
            // A small 90x90 preview for the seek bar, separate from the full-size cover made in
            // onDoneClick.
            Bitmap bitmap = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
            virtualVideo.getSnapshot(startMs / 1000.0f, bitmap);
            mRangeSeekBar.setBitmap(bitmap);

        }

        @Override
        public void onSeekToPosition(int duration) {
            virtualVideoView.seekTo(duration);

        }
    };


    /**
     * Half the display width, read once when the activity object is constructed; it becomes the
     * thumbnail strip's right margin.
     */
    int halfScreenWidth = CoreUtils.getMetrics().widthPixels / 2;
    private VirtualVideoView.VideoViewListener playerListener = new VirtualVideoView.VideoViewListener() {


        @Override
        public void onPlayerPrepared() {



            virtualVideoView.seekTo(2f);
            try {
                virtualVideo.build(VideoInterceptionActivity.this);
            } catch (InvalidStateException e) {
                e.printStackTrace();
            }
            // prepareThumbnails returns the strip size as {width, height}, used directly for the
            // layout params.
            int[] size = mThumbNailView.prepareThumbnails(true, virtualVideo);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size[0], size[1]);
            params.setMargins(0, 0, halfScreenWidth, 0);
            mThumbNailView.setLayoutParams(params);

            FrameLayout.LayoutParams rsParam = new FrameLayout.LayoutParams(params.width + params.leftMargin + params.rightMargin, params.height);
            rsParam.setMargins(0, 10, 0, 0);

            if (trimRange != null) {
                // The trimmed span in milliseconds divided by playback speed: a 10 s span at speed
                // 2 gives 10000 / 2 = 5000 ms.
                int duration = (int) (Utils.s2ms(trimRange.TEnd - trimRange.TStart) / mediaObject.getSpeed());
                mRangeSeekBar.setDuration(duration);
                // The selectable range and the starting progress both begin at nStart.
                mRangeSeekBar.setSeekRange(Utils.s2ms(trimRange.nStart), Utils.s2ms(trimRange.nEnd));
                mRangeSeekBar.setProgress(Utils.s2ms(trimRange.nStart));
                mRangeSeekBar.setItemDuration(0);
            }
            // Thumbnails start loading only after the strip's layout params are set.
            mThumbNailView.startLoadThumbnails();
            mRangeSeekBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean onPlayerError(int what, int extra) {


            return false;
        }

        @Override
        public void onPlayerCompletion() {


        }

        @Override
        public void onGetCurrentPosition(float v) {


        }
    };


    private Bitmap coverBitmap;
    @OnClick(R.id.closeImg)
    protected void onCloseClick() {
        // Finishes without calling setResult, so the caller receives Activity's default
        // RESULT_CANCELED.
        ToastUtil2.showToast(this, "取消");
        finish();
    }
    @OnClick(R.id.doneImg)
    protected void onDoneClick() {
        // Fall back to a 256x256 cover when the video size is unknown
        if (videoHeight > 0 && videoWidth > 0) {
            // The full-size cover uses the width and height the caller passed in.
            coverBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
        } else {
            coverBitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        }
        // On failure no result is set, so the caller sees the same cancelled result as with close.
        boolean result = virtualVideo.getSnapshot(seekPosition, coverBitmap);
        if (result) {
            String absPath = BitmapSaver.saveBitmap(this, coverBitmap);
            Intent intent = new Intent();
            // The caller reads the saved file path from the "cover_img" extra.
            intent.putExtra("cover_img", absPath);
            setResult(RESULT_OK, intent);
        } else {
            ToastUtil2.showToast(this, "截图失败");
        }

        // Finishes whether or not the snapshot succeeded.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_interception);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        videoPath = intent.getStringExtra("video_path");
        // A missing size defaults to 0, which makes onDoneClick fall back to a 256x256 cover.
        videoWidth = intent.getIntExtra("video_width", 0);
        videoHeight = intent.getIntExtra("video_height", 0);
        virtualVideo = new VirtualVideo();
        Scene scene = VirtualVideo.createScene();
        try {
           mediaObject = scene.addMedia(videoPath);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        if (trimRange == null) {
            trimRange = new VideoOb(mediaObject.getTrimStart(), mediaObject.getTrimEnd(), mediaObject.getTrimStart(),
                    mediaObject.getTrimEnd(), mediaObject.getTrimStart(), mediaObject.getTrimEnd(), 0,
                    null, 0);
        }
        // Limits the clip to TStart..TEnd, which here is its own full trim span.
        mediaObject.setTimeRange(trimRange.TStart, trimRange.TEnd);

        virtualVideo.addScene(scene);
        try {
            // Build errors are only printed; setup carries on regardless.
            virtualVideo.build(virtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
        // Runs after addScene and build, so getDuration is read from the built scene.
        setupRangeSeekBar();
        // The playback listener's onPlayerPrepared completes the thumbnail and seek bar layout.
        virtualVideoView.setOnPlaybackListener(playerListener);
        virtualVideoView.setOnInfoListener(infoListener);

    }

    @Override
    protected void onDestroy() {
        // Done, close and back all finish here; the player and both virtual videos are released,
        // so the thumbnail loader's remaining snapshots fail at once.
        virtualVideoView.cleanUp();
        virtualVideo.release();
        super.onDestroy();
    }

    private void setupRangeSeekBar() {
        mRangeSeekBar.setHorizontalFadingEdgeEnabled(true);
        mRangeSeekBar.setMoveMode(false);
        mRangeSeekBar.setItemVideo(rangeListener);
        // getDuration is cast to long before multiplying, so fractional seconds are dropped: 12.7
        // s becomes 12000 ms. onPlayerPrepared later replaces this with the speed-scaled trim
        // duration.
        mRangeSeekBar.setDuration(((long) virtualVideo.getDuration()) * 1000);
    }

    /**
     * Ignores every info event and returns false.
     */
    private VirtualVideo.OnInfoListener infoListener = new VirtualVideo.OnInfoListener() {
        @Override
        public boolean onInfo(int what, int param, Object obj) {

            return false;
        }
    };

}
