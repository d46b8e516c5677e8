/*
 * Runs a slice-to-open ad on a transparent SurfaceView. start2 or setSize posts a request through
 * uiHandler. The result reaches onResult, which parses the ad and loads the small and big images;
 * once both are decoded, showAd fills the shared sprite list and starts two worker loops, one
 * updating and pruning sprites every 40 ms and one drawing them every 30 ms. Touches on the UI
 * thread add trail points, slice the small ad into two falling halves with a points label, and tap
 * the opened big ad; touchHit carries the slice over to the update loop, which raises the big ad
 * once only the trail is left. When the list empties or the big ad finishes closing, hideRunnable
 * clears the surface and scheduleHide arms a Timer for the next request.
 */
package com.belvaren.galdeza.cutad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.color.myxutils.HttpDownloader;
import com.color.myxutils.exception.DownloadException;
import com.color.myxutils.http.DownloadResult;
import com.color.myxutils.http.callback.DownloadCallback;
import com.color.myxutils.util.LogUtil2;
import com.belvaren.galdeza.ads.AdActions;
import com.belvaren.galdeza.ads.AdCallback;
import com.belvaren.galdeza.ads.AdPullThread;
import com.belvaren.galdeza.bean.AdCut;
import com.belvaren.config.AdStoragePaths;
import com.belvaren.cache.AdController;
import com.belvaren.cache.AdDiskCache;
import com.belvaren.core.AdDisplayUtils;
import com.belvaren.library.AdSdkManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CutAdView extends SurfaceView implements SurfaceHolder.Callback, AdCallback {
    private SurfaceHolder surfaceHolder;
    private String adId;
    private String sessionId;
    private JSONObject adData;
    private List<CutAdSprite> sprites;
    private SpinningSprite smallSprite;
    private CutAdImageSprite bigSprite;
    private Trail trailSprite;
    private int awardPoints;
    private AdCut adCut;
    /**
     * Built without a Looper argument, so it runs on the looper of the thread that constructs the
     * view. Worker loops and image loading route back through it: what 0 reports the click, 1
     * starts the animation once both images are ready, and 2 begins an ad request.
     */
    private Handler uiHandler = new Handler() {//主线程

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    onAdClick();

                    break;

                case 1:
                    showAd();

                    break;

                case 2:
                    sessionId = AdSdkManager.getInstance().getSessionId();

                    // A missing or empty session hides the view and makes no request.
                    if (sessionId == null || "".equals(sessionId)) {
                        setVisibility(View.INVISIBLE);
                    } else {
                        // adLoader was constructed with this view as its AdCallback.
                        new AdPullThread(adLoader, sessionId, AdDisplayUtils.getDeviceInfo(getContext())).start();
                    }
                    break;
            }
        }
    };
    private int highlightColor = Color.rgb(255, 255, 128);
    private int touchX, touchY;
    private Boolean touchHit = false;
    // Current state
    private int points;
    /**
     * Replaced by the real surface size in surfaceChanged; sprites built before that use 800 by
     * 800.
     */
    private Dimensions screenSize=new Dimensions(800, 800);
    // Size parameters
    private Dimensions smallAdSize;
    private int smallWidth, smallHeight;
    private Dimensions bigAdSize;
    private int customSmallWidth, customSmallHeight;
    private int customBigWidth, customBigHeight;
    /**
     * Update ticks the big-ad award label lives; at 40 ms per tick, 30 ticks is about 1.2 seconds.
     */
    private int awardDuration = 30;
    private int bigWidth, bigHeight;
    private Dimensions burstSize = new Dimensions(100, 100);
    private Dimensions trailSize = new Dimensions(100, 100);
    private CutAdUpdateThread updateThread;
    private CutAdDrawThread drawThread;
    // Ad parameters
    private String smallImageUrl;
    private Bitmap smallBitmap;
    private String bigImageUrl;
    private Bitmap bigBitmap;
    /**
     * Counts decoded images for the current ad; showAd is triggered when it reaches 2, one for
     * each of the small and big images.
     */
    private int loadedCount = 0;
    private String bigLink;
    private Canvas canvas;
    private AdController adLoader;
    /**
     * Delay before the request posted by start2; it starts at 0 and is overwritten with the
     * server's time_interval in onResult.
     */
    private int intervalSeconds = 0;
    /**
     * Seconds until the next request once an ad is hidden; 0 or less stops further requests.
     */
    private int timeInterval = 0;/*从服务器获取*/
    private CutAdEventListener eventListener;
    private Timer timer; // a Timer for scheduling the next ad request
    private TimerTask hideTask; // a TimerTask that requests the next ad or hides the view
    /**
     * Runs on uiHandler's thread; the time_interval from the last response decides whether and
     * when the next request follows.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Clear the surface, then schedule the next request
            clearAd();
            scheduleHide(timeInterval);
        }
    };
    /**
     * Set by start2 and cleared by stop; while false, onResult ignores responses and scheduleHide
     * schedules nothing.
     */
    private boolean running = false;
    public CutAdView(Context context) {
        this(context, null);
    }

    public CutAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Set up the surface holder
        setZOrderMediaOverlay(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        surfaceHolder = getHolder();
        // The transparent format lets pixels cleared with PorterDuff CLEAR show whatever lies
        // beneath the surface.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.addCallback(this);
        setVisibility(View.INVISIBLE);
        // Synchronized because the UI thread adds sprites from touches while the update and draw
        // loops iterate and remove them; those loops lock on the list itself, which is the lock
        // the wrapper uses.
        sprites = Collections.synchronizedList(new ArrayList<CutAdSprite>());
        bigAdSize = new Dimensions(800, 600);
        setVisibility(View.VISIBLE);
        setVisibility(View.INVISIBLE);
        adLoader = new AdController(this);
    }

    /**
     * Fetches one image, preferring the disk cache keyed by URL. On a miss it downloads to a fixed
     * file name, decodes the file, caches the bitmap and hands it to onImageLoaded. A failed
     * download is only logged, so loadedCount never reaches 2 and no ad is shown.
     */
    private void loadAdImage(final String ext, final String url) {
        final HttpDownloader httpdownloadUtil = new HttpDownloader();

        // For ext png this gives ad_image.png for the small image and ad_image_1.png for the big
        // one, both under AdStoragePaths.dir.
        final String mPath = AdStoragePaths.dir + (url.equals(smallImageUrl) ? "ad_image" : "ad_image_1")
                + "." + ext;

        final AdDiskCache mDiskCache = AdDiskCache.open(new File(AdStoragePaths.dir));

        Bitmap mBitmap = mDiskCache.getBitmap(url);

        if (mBitmap == null) {
            // Rejects a target that resolves outside the storage directory, which an ext
            // containing separators or dot segments could produce.
            if (!isInsideDir(AdStoragePaths.dir, mPath)) {
                LogUtil2.log("download failure: invalid image path," + mPath);
                return;
            }
            httpdownloadUtil.download(url, mPath, false, false,
                    new DownloadCallback<File>() {

                        @Override
                        public void onSuccess(DownloadResult<File> pDownloadResult) {

                            LogUtil2.log("download success");

                            if (null != pDownloadResult.result) {
                                try {
                                    Bitmap _Bitmap = BitmapFactory

                                            .decodeStream(new FileInputStream(
                                                    pDownloadResult.result));

                                    mDiskCache.put(url, _Bitmap);

                                    onImageLoaded(url, _Bitmap);

                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(DownloadException pDownloadException,
                                      String pMsg) {
                            LogUtil2.log("download failure:"
                                    + pDownloadException.getMessage() + ",," + pMsg);

                        }
                    });
        } else {
            onImageLoaded(url, mBitmap);
        }

    }

    /**
     * Compares canonical paths, which resolve dot segments and symbolic links. The base gets a
     * trailing separator so that a sibling such as /data/ads2 is not accepted for base /data/ads.
     * Any IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Scales a loaded image to its display size and replaces the matching bitmap, recycling the
     * old one. For the big image, with no custom size the server's big_width and big_height are
     * used. With only a custom width, the height follows the aspect ratio: width 600 for a 400x300
     * source gives 450. Any non-zero custom height instead fixes the width the same way.
     */
    private void onImageLoaded(String url, Bitmap bitmap) {
        // Store the bitmap
        if (bitmap == null) {
            return;
        }
        loadedCount++;
        if (url.equals(smallImageUrl)) {
            if (smallBitmap != null)
                smallBitmap.recycle();
            smallBitmap = Bitmap.createScaledBitmap(bitmap, smallAdSize.getWidth(), smallAdSize.getHeight(), false);
        } else if (url.equals(bigImageUrl)) {
            if (bigBitmap != null) {
                bigBitmap.recycle();
            }
            if (customBigWidth == 0 && customBigHeight == 0) {
                bigBitmap = Bitmap.createScaledBitmap(bitmap, bigWidth, bigHeight, false);
                bigAdSize = new Dimensions(bigWidth, bigHeight);
            } else if (customBigHeight == 0) {
                bigBitmap = Bitmap.createScaledBitmap(bitmap, customBigWidth, customBigWidth * bitmap.getHeight() / bitmap.getWidth(), false);
                bigAdSize = new Dimensions(customBigWidth, customBigWidth * bitmap.getHeight() / bitmap.getWidth());
            } else {
                bigBitmap = Bitmap.createScaledBitmap(bitmap, customBigHeight * bitmap.getWidth() / bitmap.getHeight(), customBigHeight, false);
                bigAdSize = new Dimensions(customBigHeight * bitmap.getWidth() / bitmap.getHeight(), customBigHeight);
            }
        }

        // When loaded, start the animation
        if (loadedCount == 2) {
            uiHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the pixel memory of both scaled bitmaps when the view leaves its window.
        super.onDetachedFromWindow();
        // Recycle the bitmaps
        if (bigBitmap != null)
            bigBitmap.recycle();
        if (smallBitmap != null)
            smallBitmap.recycle();
    }

    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Copies one parsed ad into the view's fields and starts both image loads. loadedCount is
     * reset first so that counts from a previous ad cannot trigger showAd. The custom small size
     * is used only when both custom dimensions are non-zero.
     */
    private boolean applyAdCut(final AdCut adCut) {
        this.adCut = adCut;
        adId = adCut.getId();

        smallImageUrl = adCut.getSmall_image();
        bigImageUrl = adCut.getBig_image();
        bigLink = adCut.getBig_link();
        loadedCount = 0;
        points = adCut.getJifen();
        awardPoints = adCut.getAward();
        smallWidth = adCut.getSmall_width();
        smallHeight = adCut.getSmall_height();

        bigWidth = adCut.getBig_width();
        bigHeight = adCut.getBig_height();

        if (customSmallWidth == 0 || customSmallHeight == 0) {
            smallAdSize = new Dimensions(smallWidth, smallHeight);
        } else {
            smallAdSize = new Dimensions(customSmallWidth, customSmallHeight);
        }
        // Load the advertisement images

        final String small_ext = adCut.getSmall_ext();
        final String big_ext = adCut.getBig_ext();
        loadAdImage(small_ext, smallImageUrl);
        loadAdImage(big_ext, bigImageUrl);
        return true;
    }

    /**
     * Resets any running cycle, then posts message 2 after intervalSeconds; the first time this is
     * 0, so the request is immediate, and later it is the server's time_interval.
     */
    public void start2() {
        stop();
        running = true;
        uiHandler.sendEmptyMessageDelayed(2, intervalSeconds * 1000);
    }

    /**
     * Zero means not customised: the small size needs both values non-zero, while the big size
     * takes a custom width alone or any custom height.
     */
    public void setSize(int _customSmallWidth, int _customSmallHeight, int _customBigWidth, int _customBigHeight) {
        customSmallWidth = _customSmallWidth;
        customSmallHeight = _customSmallHeight;
        customBigWidth = _customBigWidth;
        customBigHeight = _customBigHeight;
        start2();
    }

    /**
     * Replaces any pending task and its Timer with fresh ones. The task runs on the Timer's own
     * thread and starts a pull, or hides the view when there is no session. With running false or
     * a non-positive delay the new timer is cancelled at once, so a server time_interval of 0 ends
     * the cycle after one ad.
     */
    private void scheduleHide(long timeFromNowSeconds) {
        if (hideTask != null)
            hideTask.cancel();
        hideTask = new TimerTask() {
            @Override
            public void run() {
                if (sessionId == null || "".equals(sessionId)) {
                    setVisibility(View.INVISIBLE);
                } else {
                    new AdPullThread(adLoader, sessionId, AdDisplayUtils.getDeviceInfo(getContext())).start();
                }
            }
        };
        if (timer != null)
            timer.cancel();
        // A cancelled Timer cannot take new tasks, so a new one is created each time.
        timer = new Timer();
        // Schedule only if enabled and the interval is more than 0
        if (!running || timeFromNowSeconds <= 0) {
            timer.cancel();
        } else {
            timer.schedule(hideTask, timeFromNowSeconds * 1000);
        }
    }

    public void setCutAdEventListener(CutAdEventListener listener) {
        eventListener = listener;
    }

    /**
     * Reports the display, signals old loops to stop, and rebuilds the sprite list. The trail is
     * inserted at index 0 so that it is drawn first, beneath the small ad.
     */
    private void showAd() {
        // Setup a new session
        AdActions.reportBehavior("adshowed", adId, sessionId);
        stopThreads();
        sprites.clear();
        smallSprite = new SpinningSprite(smallBitmap, smallAdSize, screenSize);
        // Make it "on air"
        smallSprite.setState(1);
        smallSprite.launch();
        sprites.add(smallSprite);
        // The surface width relative to 1920, for example 0.5 on a 960-wide surface.
        trailSprite = new Trail(screenSize.getWidth() / 1920f);
        trailSprite.setState(1);
        sprites.add(0, trailSprite);
        // Start threads
        startThreads();
    }

    /**
     * Runs on the UI thread and feeds three consumers in turn: the swipe trail, the small-ad hit
     * test and the big-ad tap test. Any exception is logged and the event is still reported as
     * handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        try {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (trailSprite.getState() == 1) {
                        trailSprite.addPoint(new Point(touchX, touchY));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (trailSprite.getState() == 1) {
                        // Lifting the finger empties the trail's points so the next swipe starts a
                        // new line.
                        trailSprite.points.clear();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (trailSprite.getState() == 1) {
                        trailSprite.addPoint(new Point(touchX, touchY));
                    }
                    break;
            }


            if (smallSprite != null && smallSprite.getState() == 1) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // If the point is within the circular area
                        if (Math.pow(touchX - (smallSprite.getX() + smallAdSize.getWidth() / 2), 2) + Math.pow(touchY - (smallSprite.getY() + smallAdSize.getHeight() / 2), 2) < Math.pow(smallAdSize.getLongerSide(), 2)) {
                            // Burst the image and fade out the icon
                            smallSprite.setState(0);
                            touchHit = true;
                            // Now give the points
                            if (points > 0) {
                                // Type 0 label, living 20 update ticks and placed above the small
                                // ad.
                                CutAdTextSprite s = new CutAdTextSprite(0,
                                        "+" + points, highlightColor,
                                        dpToPx(30));
                                s.setPosition(smallSprite.getX() + smallAdSize.getWidth()
                                                / 2,
                                        smallSprite.getY() - smallAdSize.getHeight() / 2);
                                s.start(20);
                                sprites.add(s);
                            }
                            // Split the small image to halves and drop them down with different velocities
                            double cutPercentage = ImageUtils.randomDouble(0.3, 0.7);
                            float angle = ImageUtils.randomInt(0, 360);
                            Bitmap rotatedSmall = ImageUtils.rotateBitmap(smallBitmap, angle);
                            // Top half
                            SpinningSprite s1 = new SpinningSprite(Bitmap
                                    .createBitmap(rotatedSmall, 0, 0,

                                            rotatedSmall.getWidth(), (int) (rotatedSmall
                                                    .getHeight() * cutPercentage)),
                                    smallAdSize, screenSize);
                            // The velocity nudge follows copyFrom, so it adds to whatever values
                            // the copy leaves.
                            s1.copyFrom(smallSprite);
                            s1.setVelocityX(s1.getVelocityX() + 3);
                            s1.setVelocityY(s1.getVelocityY() - 5d);
                            // The rotation step is multiplied by a random 1.5 to 2.5 and truncated
                            // to a whole number.
                            s1.setRotationStep((float) ((int) (s1
                                    .getRotationStep() * ImageUtils
                                    .randomDouble(1.5, 2.5))));
                            s1.setState(1);
                            sprites.add(s1);
                            // ...Bottom half
                            SpinningSprite s2 = new SpinningSprite(Bitmap
                                    .createBitmap(rotatedSmall, 0,
                                            (int) (rotatedSmall.getHeight() * cutPercentage),

                                            rotatedSmall.getWidth(), (int) ((1 - cutPercentage) * rotatedSmall
                                            .getHeight())),
                                    smallAdSize, screenSize);
                            s2.setVelocityX(s2.getVelocityX() - 5);
                            s2.setVelocityY(s2.getVelocityY() + 3);
                            s2.copyFrom(smallSprite);
                            s2.setRotationStep((float) ((int) (s2
                                    .getRotationStep() * ImageUtils
                                    .randomDouble(1.5, 2.5))));
                            s2.setState(1);
                            sprites.add(s2);
                            // Points are reported at the moment of the slice, before the big ad
                            // appears.
                            if (eventListener != null) {
                                eventListener.onAdAwarded(adCut, points);
                            }
                        }
                        break;
                }
            }
            // Handle touches through the big sprite
            if (bigSprite != null
                    && bigSprite.getState() == CutAdImageSprite.OPENED) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (bigSprite.getX() < touchX
                                && touchX < bigSprite.getX()
                                + bigAdSize.getWidth()
                                && touchY > bigSprite.getY()
                                && touchY < bigSprite.getY()
                                + bigAdSize.getHeight()) {
                            // Click
                            if (awardPoints > 0) {
                                CutAdTextSprite s = new CutAdTextSprite(1,
                                        "+" + awardPoints, highlightColor,
                                        dpToPx(50));
                                s.setPosition(bigSprite.getX() + bigAdSize.getWidth() / 2, bigSprite.getY() + bigAdSize.getHeight() / 2);
                                s.start(awardDuration);
                                sprites.add(s);
                            }
                            // For a red packet, keep it visible and notify the listener
                            if ("redPackage".equals(adCut.getType())) {
                                bigSprite.setKeepVisible(true);
                                if (eventListener != null) {
                                    eventListener.onRedPackageOpened(adCut);
                                }
                            }
                            // Switch to closing state
                            bigSprite.setState(CutAdImageSprite.CLOSING);
                        }
                        break;
                }
            }
        } catch (Exception ex) {
            Log.e("CutAdView", "Touch", ex);
        }
        // We handled it
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
    }

    /**
     * Rebuilds the size settings from the surface: the burst area is 80 percent of each side and
     * the trail area a third, so 1080x1920 gives 864x1536 and 360x640.
     */
    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int _screenWidth,
                               int _screenHeight) {
        // Update the size settings
        screenSize = new Dimensions(_screenWidth, _screenHeight);

        burstSize = new Dimensions(screenSize.getWidth() * 4 / 5, screenSize.getHeight() * 4 / 5);
        trailSize = new Dimensions(screenSize.getWidth() / 3, screenSize
                .getHeight() / 3);
        // Supersize the big ad
        bigAdSize.matchAspect(trailSize);
        bigAdSize.matchAspect(burstSize);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        // Stop any running animations
        stopThreads();
    }

    /**
     * Ends a kept-visible red packet and tears down the cycle; a big sprite must already exist.
     */
    public void resetRedPackage() {
        bigSprite.setKeepVisible(false);
        stop();
    }
    /**
     * Cancels the delayed request, the timer and its pending task, signals both loops to finish,
     * empties the sprites and clears the surface. clearAd reports onAdHidden even when nothing was
     * shown.
     */
    public void stop() {
        running = false;
        uiHandler.removeMessages(2);
        if (timer != null) {
			// ... then kill the timer
            timer.cancel();

        }
        if (hideTask != null) {
			// ... cancel any pending tasks
            hideTask.cancel();
        }
        // Finish all threads
        stopThreads();
        sprites.clear();
        clearAd();
        // Reset flags
        touchHit = false;
    }

    void startThreads() {
        setVisibility(View.VISIBLE);
        drawThread = new CutAdDrawThread();
        drawThread.start();
        updateThread = new CutAdUpdateThread();
        updateThread.start();
    }

    /**
     * Only clears the running flags; each loop exits after its current sleep, so one more frame or
     * update may run after this returns.
     */
    void stopThreads() {
        // Kill all threads
        if (drawThread != null) {
            if (drawThread.running == true)
                drawThread.running = false;
        }
        if (updateThread != null) {
            if (updateThread.running == true)
                updateThread.running = false;
        }
    }

    /**
     * Paints the whole surface transparent. A failure to lock the canvas, for instance when no
     * surface exists, is swallowed so that the view is still hidden and the listener told.
     */
    private void clearAd() {
        try {
            canvas = surfaceHolder.lockCanvas();
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            surfaceHolder.unlockCanvasAndPost(canvas);
        } catch (Exception ex) {
        }
        setVisibility(View.INVISIBLE);
        if (eventListener != null) {
            eventListener.onAdHidden();
        }
    }

    /**
     * Called by the draw loop. An empty list means the update loop has removed every sprite, trail
     * included, so the cycle ends: the trail is marked done, hideRunnable is queued and both loops
     * are signalled to stop.
     */
    private void drawFrame() {
        // If no sprites were started, return back to queue
        if (sprites.size() <= 0) {
            trailSprite.setState(0);
            uiHandler.post(hideRunnable);
            stopThreads();
            return;
        }

        try {
            canvas = surfaceHolder.lockCanvas();
            if (surfaceHolder != null) {
                if (canvas == null)
                    return;
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                // Holding the list lock stops the update loop from removing sprites mid-draw. List
                // order is paint order, so later sprites cover earlier ones.
                synchronized (sprites) {
                    if (sprites.size() > 0) {
                        // Display the sprites
                        for (int i = 0; i < sprites.size(); i++) {
                            sprites.get(i).draw(canvas);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("canvas exception", "failed to get canvas");
        } finally {
            try {
                if (canvas != null)
                    surfaceHolder.unlockCanvasAndPost(canvas);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Called by the update loop while it holds the list lock; the big ad starts at the small
     * sprite's last position, so it grows out of where the slice happened.
     */
    private void addRedPackage() {
        // Animate the big image in

        bigSprite = new CutAdImageSprite(bigBitmap, bigAdSize, smallSprite.getX(), smallSprite.getY(), screenSize);
        sprites.add(bigSprite);
        bigSprite.setState(CutAdImageSprite.OPENING);

        // Register listener so that we can kill the ad when red package fades out
        bigSprite.setListener(new CutAdSprite.OnFinishListener() {
            @Override
            public void onFinished(String tag) {
                uiHandler.post(hideRunnable);
                uiHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Reports the click and passes the ad to onAdLoaded. If a server response is held, it installs
     * a click listener that dispatches on the ad's effect field, reading the value from the key
     * named by that effect; effect call, for example, reads the call key as the phone number.
     */
    private void onAdClick() {
        AdActions.reportBehavior("adclick", adId, sessionId);
        if (eventListener != null) {
            eventListener.onAdLoaded(adCut);
        }

        if (adData != null) {
            adId = adData.getJSONObject("ad").getString("id");

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String effect = adData.getJSONObject("ad").getString(
                            "effect");
                    if (!TextUtils.isEmpty(effect)) {
                        final String value = adData.getJSONObject("ad")
                                .getString(effect);
                        if ("call".equals(effect)) {
                            AdActions.dialPhone(getContext(), value, sessionId, adId);
                        } else if ("download".equals(effect)) {
                            AdActions.startDownload(getContext(), adData
                                            .getJSONObject("ad"),
                                    sessionId);
                        } else if ("link".equals(effect)) {
                            AdActions.openAdLink(getContext(), adData
                                            .getJSONObject("ad"),
                                    sessionId);
                        } else if ("map".equals(effect)) {
                            AdActions.openUrl(getContext(), value);
                        } else if ("video".equals(effect)) {
                            AdActions.openLink(getContext(), value);
                        } else if ("voice".equals(effect)) {
                            AdActions.reportDeal(getContext(), value, sessionId, adId);
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores the data object even when stopped, but only a running view applies the interval and
     * parses the ad. A missing control object or a parse failure is logged and the ad is skipped.
     */
    @Override
    public void onResult(JSONObject object) {
        adData = object.getJSONObject("data");
        // 参数
        try {
            if (running) {
                if (adData.getJSONObject("control").containsKey("time_interval")) {
                    timeInterval = adData.getJSONObject("control").getIntValue(
                            "time_interval");
                    intervalSeconds = timeInterval;
                }
                // Parse ad
                applyAdCut(JSON.parseObject(adData.get("ad").toString(),
                        AdCut.class));
            }
        } catch (Exception e) {
            LogUtil2.log("adbarview-postImg-->挂了");
        }

    }

    @Override
    public void onFailure() {
        setVisibility(View.INVISIBLE);
    }

    /**
     * Repeats drawFrame with a 30 ms sleep until stopThreads clears running; exceptions are logged
     * and the loop continues.
     */
    private class CutAdDrawThread extends Thread {
        Boolean running = true;

        @Override
        public void run() {
            while (running) {
                try {
                    drawFrame();
                    // Yield for a while
                    sleep(30);
                } catch (Exception ex) {
                    Log.e("CutAdView Error", "" + ex.getMessage(), ex);
                }
            }
        }
    }

    /**
     * Every 40 ms, under the list lock, updates live sprites and drops inactive ones. When only
     * the trail remains, the slice phase is over: a recorded hit adds the big ad, and otherwise
     * the trail is deactivated so the list empties and drawFrame ends the cycle.
     */
    private class CutAdUpdateThread extends Thread {
        Boolean running = true;

        @Override
        public void run() {
            while (running) {
                try {
                    // Update sprites
                    synchronized (sprites) {
                    if (sprites.size() > 0) {
                        if (sprites.size() == 1 && sprites.get(0) instanceof Trail) {
                            // If there is a hit then raise the ad. Otherwise kill
                            if (touchHit) {
                                addRedPackage();
                                touchHit = false;
                            } else {
                                sprites.get(0).setActive(false);
                            }
                        }
                        CutAdSprite s;
                        // Walks backwards so that removing index i does not shift sprites not yet
                        // visited.
                        for (int i = sprites.size() - 1; i > -1; i--) {
                            s = sprites.get(i);
                            if (!s.isActive()) {
                                // Kill the sprite
                                sprites.remove(i);
                            } else {
                                s.update();
                            }
                        }
                    }
                    }
                    // Yield for a while
                    sleep(40);
                } catch (Exception ex) {
                    Log.e("CutAdView Error", "" + ex.getMessage(), ex);
                }
            }
        }
    }

    /**
     * onAdLoaded follows a completed big-ad close, onAdAwarded follows a slice and carries the
     * ad's points, onRedPackageOpened follows a tap on a red packet, and onAdHidden follows every
     * clear, including the one in stop.
     */
    public interface CutAdEventListener {

        // Inform the application that a click has been made (in order to start the in-page ad)
        public void onAdLoaded(AdCut adCut);

        // Inform the application that some coins should be added
        public void onAdAwarded(AdCut adCut, int coins);

        public void onAdHidden();

        // Inform the application that a red package has been opened
        public void onRedPackageOpened(AdCut adCut);

    }


}
