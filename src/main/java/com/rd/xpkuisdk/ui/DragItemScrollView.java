/*
 * Horizontal picker that lays out a row of equal square items from the sArrays text attribute and
 * lets the user drag a larger white selector over them. onLayout computes the item rectangles.
 * onDraw paints the items with their labels, plus the selector showing the selected label in
 * bigger text, and a GestureDetector moves the selector while dragging. On release, fling or tap,
 * snapToSelection centers the selector on the touch, updateSelection picks the matching item, and
 * notifyListener snaps the selector onto it and reports the index. setSelectedIndex moves the
 * selector without notifying.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.rd.lib.utils.CoreUtils;
import com.rd.xpkuisdk.R;

// 拖拽式滚动控件
public class DragItemScrollView extends View {
    /**
     * Left and right margin of the item row, from CoreUtils.dpToPixel(30).
     */
    private int edgePadding;
    /**
     * Outline drawn itemGap outside the selector while a drag is in progress.
     */
    private Rect borderRect;
    /**
     * selectorRect grown by selectorPadding on every side; the selector is drawn at this size.
     */
    private Rect selectorBounds;
    /**
     * Same size as an item. Drags move it horizontally, and the selection is decided from its left
     * and right edges.
     */
    private Rect selectorRect;

    /**
     * True from onDown until the selector snaps; while true the border is drawn.
     */
    private boolean dragging;

    private final int itemTop = 30;

    private int selectedIndex = 3;
    private int selectedTextY;
    /**
     * Null until onLayout fills them, so drawing and setSelectedIndex need a completed layout.
     */
    private Rect[] itemRects;
    private int itemWidth;

    private int halfItemWidth;
    private int itemTextY;

    /**
     * Offsets from an item's vertical center to the text baseline that center each paint's text;
     * see the constructor.
     */
    private int selectedTextOffset;
    private int itemTextOffset = 0;

    private Paint borderPaint = new Paint();
    private final int itemGap = 4;

    private Paint itemTextPaint;
    private Paint itemPaint;
    private Paint selectedTextPaint;

    private Paint selectorPaint = new Paint();

    private final int selectorPadding = 11;

    /**
     * Last finger x, from onScroll or the up event; the selector is centered on it when snapping.
     */
    private float touchX = -1;

    private OnItemSelectedListener listener;

    private GestureDetector gestureDetector;

    private CharSequence[] items = null;

    public DragItemScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragItemScrollView(Context context) {
        this(context, null, 0);
    }

    public DragItemScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener());

        selectorBounds = new Rect();
        borderRect = new Rect();

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.extdragarray);
        CharSequence[] textArray = array.getTextArray(R.styleable.extdragarray_sArrays);
        items = textArray;

        array.recycle();

        // Middle item: 5 items give ceil(1.5) = 2, and 4 items give ceil(1.0) = 1.
        selectedIndex = (int) Math.ceil(items.length / 2.0 - 1);
        itemRects = new Rect[items.length];

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(getResources().getColor(R.color.black));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);

        itemPaint = new Paint();
        itemPaint.setAntiAlias(true);
        itemPaint.setColor(getResources().getColor(R.color.speed_line_button_back_color));

        itemTextPaint = new Paint();
        itemTextPaint.setAntiAlias(true);
        itemTextPaint.setColor(getResources().getColor(R.color.speed_line_button_text_color));
        itemTextPaint.setTextSize(getResources().getDimension(R.dimen.text_size_16));
        Paint.FontMetrics itemfontMetrics = itemTextPaint.getFontMetrics();
        // Half the text height minus the descent gives the center-to-baseline distance; e.g.
        // ascent -30, descent 8, leading 0 gives 38 / 2 - 8 = 11.
        itemTextOffset = (int) ((Math.abs(itemfontMetrics.ascent) + Math.abs(itemfontMetrics.leading) + Math.abs(itemfontMetrics.descent)) / 2 - Math.abs(itemfontMetrics.descent));

        selectedTextPaint = new Paint();
        selectedTextPaint.setAntiAlias(true);
        selectedTextPaint.setColor(getResources().getColor(R.color.black));
        selectedTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_30));
        Paint.FontMetrics fontMetrics = selectedTextPaint.getFontMetrics();
        selectedTextOffset = (int) ((Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.leading) + Math.abs(fontMetrics.descent)) / 2 - Math.abs(fontMetrics.descent));


        edgePadding = CoreUtils.dpToPixel(30);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        int count = itemRects.length;
        for (int i = 0; i < count; ++i) {
            Rect rect = itemRects[i];
            canvas.drawRect(rect, itemPaint);
            String text = (String) items[i];
            int width = (int) itemTextPaint.measureText(text);
            // (2 * right - itemWidth) / 2 is the item's center x, since left = right - itemWidth;
            // half the text width is subtracted to center the label.
            canvas.drawText(text, (rect.right + rect.right - itemWidth) / 2 - width / 2, itemTextY, itemTextPaint);
        }

        selectorBounds.set(selectorRect.left - selectorPadding, selectorRect.top - selectorPadding
                , selectorRect.right + selectorPadding, selectorRect.bottom + selectorPadding);

        if (dragging) {
            // The border sits itemGap further out than the enlarged selector.
            borderRect.set(selectorBounds.left - itemGap, selectorBounds.top - itemGap, selectorBounds.right + itemGap, selectorBounds.bottom + itemGap);
            canvas.drawRect(borderRect, borderPaint);
        }
        canvas.drawRect(selectorBounds, selectorPaint);

        String text = (String) items[selectedIndex];
        int width = (int) selectedTextPaint.measureText(text);
        canvas.drawText(text, selectorBounds.left + (selectorBounds.width() - width) / 2
                , selectedTextY, selectedTextPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int tp = 0;

        int length = items.length;
        // Width left after the gaps and both margins is split evenly; e.g. width 600, 4 items and
        // edgePadding 60 give (600 - 12 - 120) / 4 = 117, with items starting at x 60, 181, 302
        // and 423.
        itemWidth = getWidth() - itemGap * (length - 1) - edgePadding * 2;
        itemWidth /= length;
        halfItemWidth = itemWidth / 2;

        tp = edgePadding;
        for (int i = 0; i < length; i++) {
            // Items are square, itemWidth on each side, starting itemTop below the view's top.
            Rect bounds = new Rect(tp, itemTop, tp + itemWidth
                    , itemTop + itemWidth);
            itemRects[i] = bounds;
            tp += itemWidth + itemGap;
        }

        itemTextY = itemRects[selectedIndex].height() / 2 + (0) + itemTextOffset + itemRects[selectedIndex].top;

        // Every layout puts the selector back onto the selected item.
        selectorRect = new Rect(itemRects[selectedIndex]);

        selectedTextY = selectorRect.height() / 2 + (0) + selectedTextOffset + selectorRect.top;

        Rect rectf = selectorRect;

        new LinearGradient(rectf.width() / 2, rectf.top, rectf.width() / 2
                , rectf.bottom
                , new int[]{getResources().getColor(R.color.gradient_button_back_color_begin), getResources().getColor(R.color.gradient_button_back_color_end)}
                , new float[]{0.1f, 1.0f}, Shader.TileMode.MIRROR);

        selectorPaint.setColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to one item plus itemTop above and below, the item as wide as onLayout
        // will make it.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Both specs are forced to EXACTLY at the given width, whatever mode the parent passed.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((width - itemGap * (items.length - 1) - edgePadding * 2) / items.length + itemTop * 2, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so a tap or fling that already snapped has cleared dragging and
        // is not snapped twice.
        gestureDetector.onTouchEvent(event);
        // A drag that ended without a fling or tap still snaps here, at the up position.
        if (event.getAction() == MotionEvent.ACTION_UP && dragging) {
            touchX = event.getX();
            snapToSelection();
        }
        invalidate();
        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;
    }

    private void snapToSelection() {
        // Centers the item-sized selector on touchX and keeps its top; notifyListener then snaps
        // it onto the chosen item.
        this.selectorRect.offsetTo((int) touchX - itemWidth / 2, this.selectorRect.top);
        dragging = false;
        updateSelection(true, true);
    }

    private void updateSelection(boolean performListener, boolean fromUser) {
        for (int i = 0; i < itemRects.length; i++) {
            Rect rect = itemRects[i];
            // With the selector one item wide, this holds when its left edge lies within half an
            // item of this item's left edge. E.g. with itemWidth 117 (half 58), item 1 at left 181
            // matches selector lefts 123 to 238. The first match wins; if none matches,
            // selectedIndex keeps its old value.
            if (selectorRect.left >= rect.left - halfItemWidth && selectorRect.right < rect.right + halfItemWidth) {
                selectedIndex = i;
                break;
            }
        }

        if (performListener) {
            notifyListener(fromUser);
        }
    }

    /**
     * Out-of-range indexes fall back to the middle item, the same result as the constructor's
     * formula. The selector jumps there without calling the listener.
     */
    public void setSelectedIndex(int selectIndex) {
        this.selectedIndex = selectIndex;
        if (this.selectedIndex >= items.length || this.selectedIndex < 0) {
            this.selectedIndex = (int) (Math.ceil(items.length / 2.0) - 1);
        }
        this.selectorRect = new Rect(itemRects[selectedIndex]);
        invalidate();
    }

    private void notifyListener(boolean fromUser) {
        Rect rect = itemRects[selectedIndex];
        // This copy is what snaps the selector onto the item after a drag.
        selectorRect = new Rect(rect);

        if (listener != null) {
            // fromUser is true on every path that reaches here.
            listener.onItemSelected(fromUser, selectedIndex);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The selector moves only while the finger is more than half an item from both view
            // edges. distanceX is the previous x minus the current x, so it is negated to follow
            // the finger.
            if (e2.getX() > itemWidth / 2 && e2.getX() < getWidth() - itemWidth / 2) {
                selectorRect.offset(-(int) distanceX, 0);
                // Updates the highlighted label as the selector moves, without notifying.
                updateSelection(false, true);
            }
            touchX = e2.getX();

            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            dragging = true;
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Snaps at touchX from the last onScroll, not at the fling's own position.
            snapToSelection();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            touchX = e.getX();
            snapToSelection();
            return false;
        }

    }

    /**
     * The boolean carries notifyListener's fromUser flag.
     */
    public interface OnItemSelectedListener {
        public void onItemSelected(boolean b, int selectedIndex);
    }
}
