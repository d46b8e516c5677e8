/*
 * Shows a draggable box labelled with the current speed, which snaps to one of several preset slot
 * rectangles. During a touch move, layout is called directly to shift the view with the finger,
 * and updateSelection picks the slot the new position falls in. On release, snapToSelected lays
 * the view out on that slot and reports getSpeed to the listener. guardLayout must be cleared
 * around these internal layout calls, because the overridden layout otherwise rejects any position
 * other than the selected slot.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rd.xpkuisdk.R;

/**
 * 可左右拖动的速度选择视图
 * 
 */
public class SpeedScrollView extends View {
	private Paint pressedPaint = new Paint();
	private Paint boxPaint = new Paint();
	private Paint textPaint = new Paint();
	private Rect bounds, boxRect;
	/**
	 * The box and label are drawn only once limits is non-empty. Limits also bounds how far the
	 * view can be dragged.
	 */
	private Rect limits = new Rect(0, 0, 0, 0);
	private boolean pressed = false;
	private float downX = -1.0F;
	private Rect[] slots;
	private SpeedChangeListener listener;
	private String[] labels;
	private int selectedIndex;
	private int snapMargin;
	private boolean guardLayout = true;

	public SpeedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pressedPaint.setAntiAlias(true);
		pressedPaint.setColor(getResources().getColor(R.color.black));
		boxPaint.setColor(getResources().getColor(R.color.white));
		textPaint.setAntiAlias(true);
		textPaint.setColor(getResources().getColor(R.color.white));
		textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_30));
	}

	public SpeedScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!limits.isEmpty()) {
			if (pressed) {
				canvas.drawRect(bounds, pressedPaint);
			}
			canvas.drawRect(boxRect, boxPaint);

			int textWidth = (int) textPaint.measureText(labels[selectedIndex]);
			Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
			int x = boxRect.left + (boxRect.width() - textWidth) / 2;
			// Places the baseline half the ascent below the box centre, then raises it by the
			// descent, so the text sits roughly centred vertically.
			int y = (int) (boxRect.top + boxRect.height() / 2 + Math.abs(fontMetrics.ascent) / 2)
					- (int) Math.abs(fontMetrics.descent);
			canvas.drawText(labels[selectedIndex], x, y, textPaint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		bounds = new Rect(0, 0, right - left, bottom - top);
		boxRect = new Rect(5, 5, right - left - 5, bottom - top - 5);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			pressed = true;
			invalidate();
			break;

		case MotionEvent.ACTION_MOVE:
			if (this.downX != -1) {
				int l = (int) (event.getX() - downX + getLeft());
				int r = l + getWidth();

				if (Math.max(l, 0) < limits.left - 40) {
					l = limits.left - 40;
				}

				// The final position comes from the right edge, kept between the view width and 40
				// px past limits.right. For width 100 and a drag giving r = 70, r becomes 100 and
				// l becomes 0, so the view never goes left of its parent's origin.
				r = Math.min(Math.max(getWidth(), r), limits.right + 40);

				l = r - getWidth();

				guardLayout = false;
				layout(l, getTop(), r, getBottom());
				guardLayout = true;

				// While dragging, only the selection changes; snapping and the listener call wait
				// until the finger lifts.
				updateSelection(getLeft(), getTop(), getRight(), getBottom(), false, true);

				invalidate();
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			invalidate();
			updateSelection(getLeft(), getTop(), getRight(), getBottom(), true, true);
			break;
		}

		// Every event is consumed so that the drag keeps receiving move events.
		return true;
	}

	private void updateSelection(int l, int t, int r, int b, boolean indicateSelectionCall,
			boolean indicateChangedCall) {
		for (int a = 0; a < slots.length; a++) {
			Rect rect = slots[a];

			// The first slot whose edges, widened by snapMargin, contain the view's left and right
			// edges is selected. If none matches, the previous selection stays.
			if (l >= rect.left - snapMargin && r < rect.right + snapMargin) {
				selectedIndex = a;
				break;
			}
		}

		if (indicateSelectionCall) {
			snapToSelected(indicateChangedCall);
		}
	}

	@Override
	public void layout(int l, int t, int r, int b) {
		// While guarding is on and slots exist, outside layout passes are ignored unless they
		// match the selected slot exactly, so a parent relayout cannot move the box off its slot.
		if (!guardLayout || isInEditMode() || slots == null) {
			super.layout(l, t, r, b);
		} else {
			Rect target = new Rect(l, t, r, b);
			if (slots[selectedIndex].equals(target)) {
				super.layout(l, t, r, b);
			}
		}
	}

	private void snapToSelected(boolean indicateChangedCall) {
		Rect rect = slots[selectedIndex];

		guardLayout = false;
		layout(rect.left, rect.top, rect.right, rect.bottom);
		guardLayout = true;

		if (listener != null) {
			listener.onSpeedChanged(indicateChangedCall, getSpeed());
		}
	}

	/**
	 * Index 2 and any other unlisted index give the normal speed of 1.0.
	 */
	public float getSpeed() {
		float speed = 1.0F;
		switch (selectedIndex) {
		case 0:
			speed = 0.25F; // 1/4
			break;
		case 1:
			speed = 0.5F; // 1/2
			break;
		case 3:
			speed = 2F; // x2
			break;
		case 4:
			speed = 4F; // x4
			break;
		default:
			break;
		}
		return speed;
	}

	public interface SpeedChangeListener {
		public void onSpeedChanged(boolean manual, float speed);
	}
}
