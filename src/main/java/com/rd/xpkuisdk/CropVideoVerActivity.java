/*
 * Lets the user choose a vertical band of each video frame over time and returns the video with
 * time-stamped clip rectangles. The VideoObject comes in and goes back under the same intent extra
 * key. While the video plays in ChartView's Hand mode, each crop position is stored as a chart
 * point keyed by playback time; in the other mode, playback replays those points by moving the
 * crop rectangle. CropView and HandLine mirror each other: both express the band as fractions of
 * the image height. Chart syncing waits for the ready flag set by onPlayerPrepared, and view
 * sizing runs in delayed posts so that layout sizes exist.
 */
package com.rd.xpkuisdk;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rd.lib.ui.PreviewFrameLayout;
import com.rd.lib.utils.CoreUtils;
import com.rd.xpk.editor.EnhancePlaybackView;
import com.rd.xpk.editor.utils.Logger;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpkuisdk.crop.CropView;
import com.rd.xpkuisdk.model.ChartPoint;
import com.rd.xpkuisdk.util.DialogHelper;
import com.rd.xpkuisdk.ui.ChartView;
import com.rd.xpkuisdk.ui.HandLine;

public class CropVideoVerActivity extends BaseActivity {
    private CropView cropView;
    private PreviewFrameLayout previewLayout;
    private ChartView chartView;
    private HandLine handLine;
    private RectF videoRect;
    private VideoObject videoObject;
    private EnhancePlaybackView playbackView;
    /**
     * Set true once the player is prepared; until then crop and range changes update only the
     * views, not the chart.
     */
    private boolean ready = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = getString(R.string.preview_crop);
        setContentView(R.layout.activity_video_ver_crop);
        // Without a video there is nothing to crop, so the activity closes before any view or
        // player is touched.
        videoObject = getIntent().getParcelableExtra("video_info_key");
        if (videoObject == null) {
            finish();
            return;
        }
        chartView = (ChartView) findViewById(R.id.chartView);
        // A released handle seeks and snaps the crop to the nearest recorded point; the HandLine
        // range is the point's top and bottom over the image height, e.g. 100 and 400 of 800 gives
        // 0.125 to 0.5.
        chartView.setListener(new ChartView.ChartListener() {
            @Override
            public void onHandleReleased(int time) {
                playbackView.seekTo(time);
                ChartPoint p = chartView.findNearestPoint(time);
                if (p != null) {
                    cropView.setCropRect(p.getRect());
                    handLine.setRange((p.getRect().top + 0.0) / cropView.getImageBounds().height(), (p.getRect().bottom + 0.0) / cropView.getImageBounds().height());
                }
            }

            @Override
            public void onHandleDragged(int time) {
                playbackView.seekTo(time);
            }

            @Override
            public void onHandlePressed() {
                playbackView.pause();
            }
        });
        // The HandLine lookup must come before setupViews, which registers the range listener on
        // it.
        handLine = (HandLine) findViewById(R.id.mHandline);
        setupViews();
        initPlayer();
    }

    @Override
    protected void onPause() {
        pausePlayback();
        super.onPause();
    }

    private void pausePlayback() {
        if (playbackView.isPlaying()) {
            playbackView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (playbackView != null) {
            playbackView.stop();
            playbackView.cleanUp();
            playbackView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Playback stops at once; the finish and the removal of the exit transition follow 300 ms
        // later.
        playbackView.stop();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        }, 300);
    }

    private void setupViews() {
        cropView = (CropView) findViewById(R.id.cvVideoCrop);
        findViewById(R.id.left).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.title)).setText(pageName);
        cropView.setCropListener(cropListener);
        handLine.setRangeListener(handLineListener);

    }

    private void updateHandLine() {
        handLine.setRange((cropView.getCropRect().top + 0.0) / cropView.getImageBounds().height(), (cropView.getCropRect().bottom + 0.0) / cropView.getImageBounds().height());

    }

    /**
     * pos is the crop's top divided by the distance it can travel, so 0 means top and 1 means
     * bottom; e.g. an image height of 800, crop height 450 and top 175 give 175 / 350 = 0.5.
     */
    private void syncChartToCrop() {
        RectF cropRect = cropView.getCropRect();
        double pos = (cropRect.top + 0.0)
                / (cropView.getImageBounds().height() - cropRect.height());
        chartView.refresh(playbackView.getCurrentPosition(), cropView.getCropRect(), pos);
    }

    @Override
    public void clickView(View v) {
        int id = v.getId();
        if (id == R.id.public_menu_cancel) {
            setResult(RESULT_CANCELED);
            onBackPressed();
        } else if (id == R.id.public_menu_sure) {
            // Converts the displayed crop top to video pixels and builds a full-width square of
            // side equal to the video width. E.g. for a 720x1280 video drawn 640 tall with the
            // crop top at 200, top becomes 400 and the rect is (0, 400, 720, 1120). The current
            // crop is added at time 0, then one rect per chart point at that point's time.
            videoObject.setClipRectangle(null, null);
            SparseArray<ChartPoint> pointSet = chartView.getPoints();
            int w = videoObject.getWidth();
            RectF drawBounds = cropView.getImageBounds();
            RectF imageBouds = cropView.getCropRect();
            float height = videoObject.getHeight();
            int top = (int) (imageBouds.top * height / drawBounds.height());
            Rect rect = new Rect(0, top, videoObject.getWidth(), top + w);
            videoObject.addClipTime(rect, 0);
            int size = pointSet.size();
            for (int i = 0; i < size; i++) {
                ChartPoint point = pointSet.valueAt(i);
                imageBouds = point.getRect();
                top = (int) (imageBouds.top * videoObject.getHeight() / drawBounds.height());
                rect = new Rect(0, top, videoObject.getWidth(), top + w);
                videoObject.addClipTime(rect, point.getTime());
            }
            // With no recorded points, the current crop rect is added a second time at the video's
            // start time.
            if (size == 0) {
                videoObject.addClipTime(rect, videoObject.getTimeStart());
            }
            Intent intent = new Intent();
            intent.putExtra("video_info_key", videoObject);
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
    }

    private void initPlayer() {
        playbackView = (EnhancePlaybackView) findViewById(R.id.vvMain);
        playbackView.setOnPlaybackListener(new EnhancePlaybackView.PlaybackListener() {
            // These counters are per-listener state that throttles position callbacks onto a 250
            // ms grid.
            int threshold = 0;
            int lastPosition = 0;

            @Override
            public boolean onPlayerError(EnhancePlaybackView mp, int what, int extra) {
                Logger.d("onPlayerError", "what.." + what + ".....extra" + extra);
                DialogHelper.showDialog(CropVideoVerActivity.this, R.string.string_null, R.string.error_preview_retry, 0);
                return true;
            }

            @Override
            public void onPlayerPrepared(EnhancePlaybackView mp) {
                chartView.setUnitCount(mp.getDuration());
                ready = true;
                lastPosition = 0;
            }

            @Override
            public void onGetCurrentPosition(EnhancePlaybackView mp, int progress) {
                // handle progress updates at most every 250 ms
                if (progress < lastPosition) {
                    // After a seek back, the grid restarts just below the new position.
                    lastPosition = progress / 250 * 250 - 250;
                }
                // E.g. with lastPosition 0, progress 260 exceeds 250 and is handled. After a seek
                // back to 1130 from 2000, lastPosition becomes 1000 - 250 = 750, so the threshold
                // is 1000 and 1130 is handled at once.
                threshold = lastPosition + 250;
                if (progress > threshold) {
                    // Hand mode records the current crop as a chart point. Otherwise the chart
                    // handle follows playback, the crop frame is hidden, and the crop snaps to the
                    // nearest stored point.
                    if (chartView.getMode() == ChartView.ChartMode.Hand) {
                        moveChartTo(progress);
                    } else {
                        chartView.moveHandle(progress);
                        cropView.setFrameVisible(false);
                        ChartPoint p = chartView.findNearestPoint(progress);
                        if (p != null) {
                            cropView.setCropRect(p.getRect());
                            handLine.setRange((p.getRect().top + 0.0) / cropView.getImageBounds().height(),
                                    (p.getRect().bottom + 0.0) / cropView.getImageBounds().height());
                        }
                    }
                    // The counter advances by one 250 ms step rather than jumping to progress.
                    // E.g. from 250 with progress 900 it becomes 500, so a following 910 still
                    // passes the threshold of 750.
                    lastPosition = threshold;
                }
            }

            @Override
            public void onPlayerCompletion(EnhancePlaybackView mp) {
                // In Hand mode a final point is recorded at the full duration. After 100 ms the
                // chart switches to Auto and the play overlay is shown; lastPosition resets so the
                // next run starts from the grid's beginning.
                if (chartView.getMode() == ChartView.ChartMode.Hand) {
                    moveChartTo(mp.getDuration());
                }
                chartView.requestReset();
                playbackView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        chartView.setMode(ChartView.ChartMode.Auto);
                        cropView.setOverlayBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.btn_play));
                    }
                }, 100);
                lastPosition = 0;
            }
        });
        // Earlier clip and display settings are cleared so the preview shows the whole frame and
        // the clip list is rebuilt from scratch on confirm.
        videoObject.setClipRectangle(null, null);
        videoObject.removeAllClipTimeList();
        videoObject.setShowRectangle((RectF) null, null, 0, 0);
        playbackView.addDataSource(videoObject);

        cropView.setFrameVisible(true);
        previewLayout = (PreviewFrameLayout) findViewById(R.id.rlVideoCropFramePreview);
        previewLayout.setAspectRatio((double) videoObject.getWidth() / videoObject.getHeight());

        // The size setup is posted after 100 ms so the player and layout have been attached first.
        playbackView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVideoSize(videoObject.getWidth(), videoObject.getHeight());
            }
        }, 100);
    }

    private void moveChartTo(int progress) {
        RectF cropRect = cropView.getCropRect();
        double pos = (cropRect.top + 0.0)
                / (cropView.getImageBounds().height() - cropRect.height());
        chartView.addPoint(progress, cropRect, pos);
    }

    /**
     * Runs in two stages 150 ms apart. The first gives the crop view the full video rect as
     * bounds, fits the crop, and places the HandLine along the screen's right edge at the crop
     * view's height. The second syncs the HandLine, hides the cover, and clears the chart with the
     * initial crop and its pos.
     */
    protected void setVideoSize(int w, int h) {

        videoRect = new RectF(0, 0, w, h);
        handLine.postDelayed(new Runnable() {
            @Override
            public void run() {
                cropView.setCropBounds(videoRect, videoRect, 0);
                cropView.initCrop();
                cropView.fitCrop();
                cropListener.onCropChanged();

                DisplayMetrics dm = CoreUtils.getMetrics();
                int handWidth = handLine.getWidth();
                // The crop view's height becomes the HandLine's height, so the two tracks line up.
                int cropWidth = cropView.getHeight();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(handWidth, cropWidth);
                int cropMarginTop = cropView.getTop();
                params.setMargins(dm.widthPixels - 45, previewLayout.getTop(), dm.widthPixels,
                        cropWidth + cropMarginTop);
                handLine.setLayoutParams(params);
                handLine.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        updateHandLine();
                        setVisible(R.id.ivVideoConver, false);
                        cropView.setOverlayBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.btn_play));

                        RectF cropRect = cropView.getCropRect();
                        double pos = (cropRect.top + 0.0)
                                / (cropView.getImageBounds().height() - cropRect.height());
                        chartView.clear(cropView.getCropRect(), pos);
                    }
                }, 150);
            }
        }, 150);
    }

    /**
     * Range fractions come back as a full-width pixel rect; e.g. 0.25 and 0.75 of an 800 image
     * height give a top of 200 and a bottom of 600. The chart is synced only on release, and only
     * once the player is ready.
     */
    private HandLine.RangeListener handLineListener = new HandLine.RangeListener() {

        @Override
        public void onRangeRelease() {
            if (ready)
                syncChartToCrop();
        }

        @Override
        public void onRangeChanged(double pre, double last) {
            RectF cropRect = new RectF(cropView.getImageBounds().left,
                    (float) (cropView.getImageBounds().height() * pre), cropView.getImageBounds().right,
                    (float) (cropView.getImageBounds().height() * last));
            cropView.setCropRect(cropRect);
        }
    };
    private CropView.CropListener cropListener = new CropView.CropListener() {

        @Override
        public void onCropChanged() {
            // The HandLine is always updated, but the chart is touched only after prepare, because
            // syncChartToCrop reads the player position.
            updateHandLine();
            if (ready)
                syncChartToCrop();
        }

        @Override
        public void onPlayToggle() {
            // Pausing leaves the play icon over the video. Starting shows the pause icon for 500
            // ms and then removes the overlay.
            if (playbackView.isPlaying()) {
                pausePlayback();
                cropView.setOverlayBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.btn_play));
            } else {
                playbackView.start();
                cropView.setOverlayBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.btn_pause));
                cropView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        cropView.setOverlayBitmap(null);
                    }
                }, 500);
            }
        }

        @Override
        public void onCropStart() {
            // The crop frame is shown again when dragging starts during playback, since playback
            // in the non-Hand mode hides it.
            if (playbackView.isPlaying())
                cropView.setFrameVisible(true);

        }

        @Override
        public void onCropReset() {
            // A crop reset only clears the chart's pending-reset flag.
            chartView.setResetPending(false);

        }
    };
}
