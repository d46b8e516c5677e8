/*
 * Shows one ad inside this layout. requestAd starts a pull thread through the controller, and
 * onResult parses the returned JSON and chooses the image path or the video path. Image and GIF
 * ads come from a disk cache or a download and count down once a second through message 1. Video
 * ads play a locally cached file, and message 0 re-reads the player position every 200 ms to show
 * the seconds left. A non-null videoView marks a video ad and decides which message stopAd, pause
 * and resume handle. Completion, player errors, failed loads and an expired countdown all go
 * through finishAd, which stops the ad, hides the view and tells the listener it closed.
 */
package com.belvaren.galdeza.videoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.color.myxutils.HttpUtils;
import com.color.myxutils.exception.HttpException;
import com.color.myxutils.http.ResponseInfo;
import com.color.myxutils.http.callback.RequestCallBack;
import com.color.myxutils.util.DebugLog;
import com.belvaren.cache.AdDiskCache;
import com.belvaren.cache.AdController;
import com.belvaren.galdeza.ads.AdActions;
import com.belvaren.galdeza.ads.AdCallback;
import com.belvaren.galdeza.ads.AdFileHelper;
import com.belvaren.galdeza.ads.AdPullThread;
import com.belvaren.galdeza.bean.ADVideoItem;
import com.belvaren.config.AdStoragePaths;
import com.belvaren.core.AdDisplayUtils;
import com.belvaren.view.gif.GifView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ADVideoView extends RelativeLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, Handler.Callback, AdCallback {

    /**
     * Colour of the cover shown before the video is prepared; 0 means unset and falls back to
     * black.
     */
    private int preloadBackgroundColor;

    /**
     * Item of the video ad being played; it is set only for video ads.
     */
    private ADVideoItem videoItem;

    private AdController adPresenter;

    private VideoView videoView;

    /**
     * Seconds left as last shown for a video ad, so the label is rewritten only when the value
     * changes.
     */
    private int remainingSeconds = 0;

    /**
     * Player position in milliseconds, saved by pause and sought back to by resume.
     */
    private int pausePosition = 0;

    /**
     * Video position and length in whole seconds; duration is read from the player once and then
     * kept.
     */
    private int position, duration;

    /**
     * Drives both countdowns: message 0 for video ads and message 1 for image and GIF ads.
     */
    private Handler handler;

    /**
     * The place id doubles as the statistics category for click and show reports.
     */
    private String statCategory, adLink, adId;

    /**
     * Seconds left for image and GIF ads, taken from time_duration. A value of -1 means the server
     * sent none, and the ad then closes on the first tick.
     */
    private int countdown;

    private TextView countdownView;

    /**
     * Plain cover stacked over the video until onPrepared hides it.
     */
    private View backgroundView;

    /**
     * Receives click and close events; may be null.
     */
    private VideoListener listener;

    public ADVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ADVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADVideoView(Context context) {
        this(context, null);
    }

    private void init() {
        // The handler uses this view as its callback, so every message lands in handleMessage.
        handler = new Handler(this);
        // The controller reports back through onResult and onFailure of this view.
        adPresenter = new AdController(this);
        // The view stays hidden until an ad view is created.
        setVisibility(GONE);
    }

    /**
     * Replaces any earlier child with a full-size, centre-cropped image view and makes this layout
     * visible.
     */
    private ImageView createImageView() {
        removeAllViews();
        setVisibility(VISIBLE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView);
        return imageView;
    }

    private GifView createGifView() {
        removeAllViews();
        setVisibility(VISIBLE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        GifView gifView = new GifView(getContext());
        gifView.setLayoutParams(params);
        gifView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(gifView);
        return gifView;
    }

    /**
     * Builds the video view plus a cover of the same size. The cover is added second so that it
     * draws on top of the video.
     */
    private VideoView createVideoView() {
        removeAllViews();
        setVisibility(VISIBLE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        VideoView videoView = new VideoView(getContext());
        videoView.setLayoutParams(params);

        // Covers the video until the player is prepared
        backgroundView = new View(getContext());
        backgroundView.setLayoutParams(params);
        backgroundView.setBackgroundColor(preloadBackgroundColor == 0 ? Color.BLACK : preloadBackgroundColor);

        addView(videoView);
        addView(backgroundView);

        return videoView;
    }

    /**
     * Adds a translucent black label with white text in the top right corner. It must be created
     * after the ad view, because the create methods remove all children and adding it last keeps
     * it in front.
     */
    private TextView createCountdownView() {
        TextView textView = new TextView(getContext());
        textView.setBackgroundColor(0x73000000);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16f);
        textView.setPadding(20, 20, 20, 20);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        textView.setLayoutParams(params);

        addView(textView);

        return textView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finishAd();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        finishAd();
        // Returning true marks the error as handled, so the player does not also call
        // onCompletion.
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // video ad: refresh the remaining time from the player
                updateCountdown();
                // Re-posts itself every 200 ms until stopAd or pause removes message 0, so the
                // label lags the player by at most that much.
                handler.sendEmptyMessageDelayed(0, 200);
                break;
            case 1:
                // image ad: one-second countdown tick
                tickCountdown();
                break;
            default:
                break;
        }
        return true;
    }

    public void setVideoListener(VideoListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the ad server for the ad of this place; the result arrives in onResult or onFailure.
     * Without a place there is no ad, so the slot closes at once.
     */
    public void requestAd(String placeId) {
        // Stored even when empty, because it serves as the category for click and show reports.
        statCategory = placeId;
        if (placeId != null && !"".equals(placeId)) {
            new AdPullThread(adPresenter, placeId, AdDisplayUtils.getDeviceInfo(getContext())).start();
        } else {
            finishAd();
        }
    }

    private void showVideoAd(ADVideoItem item) {
        // A null item means the video is not cached locally yet (getPlayableItem has just started
        // its download), so this ad is skipped and the slot closes.
        if (item == null) {

            DebugLog.log("adbarview-postImg-->" + "还未缓存完成");
            finishAd();

        } else {

            videoItem = item;

            videoView = createVideoView();

            countdownView = createCountdownView();

            videoView.setOnErrorListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnPreparedListener(this);

            videoView.setVideoPath(videoItem.getLocalPath());
            // Places the video surface as a media overlay, above other surface views in the
            // window.
            videoView.setZOrderMediaOverlay(true);

            videoView.start();

            // Starts the refresh loop at once; updateCountdown relies on the countdown label
            // already existing at this point.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Reads the ad's effect value and then the key of that same name to get the target, e.g.
     * effect "call" reads ad.call as the number to dial. An unknown effect still reports the click
     * and notifies the listener, but does nothing more.
     */
    private void setOnclick(final JSONObject jsonObject) {

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reported when the user taps.
                AdActions.reportBehavior("adclick", adId,
                        statCategory);

                if (listener != null) {

                    listener.onAdClick();
                }

                String effect = jsonObject.getJSONObject("ad").getString("effect");

                if (!TextUtils.isEmpty(effect)) {

                    String target = jsonObject.getJSONObject("ad").getString(effect);

                    if ("call".equals(effect)) {

                        AdActions.dialPhone(getContext(), target, statCategory, adId);

                    } else if ("download".equals(effect)) {

                        AdActions.startDownload(getContext(), jsonObject.getJSONObject("ad"), statCategory);

                    } else if ("link".equals(effect)) {

                        AdActions.openAdLink(getContext(), jsonObject.getJSONObject("ad"), statCategory);

                    } else if ("map".equals(effect)) {

                        AdActions.openUrl(getContext(), target);

                    } else if ("video".equals(effect)) {

                        AdActions.openLink(getContext(), target);

                    } else if ("voice".equals(effect)) {

                        AdActions.reportDeal(getContext(), target,
                                statCategory, adId);
                    }

                }
            }
        });
    }

    /**
     * Image ads are keyed by URL in a disk cache under AdStoragePaths.dir. On a miss, the file is
     * downloaded to ad_image.<ext>, shown and then stored. GIFs are cached as raw bytes and other
     * formats as decoded bitmaps, and each successful path reports adshowed after the image is
     * set.
     */
    private void showImageAd(final ADVideoItem item) {

        final String ext = item.getExt();
        final String url = item.getImage();

        final String localPath = AdStoragePaths.dir + "ad_image." + ext;

        final AdDiskCache cache = AdDiskCache.open(new File(AdStoragePaths.dir));

        final HttpUtils downloader = new HttpUtils();

        if ("gif".equals(ext)) {

            byte[] gifs = cache.get(url);

            if (gifs == null) {

                downloader.download(url, localPath, false, false, new RequestCallBack<File>() {

                    @Override
                    public void onSuccess(ResponseInfo<File> result) {

                        DebugLog.log("video gif download success");

                        // The view and countdown are shown before the result is checked, so the
                        // countdown runs even if no file came back.
                        GifView gifView = showGifView();

                        if (result.result != null) {
                            try {
                                gifView.setGifImage(new FileInputStream(result.result));
                                // The file is opened a second time because the first stream was
                                // handed to the GIF view.
                                cache.put(url, AdFileHelper.readBytes(new FileInputStream(result.result)));
                                AdActions.reportBehavior("adshowed", adId, statCategory);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                finishAd();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        DebugLog.log("video gif download fail");
                        finishAd();
                    }
                });
            } else {

                GifView gifView = showGifView();

                try {
                    // Cached bytes are written back to a file first, because the GIF view is fed
                    // from a file stream.
                    gifView.setGifImage(new FileInputStream(AdFileHelper.saveToFile(gifs, AdStoragePaths.dir,
                            "/ad_image." + ext)));
                    AdActions.reportBehavior("adshowed", adId, statCategory);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    finishAd();
                }
            }

        } else {

            Bitmap bitmap = cache.getBitmap(url);

            if (bitmap == null) {

                downloader.download(url, localPath, false, false, new RequestCallBack<File>() {

                    @Override
                    public void onSuccess(ResponseInfo<File> result) {

                        DebugLog.log("video jpg/png download success");

                        ImageView imageView = showImageView();

                        if (result.result != null) {
                            try {
                                Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(result.result));
                                // A file that does not decode is neither shown, cached nor
                                // reported as shown.
                                if (bitmap != null) {
                                    imageView.setImageBitmap(bitmap);
                                    cache.put(url, bitmap);
                                    AdActions.reportBehavior("adshowed", adId, statCategory);
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                finishAd();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {

                        DebugLog.log("video png download fail");

                        finishAd();
                    }
                });
            } else {

                ImageView imageView = showImageView();

                imageView.setImageBitmap(bitmap);
                AdActions.reportBehavior("adshowed", adId, statCategory);
            }
        }
    }

    /**
     * Showing the image starts its countdown at once: the first tick shows the full value and
     * schedules the next tick.
     */
    private GifView showGifView() {

        GifView gifView = createGifView();

        countdownView = createCountdownView();

        tickCountdown();

        return gifView;
    }

    private ImageView showImageView() {

        ImageView imageView = createImageView();

        countdownView = createCountdownView();

        tickCountdown();

        return imageView;
    }

    /**
     * Unlike dismiss, this also tells the listener that the ad closed.
     */
    private void finishAd() {

        stopAd();

        if (listener != null) {

            listener.onAdClose();
        }
    }

    /**
     * Only one kind of countdown runs at a time, so videoView decides whether message 0 or message
     * 1 is dropped. Clearing videoView and countdownView here turns any later pause or resume into
     * a no-op.
     */
    private void stopAd() {

        if (videoView != null) {
            videoView.stopPlayback();
            videoView.setVisibility(GONE);
            videoView = null;
            handler.removeMessages(0);
        } else {
            handler.removeMessages(1);
        }
        countdownView = null;
        setVisibility(GONE);
    }

    /**
     * Shows the current value, then decrements it and schedules the next tick one second later.
     * With a countdown of 5, the label shows 5, 4, 3, 2, 1, 0, and the seventh tick closes the ad
     * about six seconds after the start.
     */
    private void tickCountdown() {

        if (countdown >= 0) {

            if (countdownView != null) {
                countdownView.setText(countdown-- + "");
            }

            // Removing first keeps a single pending tick, so resume cannot make the countdown run
            // faster.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1000);

        } else {

            finishAd();
        }
    }

    private void updateCountdown() {

        if (videoView != null) {

            // Integer division turns an unknown duration (-1 ms) into 0, which makes the next call
            // read it again. For a 15000 ms video at 4300 ms, this gives 15 - 4 = 11 seconds left.
            duration = duration == 0 ? videoView.getDuration() / 1000 : duration;

            position = videoView.getCurrentPosition() / 1000;

        }

        if (remainingSeconds != duration - position) {

            remainingSeconds = duration - position;

            // While the duration is still unknown the difference can be negative, and it is shown
            // as 0.
            countdownView.setText(Math.max(0, remainingSeconds) + "");
        }
    }

    public void setVideoAdPreLoadBackground(int preloadBackgroundColor) {
        this.preloadBackgroundColor = preloadBackgroundColor;
    }

    public void pause() {

        if (videoView != null) {

            // The refresh loop stops even if the video was not playing, but the position is saved
            // only when it was.
            handler.removeMessages(0);

            if (videoView.isPlaying()) {
                videoView.pause();
                pausePosition = videoView.getCurrentPosition();
            }
        } else {
            if (countdownView != null) {
                handler.removeMessages(1);
            }
        }
    }

    public void resume() {

        if (videoView != null) {

            if (!videoView.isPlaying()) {
                videoView.seekTo(pausePosition);
                videoView.start();
                // Restarts the refresh loop after 500 ms; from then on it repeats every 200 ms.
                handler.sendEmptyMessageDelayed(0, 500);
            }
        } else {
            if (countdownView != null) {
                // Sends a tick at once, which shows the next value immediately and returns to the
                // one-second pace.
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Stops the ad without calling onAdClose, for hosts that close the ad themselves.
     */
    public void dismiss() {

        stopAd();
    }

    @Override
    public void onResult(JSONObject jsonObject) {

        JSONObject jsonData = jsonObject.getJSONObject("data");

        try {

            if (jsonData.getJSONObject("control").containsKey("time_duration")) {

                countdown = jsonData.getJSONObject("control").getIntValue("time_duration");
            } else {
                countdown = -1;
            }

            // Any parse or missing-key failure is caught below and logged; the slot then closes.
            ADVideoItem item = JSON.parseObject(jsonData.getString("ad").toString(), ADVideoItem.class);

            if (item == null || item.getContent() == null) {

                DebugLog.log("adbarview-postImg-->" + "数据问题");
                finishAd();

            } else {

                adId = item.getId();

                adLink = item.getLink();

                if (item.getContent().equals("image")) {

                    showImageAd(item);

                } else {

                    // Returns null and starts a background download when the file is not local
                    // yet, so a later request can play it.
                    item = AdVideoLoader.getInstance(getContext()).getPlayableItem(item);

                    showVideoAd(item);
                }

                setOnclick(jsonData);
            }

        } catch (Exception e) {

            DebugLog.log("adbarview-postImg-->" + "挂了" + e.getMessage());
            finishAd();
        }
    }

    @Override
    public void onFailure() {

        finishAd();

        setVisibility(GONE);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // Uncovers the video once the player is prepared.
        if (backgroundView != null) {

            backgroundView.setVisibility(GONE);
        }
    }
}
