/*
 * Runs a one-shot fruit-cutting overlay on a transparent SurfaceView: startGame launches a fruit
 * and a blade trail, touches draw the trail and cut the fruit into two flying halves, and once
 * only the trail is left a package sprite grows into the centre to be tapped. An update thread
 * advances and prunes the shared synchronized sprites list every 40 ms while a draw thread paints
 * it every 30 ms, each locking the list for a whole pass. When the list empties, drawing stops,
 * the surface is cleared and hidden on the handler's thread and the listener hears the end.
 * surfaceChanged must have sized the surface before startGame runs.
 */
package com.galdeza.shockwave.ui.widget.fruitninja;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.galdeza.shockwave.model.AdCut;
import com.galdeza.shockwave.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 水果忍者插播广告
 */
public class CutAdView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Fruit hit area, 64 dp square; its radius drives the cut test in onTouchEvent.
     */
    private Size fruitSize;
    /**
     * Package rest area; surfaceChanged resizes it to four fifths of the surface, and the
     * package's tap box uses it.
     */
    private Size bounds = new Size(800, 600);
    private int counter = 0;
    private FruitPiece fruit;
    private FruitSprite packageSprite;
    private BladeTrail trail;
    private Bitmap packageBitmap;
    private Bitmap fruitBitmap;
    private CutAdListener listener;
    /**
     * A "+N" popup is shown for a cut only when this is above zero.
     */
    private int fruitScore;
    private int packageScore;
    private int popupColor = Color.rgb(0xff, 0xff, 0x80);
    private AdCut ad;

    public CutAdView(Context context) {
        this(context, null);
    }

    public CutAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Puts this surface in the media overlay layer; with the transparent pixel format set
        // below, cleared areas show what lies underneath.
        setZOrderMediaOverlay(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        holder = getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(this);

        fruitSize = new Size(DensityUtil.dpToPx(context, 64f), DensityUtil.dpToPx(context, 64f));
        // The view ends up invisible; startThreads makes it visible when a game begins.
        setVisibility(View.INVISIBLE);
        setVisibility(View.VISIBLE);
        setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycled bitmaps can no longer be drawn or sliced by the game.
        if (packageBitmap != null) {
            packageBitmap.recycle();
        }
        if (fruitBitmap != null) {
            fruitBitmap.recycle();
        }
    }

    public void setCutAdEventListener(CutAdListener l) {
        listener = l;
    }

    /**
     * Created on the constructing thread, so messages and posted tasks run on that thread's
     * looper: what 0 reports the ad as finished, what 1 restarts the game.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://play completed
                    if (listener != null) {
                        listener.onAdFinished(ad);
                    }
                    break;
                case 1:
                    startGame();
                    break;
            }
        }
    };

    /**
     * Flags any running threads to stop, empties the sprite list, then builds a freshly launched
     * fruit and a LIVE trail sized to the current surface before starting new threads; fruitBitmap
     * and surfaceSize must be ready by then.
     */
    public void startGame() {
        stopThreads();
        sprites.clear();
        fruit = new FruitPiece(fruitBitmap, fruitSize, surfaceSize);
        fruit.setState(FruitPiece.LIVE);
        fruit.launch();
        sprites.add(fruit);
        // Trail width scales with surface width against a 1920 px reference, e.g. 0.5625 on a 1080
        // px wide surface.
        trail = new BladeTrail(surfaceSize.getWidth() / 1920f);
        trail.setState(BladeTrail.LIVE);
        // Index 0 makes the trail draw first, underneath the fruit and its pieces.
        sprites.add(0, trail);
        startThreads();
    }

    /**
     * Set when the fruit is cut; once the pieces are gone the update thread reads it to choose
     * between spawning the package and ending the game.
     */
    private Boolean fruitCut = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            // Down and move extend the trail; up clears it so the next swipe starts fresh.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (trail.getState() == BladeTrail.LIVE) {
                        trail.addPoint(new Point(touchX, touchY));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (trail.getState() == BladeTrail.LIVE) {
                        trail.points.clear();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (trail.getState() == BladeTrail.LIVE) {
                        trail.addPoint(new Point(touchX, touchY));
                    }
                    break;
            }

            if (fruit != null && fruit.getState() == FruitPiece.LIVE) {
                switch (event.getAction()) {
                    // Down falls through to move, so a touch landing on the fruit cuts it just as
                    // a swipe across it does.
                    case MotionEvent.ACTION_DOWN:
                        //如果是水果
                    case MotionEvent.ACTION_MOVE:
                        // Squared distance from the touch to the fruit centre (top-left plus half
                        // the size) against the squared radius, which avoids a square root.
                        if (Math.pow(touchX - (fruit.getX() + fruitSize.getWidth() / 2), 2) + Math.pow(touchY - (fruit.getY() + fruitSize.getHeight() / 2), 2) < Math.pow(fruitSize.getRadius(), 2)) {
                            // DEAD makes the update thread drop the whole fruit on its next pass,
                            // and the LIVE check above blocks a second cut.
                            fruit.setState(FruitPiece.DEAD);
                            fruitCut = true;
                            // spawn a split fruit
                            if (fruitScore > 0) {
                                //插入评分动画
                                ScorePopup fruitPopup = new ScorePopup(0, "+" + fruitScore, popupColor, DensityUtil.dpToPx(getContext(), 30f));
                                fruitPopup.setPosition(fruit.getX() + fruitSize.getWidth() / 2, fruit.getY() - fruitSize.getHeight() / 2);
                                fruitPopup.start(20);
                                sprites.add(fruitPopup);
                            }
                            // Top part of fruit begins here		
                            double ss = MathUtil.randomDouble(.3, .7);
                            float angle = MathUtil.randomInt(0, 360);
                            Bitmap b = MathUtil.rotateBitmap(fruitBitmap, angle);

                            // The fruit is split at a random fraction ss of the height of a
                            // randomly rotated copy; the top slice takes rows 0 to h*ss, e.g. an
                            // 80 px high rotated bitmap with ss 0.5 gives 40 rows here and 40
                            // below, since the lower height is h minus the same truncated value.
                            FruitPiece p1 = new FruitPiece(Bitmap.createBitmap(b, 0, 0, b.getWidth(), (int) (b.getHeight() * ss)), fruitSize, surfaceSize);
                            // Starts from the fruit's position and motion, then drifts right and
                            // less upward (positive Y is up in FruitPiece), spinning 1.5 to 2.5
                            // times faster, truncated to a whole number.
                            p1.copyFrom(fruit);
                            p1.setVelocityX(p1.getVelocityX() + 3.0);
                            p1.setVelocityY(p1.getVelocityY() - 5.0);
                            p1.setSpin((float) (int) (p1.getSpin() * MathUtil.randomDouble(1.5, 2.5)));
                            p1.setState(FruitPiece.LIVE);

                            sprites.add(p1);

                            // Lower part of fruit begins here		

                            FruitPiece p2 = new FruitPiece(Bitmap.createBitmap(b, 0, (int) (b.getHeight() * ss), b.getWidth(), b.getHeight() - (int) (b.getHeight() * ss)), fruitSize, surfaceSize);
                            p2.copyFrom(fruit);
                            // The lower half moves the other way, left and more upward, so the two
                            // halves separate.
                            p2.setVelocityX(p2.getVelocityX() - 5.0);
                            p2.setVelocityY(p2.getVelocityY() + 3.0);
                            p2.setSpin((float) (int) (p2.getSpin() * MathUtil.randomDouble(1.5, 2.5)));
                            p2.setState(FruitPiece.LIVE);
                            sprites.add(p2);
                            if (listener != null) {
                                listener.onFruitCut(ad);
                            }
                        }

                        break;
                }
            }
            //如果点击的是红包
            if ((packageSprite != null) && (packageSprite.getState() == FruitSprite.HOLD)) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A tap counts only on ACTION_DOWN while the package rests in HOLD, inside
                        // the box from its start point spanning bounds.
                        if ((packageSprite.getStartX() < touchX) && (touchX < (packageSprite.getStartX() + bounds.getWidth()))
                                && (touchY > packageSprite.getStartY()) && (touchY < (packageSprite.getStartY() + bounds.getHeight()))) {
                            if (packageScore > 0) {
                                ScorePopup packagePopup = new ScorePopup(1, "+" + packageScore, popupColor, DensityUtil.dpToPx(getContext(), 50f));
                                packagePopup.setPosition(packageSprite.getStartX() + bounds.getWidth() / 2, packageSprite.getStartY() + bounds.getHeight() / 2);
                                packagePopup.start(popupDuration);
                                sprites.add(packagePopup);
                            }
                            // For this ad type the package is fixed, which keeps its TAP blink
                            // running instead of ending after 75 updates.
                            if ("redPackage".equals(ad.getType())) {
                                //领取红包回调
                                packageSprite.setFixed(true);
                                listener.onPackageCut(ad);
                            }
                            // TAP blocks further taps, since the hit test above runs only in HOLD.
                            packageSprite.setState(FruitSprite.TAP);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Failures, including a touch before startGame has created the trail, are only logged;
            // returning true consumes every event.
            Log.e("CutAdView", "Touch", e);
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    private Size surfaceSize = new Size(800, 800);
    private Size innerSize = new Size(100, 100);
    private Size smallSize = new Size(100, 100);

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Gets the real surface size; bounds is copied from smallSize and then from innerSize, so
        // it ends at four fifths of the surface, e.g. 864 x 1536 for 1080 x 1920.
        surfaceSize = new Size(width, height);
        innerSize = new Size(surfaceSize.getWidth() * 4 / 5, surfaceSize.getHeight() * 4 / 5);
        smallSize = new Size(surfaceSize.getWidth() / 3, surfaceSize.getHeight() / 3);
        bounds.copyFrom(smallSize);
        bounds.copyFrom(innerSize);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Threads only get a stop flag; each exits after finishing its current pass.
        stopThreads();
    }

    /**
     * Both threads change and read the shared sprites list, locking it around each pass.
     */
    void startThreads() {
        // Shows the view again after the constructor or clearAndHide left it invisible.
        setVisibility(VISIBLE);
        drawThread = new DrawThread();
        drawThread.start();
        updateThread = new UpdateThread();
        updateThread.start();
    }

    void stopThreads() {
        if (drawThread != null && drawThread.running) {
            drawThread.running = false;
        }
        if (updateThread != null && updateThread.running) {
            updateThread.running = false;
        }
    }

    private SurfaceHolder holder;
    private Canvas canvas;

    private UpdateThread updateThread;
    private DrawThread drawThread;

    /**
     * Runs through redrawTask on the handler's thread; a failed canvas lock, e.g. once the surface
     * is gone, is ignored so hiding and the end callback still happen.
     */
    private void clearAndHide() {
        try {
            canvas = holder.lockCanvas();
            canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
            holder.unlockCanvasAndPost(canvas);
        } catch (Exception e) {

        }

        setVisibility(View.INVISIBLE);
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }

    private Runnable redrawTask = new Runnable() {
        public void run() {
            clearAndHide();
        }
    };

    /**
     * The synchronized wrapper locks on the list itself, the same lock both threads take for a
     * full pass, so adds from touch handling wait for a pass to finish.
     */
    private List<Sprite> sprites = Collections.synchronizedList(new ArrayList<Sprite>());
    private int touchX;
    private int touchY;

    private void drawSprites() {
        // An empty list means the game is over: the trail is killed, clearing and hiding is posted
        // to the handler, and both threads are told to stop.
        if (sprites.size() <= 0) {
            trail.setState(BladeTrail.DEAD);
            handler.post(redrawTask);
            stopThreads();
            return;
        }
        try {
            // lockCanvas returns null while the surface is not ready; that frame is then skipped
            // without unlocking.
            canvas = holder.lockCanvas();
            if (holder == null || canvas == null) {
                return;
            }
            // Each frame clears to transparent first, so only the current sprite positions show.
            canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
            //绘制水果动画。
            synchronized (sprites) {
                if (sprites.size() > 0) {
                    for (int i = 0; i < sprites.size(); i++) {
                        sprites.get(i).draw(canvas);
                    }
                }
            }
        } catch (Exception exc) {
            Log.e("canvas exception", "failed to get canvas");
        } finally {
            if (canvas != null)
                holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Package popup lifetime in update passes, about 1.2 s at one pass per 40 ms sleep.
     */
    private int popupDuration = 30;

    private class DrawThread extends Thread {
        Boolean running = true;

        @Override
        public void run() {
            while (running) {
                try {
                    drawSprites();
                    // About 33 frames a second, plus drawing time.
                    sleep(30);
                } catch (Exception e) {
                    Log.e("CutAdView Error", "" + e.getMessage(), e);
                }
            }
        }
    }

    private class UpdateThread extends Thread {
        Boolean running = true;

        @Override
        public void run() {
            while (running) {
                try {
                    synchronized (sprites) {
                    if (sprites.size() > 0) {
                        //处理当动画只剩下一帧的时候
                        if (sprites.size() == 1 && sprites.get(0) instanceof BladeTrail) {
                            // After a cut this spawns the package once and clears the flag, so the
                            // next time the trail is alone it is killed and the list empties.
                            if (fruitCut) {
                                spawnPackage();
                                fruitCut = false;
                            } else {
                                sprites.get(0).setAlive(false);
                            }
                        }
                        // Walks backwards so removing by index does not skip a sprite; dead
                        // sprites are dropped instead of updated.
                        for (int i = sprites.size() - 1; i > -1; i--) {
                            Sprite s = sprites.get(i);
                            if (!s.getAlive()) {
                                sprites.remove(i);
                            } else {
                                s.update();
                            }
                        }
                    }
                    }
                    sleep(40);
                } catch (Exception e) {
                    Log.e("CutAdView Error", "" + e.getMessage(), e);
                }
            }
        }
    }

    //生成可领取的红包
    public void spawnPackage() {
        // The package grows from where the fruit was last updated, a spot that no longer moves
        // once the fruit is removed, toward the centred bounds area.
        packageSprite = new FruitSprite(packageBitmap, bounds, fruit.getX(), fruit.getY(), surfaceSize);
        sprites.add(packageSprite);
        packageSprite.setState(FruitSprite.RAMP);
        // Called only when a tapped package finishes blinking: clearing and hiding is posted, then
        // onAdFinished is sent. A package left untapped expires in HOLD without this call, and the
        // game ends through the empty-list path.
        packageSprite.setListener(new Sprite.SpriteListener() {
            @Override
            public void onFinished(String tag) {
                handler.post(redrawTask);
                handler.sendEmptyMessage(0);
            }
        });
    }

    public interface CutAdListener {
        void onFruitCut(AdCut adCut);//果汁点击回调
        void onAnimationEnd();//结束回调
        void onPackageCut(AdCut adCut);//红包点击回调
        void onAdFinished(AdCut adCut);//红包消失回调
    }
}
