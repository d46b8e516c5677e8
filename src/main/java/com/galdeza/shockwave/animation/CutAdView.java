/*
 * Runs a tap-to-cut ad animation on a surface above the window. Touches feed a Bubble, test for a
 * hit on the cut target and later on a Bomb; a hit splits the target image into two flying pieces
 * with a floating score text and marks a bonus as pending. Every visual object lives in the
 * synchronized effects list, which an update thread advances every 40 ms and a draw thread renders
 * every 30 ms. When only the bubble remains the update thread spawns the bomb or retires the
 * bubble, and once the list empties the draw thread resets the coin, posts drawTask and stops both
 * threads.
 */
package com.galdeza.shockwave.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.galdeza.shockwave.util.Logger;
import com.galdeza.shockwave.util.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CutAdView extends SurfaceView implements SurfaceHolder.Callback {
    public CutPiece cutTarget;
    public Bubble coin;
    Bomb bombTarget;
    Bitmap targetBitmap;
    public String shownText = "";
    public String bonusText = "";
    public String title;
    public String subtitle;
    public Bitmap cutImage;
    /**
     * Pale yellow used for both the hit score text and the bonus text.
     */
    private int textColor = Color.rgb(255, 255, 128);
    public Size screenSize = new Size(800, 800);
    private Size pieceSize = new Size(100, 100);
    public Size iconSize;
    private Size tinySize = new Size(100, 100);
    /**
     * Unlike the other sizes, targetSize is kept and resized in place by fitInto in
     * surfaceChanged; the bomb is built and hit-tested with it.
     */
    Size targetSize = new Size(800, 600);
    public int points = 0;
    /**
     * Set on the UI thread by a cut hit, then read and cleared by the update thread when deciding
     * whether to spawn the bomb.
     */
    private Boolean pendingBonus = false;
    CutAdListener listener;
    // 动画参与对象
    public List<AnimationItem> effects = Collections.synchronizedList(new ArrayList<AnimationItem>());
    /**
     * Number of frames the bonus score text stays on screen, against 20 for the hit text.
     */
    private int bonusFrames = 30;
    public ImageLoader cutAdLoader;
    public ImageLoadingListener imageListener = new ImageListener(this);
    Runnable drawTask = new DrawTask(this);
    public CutAdUpdateThread updateThread;
    public CutAdDrawThread drawThread;

    private int touchX, touchY;
    Handler handler;

    SurfaceHolder holder;
    Canvas canvas;

    public interface CutAdListener {
        void onReset();

        void onHit();
    }

    public CutAdView(Context context) {
        this(context, null);
    }

    public CutAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setZOrderMediaOverlay(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        cutAdLoader = ImageLoader.getInstance();
        handler = new Handler();
        holder = getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(this);
        // Icons are a 64 dp square; this size sets the cut hit radius and is passed to each
        // CutPiece.
        iconSize = new Size(DensityUtil.dpToPx(context, 64f), DensityUtil.dpToPx(context, 64f));
        setVisibility(View.INVISIBLE);
        setVisibility(View.VISIBLE);
        // The view finishes invisible after these three calls.
        setVisibility(View.INVISIBLE);
    }

    // 清空画布并隐藏视图
    void clearCanvas() {
        try {
            canvas = holder.lockCanvas();
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            holder.unlockCanvasAndPost(canvas);
        } catch (Exception e) {
        }
        setVisibility(View.INVISIBLE);
    }

    public void setCutAdEventListener(CutAdListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any exception in handling, including one from coin, cutTarget or bombTarget not yet
        // being set, is swallowed and the remaining checks are skipped.
        try {
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            // 先看积分球
            switch (event.getAction()) {
                // While the bubble is active (state 1), down and move positions are added to its
                // touch points and lifting the finger clears them.
                case MotionEvent.ACTION_DOWN:
                    if (coin.state == 1) {
                        coin.addTouchPoint(new Point(touchX, touchY));
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (coin.state == 1) {
                        coin.addTouchPoint(new Point(touchX, touchY));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (coin.state == 1) {
                        coin.touchPoints.clear();
                    }
                    break;
            }

            // 再看切割对象是否可点击。
            if (cutTarget.state == 1) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // 检测触摸点到icon中心的距离是否小于icon的较长边
                        if ((Math.pow(touchX - (cutTarget.x + iconSize.width / 2), 2.0) + Math
                                .pow(touchY - (cutTarget.y + iconSize.height / 2), 2.0)) < Math
                                .pow((iconSize.width > iconSize.height ? iconSize.width : iconSize.height), 2.0)) {
                            // State 0 makes the target unclickable, so the same gesture cannot cut
                            // it twice.
                            cutTarget.setState(0);
                            pendingBonus = true;
                            FloatText oScore = new FloatText(0, "+" + shownText, textColor, DensityUtil.dpToPx(getContext(), 30.0f));

                            // The score text starts centred over the icon and half an icon height
                            // above its top, living 20 frames.
                            oScore.setPosition(cutTarget.x + iconSize.width / 2, cutTarget.y - iconSize.height / 2);
                            oScore.setFrames(20);
                            effects.add(oScore);

                            // 获得一个随机的分割比
                            double c = com.galdeza.shockwave.ui.widget.fruitninja.MathUtil.randomDouble(0.3, 0.7);
                            // 获取一个随机的旋转角度
                            float d = com.galdeza.shockwave.ui.widget.fruitninja.MathUtil.randomInt(0, 360);

                            // 按随机角度旋转被分割图像
                            Bitmap bg = cutImage;
                            int w = bg.getWidth();
                            int h = bg.getHeight();
                            // The square canvas has a side equal to the image diagonal, so the
                            // image fits at any rotation; the matrix rotates about the image
                            // centre and then shifts it to the middle. Example: a 60×80 image
                            // gives r = 100 and a shift of (20, 10).
                            int r = (int) Math.sqrt(w * w + h * h);
                            Bitmap result = Bitmap.createBitmap(r, r, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(result);
                            Matrix m = new Matrix();
                            m.setTranslate((r - w) / 2, (r - h) / 2);
                            m.preRotate(d, w / 2, h / 2);
                            canvas.drawBitmap(bg, m, null);

                            // The rotated square is cut across at fraction c: the top piece takes
                            // r·c rows and the second starts there and takes r·(1−c), using the
                            // width because the bitmap is square. With r = 100 and c = 0.4 the
                            // pieces cover rows 0–39 and 40–99; truncating both keeps them inside
                            // the bitmap.
                            Bitmap a = Bitmap.createBitmap(result, 0, 0, result.getWidth(),
                                    (int) (result.getHeight() * c));
                            CutPiece p1 = new CutPiece(a, iconSize, screenSize);
                            p1.setPositionFrom(cutTarget);
                            // The two pieces get drift adjustments in opposing directions and a
                            // speed multiplied by 1.5 to 2.5, so they fly apart at different
                            // rates.
                            p1.deltaX += 3;
                            p1.deltaY -= 5;
                            p1.speed = (int) ((double) p1.speed * com.galdeza.shockwave.ui.widget.fruitninja.MathUtil.randomDouble(1.5, 2.5));
                            p1.setState(1);
                            effects.add(p1);
                            Bitmap b = Bitmap.createBitmap(result, 0, (int) (result.getWidth() * c),
                                    result.getWidth(), (int) (result.getWidth() * (1 - c)));
                            CutPiece p2 = new CutPiece(b, iconSize, screenSize);
                            p2.deltaX -= 5;
                            p2.deltaY += 3;
                            p2.setPositionFrom(cutTarget);
                            p2.speed = (int) ((double) p2.speed * com.galdeza.shockwave.ui.widget.fruitninja.MathUtil.randomDouble(1.5, 2.5));
                            p2.setState(1);
                            effects.add(p2);

                            if (listener != null) {
                                listener.onHit();
                            }
                        }
                        break;
                }
            }

            // 如果奖励已被激活
            if (bombTarget.state == 2) {
                // 检查bomb是否被点击
                switch (event.getAction()) {
                    // Once the bomb is in state 2, only a press is tested: a down event strictly
                    // inside its targetSize rectangle shows the bonus text at the bomb centre for
                    // bonusFrames frames and moves the bomb to state 3.
                    case MotionEvent.ACTION_DOWN:
                        if (bombTarget.x < touchX && touchX < bombTarget.x + (targetSize.width)
                                && touchY > bombTarget.y && touchY < bombTarget.y + (targetSize.height)) {
                            FloatText oScore = new FloatText(1, "+" + bonusText, textColor, DensityUtil.dpToPx(getContext(), 50.0f));
                            oScore.setPosition(bombTarget.x + targetSize.width / 2, bombTarget.y + targetSize.height
                                    / 2);
                            oScore.setFrames(bonusFrames);
                            effects.add(oScore);
                            bombTarget.setState(3);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;

                }
            }
        } catch (Exception e) {

        }
        // Returning true claims the gesture, so move and up events keep arriving after the down.
        return true;
    }

    public final class CutAdUpdateThread extends Thread {
        Boolean running = true;

        @Override
        public final void run() {
            while (running) {
                try {
                    if (effects.size() > 0) {
                        // A lone Bubble means every piece, text and bomb has finished. A pending
                        // bonus spawns the bomb where the cut target was, with a BombListener;
                        // otherwise the bubble is marked dead so the list empties and the draw
                        // thread shuts everything down.
                        if (effects.size() == 1 && effects.get(0) instanceof Bubble) {
                            if (pendingBonus) {
                                CutAdView view = CutAdView.this;
                                bombTarget = new Bomb(targetBitmap, targetSize, cutTarget.x,
                                        cutTarget.y, screenSize);
                                view.effects.add(bombTarget);
                                bombTarget.setState(1);
                                bombTarget.listener = new BombListener(view);
                                pendingBonus = false;
                            } else {
                                effects.get(0).alive = false;
                            }

                        }
                        synchronized (effects) {
                            // Iterating from the end lets dead items be removed without skipping
                            // the next one; the rest advance one step per 40 ms pass.
                            for (int i = effects.size() - 1; i >= 0; i--) {
                                AnimationItem item = effects.get(i);
                                if (item.alive != true) {// 如果已完成动画，则移除该对象。
                                    effects.remove(i);
                                } else {
                                    item.update();
                                }
                            }
                        }
                    }
                    Thread.sleep(40);
                } catch (Exception e) {
                    Logger.error("CutAdView Error", "" + e.getMessage(), e);
                }
            }
        }

    }

    public final class CutAdDrawThread extends Thread {
        Boolean running = true;

        @Override
        public final void run() {
            while (running) {
                try {
                    if (effects.size() <= 0) {
                        // An empty list ends the run: the coin is reset, drawTask is posted to the
                        // UI thread and both loop flags are cleared, so this thread exits after
                        // its sleep.
                        coin.setState(0);
                        handler.post(drawTask);
                        stopThreads();
                    } else {
                        try {
                            canvas = holder.lockCanvas();
                            if (holder != null && canvas != null) {
                                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                                if (effects.size() > 0) {
                                    // Iterating a synchronized list must hold its lock, which also
                                    // keeps the update thread from changing the list mid-frame.
                                    synchronized (effects) {
                                        for (int i = 0; i < effects.size(); i++) {
                                            effects.get(i).draw(canvas);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e("canvas exception", "failed to get canvas");
                        } finally {
                            if (canvas != null) {
                                holder.unlockCanvasAndPost(canvas);
                            }
                        }
                    }
                    Thread.sleep(30);
                } catch (Exception e) {
                    Logger.error("CutAdView Error", "" + e.getMessage(), e);
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        screenSize = new Size(width, height);
        // Example: a 1080×1920 surface gives pieceSize 864×1536 and tinySize 360×640; targetSize
        // is fitted to the smaller box first, then to the larger.
        pieceSize = new Size(screenSize.width * 4 / 5, screenSize.height * 4 / 5);
        tinySize = new Size(screenSize.width / 3, screenSize.height / 3);
        targetSize.fitInto(tinySize);
        targetSize.fitInto(pieceSize);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stopping only clears the loop flags; each thread ends after finishing its current pass
        // and sleep.
        stopThreads();
    }

    public final void stopThreads() {
        if (drawThread != null) {
            if (drawThread.running) {
                drawThread.running = false;
            }
        }
        if (updateThread != null) {
            if (updateThread.running) {
                updateThread.running = false;
            }
        }
    }
}
