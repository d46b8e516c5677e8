/*
 * Shows a single image or GIF ad inside a RelativeLayout and keeps it refreshed. requestAd sets
 * the running flag and starts an AdPullThread with the AdController, which answers through
 * onResult or onFailure. onResult hands the response's data object to showAd only while running.
 * showAd loads the creative from the disk cache or downloads it, replaces the children with the
 * image and a close button, and wires the click actions. When the control block has time_interval,
 * it also schedules one more pull, so each shown ad sets up the next refresh until stop or close
 * ends the cycle.
 */
package com.belvaren.galdeza.videoImageAd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.color.myxutils.BitmapUtils;
import com.color.myxutils.http.callback.RequestCallBack;
import com.belvaren.galdeza.ads.AdActions;
import com.belvaren.galdeza.ads.AdCallback;
import com.belvaren.galdeza.ads.AdFileHelper;
import com.belvaren.galdeza.ads.AdPullThread;
import com.belvaren.galdeza.bean.AdVideoImageItem;
import com.belvaren.config.AdStoragePaths;
import com.belvaren.cache.AdController;
import com.belvaren.cache.AdDiskCache;
import com.belvaren.core.AdDisplayUtils;
import com.belvaren.library.AdSdkManager;
import com.belvaren.view.gif.GifView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Timer;
import java.util.TimerTask;

public class ADVideoImageView extends RelativeLayout implements AdCallback {
    /**
     * adId comes from the last shown ad and adPosition from requestAd; both are sent with every
     * reported behaviour.
     */
    private String adId, adPosition;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Set by requestAd and cleared by stop; while it is false, results are ignored and no refresh
     * is scheduled.
     */
    private boolean running;

    private AdController controller;
    private AdImageListener listener;

    public ADVideoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ADVideoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADVideoImageView(Context context) {
        this(context, null);
    }

    protected void init() {
        controller = new AdController(this);
    }

    //显示广告图片/gif
    private void showAd(final JSONObject obj) {
        // The item is parsed from the ad object, and its id is kept for later reports and click
        // handling.
        final AdVideoImageItem item = JSON.parseObject(obj.getString("ad"), AdVideoImageItem.class);
        adId = obj.getJSONObject("ad").getString("id");
        if (listener != null) {
            listener.onSizeKnown(item.getWidth(), item.getHeight());
        }
        // Adopts the ad's pixel size only when both layout dimensions are 0; this needs layout
        // params to exist, otherwise the null dereference is caught in onResult.
        if (getLayoutParams().height == 0 && getLayoutParams().width == 0) {
            getLayoutParams().height = item.getHeight();
            getLayoutParams().width = item.getWidth();
        }
        setOnClick(obj);
        final String ext = item.getExt();
        final String url = item.getImage();
        final boolean close_button = item.isClose_button();
        String basePath = AdStoragePaths.dir;
        // One fixed file per extension, so each download overwrites the previous ad of the same
        // type.
        String realPath = basePath + "ad_image" + "." + ext;
        final AdDiskCache cache = AdDiskCache.open(new File(basePath));
        final com.color.myxutils.HttpUtils downloader = new com.color.myxutils.HttpUtils();
        if ("gif".equals(ext)) {
            // GIF path: cached bytes are written back to a file and streamed from there; a cache
            // miss downloads to realPath and caches the bytes after display.
            final byte[] data = cache.get(url);
            if (data == null) {
                downloader.download(url, realPath, false, false, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(com.color.myxutils.http.ResponseInfo<File> result) {
                        com.color.myxutils.util.DebugLog.log("video image gif download success");
                        GifView gifView = createGifView(close_button);
                        if (result.result != null) {
                            try {
                                gifView.setGifImage(new FileInputStream(result.result));
                                cache.put(url, AdFileHelper.readBytes(new FileInputStream(result.result)));
                                AdActions.reportBehavior("adshowed", adId, adPosition);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(com.color.myxutils.exception.HttpException e, String info) {
                        com.color.myxutils.util.DebugLog.log("video image gif download faile" + e.getMessage());
                    }
                });
            } else {
                GifView gif = createGifView(close_button);
                try {
                    gif.setGifImage(new FileInputStream(
                            AdFileHelper.saveToFile(data, AdStoragePaths.dir, "/ad_image" + "." + ext)));
                    AdActions.reportBehavior("adshowed", adId, adPosition);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

        } else {
            // Static images are cached as decoded bitmaps, not as raw bytes.
            Bitmap bitmap = cache.getBitmap(url);
            if (bitmap == null) {
                downloader.download(url, realPath, false, false, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(com.color.myxutils.http.ResponseInfo<File> result) {
                        com.color.myxutils.util.DebugLog.log("video image jpg/png download success");
                        ImageView iv = createImageView(close_button);
                        if(result.result != null){
                            try {
                                Bitmap b = BitmapFactory.decodeStream(new FileInputStream(result.result));
                                // A file that cannot be decoded leaves the view empty, uncached
                                // and unreported.
                                if (b != null) {
                                    iv.setImageBitmap(b);
                                    cache.put(url, b);
                                    AdActions.reportBehavior("adshowed", adId, adPosition);
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(com.color.myxutils.exception.HttpException e, String info) {
                        com.color.myxutils.util.DebugLog.log("video image jpg/png download faile" + e.getMessage());
                    }
                });
            } else {
                ImageView iv = createImageView(close_button);
                iv.setImageBitmap(bitmap);
                AdActions.reportBehavior("adshowed", adId, adPosition);
            }
        }
        // Runs as soon as any download starts, so the layout becomes visible before the async
        // callback adds the image and close button.
        show();  //显示广告图等(广告图，gif要展示在界面)
        if (obj.getJSONObject("control").containsKey("time_interval")) {     //是否显示周期刷新
            // The interval is in seconds: 30 becomes a 30000 ms delay in scheduleRefresh. A
            // missing control object throws here and is caught in onResult.
            long time_interval = obj.getJSONObject("control").getIntValue("time_interval");
            scheduleRefresh(time_interval);
        }
    }

    //为广告视图设置监听
    private void setOnClick(final JSONObject obj) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {     //其实原点击事件表明已经确定了点击广告图
                AdActions.reportBehavior("adclick", adId, adPosition);
                if (listener != null) {
                    listener.onClick();
                }
                // effect names the action and is also the key in the ad object that holds its
                // argument; for example, effect call reads ad.call as the number passed to
                // dialPhone.
                String ad_effect = obj.getJSONObject("ad").getString("effect");
                // An empty or unknown effect ends the click after the report and the listener
                // call.
                if (!TextUtils.isEmpty(ad_effect)) {
                    String effect_str = obj.getJSONObject("ad").getString(ad_effect);
                    if ("call".equals(ad_effect)) {
                        AdActions.dialPhone(getContext(), effect_str, adPosition, adId);
                    } else if ("download".equals(ad_effect)) {
                        // download and link receive the whole ad object instead of the keyed
                        // string.
                        AdActions.startDownload(getContext(), obj.getJSONObject("ad"), adPosition);
                    } else if ("link".equals(ad_effect)) {
                        AdActions.openAdLink(getContext(), obj.getJSONObject("ad"), adPosition);
                    } else if ("map".equals(ad_effect)) {
                        AdActions.openUrl(getContext(), effect_str);
                    } else if ("video".equals(ad_effect)) {
                        AdActions.openLink(getContext(), effect_str);
                    } else if ("voice".equals(ad_effect)) {
                        AdActions.reportDeal(getContext(), effect_str, adPosition, adId);
                    }
                }

            }
        });
    }

    private GifView createGifView(boolean close_button) {
        GifView gif = addGifView();
        // The close button is added after the image, so it is the last child and draws on top.
        ImageView close_v = createCloseButton();
        setViewVisible(close_button, close_v);
        return gif;
    }

    private ImageView createImageView(boolean close_button) {
        ImageView iv = addImageView();
        // 0xFF0000 has a zero alpha byte, so this background is fully transparent.
        iv.setBackgroundColor(0xFF0000);
        ImageView close_v = createCloseButton();
        setViewVisible(close_button, close_v);
        return iv;
    }

    private void setViewVisible(boolean close_button, View close_v) {
        if (!close_button) {
            close_v.setVisibility(View.GONE);
        } else
            close_v.setVisibility(View.VISIBLE);
    }

    /**
     * Fetch an ad to show
     *
     * @param type 1 or 2, selects the ad position to request
     */
    public void requestAd(int type) {
        // running is set even when the position turns out empty and no pull starts.
        running = true;
        // Types other than 1 and 2 keep whatever position was set before.
        if (type == 2) {
            this.adPosition = AdSdkManager.getInstance().getTypeTwoPosition();
        } else if (type == 1) {
            this.adPosition = AdSdkManager.getInstance().getTypeOnePosition();
        }
        if (adPosition != null && !"".equals(adPosition)) {
            new AdPullThread(controller, adPosition, AdDisplayUtils.getDeviceInfo(getContext())).start();
        }
    }

    public void setADImageListener(AdImageListener l) {
        this.listener = l;
    }

    private void scheduleRefresh(long delay) {    //定时任务
        // Each call cancels any pending task and timer, so this view keeps only one refresh timer.
        if (refreshTask != null) refreshTask.cancel();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, and the pull itself runs on yet another
                // new thread.
                if (adPosition != null && !"".equals(adPosition)) {
                    new AdPullThread(controller, adPosition, AdDisplayUtils.getDeviceInfo(getContext())).start();
                }
            }
        };

        if (refreshTimer != null) {     //取消上一次的定时器
            refreshTimer.cancel();
        }
        // A cancelled Timer cannot schedule again, so a new one is made each time.
        refreshTimer = new Timer();
        if (running && delay > 0) {
            // One-shot: the refresh after this one is scheduled only when its result reaches
            // showAd.
            refreshTimer.schedule(refreshTask, 1000 * delay);     //延时执行一次广告请求任务
        } else {
            // When not running, or when the delay is 0 or less, the new timer is cancelled without
            // scheduling anything.
            refreshTimer.cancel();
        }
    }

    public void stop() {
        // Pulls already in flight still call back, but onResult then ignores them.
        running = false;
        if (refreshTimer != null)
            refreshTimer.cancel();
        if (refreshTask != null)
            refreshTask.cancel();
    }

    private ImageView addImageView() {
        // Clearing all children also removes any earlier close button.
        removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ImageView iv = new ImageView(getContext());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv.setLayoutParams(params);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iv);
        return iv;
    }

    private GifView addGifView() {
        removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        GifView ad_image = new GifView(getContext());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ad_image.setLayoutParams(params);
        ad_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(ad_image);
        return ad_image;
    }

    private ImageView createCloseButton() {
        ImageView close = new ImageView(getContext());
        // A 25 dp square pinned to the top-right corner; its image is loaded from the assets path
        // through BitmapUtils.
        int closeSize = AdDisplayUtils.dip2px(getContext(), 25);
        RelativeLayout.LayoutParams closeParams = new LayoutParams(closeSize,
                closeSize);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        close.setLayoutParams(closeParams);
        BitmapUtils bitmapUtils = new BitmapUtils(getContext());
        bitmapUtils.display(close, "assets/images/close.png");

        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing stops refreshes and hides the view before the report and the listener
                // callback.
                close();
                AdActions.reportBehavior("closebutton", adId, adPosition);   //点击了关闭按钮
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        addView(close);
        return close;
    }


    @Override
    public void onResult(JSONObject data) {  //获取有效的相应数据
        // Unwrapping data is outside the try, so a response without it throws to the caller;
        // failures inside showAd are only logged.
        data = data.getJSONObject("data");
        try {
            if (running) {
                showAd(data);
            }
        } catch (Exception e) {
            com.color.myxutils.util.DebugLog.log("adbarview-postImg-->挂了");
        }
    }

    @Override
    public void onFailure() {
        // Only hides the view: running stays true and any scheduled refresh still fires.
        this.hide();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void close() {
        // stop runs first, so a later result cannot reach showAd and make the view visible again.
        this.stop();
        this.hide();
    }

}
