/*
 * Vertical stack of barrage rows fed from a waiting queue. init builds rc rows, each as tall as
 * one measured sample view. A handler started on attach ticks every refreshInterval ms and hands
 * at most one queued message to the first row with a free view. pause, visibility changes and
 * detaching empty the queue or hide the rows, and messages are accepted only after init.
 */
package com.galdeza.libs.video.barrage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galdeza.libs.video.barrage.model.BarrageMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 弹幕
 */
public class BarrageLayout<G extends BarrageMessage> extends LinearLayout {
	/**
	 * 弹幕等待队列
	 */
	public List<G> messages;

	public List<BarrageActionView> actionViews;
	/**
	 * Static, so it is shared by every BarrageLayout and the latest init sets it for all; before
	 * any init it is 0.
	 */
	private static int refreshInterval;

	private static class WeakLayoutHandler extends Handler {
		public static final int DANMAKU_DELAY = 0x1001;
		/**
		 * The weak reference lets the layout be collected while delayed messages are still queued;
		 * a tick after that just stops.
		 */
		private final WeakReference<BarrageLayout> weakReference;

		public WeakLayoutHandler(BarrageLayout barrageLayout) {
			this.weakReference = new WeakReference<>(barrageLayout);
		}


		@Override
		public void handleMessage(Message msg) {
			BarrageLayout layout = weakReference.get();
			if (layout == null) {
				return;
			}
			switch (msg.what) {
				case DANMAKU_DELAY:
					layout.dispatchNextMessage();
					// Each tick schedules the next one, so the loop runs until detaching removes
					// the handler's messages.
					sendEmptyMessageDelayed(DANMAKU_DELAY, refreshInterval);
					break;
				default:
					break;
			}
		}
	}

	private WeakLayoutHandler handler;
	private boolean paused = false;


	private int rowCount;


	public BarrageLayout(Context context) {
		this(context, null);
	}

	public BarrageLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BarrageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * @param interval 刷新间隔
	 * @param rc 总行数
	 * @param vc 每行最多同时显示弹幕数
	 * @param vs 滚动速度
	 */
	@SuppressWarnings("unchecked")
	public <T extends MessageView<G>> void init(Class<T> klass, int interval, int rc, int vc, float vs) {
		clearMessages();
		removeAllViews();
		setOrientation(VERTICAL);
		rowCount = rc;
		// Intervals below 100 ms are raised to 100, e.g. 30 becomes 100.
		refreshInterval = Math.max(100, interval);
		messages = new ArrayList<>();
		actionViews = new ArrayList<>();
		try {
			T view = klass.getConstructor(Context.class).newInstance(getContext());
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int h = view.getMeasuredHeight();
			if(getLayoutParams() !=null){
				// Height is rows times sample height, e.g. 3 rows of 60 px give 180 px; it is set
				// only when layout params already exist.
				getLayoutParams().height = rowCount*h;
			}
			for (int i = 0; i < rowCount; i++) {
				BarrageActionView<G,T> actionView = new BarrageActionView<>(getContext());
				actionView.init(klass, vs, vc);
				actionView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
				addView(actionView);
				actionViews.add(actionView);
			}

		} catch (Exception e) {
			// On failure the error is logged and any rows built before it stay in place.
			Log.e("BarrageLayout", "error ", e);
		}
	}


	/**
	 * 暂停弹幕
	 */
	public void pause() {
		// Pausing hides every current message at once but keeps the queue, so resume continues
		// with the messages still waiting.
		paused = true;
		if (actionViews == null) {
			return;
		}
		for (BarrageActionView view : actionViews) {
			view.reset();
		}
	}

	/**
	 * 恢复弹幕
	 */
	public void resume() {
		paused = false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler = new WeakLayoutHandler(this);
		handler.sendEmptyMessageDelayed(WeakLayoutHandler.DANMAKU_DELAY, refreshInterval);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		clearMessages();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		handler = null;
	}

	private boolean isShownInWindow() {
		boolean result = true;
		// The walk starts at the parent, so this view's own visibility is not checked; any
		// non-visible ancestor below the root makes the result false.
		View currentNode = (View) getParent();
		View rootNode = getRootView();
		while (currentNode != null && currentNode != rootNode) {
			if (currentNode.getVisibility() != VISIBLE) {
				result = false;
				break;
			}
			currentNode = (View) currentNode.getParent();
		}
		return result;
	}


	/**
	 *
	 * @param message 待显示的弹幕
	 */
	public void addMessage(G message) {
		if (isShownInWindow() && messages != null) {
			// Messages whose isSelf is true go to the head of the queue and are shown next; others
			// wait at the tail.
			if (message.isSelf()) {
				messages.add(0, message);
			} else {
				messages.add(message);
			}

		}
	}

	public void addMessage(G... spData) {
		if (isShownInWindow() && messages != null) {
			messages.addAll(Arrays.asList(spData));
		}
	}

	public void addMessage(Collection<? extends G> spDatas) {
		if (isShownInWindow() && messages != null) {
			messages.addAll(spDatas);
		}
	}

	private void dispatchNextMessage() {
		if (paused || messages == null || messages.size() <= 0 || !isShownInWindow()) {
			return;
		}
		for (BarrageActionView view : actionViews) {
			if (view.hasIdleView()) {
				try {
					// The message leaves the queue before the row takes it, so one that makes
					// addMessage throw is logged and not retried.
					view.addMessage(messages.remove(0));
				} catch (Exception e) {
					Log.e("BarrageLayout", "add message error : ", e);
				}
				break;
			}
		}
	}

	public void clearMessages() {
		// Rows are reset only after init has created the queue, since actionViews is still null
		// before then.
		if (messages != null) {
			messages.clear();
			for (BarrageActionView view : actionViews) {
				view.reset();
			}
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Any visibility change, even to VISIBLE, empties the queue and hides the current
		// messages.
		clearMessages();
	}

}
