/*
 * Shows scrolling comment items on a transparent surface laid over the window, spread over five
 * lanes. addBarrage places each new item in the lane whose rightmost item ends furthest left and
 * starts two worker threads if none are running: a move thread that updates items and drops dead
 * ones every 30 ms, and a render thread that redraws every item every 24 ms. Both lock the shared
 * items list for each pass. When the list is empty the render thread posts a clear to the UI
 * thread and stops both threads, and the next addBarrage starts a fresh pair.
 */
package com.galdeza.shockwave.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.galdeza.shockwave.openfire.MessageInfo;
import com.galdeza.shockwave.util.Logger;
import com.galdeza.shockwave.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹幕类
 *
 */
public class Barrage extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * 绘图线程
	 */
	private BarrageRenderThread renderThread;
	/**
	 * 飞行移动线程
	 */
	private BarrageMoveThread moveThread;

    /**
     * 弹幕实例列表
     */
    public List<BarrageItem> items;
    /**
     * 画面宽度
     */
	private int canvasWidth = 100;

    /**
     * 画面高度
     */
	private int canvasHeight = 100;
    /**
     * 每行弹幕的末尾位置
     */
	private int[] laneEnds = new int[5];
	/**
	 * 一般情况下两个文本块之间的间隔
	 */
	int laneGap = 10;

    /**
     * 偏移量
     */
	private double[] laneOffsets = new double[5];
    private Runnable clearTask = new ClearTask(this);
	
	private Handler handler;

	SurfaceHolder holder;
	Canvas canvas;


	public Barrage(Context context) {
		this(context,null);
	}

	public Barrage(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public Barrage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		for (int i = 0; i < laneEnds.length; i++) {
			laneEnds[i] = canvasWidth;
		}
		
		setZOrderMediaOverlay(true);
		setFocusable(false);
		setFocusableInTouchMode(false);
		setZOrderOnTop(true);
		// The no-argument Handler binds to the constructing thread's looper, which is where the
		// render thread later posts clearTask.
		handler = new Handler();
		holder = getHolder();
		holder.setFormat(PixelFormat.TRANSPARENT);
		holder.addCallback(this);
		items = new ArrayList<BarrageItem>();
		setVisibility(View.VISIBLE);
		setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * 清空画布并隐藏视图
	 */
	void clearCanvas() {
		// The canvas work is wrapped because lockCanvas returns null when no surface exists; the
		// view is hidden either way.
		try {
			canvas = holder.lockCanvas();
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			holder.unlockCanvasAndPost(canvas);
		} catch (Exception e) {
		}
		setVisibility(View.INVISIBLE);
	}
	
	public final void addBarrage(MessageInfo msgInfo,Boolean isTop) {
        setVisibility(View.VISIBLE);
        BarrageItem item = new BarrageItem(msgInfo, isTop, DensityUtil.dpToPx(getContext(), 20.0f));
		item.type="screen_shoot";
        // Lane ends and offsets are rebuilt from scratch on each call: every lane starts at the
        // canvas width, then is raised to the right edge of its furthest-right item, whose offset
        // is kept for that lane.
        for (int k = 0; k < laneEnds.length; k++) {
            laneEnds[k] = canvasWidth;
            laneOffsets[k] = 0.0;
        }
        synchronized (items) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).left + items.get(i).width > laneEnds[items.get(i).lane]) {
                    laneEnds[items.get(i).lane] = items.get(i).left + items.get(i).width;
                    laneOffsets[items.get(i).lane] = items.get(i).offset;
                }
            }
        }
		
		int lan=laneEnds.length;
		// A random starting lane from 0 to 4 is taken, then the loop moves to any lane with a
		// strictly smaller end, so the result has the least end and ties keep the random lane when
		// it is among them. Example: ends 300, 100, 100, 250, 100 with random lane 3 move m to
		// lane 1 and no later lane is smaller, so lane 1 is used; with no items all ends equal
		// canvasWidth and the random lane stays.
		int num = (int) (Math.random()*10000);  
		int m = num % lan+0;
      for (int i = 0; i < laneEnds.length; i++) {
          if (laneEnds[i] < laneEnds[m]) {
              m = i;
          }
      }
        item.init(canvasWidth, laneGap, getContext(), laneEnds[m] + 100, m, laneOffsets[m]);
        synchronized (items) {
            items.add(item);
        }
		// New threads are started when none exist or the last render thread has stopped itself; a
		// running pair is reused.
		if (renderThread == null) {
			renderThread = new BarrageRenderThread();
			renderThread.start();
			moveThread = new BarrageMoveThread();
			moveThread.start();
		}else{
			if (!renderThread.running) {
				renderThread = new BarrageRenderThread();
				renderThread.start();
				moveThread = new BarrageMoveThread();
				moveThread.start();
			}
		}
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		canvasWidth = width;
		canvasHeight = height;
		// laneGap is a tenth of the surface height, e.g. a height of 500 gives 50.
		laneGap = canvasHeight / 5 / 2;
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flags lets each thread leave its loop after the current pass; nothing waits
		// for them to finish.
		if (renderThread!=null&&renderThread.running) {
			renderThread.running=false;
		}
		if (moveThread!=null&&moveThread.running) {
			moveThread.running=false;
		}
	}


	/**
	 * 移动线程
	 */
	private final class BarrageMoveThread extends Thread {
        Boolean running = true;
        @Override
        public final void run() {
            while (running) {
                try {
                    synchronized (items) {
                        // Dead items are removed during the forward scan, so the item that shifts
                        // into the freed slot is not updated until the next pass.
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).alive != true) {
                                items.remove(i);
                            } else {
                                items.get(i).update();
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
	
	/**
	 * 绘图线程
	 */
	private final class BarrageRenderThread extends Thread {
        Boolean running = true;

        @Override
        public final void run() {
            while (running) {
                try {
                    // With no items left, the clear and hide run on the UI thread through the
                    // handler, and both loop flags are cleared so this thread ends after its
                    // sleep.
                    if (items.size() <= 0) {
                        handler.post(clearTask);
                        if (renderThread != null) {
                            if (renderThread.running) {
                                renderThread.running = false;
                            }
                        }
                        if (moveThread != null) {
                            if (moveThread.running) {
                                moveThread.running = false;
                            }
                        }
                    } else {
                        try {
                            canvas = holder.lockCanvas();
                            if (holder != null && canvas != null) {
                                // The surface is cleared to transparent every frame before the
                                // items are drawn, so moved items leave no trail.
                                canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
                                synchronized (items) {
                                    for (int i = 0; i < items.size(); i++) {
                                        items.get(i).draw(canvas);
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
                    Thread.sleep(24);
                } catch (Exception e) {
                    Logger.error("CutAdView Error", "" + e.getMessage(), e);
                }
            }

        }
    }


}
