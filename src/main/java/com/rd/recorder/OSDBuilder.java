/*
 * Places a view supplied by a subclass inside a rotatable layout over a camera preview frame, and
 * renders that view into a reusable bitmap. addOsd creates the RotateRelativeLayout, wraps the
 * view from getOSDView in it and positions it in one of two ways: by gravity, or by a custom
 * rectangle given as fractions from 0 to 1 of the preview. layoutOsd recomputes that placement
 * when the orientation changes, mirroring it for 180 and swapping width and height for 90 and 270.
 * Offsets, parent sizes, rect fractions and anchors are shared fields written by the layout passes
 * and read later by captureSnapshot. Delayed work goes through a main-looper handler and the
 * layout's own queue, and removeOsd cancels it before detaching.
 */
package com.rd.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.rd.lib.ui.RotateRelativeLayout;

/**
 * 生成OSD自定义视图的构建器
 */
public abstract class OSDBuilder {

    /**
     * 重新布局OSD的消息
     */
    private final int msgShow = 100;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 承载OSD视图的可旋转布局
     */
    private RotateRelativeLayout osdLayout;
    /**
     * 处理布局消息
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Only msgShow is acted on: arg1 carries the orientation in degrees and obj the OSD
            // view, both passed to layoutOsd; any other code is dropped.
            switch (msg.what) {
                case msgShow:
                    layoutOsd(msg.arg1, (View) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 在主线程运行
     */
    private Handler mainHandler;
    /**
     * 对齐方式
     */
    private int gravity = Gravity.LEFT | Gravity.BOTTOM;
    /**
     * 自定义矩形
     */
    private float rectLeft = 0.1f, rectTop = 0.9f, rectRight = 1f, rectBottom = 1f;

    /**
     * 是否使用自定义矩形布局，否则使用gravity布局
     */
    private boolean customRect = false;
    /**
     * 主矩形
     */
    private RectF primaryRect = new RectF(25f / 100f, 40f / 100f, 75f / 100f, 60f / 100f);
    /**
     * 副矩形
     */
    private RectF secondaryRect = new RectF(40f / 100f, 25f / 100f, 60f / 100f, 75f / 100f);
    /**
     * 偏移度
     */
    private int offsetX = 1, offsetY = 1;
    /**
     * 基础宽度和高度
     */
    private int baseWidth = 1, baseHeight = 1,
            /**
             * 父布局的宽高
             */
            parentWidth = 1, parentHeight = 1;
    /**
     * 图片快照
     */
    private Bitmap snapshot;

    /**
     * 构造器
     */
    public OSDBuilder(Context context) {
        // Kept for getOSDView and for the densityDpi lookups in targetScale and adjustForDensity.
        this.context = context;
        // Bound to the main looper, so runnables posted here run on the UI thread whichever thread
        // posts them.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取OSD视图
     *
     * @param context 上下文
     * @return 视图
     */
    protected abstract View getOSDView(Context context);

    /**
     * 刷新OSDView的方法
     *
     * @param osdView OSD的布局
     */
    protected abstract void onRefreshOSDView(View osdView);

    /**
     * 清理函数
     */
    protected abstract void cleanUp();

    /**
     * 获取上下文
     *
     * @return 上下文对象
     */
    Context getContext() {
        return context;
    }

    /**
     * 设置OSD在屏幕中哪个位置，当设置后无法自定义矩形，使用{@link OSDBuilder#setOSDRect(RectF, RectF)}
     *
     * @param gravity gravity的方向
     */
    @Deprecated
    public void setOSDGravity(int gravity) {
        this.gravity = gravity;
        // Clearing customRect makes later layouts use WRAP_CONTENT params with this gravity; the
        // rect fractions are then refreshed from the view's real position by updateRectFromView.
        customRect = false;
    }

    /**
     * 设置OSD矩形，使用布局容器中的比例，左上右下取值范围为0到1
     *
     * @param primaryRect   主矩形
     * @param secondaryRect 副矩形
     */
    public void setOSDRect(RectF primaryRect, RectF secondaryRect) {
        this.primaryRect = primaryRect;
        this.secondaryRect = secondaryRect;
        // Loads the primary rect into the fractions right away; the next layoutOsd reloads
        // whichever rect matches the orientation.
        loadRect(true);
        customRect = true;
        // Without a host recorded by addOsd there is nothing to relayout; the rects take effect on
        // the next addOsd.
        if (osdHost != null) {
            refreshOsd(osdHost.osdView, osdHost.isSizeSwapped());
        }
    }

    /**
     * Copies one rect into the working fractions, clamping each edge to [0,1]: a left of -0.2
     * becomes 0 and a right of 1.3 becomes 1. A null rect falls back to the lower-right quarter
     * (0.5, 0.5, 1, 1).
     */
    private void loadRect(boolean bFront) {
        RectF rtOsd = bFront ? primaryRect : secondaryRect;
        if (rtOsd != null) {
            rectLeft = Math.max(0.f, Math.min(1.f, rtOsd.left));
            rectTop = Math.max(0.f, Math.min(1.f, rtOsd.top));
            rectRight = Math.max(0.f, Math.min(1.f, rtOsd.right));
            rectBottom = Math.max(0.f, Math.min(1.f, rtOsd.bottom));
        } else {
            rectLeft = rectTop = 0.5f;
            rectRight = rectBottom = 1.f;
        }
    }

    /**
     * 在主线程运行
     */
    void postRunnable(Runnable runnable) {
        // Any pending copy of the same runnable, and the layout's pending showRunnable, are
        // removed first, so repeated posts collapse into one run.
        removeCallbacks(runnable);
        mainHandler.post(runnable);
    }

    private void removeCallbacks(Runnable run) {
        mainHandler.removeCallbacks(run);
        if (osdLayout != null) {
            osdLayout.removeCallbacks(showRunnable);
        }
    }


    /**
     * 延迟一段时间后在主线程运行一个回调
     *
     * @return 是否加入任务队列
     */
    boolean postDelayedRunnable(View osdView, Runnable run, long delayMillis) {
        // Returns false without posting when osdView is null; otherwise cancels the earlier
        // pending instance of run and returns the result of Handler.postDelayed.
        boolean ret = false;
        if (osdView != null) {
            mainHandler.removeCallbacks(run);
            ret = mainHandler.postDelayed(run, delayMillis);
        }
        return ret;
    }

    void removeOsd(View osdView, FrameLayout preView, Runnable layoutRun) {
        // Pending layout and show callbacks are cancelled before detaching so neither fires on a
        // removed layout; the snapshot is then recycled and the next capture allocates a new one.
        mainHandler.removeCallbacks(layoutRun);
        if (osdLayout != null) {
            osdLayout.removeCallbacks(showRunnable);
        }
        detachOsd(osdView, preView);
        if (snapshot != null) {
            if (!snapshot.isRecycled())
                snapshot.recycle();
            snapshot = null;
        }
    }

    /**
     * When true, captureSnapshot sizes the bitmap from the video widths or from density; when
     * false, it scales by surface size over parent size.
     */
    private boolean keepAspect = true;

    /**
     * 设置保持比率
     */
    void setKeepAspect(boolean keepAspect) {
        this.keepAspect = keepAspect;
    }

    /**
     * 按方向布局OSD视图
     *
     * @param ori     方向
     * @param osdView OSD视图
     */
    void layoutOsd(int ori, View osdView) {
        // Hides and rotates the layout, reloads the rect for the orientation (primary for 0 and
        // 180, secondary otherwise), turns it into a pixel box and layout params, shows the layout
        // again, and reschedules showRunnable 300 ms later.
        if (osdLayout != null) {
            osdLayout.removeCallbacks(showRunnable);
            osdLayout.setVisibility(View.GONE);
            osdLayout.setOrientation(ori);
            if (osdLayout != null) {
                //适用布局规则
                if (ori == 0 || ori == 180) {
                    loadRect(true);
                } else {
                    loadRect(false);
                }
                int left, top, right, bottom;
                if (ori == 0 || ori == 180) {
                    // The grandparent is the preview frame, because osdView sits in osdLayout,
                    // which sits in the preview. The preview's absolute left and top become the
                    // margins in gravity mode.
                    FrameLayout parent = (FrameLayout) osdView.getParent().getParent();
                    offsetX = Math.abs(parent.getLeft());
                    offsetY = Math.abs(parent.getTop());
                    parentWidth = parent.getWidth();
                    parentHeight = parent.getHeight();
                    offsetXRatio = (float) (((double) offsetX + 0) / parentWidth);
                    offsetYRatio = (float) (((double) offsetY + 0) / parentHeight);
                    baseWidth = parentWidth;
                    baseHeight = parentHeight;
                    // For 180 the rect is mirrored through the centre: rect (0.5, 0.5, 1, 1) on a
                    // 1000x500 preview gives left 0, right 500, top 0, bottom 250, so the
                    // lower-right quadrant moves to the upper left.
                    if (ori == 180) {
                        right = (int) (baseWidth * (1.0f - rectLeft));
                        top = (int) (baseHeight * (1.0f - rectBottom));
                        left = (int) (baseWidth * (1.0f - rectRight));
                        bottom = (int) (baseHeight * (1.0f - rectTop));
                    } else {
                        left = (int) (baseWidth * rectLeft);
                        top = (int) (baseHeight * rectTop);
                        right = (int) (baseWidth * rectRight);
                        bottom = (int) (baseHeight * rectBottom);
                    }
                    ViewGroup.LayoutParams lp = null;
                    // Gravity mode wraps the view and lets gravity place it, then records the
                    // resulting position into the fractions; custom mode sizes the params exactly
                    // to the pixel box.
                    if (!customRect) {
                        lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        ((FrameLayout.LayoutParams) lp).gravity = gravity;
                        updateRectFromView(osdView);
                    } else {
                        lp = new FrameLayout.LayoutParams(right - left, bottom - top);
                    }
                    ((FrameLayout.LayoutParams) lp).leftMargin = customRect ? left : offsetX;
                    ((FrameLayout.LayoutParams) lp).rightMargin = offsetX;
                    ((FrameLayout.LayoutParams) lp).topMargin = customRect ? top : offsetY;
                    ((FrameLayout.LayoutParams) lp).bottomMargin = offsetY;
                    if (customRect) {
                        // The anchor is the margin as a fraction of the parent, e.g. a left margin
                        // of 500 on a 1000-wide parent gives 0.5; captureSnapshot positions
                        // custom-rect snapshots with it.
                        anchorX = ((FrameLayout.LayoutParams) lp).leftMargin / (parentWidth + 0.f);
                        anchorY = ((FrameLayout.LayoutParams) lp).topMargin / (parentHeight + 0.f);
                    }
                    osdLayout.setLayoutParams(lp);
                    if (osdLayout.getVisibility() != View.VISIBLE) {
                        osdLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // In 90 and 270 the parent sizes are swapped so the base dimensions describe
                    // the rotated frame, while the offset ratios still divide by the unswapped
                    // width and height.
                    FrameLayout parent = (FrameLayout) osdView.getParent().getParent();
                    int width = parent.getWidth();
                    int height = parent.getHeight();
                    parentHeight = width;
                    parentWidth = height;
                    offsetX = Math.abs(parent.getLeft());
                    offsetY = Math.abs(parent.getTop());
                    offsetXRatio = (float) (((double) offsetX + 0) / width);
                    offsetYRatio = (float) (((double) offsetY + 0) / height);
                    baseHeight = parentHeight;
                    baseWidth = parentWidth;
                    // On a 500x1000 preview, rect (0.5, 0.5, 1, 1) gives left 250, top 0, right
                    // 500, bottom 500 for 90; for 270 it gives left 0, top 500, right 250, bottom
                    // 1000.
                    if (ori == 90) {
                        left = (int) (baseHeight * rectTop);
                        top = (int) (baseWidth * (1.0f - rectRight));
                        right = (int) (baseHeight * rectBottom);
                        bottom = (int) (baseWidth * (1.0f - rectLeft));
                    } else {
                        left = (int) (baseHeight * (1.0f - rectBottom));
                        top = (int) (baseWidth * rectLeft);
                        right = (int) (baseHeight * (1.0f - rectTop));
                        bottom = (int) (baseWidth * rectRight);
                    }
                    ViewGroup.LayoutParams lp = null;
                    if (!customRect) {
                        lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        ((FrameLayout.LayoutParams) lp).gravity = gravity;
                    } else {
                        lp = new FrameLayout.LayoutParams(right - left, bottom - top);
                    }
                    ((FrameLayout.LayoutParams) lp).leftMargin = customRect ? left : offsetX;
                    ((FrameLayout.LayoutParams) lp).rightMargin = offsetX;
                    ((FrameLayout.LayoutParams) lp).topMargin = customRect ? top : offsetY;
                    ((FrameLayout.LayoutParams) lp).bottomMargin = offsetY;
                    if (customRect) {
                        // In the rotated case the anchors are taken straight from the rect
                        // fractions rather than from the margins.
                        anchorX = rectLeft;
                        anchorY = rectTop;
                    }
                    osdLayout.setLayoutParams(lp);
                    if (osdLayout.getVisibility() != View.VISIBLE) {
                        osdLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Re-applies the visibility last requested through setOSDVisible to the OSD view
                // itself, separate from the layout's own visibility.
                applyVisibility(osdView);
            }
            osdLayout.postDelayed(showRunnable, 300);
        }
    }


    /**
     * The preview passed to addOsd; setOSDRect, refreshOsd and setOSDVisible read its osdView and
     * orientation.
     */
    private CameraCoderBaseView osdHost;

    /**
     * 在特定屏幕上添加OSD
     *
     * @param coderView 预览视图
     * @param primary   是否使用主矩形
     * @param ori       方向
     */
    View addOsd(CameraCoderBaseView coderView, boolean primary, int ori) {
        // Records the host, asks the subclass for a view, wraps it in a new rotatable layout and
        // attaches that layout to the preview, placed for the given orientation.
        this.osdHost = coderView;
        FrameLayout preView = this.osdHost;
        if (osdLayout != null) {
            osdLayout.removeCallbacks(showRunnable);
        }
        //获取预览OSD视图
        View osdView = getOSDView(getContext());
        if (osdView == null) {
            return null;
        }
        //载入适用的自定义矩形
        loadRect(primary);
        osdLayout = new RotateRelativeLayout(preView.getContext());
        offsetX = Math.abs(preView.getLeft());
        offsetY = Math.abs(preView.getTop());
        parentWidth = preView.getWidth();
        parentHeight = preView.getHeight();
        // A preview at left -100 and width 1000 gives offsetX 100 and a ratio of 0.1. The division
        // is in double, so a width of 0 yields Infinity or NaN rather than an exception.
        offsetXRatio = (float) (((double) offsetX + 0) / parentWidth);
        offsetYRatio = (float) (((double) offsetY + 0) / parentHeight);
        baseWidth = parentWidth;
        baseHeight = parentHeight;
        RelativeLayout.LayoutParams osdlp;
        // In custom mode the OSD view fills the layout, and the layout itself is sized to the
        // rect; in gravity mode both wrap their content.
        if (customRect) {
            osdlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            osdLayout.addView(osdView, osdlp);
        } else {
            osdlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            osdLayout.addView(osdView, osdlp);
        }
        //竖排模式处理
        if (ori != 0 && ori != 180) {
            // The layout must be added before layoutOsd, because that method reaches the preview
            // through osdView.getParent().getParent().
            osdLayout.setVisibility(View.INVISIBLE);
            preView.addView(osdLayout);
            layoutOsd(ori, osdView);
        } else {
            // Here 180 uses the unmirrored rect. For example, (0.5, 0.5, 1, 1) on 1000x500 gives a
            // 500x250 box with margins of 500 and 250.
            int left, top, right, bottom;
            left = (int) (baseWidth * rectLeft);
            top = (int) (baseHeight * rectTop);
            right = (int) (baseWidth * rectRight);
            bottom = (int) (baseHeight * rectBottom);
            FrameLayout.LayoutParams lp;
            if (!customRect) {
                lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = gravity;
                updateRectFromView(osdView);
            } else {
                lp = new FrameLayout.LayoutParams(right - left, bottom - top);
            }
            if (primary) {
                lp.leftMargin = customRect ? left : offsetX;
                lp.rightMargin = offsetX;
                lp.topMargin = customRect ? top : offsetY;
                lp.bottomMargin = offsetY;
            } else {
                lp.leftMargin = customRect ? left : offsetX;
                lp.rightMargin = offsetX;
                lp.topMargin = customRect ? top : offsetY;
                lp.bottomMargin = offsetY;
            }
            // In custom mode the anchors captureSnapshot reads end up equal to rectLeft and
            // rectTop, e.g. 0.5 and 0.5 for the rect above.
            if (customRect) {
                anchorX = lp.leftMargin / (parentWidth + 0.f);
                anchorY = lp.topMargin / (parentHeight + 0.f);
                anchorX = rectLeft;
                anchorY = rectTop;
            }
            // Added with FrameLayout params so that the margins and gravity apply inside the
            // preview frame.
            preView.addView(osdLayout, lp);
        }
        return osdView;
    }

    /**
     * 方向改变时隐藏OSD视图
     */
    public void onOriChange(View mainOsdView) {
        // Hides only the given view; its position stays as it is until layoutOsd or refreshOsd
        // runs.
        if (mainOsdView != null) {
            mainOsdView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 延迟读取视图的实际位置，并据此更新自定义矩形比例
     *
     * @param ov OSD视图
     */
    private void updateRectFromView(final View ov) {
        // Read after 500 ms so the view has been laid out. Edges become fractions after removing
        // the offset: a left of 150 with offsetX 100 and baseWidth 1000 gives 0.05.
        ov.postDelayed(new Runnable() {
            @Override
            public void run() {
                rectLeft = (float) (((double) ov.getLeft() - offsetX + 0) / baseWidth);
                rectTop = (float) (((double) ov.getTop() - offsetY + 0) / baseHeight);
                rectRight = (float) (((double) ov.getRight() - offsetX + 0) / baseWidth);
                rectBottom = (float) (((double) ov.getBottom() - offsetY + 0) / baseHeight);
            }
        }, 500);
    }

    /**
     * Relays to layoutOsd with the host's current orientation; does nothing when the view or the
     * host is missing.
     */
    void refreshOsd(View osdView, boolean secondary) {
        if (osdLayout != null) {
            osdLayout.removeCallbacks(showRunnable);
        }
        if (osdView != null && osdHost != null) {
            layoutOsd(osdHost.orientation, osdView);
        }
    }

    /**
     * Stored so that each layout pass can re-apply it through applyVisibility.
     */
    private int visibility = View.VISIBLE;

    private void applyVisibility(View osdView) {
        if (osdView != null && osdView.getVisibility() != visibility) {
            osdView.setVisibility(visibility);
        }
    }

    /**
     * 设置OSD视图可见
     *
     * @param vis Visibility
     */
    public void setOSDVisible(int vis) {
        // The value is kept even without a host, and is applied at once only when the host's view
        // differs.
        this.visibility = vis;
        if (osdHost != null && osdHost.osdView != null && osdHost.osdView.getVisibility() != this.visibility) {
            osdHost.osdView.setVisibility(visibility);
        }
    }

    /**
     * A single shared instance, so each removeCallbacks call can cancel the pending show; it does
     * nothing once osdLayout is null.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (osdLayout != null)
                osdLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 抽离OSD视图
     *
     * @param osdView OSD视图
     * @param preView 预览视图
     */
    void detachOsd(View osdView, FrameLayout preView) {
        // A null preview or a removal error is caught and printed, so detaching never throws to
        // the caller.
        try {
            // The layout is removed whatever the visibility of the preview or OSD layout.
            if (osdView != null && osdLayout != null) {
                preView.removeView(osdLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void refreshOsdView(View osdView) {
        // Delegates to the subclass, which updates the content of its OSD view.
        onRefreshOSDView(osdView);
    }

    /**
     * Offset over parent size, written by addOsd and layoutOsd alongside the offsets.
     */
    private float offsetXRatio = 0;
    private float offsetYRatio = 0;
    /**
     * OSD在父布局中的位置比例
     */
    private float anchorX = 0;
    private float anchorY = 0;

    /**
     * 从一个视图建立一个快照图片
     *
     * @param osdView                   OSD视图对象
     * @param snapshotRect              快照的矩形
     * @param surfaceWidth              表面视图的宽度
     * @param surfaceHeight             表面视图的高度
     * @param landscape                 是否横向
     * @param secondaryCameraVideoWidth 二级摄像头宽度
     * @param thumbVideoWidth           Thumb的视频宽度
     */
    Bitmap captureSnapshot(View osdView, Rect snapshotRect, int surfaceWidth, int surfaceHeight, int viewWideCcale, boolean landscape, int secondaryCameraVideoWidth, int thumbVideoWidth) {
        // Returns null until the view has been measured; otherwise returns the shared snapshot
        // bitmap, which the next call draws over.
        final int viewWidth = osdView.getWidth();
        final int viewHeight = osdView.getHeight();
        if (viewWidth > 0 && viewHeight > 0) {
            int dpiScale = 320;
            // Width and height are taken crosswise from the rect: a rect 1080 wide and 1920 tall
            // gives statusWidth 1920 and statusHeight 1080.
            final int statusWidth = snapshotRect.height();
            final int statusHeight = snapshotRect.width();
            int width, height;
            //如果保持比率
            if (keepAspect) {
                //检查自定义的矩形并缩放图像来计算需要创建的视图快照图片的大小
                if (customRect) {
                    if (landscape) {
                        // Scales the view by the video size over the parent size, with integer
                        // division after the multiply: a 200 px view, thumbVideoWidth 1280 and a
                        // parent 1000 wide give 256.
                        width = thumbVideoWidth * viewWidth / parentWidth;
                        height = secondaryCameraVideoWidth * viewHeight / parentHeight;
                    } else {
                        width = secondaryCameraVideoWidth * viewWidth / parentWidth;
                        height = thumbVideoWidth * viewHeight / parentHeight;
                    }
                } else {
                    // For a 1920x1080 or 1080x1920 preview this yields 480, for 1280x720 gives
                    // 320, for 640x480 gives 240; any other size keeps the device densityDpi.
                    dpiScale = targetScale(statusWidth, statusHeight);
                    // With dpiScale 480 on a 320 dpi device, a 200 px view becomes 304 px (see
                    // adjustForDensity).
                    width = adjustForDensity(viewWidth, dpiScale);
                    height = adjustForDensity(viewHeight, dpiScale);
                }
            } else {
                // Without aspect keeping, the surface sizes replace the video widths, crossed the
                // same way when landscape.
                if (landscape) {
                    width = surfaceHeight * viewWidth / parentWidth;
                    height = surfaceWidth * viewHeight / parentHeight;
                } else {
                    width = surfaceWidth * viewWidth / parentWidth;
                    height = surfaceHeight * viewHeight / parentHeight;
                }
            }
            // The bitmap is reused while its size matches and replaced otherwise, so successive
            // calls of the same size allocate nothing.
            if (snapshot == null)
                snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            else if (width != snapshot.getWidth() || height != snapshot.getHeight()) {
                snapshot.recycle();
                snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }

            final Canvas canvas;
            canvas = new Canvas(snapshot);
            // Turns on anti-aliasing and bitmap filtering for everything drawn through this
            // canvas.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            float densityScale;
            //根据自定义矩形或gravity设置快照位置和缩放
            if (keepAspect) {
                if (customRect) {
                    //按位置比例更新快照矩形
                    if (landscape) {
                        // The anchors turn into a pixel origin in video space, e.g. anchorX 0.5
                        // with thumbVideoWidth 1280 gives left 640.
                        int left = (int) (thumbVideoWidth * anchorX);
                        int top = (int) (secondaryCameraVideoWidth * anchorY);
                        snapshotRect.set(left, top, left + width, top + height);
                    } else {
                        snapshotRect.set((int) (secondaryCameraVideoWidth * anchorX), (int) (thumbVideoWidth * anchorY), 100 + 0, 100 + 0);
                    }
                    // Maps the view's own size onto the bitmap size, so the whole view fills the
                    // snapshot.
                    canvas.scale(width / (viewWidth + 0.f), height / (viewHeight + 0.f));
                } else {
                    positionRect(snapshotRect, width, height, osdView);
                    // The target dpi is divided by the bitmap's density: 480 over 320 draws at
                    // 1.5x.
                    densityScale = (float) dpiScale / snapshot.getDensity();
                    canvas.scale(densityScale, densityScale);
                }
            } else {
                // Only the top-left corner comes from the anchors here, scaled by the surface
                // sizes crossed for landscape.
                int left, top;
                if (landscape) {
                    left = (int) (surfaceHeight * anchorX);
                    top = (int) (surfaceWidth * anchorY);
                } else {
                    left = (int) (surfaceWidth * anchorX);
                    top = (int) (surfaceHeight * anchorY);
                }
                snapshotRect.set(left, top, 0, 0);
                canvas.scale((float) (width / (viewWidth + 0.)), (float) (height / (viewHeight + 0.)));
            }
            // CLEAR mode wipes the reused bitmap to transparent, so earlier frames never show
            // through.
            canvas.drawColor(0xFF000000, PorterDuff.Mode.CLEAR);
            osdView.draw(canvas);
            //存储状态
            canvas.save();
            return snapshot;
        } else {
            return null;
        }
    }

    /**
     * 根据gravity或自定义矩形确定快照矩形的位置
     */
    private void positionRect(Rect snapshotRect, int w, int h, View osdView) {
        //可用调整
        int statusWidth = snapshotRect.height();
        // The same crosswise reading as in captureSnapshot, so the bounds follow the rotated
        // frame.
        int statusHeight = snapshotRect.width();
        if (!customRect) {
            int top = 0, left = 0;
            final int decorMargin = 4;
            // The checks run in this order because LEFT and RIGHT contain the CENTER_HORIZONTAL
            // bit and TOP and BOTTOM contain CENTER_VERTICAL, so a later edge test overrides the
            // centring. The centre is rounded up to the next even value: (1920 - 300) / 2 = 810
            // becomes 812.
            if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
                int tmp = (statusWidth - w) / 2;
                tmp += 2 - tmp % 2;
                left = tmp;
            }
            if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                left = 0;
            }
            if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                int tmp = statusWidth - w - decorMargin;
                tmp -= 2 - tmp % 2;
                left = tmp;
            }
            if ((gravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) {
                int tmp = (statusHeight - h) / 2;
                tmp += 2 - tmp % 2;
                top = tmp;
            }
            if ((gravity & Gravity.TOP) == Gravity.TOP) {
                top = 0;
            }
            if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                // For the default bottom gravity, a height of 1080 and h 100 give 1080 - 100 - 4 =
                // 976, stepped down to 974.
                int tmp = statusHeight - h - decorMargin;
                tmp -= 2 - tmp % 2;
                top = tmp;
            }
            snapshotRect.offsetTo(left, top);
        } else {
            // The custom rect fractions scale the crossed bounds, and the box keeps the bitmap's
            // size.
            int left = (int) (statusWidth * rectLeft), top = (int) (statusHeight * rectTop);
            int right = left + w, bottom = top + h;
            snapshotRect.set(left, top, right, bottom);
        }
    }

    /**
     * 获取到目标的DPI
     *
     * @param orgWidth  原有宽度
     * @param orgHeight 原有高度
     */
    private int targetScale(int orgWidth, int orgHeight) {
        // Only exact sizes in either orientation match; any other size, such as 1920x1088, keeps
        // the device densityDpi.
        int tDpi = context.getResources().getDisplayMetrics().densityDpi;
        if ((orgWidth == 1920 && orgHeight == 1080) || (orgWidth == 1080 && orgHeight == 1920))
            tDpi = 480;
        else if ((orgWidth == 1280 && orgHeight == 720) || (orgWidth == 720 && orgHeight == 1280))
            tDpi = 320;
        else if ((orgWidth == 640 && orgHeight == 480) || (orgWidth == 480 && orgHeight == 640))
            tDpi = 240;
        return tDpi;
    }

    /**
     * 按目标DPI调整尺寸
     *
     * @return 调整后的尺寸，无需调整时返回原值
     */
    private int adjustForDensity(int imgWidth, int dpi) {
        // Returns the input unchanged when either dpi is 0 or both match. Otherwise it rounds
        // imgWidth*dpi/deviceDpi to the nearest value and moves up to the next multiple of 4: 200
        // at 480 over 320 gives 96160 / 320 = 300, then 304.
        int tmpDpi = context.getResources().getDisplayMetrics().densityDpi;
        int tmp = 0;
        if (tmpDpi == 0 || dpi == 0 || tmpDpi == dpi)
            return imgWidth;
        tmp = imgWidth * dpi + (tmpDpi >> 1);
        tmp = tmp / tmpDpi;
        //按4对齐
        tmp += 4 - tmp % 4;
        return tmp;
    }

}
