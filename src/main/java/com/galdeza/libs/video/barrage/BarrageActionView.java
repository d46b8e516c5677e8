/*
 * One scrolling row of barrage messages backed by a fixed pool of hidden message views. addMessage
 * takes a hidden view, sizes it to its content and slides it from the start x until it is fully
 * off the left edge. HideOnEndListener hides the view when the slide ends, returning it to the
 * pool. nextAddTime holds the next message back until the previous one has moved its own width.
 */
package com.galdeza.libs.video.barrage;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.galdeza.libs.video.barrage.model.BarrageMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 单条弹幕回话
 */

public class BarrageActionView<G extends BarrageMessage, T extends MessageView<G>> extends FrameLayout {
	/**
	 * 弹幕view
	 */
	private List<T> views;
	private float speed;//移动速度
	/**
	 * 下个弹幕插入时间点
	 */
	private long nextAddTime;
	private float viewCount;//每行最多弹幕数量

	public BarrageActionView(Context context) {
		this(context, null);
	}

	public BarrageActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	/**
	 * Each pooled view needs a public constructor taking only a Context. If one fails, the error
	 * is logged and the row keeps the views made before it.
	 */
	public void init(Class<T> klass, float vs, int viewCount) {
		views = new ArrayList<>();
		// Speed is in pixels per millisecond, clamped to 0.1 through 1; e.g. 5 becomes 1 and 0.01
		// becomes 0.1.
		speed = Math.max(Math.min(vs, 1), 0.1f);
		this.viewCount = viewCount;
		for (int i = 0; i < viewCount; i++) {
			try {
				T view = klass.getConstructor(Context.class).newInstance(getContext());
				view.setVisibility(GONE);
				addView(view);
				views.add(view);
			} catch (Exception e) {
				Log.e("BarrageActionView", "Init Error ", e);
				break;
			}
		}
	}

	/**
	 * A free slot needs both the time gate and a GONE view, so a row with hidden views still
	 * reports none until the previous message has moved its width.
	 */
	public boolean hasIdleView() {
		if (System.currentTimeMillis() > nextAddTime) {
			for (T view : views) {
				if (view.getVisibility() == GONE) {
					return true;
				}
			}
		}
		return false;
	}

	private T getIdleView() {
		if (System.currentTimeMillis() > nextAddTime) {
			for (T view : views) {
				if (view.getVisibility() == GONE) {
					return view;
				}
			}
		}
		return null;
	}

	public void addMessage(G message) {
		T view = getIdleView();
		if (view != null) {
			boolean isLandscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			int containerWidth = ScreenUtil.getScreenWidth(getContext());
			int containerHeight = ScreenUtil.getScreenHeight(getContext());
			view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			view.setData(message);
			// Measuring with UNSPECIFIED after setData gives the content's natural width, which is
			// then fixed into the layout params.
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			//设置弹幕宽度
			float messageWidth = view.getMeasuredWidth();
			view.getLayoutParams().width = (int) messageWidth;
			float from = isLandscape ? containerWidth : containerHeight;
			// Start x is the ScreenUtil width in landscape and its height otherwise. For example,
			// from 1080, width 200 and speed 0.5 give a 2560 ms slide, and the next slot opens 400
			// ms later.
			int speedTime = (int) ((from + messageWidth) / speed);
			//计算下条弹幕添加时间
			int addTime = (int) (messageWidth / speed);
			//从右至左
			Animation animation = new TranslateAnimation(from, -messageWidth, 0, 0);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(speedTime);
			animation.setAnimationListener(new HideOnEndListener(view));
			view.setVisibility(VISIBLE);
			view.startAnimation(animation);
			nextAddTime = System.currentTimeMillis() + addTime;
		}
	}

	public void reset() {
		for (T view : views) {
			view.clearAnimation();
			view.setVisibility(GONE);
		}
	}

	private class HideOnEndListener implements Animation.AnimationListener {
		private T view;

		HideOnEndListener(T view) {
			this.view = view;
		}


		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			view.setVisibility(GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}
}
