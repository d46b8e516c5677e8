/*
 * Draws a horizontal ruler of ticks for the values 16 to 35 in hundredths, and maps a pixel offset
 * along it to a tick value and to a factor between leftOffset and scale. buildTicks lays out one
 * Rect per hundredth whenever the view size changes. onDraw paints only the whole-value and
 * one-third marks. getPositionInfo and getTickCenter convert between offsets, indexes and the
 * factor through the shared ticks list and selectedIndex. computeTotalWidth repeats the same
 * horizontal advance without needing a height, so a caller can size the view before layout.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class SizePicker extends View {
	private Paint paint = new Paint();
	/**
	 * One entry per hundredth step: 19 whole values times 100, plus a final tick for 35, gives
	 * 1901 ticks. Index i equals (value - 16) * 100 + hundredths.
	 */
	private ArrayList<Tick> ticks = new ArrayList<Tick>();

	private final int majorTickWidth = 5;

	private final int minValue = 16;
	private final int maxValue = 35;
	private final int baseStep = 1;
	private final int ticksPerStep = 100;

	private final float leftOffset = 0.3F;
	private final float scale = 3.5F;

	private int selectedIndex = 0;

	public SizePicker(Context context) {
		this(context, null);
	}

	public SizePicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SizePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initPaint(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		buildTicks();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));

		final int size = ticks.size();
		for (int i = 0; i < size; i++) {
			// Because i % ticksPerStep is the hundredths part, only the whole values and the .33
			// and .67 marks are painted. The other ticks still take up width and are still used
			// for hit testing.
			if (i % ticksPerStep == 0 || i % ticksPerStep == 33 || i % ticksPerStep == 67) {
				canvas.drawRect(ticks.get(i).rect, paint);
			}
		}
	}

	/**
	 * 获得拖动到某个地方的位置信息
	 * 
	 * @param offset
	 *            偏移量
	 * @return double[0] 缩放比例, double[1] 刻度值
	 */
	public double[] getPositionInfo(int offset) {
		// An offset of zero or below resets the selection to the first tick. An offset past every
		// tick leaves the previous selection unchanged.
		if (offset > 0) {
			final int size = ticks.size();
			for (int i = 0; i < size; i++) {
				Rect rect = ticks.get(i).rect;

				if (rect.left <= offset && offset <= rect.right) {
					if (selectedIndex != i && i != 0) {
						selectedIndex = i;
					}
					break;
				}
			}
		} else {
			selectedIndex = 0;
		}

		// The factor grows linearly from 0.3 at index 0. For index 950 of 1901 it is 0.3 + 3.2 *
		// 950 / 1901, about 1.90, and the tick value is 25.5.
		return new double[] { ticks.size() > 0 ? leftOffset + (scale - leftOffset)
				* ((selectedIndex + 0.0) / ticks.size()) : 0,
				selectedIndex < ticks.size() ? ticks.get(selectedIndex).value : 0 };
	}

	/**
	 * 获得居中值
	 */
	public int getTickCenter(float scaling) {
		int ret = 0;
		final int size = ticks.size();
		// Inverts the factor formula of getPositionInfo: a factor of 1.90 gives (1.90 - 0.3) /
		// (3.2 / 1901), about index 950. An index at or past the last tick returns the full view
		// width, and a negative one returns 0 because the loop never matches.
		int targetIndex = (int) ((scaling - leftOffset) / ((scale - leftOffset) / size));
		if (targetIndex < size - 1) {
			for (int i = 0; i < size; i++) {
				if (i == targetIndex) {
					ret = ticks.get(i).rect.centerX();
					break;
				}
			}
		} else {
			ret = getWidth();
		}
		return ret;
	}

	private void initPaint(Context context) {
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#6B6A70"));
	}

	private void buildTicks() {
		int left = 0, right = 0;
		// Whole-value ticks start 150 px above the bottom and all others 100 px above it, so the
		// marks differ in height but all end at the bottom edge.
		int bottomMajor = getHeight() - 150;
		int bottomMinor = getHeight() - 100;

		ticks.clear();

		for (int a = minValue; a <= maxValue; a += baseStep) {
			for (int b = 0; b < ticksPerStep; b++) {
				if (b == 0) {
					// For 35 the inner loop is forced to end after its whole-value tick, so the
					// ruler stops exactly at the maximum.
					if (a == maxValue) {
						b = ticksPerStep;
					}
					left = right;
					right = left + majorTickWidth;
					ticks.add(new Tick(new Rect(left, bottomMajor, right, getHeight()), a));
					continue;
				}

				// Plain hundredths are 3 px wide and the .33 and .67 marks are 5 px wide. The
				// ruler totals 20 * 5 + 19 * 98 * 3 + 19 * 2 * 5 = 5876 px.
				if (b != 33 && b != 67) {
					left = right;
					right = left + 3;
				} else {
					left = right;
					right = left + 5;
				}

				ticks.add(new Tick(new Rect(left, bottomMinor, right, getHeight()), a + b
						* 1.0 / ticksPerStep));
			}
		}
	}

	public int computeTotalWidth() {
		int left = 0, right = 0;
		for (int a = minValue; a <= maxValue; a += baseStep) {
			for (int b = 0; b < ticksPerStep; b++) {
				if (b == 0) {
					if (a == maxValue) {
						b = ticksPerStep;
					}
					left = right;
					right = left + majorTickWidth;
					continue;
				}

				// Each step adds a 2 px gap plus 1 or 3 px, the same 3 or 5 px advance that
				// buildTicks uses, so the returned width matches the built ruler.
				if (b != 33 && b != 67) {
					left = right + 2;
					right = left + 1;
				} else {
					left = right + 2;
					right = left + 3;
				}
			}
		}
		return right;
	}

	private class Tick {
		Rect rect;
		double value;

		public Tick(Rect rect, double value) {
			super();
			this.rect = rect;
			this.value = value;
		}
	}
}
