/*
 * Shows adapter items in a scrolling strip (a grid in the vertical branch), with narrow add slots
 * between neighbouring items and one or two trailing action views, and lets a long press pick an
 * item up and drag it to a new place. The first itemCount children are ItemContainer wrappers
 * around adapter views, and every child after them is an AddItemView. onLayout builds both groups
 * when the item count changes, and otherwise only repositions them from the shared scroll offset
 * through positionOf. onTouchEvent turns a down into a delayed long press, sends moves to
 * onDragMove, and on release either reports a click or ends the drag, which commitReorder turns
 * into reordered children, a reordered items list and listener callbacks. scrollRunnable ticks on
 * the handler every 25 ms to auto-scroll near the edges, decay fling speed and ease over-scroll
 * back, re-running onLayout each tick; setItems and setListener must come before the first layout
 * and touch, as both fields are used without null checks.
 */
package com.rd.xpkuisdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rd.lib.utils.CoreUtils;
import com.rd.xpkuisdk.R;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("WrongCall")
public class DraggableAddGridView extends ViewGroup {

    /**
     * Static, so one value is shared by every instance; it times both the pick-up fade in
     * beginDrag and the shift animations in animateShift.
     */
    public static int animDuration = 150;// 动画时间
    /**
     * Pixel offset that positionOf subtracts from each child's position, along x for the
     * horizontal strip and along y for the grid; clampScroll keeps it within half a view size
     * beyond either end.
     */
    private int scroll = 0;
    /**
     * Side of the square frame the dragged view gets, and the row height; setItemSize resets it to
     * the larger item dimension, and the vertical branch of onMeasure recomputes it from the
     * width.
     */
    private int cellSize;
    private int gap;
    /**
     * Width of each add slot between two items, six gaps, so 30 dp with the constructor's 5 dp
     * gap; non-compact positions advance by itemWidth plus this value per item.
     */
    private int addSlotWidth;

    // physics
    protected float scrollVelocity = 0;
    /**
     * Created on the constructing thread, so scrollRunnable runs on that thread's looper, which
     * for a view is the UI thread.
     */
    protected Handler handler = new Handler();
    /**
     * Child index of the item being dragged, or -1 when no drag is in progress; it drives the
     * drawing order, edge auto-scroll and whether onDragMove moves a view or the page.
     */
    protected int dragIndex = -1;
    protected int dropIndex = -1;
    /**
     * Last touch position in view coordinates; onDragMove takes the difference to the new position
     * as the scroll delta.
     */
    protected int touchX = -1;
    protected int touchY = -1;

    /**
     * Touch-down position, kept to measure how far the finger has moved and to place the dragged
     * tile under it in scrollToDragged.
     */
    private int downOffsetX = -1;
    private int downOffsetY = -1;
    /**
     * Set on each down and cleared once a move scrolls the page by more than 2 px or a drag ends,
     * so a long press after scrolling does not pick an item up.
     */
    private boolean dragEnabled = true;
    /**
     * True from touch down until endDrag; while it is set, fling decay is paused and elastic
     * over-scroll is not eased back.
     */
    private boolean touching = false;
    private boolean moved = false;
    /**
     * One entry per child, appended by addView and removed by removeViewAt, holding the slot an
     * item was last animated to during a drag, or -1 while it sits at its own index.
     */
    protected ArrayList<Integer> shiftedIndices = new ArrayList<Integer>();
    private int orientation = LinearLayout.HORIZONTAL;
    /**
     * A target scroll that scrollRunnable applies only once clamping has settled and no drag is
     * running.
     */
    private int pendingScroll = 0;
    /**
     * When true, the trailing sort view is not created, so only one action view follows the add
     * slots.
     */
    private boolean extraAtEnd;

    int itemWidth;
    int itemHeight;
    /**
     * Horizontally it equals itemCount (set in onLayout) so every index sits in row 0; in the
     * vertical branch onMeasure computes it from the width.
     */
    private int columns;
    private int paddingX;
    private int paddingY;
    /**
     * Receives add-slot selection, action-view clicks and the reordered list; it is called without
     * a null check.
     */
    private OnAddGridListener listener;
    /**
     * Kept parallel to the item children: commitReorder swaps its entries together with the views,
     * and onLayout reads the entry after each add slot for its transition icon.
     */
    private ArrayList<AddItem> items;

    /**
     * One 25 ms tick of scrolling, reposted on the handler for as long as there is motion to
     * continue.
     */
    protected Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            int h = 0;
            int edge_top = 0;
            int edge_bottom = 0;
            // While dragging, holding the finger within a third of a cell of either edge scrolls
            // 20 px per tick, about 800 px per second, until 0 or maxScroll is reached.
            if (dragIndex != -1) {
                if (orientation == LinearLayout.VERTICAL) {
                    h = touchY;
                    edge_top = cellSize / 3;
                    edge_bottom = getBottom() - getTop() - cellSize / 3;
                } else {
                    h = touchX;
                    edge_top = cellSize / 3;
                    edge_bottom = getRight() - getLeft() - cellSize / 3;
                }
                int amount = 20;
                if (h < edge_top && scroll > 0) {
                    // scroll up
                    scroll -= amount;
                } else if (h > edge_bottom && scroll < maxScroll()) {
                    // scroll down
                    scroll += amount;
                }
            } else if (scrollVelocity != 0 && !touching) {
                // Fling after release: a velocity of 16 adds 16, 8, 4, 2 and 1 on successive
                // ticks; the compound assignment to the int scroll drops fractions, and the speed
                // is zeroed once it halves below 0.25.
                scroll += scrollVelocity;
                // decay
                scrollVelocity *= 0.5;
                if (Math.abs(scrollVelocity) < 0.25f) {
                    // stop it if it's very slow
                    scrollVelocity = 0;
                }
            }
            // Keeps ticking while clampScroll is still easing an over-scroll back or a drag is
            // active; otherwise a pending scroll is applied and one more tick is queued, returning
            // before the relayout.
            if (clampScroll() || dragIndex != -1) {
                handler.postDelayed(this, 25);
            } else if (pendingScroll != 0) {
                scroll = pendingScroll;
                pendingScroll = 0;
                handler.postDelayed(this, 25);
                return;
            }
            // Calls onLayout directly rather than requesting a layout, so the new scroll is
            // applied in the same tick through the repositioning branch.
            onLayout(true, getLeft(), getTop(), getRight(), getBottom());
        }
    };

    /**
     * Registered with the adapter in setAdapter and unregistered when the adapter is replaced.
     */
    private AdapterObserver dataObserver;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * True while a long-pressed drag holds the strip packed at itemWidth spacing with the add
     * views hidden; a down or a move past the slop clears it.
     */
    private boolean compact;
    protected DraggableGridView.DragAdapter adapter;
    /**
     * Item count the children were last built for; any mismatch with itemCount makes the next
     * onLayout rebuild them.
     */
    private int lastItemCount;
    protected View.OnClickListener clickListener;
    private int itemCount;
    /**
     * Finger offset inside the dragged tile, set by beginDrag so the view keeps the same grip
     * while it follows the finger.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Set when a long press fires so that the next onMeasure scrolls the dragged item into view
     * once.
     */
    private boolean needsMeasure;
    /**
     * While true, moves are not forwarded to onDragMove; a move past the slop clears it so the
     * drag then follows the finger.
     */
    private boolean longPressFired = false;
    private DraggableGridView.DragListener dragListener;
    private int densityDpi;

    // Started on touch down; fires a long press unless cancelled by up or move
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressFired = true;
            needsMeasure = true;
            tryStartDrag();
            compact = true;
            removeCallbacks(this);
        }
    };

    public void setDragListener(DraggableGridView.DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Applies one move: during a drag it moves the dragged view and updates the drop target,
     * otherwise it scrolls the page.
     */
    public void onDragMove(int touchX, int touchY) {
        int delta;
        // 1. Determine Delta
        if (orientation == LinearLayout.VERTICAL) {
            // Previous minus new position, so a finger moving from x 300 to 280 gives delta 20 and
            // raises scroll by 20, making the content follow the finger.
            delta = this.touchY - touchY;
        } else {
            delta = this.touchX - touchX;
        }
        // 2. Move the dragged view or scroll the page
        if (dragIndex != -1) {
            // Only the horizontal position follows the finger; the dragged view is kept at the top
            // of the strip in a cellSize square.
            int left = touchX - offsetX;
            // keep dragged view aligned over fingers
            getChildAt(dragIndex).layout(left, 0, left + cellSize, 0 + cellSize);

            // 3. See if we need to reorder
            int newDropIndex = dropIndex(touchX, touchY);
            // Drop targets past the last item, such as add-slot indices, are clamped to the last
            // item's index.
            if (newDropIndex >= itemCount) {
                newDropIndex = itemCount - 1;
            }
            // animate to show the drop-index to the user
            if (dropIndex != newDropIndex && newDropIndex != -1) {
                animateShift(newDropIndex);
                dropIndex = newDropIndex;
            }

            // 4. See if we need to scroll
            handler.removeCallbacks(scrollRunnable);
            // Set timer to scroll if we're holding in margins
            handler.post(scrollRunnable);
        } else {
            // 2.2 Scroll the page
            scroll += delta;
            clampScroll();
            // Moves of 2 px or less do not count as scrolling, so small jitter does not block a
            // long press.
            if (Math.abs(delta) > 2) {
                // Once the page has moved, a long press no longer starts a drag
                dragEnabled = false;
            }
            onLayout(true, getLeft(), getTop(), getRight(), getBottom());
        }
        // Remember last position to calculate delta
        this.touchX = touchX;
        this.touchY = touchY;
        // The last move's delta becomes the fling speed that scrollRunnable applies once touching
        // is cleared.
        scrollVelocity = delta;
        // Any movement takes the pressed state off the child under the finger.
        if (scrollVelocity != 0)
            setTouchedPressed(false);

    }

    /**
     * Outside edit mode the context must be an Activity, because it is cast to one to read the
     * display density.
     */
    public DraggableAddGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
        handler.removeCallbacks(scrollRunnable);
        // Starts the tick loop half a second after construction.
        handler.postAtTime(scrollRunnable, SystemClock.uptimeMillis() + 500);
        // Enables getChildDrawingOrder so the dragged child can be drawn on top.
        setChildrenDrawingOrderEnabled(true);
        DisplayMetrics metrics = new DisplayMetrics();
        if (isInEditMode()) {
            // The layout preview uses 160 dpi, the density at which one dp equals one pixel.
            densityDpi = 160;
        } else {
            Activity activity = (Activity) context;
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            densityDpi = metrics.densityDpi;
        }
        // Defaults until setItemSize is called; the vertical branch of onMeasure replaces cellSize
        // and gap.
        this.cellSize = CoreUtils.dpToPixel(90);
        this.gap = CoreUtils.dpToPixel(5);
        this.addSlotWidth = gap * 6;
        this.paddingX = CoreUtils.dpToPixel(5);
        this.paddingY = CoreUtils.dpToPixel(5);
    }

    /**
     * Takes two dimension resource ids, rounds them to pixels, and makes the drag square as large
     * as the bigger dimension.
     */
    public void setItemSize(int widthId, int heightId) {
        itemWidth = Math.round(getResources().getDimension(widthId));
        itemHeight = Math.round(getResources().getDimension(heightId));
        cellSize = Math.max(itemWidth, itemHeight);
    }

    /**
     * Empty hook for subclasses, called before the constructor fills in density and sizes.
     */
    protected void init() {
    }

    /**
     * Stores the listener in clickListener without passing it on to the View superclass.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * Appending -1 keeps shiftedIndices the same length as the children, one entry per child.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        shiftedIndices.add(-1);
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
        shiftedIndices.remove(index);
    }

    /**
     * Has two branches: a rebuild when itemCount differs from lastItemCount, and a cheap
     * repositioning pass that each scroll tick and drag step runs.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Lay out the child views
        if (adapter != null) {
            if (lastItemCount != itemCount) {
                // In the strip all items sit in one row, so the column count equals the item
                // count.
                if (orientation == LinearLayout.HORIZONTAL)
                    columns = itemCount;
                for (int i = 0; i < itemCount; i++) {
                    ItemContainer child = null;
                    if (i < getChildCount()) {
                        child = (ItemContainer) getChildAt(i);
                    }
                    // 把数据绑给content
                    View child_content = adapter.getView(i, child, this);

                    if (child == null) {
                        // 组装布局
                        child = new ItemContainer(getContext(), child_content);
                        addView(child);
                    } else {
                        child_content = child.getContent();
                    }

                    // 布局设置
                    LayoutParams params = child_content.getLayoutParams();
                    // Every item content is forced to exactly itemWidth by itemHeight.
                    params.width = itemWidth;
                    params.height = itemHeight;
                    child_content.setLayoutParams(params);

                    int childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), 0, params.width);

                    int childHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY), 0, params.height);

                    child_content.measure(childWidthSpec, childHeightSpec);

                    // 位置设置
                    Point point = positionOf(i);
                    if (orientation == LinearLayout.HORIZONTAL) {
                        // Horizontal frames start one gap above the point and are one gap wider
                        // than the item, which leaves room for the content's padding offset.
                        child.layout(point.x, point.y - gap, point.x + itemWidth + gap, point.y + itemHeight);
                    } else {
                        child.layout(point.x, point.y, point.x + itemWidth + gap, point.y + itemHeight + gap);
                    }
                }

                // 安item数量来创建添加项
                if (!compact) {
                    // Creates itemCount + 1 add views unless extraAtEnd skips the last; with 3
                    // items they are two type 0 slots after items 0 and 1, a type 1 view after
                    // item 2 and a type 2 view.
                    for (int i = 0; i <= itemCount; i++) {
                        AddItemView child = null;

                        if (extraAtEnd && i == itemCount) {
                            continue;
                        }
                        if (i < getChildCount()) {
                            child = (AddItemView) getChildAt(itemCount + i);
                        }

                        // With an existing add view as root, inflate attaches the layout to it and
                        // returns that root; with null it returns the new layout, which becomes
                        // the content of the new view.
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_add_view, child);

                        if (child == null) {

                            if (i == itemCount - 1) {
                                child = new AddItemView(getContext(), view, 1);
                            } else if (i == itemCount) {
                                child = new AddItemView(getContext(), view, 2);
                            } else {
                                child = new AddItemView(getContext(), view, 0);
                            }
                            addView(child);
                        } else {
                            child.getView();
                        }

                        // The two action views take a full item size while the slots between items
                        // are only addSlotWidth wide.
                        if (i == itemCount - 1 || i == itemCount) {
                            LayoutParams params = new LayoutParams(itemWidth, itemHeight);
                            view.setLayoutParams(params);
                            view.measure(itemWidth, itemHeight);
                        } else {
                            if (i < items.size()) {
                                // A slot shows the transition type of the item that follows it.
                                child.setTransition(items.get(i + 1).type);
                            }
                            LayoutParams params = new LayoutParams(addSlotWidth, itemHeight);
                            view.setLayoutParams(params);
                            view.measure(addSlotWidth, itemHeight);
                        }

                        Point point = positionOf(i);
                        if (i == itemCount - 1) {
                            // The type 1 view begins one gap after the last item; the type 2 frame
                            // below works out to start exactly itemWidth after it.
                            child.layout(point.x + itemWidth + gap, point.y - gap, point.x + itemWidth * 2 + gap, point.y + itemHeight);
                        } else if (i == itemCount) {
                            child.layout(point.x + itemWidth - addSlotWidth + gap, point.y - gap, point.x + itemWidth * 2 - addSlotWidth + gap, point.y + itemHeight);
                        } else {
                            // Slot frames start half a gap inside the item on their left and span
                            // addSlotWidth plus two gaps.
                            child.layout(point.x + itemWidth - gap / 2, point.y - gap, (int) (point.x + itemWidth + addSlotWidth + gap * 1.5), point.y + itemHeight);
                        }
                    }
                }

                lastItemCount = itemCount;
                // Kick off scrolling timer
                handler.postDelayed(scrollRunnable, 25);
            } else {
                try {

                    // The dragged child is skipped because onDragMove positions it under the
                    // finger.
                    for (int i = 0; i < itemCount; i++) {
                        if (i == dragIndex)
                            continue;

                        Point point = positionOf(i);
                        View child = getChildAt(i);
                        if (orientation == LinearLayout.HORIZONTAL) {
                            child.layout(point.x, point.y - gap, point.x + itemWidth + gap, point.y + itemHeight);
                        } else {
                            child.layout(point.x, point.y, point.x + itemWidth + gap, point.y + itemHeight + gap);
                        }
                    }
                    // The add views are laid out from the same slot positions as in the rebuild,
                    // picking the type 1 and type 2 frames by their place at the end of the child
                    // list.
                    if (!compact) {
                        for (int i = itemCount; i < getChildCount(); i++) {

                            Point point = positionOf(i - itemCount);
                            View child = getChildAt(i);
                            child.setVisibility(View.VISIBLE);

                            if (extraAtEnd) {
                                if (i == getChildCount() - 1) {
                                    child.layout(point.x + itemWidth + gap, point.y - gap, point.x + itemWidth * 2 + gap, point.y + itemHeight);
                                } else {
                                    child.layout(point.x + itemWidth - gap / 2, point.y - gap, (int) (point.x + itemWidth + addSlotWidth + gap * 1.5), point.y + itemHeight);
                                }
                            } else {
                                if (i == getChildCount() - 2) {
                                    child.layout(point.x + itemWidth + gap, point.y - gap, point.x + itemWidth * 2 + gap, point.y + itemHeight);
                                } else if (i == getChildCount() - 1) {
                                    child.layout(point.x + itemWidth - addSlotWidth + gap, point.y - gap, point.x + itemWidth * 2 - addSlotWidth + gap, point.y + itemHeight);
                                } else {
                                    child.layout(point.x + itemWidth - gap / 2, point.y - gap, (int) (point.x + itemWidth + addSlotWidth + gap * 1.5), point.y + itemHeight);
                                }
                            }
                        }
                    } else {
                        // During a compact drag the add views are hidden with GONE so that they
                        // take no touches and draw nothing.
                        for (int i = itemCount; i < getChildCount(); i++) {
                            getChildAt(i).setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                }
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After a long press the compact layout packs items closer, so the scroll is moved once to
        // keep the dragged item under the finger.
        if (needsMeasure) {
            scrollToDragged();
        }
        needsMeasure = false;
        // Takes the size the parent offers, falling back to one item when the spec is UNSPECIFIED.
        int desiredWidth = itemWidth;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        if (mode != MeasureSpec.UNSPECIFIED) {
            desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
        int desiredHeight = itemHeight;
        mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode != MeasureSpec.UNSPECIFIED) {
            desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
        }
        if (orientation != LinearLayout.HORIZONTAL) {
            // available width in dp
            float actualWidth = desiredWidth / (densityDpi / 160f);
            // calculate column count from the width
            columns = 2;

            // Starting from 2 columns, the loop adds a column while width remains, each costing 20
            // more than the last; at 500 dp: 360 left, then 240, 100 and -60, giving 5 columns.
            actualWidth -= 70 * 2;
            int columnWidth = 120;
            while (actualWidth > 0) {
                columns++;
                actualWidth -= columnWidth;
                columnWidth += 20;
            }
            // Cells take 90% of an even share and the rest is split into columns + 1 gaps; a 1000
            // px width and 5 columns give 180 px cells and 16 px gaps.
            cellSize = desiredWidth / columns;
            cellSize = Math.round(cellSize * 0.9f);
            // how much space remains
            gap = (desiredWidth - (cellSize * columns)) / (columns + 1);
        } else {
            // HORIZONTAL layout
            desiredHeight = itemHeight + gap * 2;
        }
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // if we're dragging
        if (dragIndex != -1) {
            // draw the dragged one last, so it's top
            if (i == childCount - 1) {
                return dragIndex;
            } else {
                // offset the draw index for views after the dragged one
                if (i >= dragIndex)
                    return i + 1;
            }
        }
        return i;
    }

    /**
     * Maps a touch point to a child index, which in the non-compact strip can be an add-slot index
     * at or above itemCount; returns -1 outside every child.
     */
    public int positionAt(int x, int y) {
        int index = -1;

        int col = 3;
        int row = -1;
        if (orientation == LinearLayout.VERTICAL) {
            int slot = slotForX(x);
            row = rowForY(scroll + y);
            // In the grid branch the column stays 3 whenever the slot found lies beyond 3.
            if (slot <= 3)
                col = slot;
        } else {
            // A compact drag uses plain item columns, while the normal strip must tell items from
            // the add slots between them.
            if (compact) {
                col = columnForX(scroll + x);
            } else {
                col = slotForX(scroll + x);
            }
            row = rowForY(y);
        }

        if (col != -1 && row != -1) {
            index = row * columns + col;
            if (index >= getChildCount()) {
                // if they drop beyond the end of the items
                index = -1;
            }
        }
        return index;
    }

    /**
     * Walks item widths after the leading gap; with gap 10 and width 100, x 250 becomes 240 and
     * lands in column 2, and any x before the gap gives -1.
     */
    protected int columnForX(int x) {
        x -= gap;
        int col = 0;
        while (x >= 0) {
            if (x < itemWidth)
                return col;
            x -= itemWidth;
            col++;
        }
        return -1;
    }

    /**
     * Walks steps of itemWidth plus addSlotWidth, returning an item index inside the item part and
     * the add-view child index inside the slot part; a negative x after the gap still maps to item
     * 0.
     */
    protected int slotForX(int x) {
        x -= gap;

        int col = 0;
        // The loop ends only through its returns, because itemWidth never changes inside it.
        while (itemWidth >= 0) {
            if (x < itemWidth) {
                if ((col >= itemCount))
                    return -1;
                else
                    return col;
            } else if (x >= itemWidth + addSlotWidth) {
                x -= itemWidth + addSlotWidth;
                col++;
            } else {
                // With width 100, slot 30, gap 10 and 3 items, x 245 passes one step and falls in
                // the slot after item 1, returning child index 4; a result equal to the last child
                // gives -1.
                if (itemCount + col == getChildCount() - 1) {
                    return -1;
                } else
                    return col + itemCount;
            }
        }
        return -1;
    }

    /**
     * Same walk as columnForX, using cellSize as the row height.
     */
    protected int rowForY(int y) {
        y -= gap;
        int row = 0;
        while (y >= 0) {
            if (y < cellSize)
                return row;
            y -= cellSize;
            row++;
        }
        return -1;
    }

    /**
     * Probes a quarter item width to each side of the finger, and a target is chosen only when the
     * two probes land on different indices, that is near a boundary.
     */
    protected int dropIndex(int x, int y) {
        int index = -1;
        int row = rowForY(scroll + y);
        if (row != -1) {

            int indexLeft = positionAt(x - itemWidth / 4, y);
            int indexRight = positionAt(x + itemWidth / 4, y);

            if ((indexLeft != -1 || indexRight != -1) && indexLeft != indexRight) {
                // When only the left probe hits, the right is taken as the index after it.
                if (indexRight <= -1) {
                    if (indexLeft > -1)
                        indexRight = indexLeft + 1;
                    else
                        indexRight = -1;
                }
                // Dragging item 0 while straddling items 2 and 3 gives 2, because the dragged item
                // leaves its slot; dragging item 4 over the same boundary gives 3.
                if (dragIndex < indexRight)
                    index = indexRight - 1;
                else
                    index = indexRight;
            }
        }
        return index;
    }

    /**
     * Position of an index's frame; the grid branch uses column and row, while both strip branches
     * use only the index times the step, compact at itemWidth and normal at itemWidth plus
     * addSlotWidth.
     */
    protected Point positionOf(int index) {
        int col = index % columns;
        int row = index / columns;
        Point point;
        if (compact) {
            int x = ((this.itemWidth) * index - scroll);
            int y = gap;
            point = new Point(x, y);
        } else if (orientation == LinearLayout.VERTICAL) {
            int x = col * (cellSize + gap) + gap;
            int y = row * cellSize - scroll;
            point = new Point(x, y);
        } else {
            int x = ((this.itemWidth + addSlotWidth) * index - scroll);
            int y = gap;
            point = new Point(x, y);
        }
        return point;
    }

    /**
     * Linear search by identity over the direct children, returning -1 when the view is not one of
     * them.
     */
    public int indexOfChildView(View view) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) == view) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Item clicks go to itemClickListener with a null parent, the container's content and the
     * child index; add-slot clicks select the slot.
     */
    public void handleChildClick(View child) {
        if (child instanceof ItemContainer) {
            int index = indexOfChildView(child);
            if (index >= 0 && itemClickListener != null) {

                ItemContainer container = (ItemContainer) child;
                itemClickListener.onItemClick(null, container.getContent(), index, -1);
            }
        } else if (child instanceof AddItemView) {
            int index = indexOfChildView(child);
            // Only type 0 slots pass, since the one or two action views sit at the end of the
            // child list; with 3 items and no extraAtEnd, children 3 and 4 qualify.
            if (extraAtEnd && index < getChildCount() - 1 || (!extraAtEnd && index < getChildCount() - 2)) {
                AddItemView itembackbutton = (AddItemView) child;
                clearExtraSelection();
                itembackbutton.setSelected(true);

                // Reports the slot index counted from the first add view, so child 4 with 3 items
                // reports 1.
                listener.onAddItemSelected(index - itemCount);
            }
        }
    }

    /**
     * Starts a drag only on an item child, not on an add slot, and only while dragEnabled is still
     * set.
     */
    protected boolean tryStartDrag() {
        if (dragEnabled) {
            int position = getPositionAtTouch();
            if (position < itemCount && position != -1) {
                dragIndex = position;
                // The fading pick-up animation runs before the drag listener is told which view
                // was lifted.
                View item = beginDrag(true);
                if (dragListener != null) {
                    dragListener.onDragStart(dragIndex, item);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressFired = false;
                compact = false;
                dragEnabled = true;
                // A down resets every piece of gesture state, so nothing carries over from an
                // earlier gesture.
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                downOffsetX = touchX;
                downOffsetY = touchY;
                touching = true;
                moved = false;
                dragIndex = -1;
                setTouchedPressed(true);
                // Wait for a long press before starting a drag
                if (getChildCount() > 1) {
                    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop box is 20 px wide and 15 px tall around the down point; leaving it
                // cancels a pending long press and marks the gesture as moved.
                if (Math.abs(event.getX() - downOffsetX) > 20 || Math.abs(event.getY() - downOffsetY) > 15) {
                    // Moved far enough: cancel the pending long press
                    longPressFired = false;
                    needsMeasure = false;
                    moved = true;
                    compact = false;
                    removeCallbacks(longPressRunnable);
                }
                // Move the dragged item or scroll the page
                if (!longPressFired) {
                    onDragMove((int) event.getX(), (int) event.getY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Re-lays the dragged view and replaces its fade with a full-opacity animation so
                // it shows again.
                if (-1 != dragIndex) {
                    beginDrag(false);
                }
                // A long press released without leaving the slop box only reports the end of the
                // drag, without reordering.
                if (longPressFired) {
                    if (dragListener != null) {
                        dragListener.onDragEnd();
                    }
                } else {

                    // 没有移动的话就头时间就是点击事件
                    if (!moved) {
                        // A gesture that never left the slop box is a click on whatever child lies
                        // under the last touch point.
                        handleChildClick(getTouchedChild());
                    }
                    // end after click so the item gets pressed/released
                    endDrag(false);
                    removeCallbacks(longPressRunnable);
                }
                compact = false;
                longPressFired = false;
                needsMeasure = false;
                dragIndex = -1;
                invalidate();
                break;
        }
        // Always consume the event
        return true;
    }

    /**
     * Commits the reorder when a drop target exists, otherwise puts the dragged view back in its
     * own frame, then resets drag state and restarts the scroll tick.
     */
    private void endDrag(boolean performClick) {
        compact = false;
        if (dragIndex != -1) {
            View newPage = getChildAt(dragIndex);
            // Commit drop item
            if (dropIndex != -1) {
                commitReorder();
            } else {
                // re-animate from release to home
                Point to = positionOf(dragIndex);

                newPage.layout(to.x, to.y, to.x + cellSize, to.y + cellSize);
            }
            newPage.clearAnimation();
            if (newPage instanceof ImageView)
                ((ImageView) newPage).setAlpha(255);
            // After commitReorder, dragIndex already equals the drop index, so the adapter
            // receives the final position.
            if (adapter != null)
                adapter.onDragEnd(dragIndex);
            if (performClick)
                handleChildClick(newPage);
        }
        touching = false;
        dragEnabled = false;
        // touching and dragEnabled are cleared here, which lets fling and elastic easing resume.
        dropIndex = dragIndex = -1;
        handler.removeCallbacks(scrollRunnable);
        handler.post(scrollRunnable);
        setTouchedPressed(false);
    }

    private void setTouchedPressed(boolean pressed) {
        // getChildAt returns null for an index out of range, such as -1 for a touch on no child,
        // which the check below covers.
        View touched = getTouchedChild();
        if (touched != null)
            touched.setPressed(pressed);
    }

    // Start dragging the touched view
    protected View beginDrag(boolean animate) {
        // offsetX works out so the view is laid out 5 px right of and below its tile; a tile at x
        // 200 touched at 230 gives offsetX 25 and left 205.
        View dragged = getChildAt(dragIndex);
        Point tile = positionOf(dragIndex);
        offsetX = touchX - tile.x - 5;
        offsetY = touchY - tile.y - 5;
        int left2 = touchX - offsetX;
        int top2 = touchY - offsetY;
        dragged.layout(left2, top2, left2 + cellSize, top2 + cellSize);

        // pick it up
        Animation animation;
        // Picking up fades the view out, and fill-after keeps it hidden; the non-animated call
        // fades from 1 to 1, which restores full opacity.
        if (animate) {
            animation = new AlphaAnimation(1, 0.0f);
        } else {
            animation = new AlphaAnimation(1, 1);
        }
        animation.setDuration(animDuration);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        dragged.clearAnimation();
        dragged.startAnimation(animation);
        dragged.setPressed(false);
        return dragged;
    }

    // PROTECTED : Shift the items to respect the new drop index
    protected void animateShift(int newDropIndex) {
        // Moves the items between the drag origin and the new target one slot toward the origin;
        // dragging item 1 to 3 moves items 2 and 3 to slots 1 and 2.
        for (int i = 0; i < itemCount; i++) {
            View v = getChildAt(i);
            // If we've reached the dragging one, do nothing
            if (i == dragIndex)
                continue;
            int newPosition = i;
            // If i is between
            if (dragIndex < newDropIndex && i >= dragIndex + 1 && i <= newDropIndex)
                newPosition--;
            else if (newDropIndex < dragIndex && i >= newDropIndex && i < dragIndex)
                newPosition++;
            int oldPosition = i;
            // Each animation starts from the slot the item was last shifted to, so repeated target
            // changes continue smoothly.
            if (shiftedIndices.get(i) != -1)
                oldPosition = shiftedIndices.get(i);
            if (oldPosition == newPosition)
                continue;
            Point oldXY = positionOf(oldPosition);
            Point newXY = positionOf(newPosition);
            // Offsets are relative to the view's laid-out frame, and the gap is subtracted because
            // item frames begin one gap above the point.
            Point oldOffset = new Point(oldXY.x - v.getLeft(), oldXY.y - v.getTop() - gap);
            Point newOffset = new Point(newXY.x - v.getLeft(), newXY.y - v.getTop() - gap);

            // Animate view shifting
            AnimationSet animation = new AnimationSet(true);
            Animation translate;

            AlphaAnimation animation2 = new AlphaAnimation(1, 1);
            animation2.setDuration(animDuration);

            animation.setFillEnabled(true);
            animation.setFillAfter(true);
            translate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, // fromXType
                    oldOffset.x, TranslateAnimation.ABSOLUTE, // toXType
                    newOffset.x, TranslateAnimation.ABSOLUTE, // fromYType
                    oldOffset.y, TranslateAnimation.ABSOLUTE, // toYType
                    newOffset.y);
            translate.setDuration(animDuration);
            animation.addAnimation(animation2);
            animation.addAnimation(translate);
            v.clearAnimation();
            v.startAnimation(animation);
            // Only the drawing moves; layout frames stay until commitReorder rebuilds the order.
            shiftedIndices.set(i, newPosition);
        }

    }

    // PROTECTED : Re-order items after a drag.
    protected void commitReorder() {
        // Notifies the adapter with both indices before they are changed by the loop below.
        if (adapter != null)
            adapter.onReorder(dragIndex, dropIndex);
        ArrayList<View> children = new ArrayList<View>();
        // Create ordered list of views
        for (int i = 0; i < itemCount; i++) {
            getChildAt(i).clearAnimation();
            children.add(getChildAt(i));
        }
        removeAllViews();
        // Bubbles the dragged child one step at a time toward the drop index, swapping items
        // alongside so it keeps the same order; dragging 1 to 3 swaps 1 with 2, then 2 with 3.
        while (dragIndex != dropIndex) {
            if (dropIndex == children.size()) {
                children.add(children.remove(dragIndex));
                dragIndex = dropIndex;
            } else if (dragIndex < dropIndex) {
                Collections.swap(children, dragIndex, dragIndex + 1);
                Collections.swap(this.items, dragIndex, dragIndex + 1);// 交换drop项位置
                dragIndex++;
            } else if (dragIndex > dropIndex) {
                Collections.swap(children, dragIndex, dragIndex - 1);
                Collections.swap(this.items, dragIndex, dragIndex - 1);
                dragIndex--;
            }
        }
        // dragIndex now equals the drop index, so the listener gets the final position.
        listener.onItemsReordered(items, dragIndex);
        // Add children back in
        for (int i = 0; i < children.size(); i++) {
            shiftedIndices.set(i, -1);
            addView(children.get(i));
            // Each container is rebound to the adapter data at its new index.
            adapter.getView(i, children.get(i), this);
        }
        onLayout(true, getLeft(), getTop(), getRight(), getBottom());
        scrollToDraggedWithAdd();
    }

    // Make sure the dragged icon is on-screen
    public void scrollToDragged() {
        // 滚动距离的位置
        scroll = cellSize * dragIndex - downOffsetX;
        if (scroll < 0)
            scroll = 0;
        if (scroll > Math.max(maxScroll(), 0))
            scroll = Math.max(maxScroll(), 0);
        clampScroll();
    }

    // Make sure the dragged icon is on-screen, counting the add slots
    public void scrollToDraggedWithAdd() {
        // Same placement, using the non-compact step that includes an add slot.
        scroll = (cellSize + addSlotWidth) * dragIndex - downOffsetX;
        if (scroll < 0)
            scroll = 0;
        if (scroll > Math.max(maxScroll(), 0))
            scroll = Math.max(maxScroll(), 0);
        clampScroll();
    }

    /**
     * Hard-limits scroll to half a view size beyond either end and, when not touching, pulls it a
     * third of the way back per call; -30 goes to -20, -14, -10, -7, -5, -4, -3 and then snaps to
     * 0.
     */
    protected boolean clampScroll() {
        int stretch = 3, overreach = 0;
        if (orientation == LinearLayout.VERTICAL)
            overreach = getHeight() / 2;
        else
            overreach = getWidth() / 2;
        int max = maxScroll();
        max = Math.max(max, 0);
        int newscroll = scroll;
        if (scroll < -overreach) {
            // Over-scrolled
            scroll = -overreach;
            scrollVelocity = 0;
        } else if (scroll > max + overreach) {
            scroll = max + overreach;
            scrollVelocity = 0;
        } else if (scroll < 0) {
            // Elastic top
            if (scroll >= -stretch)
                scroll = 0; // Snap to 0
            else if (!touching)
                // Tense
                scroll -= scroll / 3;
        } else if (scroll > max) {
            // Elastic bottom
            if (scroll <= max + stretch)
                scroll = max; // Snap to max
            else if (!touching)
                // Tense
                scroll += (max - scroll) / 3;
        }
        // Returns whether scroll changed, which tells scrollRunnable to keep ticking.
        return newscroll != scroll;
    }

    /**
     * Content length minus view size; it is negative when the content fits, so callers use the
     * larger of it and 0.
     */
    protected int maxScroll() {
        int max = 0;
        if (orientation == LinearLayout.VERTICAL)
            max = (int) Math.ceil(getChildCount() / (double) columns) * cellSize - getHeight() + 2 * gap;
        else {
            max = itemCount;
            if (compact)
                max = max * itemWidth - getWidth();
            else if (extraAtEnd)
                max = max * (itemWidth + addSlotWidth) - getWidth() + itemWidth - addSlotWidth + gap;
            else
                max = max * (itemWidth + addSlotWidth) - getWidth() + itemWidth * 2 - addSlotWidth;
        }
        return max;

    }

    /**
     * Resolves the last touch point, so the result follows the finger during moves.
     */
    public int getPositionAtTouch() {
        return positionAt(touchX, touchY);
    }

    public View getTouchedChild() {
        return getChildAt(getPositionAtTouch());
    }

    /**
     * Unregisters from the previous adapter before switching. On the next layout, children are
     * rebuilt for the new adapter's count.
     */
    public void setAdapter(DraggableGridView.DragAdapter adapter) {
        if (this.adapter != null && dataObserver != null) {
            // Changing adapter
            this.adapter.unregisterDataSetObserver(dataObserver);
            dataObserver = null;
        }
        removeAllViewsInLayout();
        invalidate();

        // Zeroing lastItemCount makes the next onLayout rebuild the children, unless the new count
        // is also 0.
        lastItemCount = 0;
        this.adapter = adapter;
        if (this.adapter != null) {
            itemCount = this.adapter.getItemCount();
            dataObserver = new AdapterObserver();
            this.adapter.registerDataSetObserver(dataObserver);
        }
        requestLayout();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;

    }

    /**
     * The index counts from the first add view, as in onAddItemSelected.
     */
    public void selectExtra(int index) {
        clearExtraSelection();
        AddItemView itembackbutton = (AddItemView) getChildAt(itemCount + index);
        if (itembackbutton != null)
            itembackbutton.setSelected(true);
    }

    /**
     * Clears itemCount add views starting after the items; setSelected does nothing for the two
     * action types.
     */
    public void clearExtraSelection() {
        for (int i = 0; i < itemCount; i++) {

            AddItemView itembackbutton = (AddItemView) getChildAt(itemCount + i);
            if (itembackbutton != null)
                itembackbutton.setSelected(false);

        }
    }

    /**
     * Forgets the drag and drop targets without touching views or animations.
     */
    public void resetDragState() {

        dropIndex = dragIndex = -1;
    }

    /**
     * Commits any pending drop, then treats the dragged view as clicked.
     */
    public void finishDrag() {
        endDrag(true);
    }

    /**
     * Holds one adapter view offset by the padding inside the frame the grid assigns.
     */
    private class ItemContainer extends ViewGroup {

        private View content;

        public ItemContainer(Context context, View view) {
            super(context);
            this.content = view;
            addView(this.content);
        }

        public View getContent() {
            return content;
        }

        @Override
        protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
            content.layout(paddingX, paddingY, itemWidth + paddingX, itemHeight + paddingY);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;

                case MotionEvent.ACTION_UP:
                    break;
            }

            return false;
        }
    }

    public void setListener(OnAddGridListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<AddItem> items) {
        this.items = items;
    }

    public void setExtraAtEnd(boolean extraAtEnd) {
        this.extraAtEnd = extraAtEnd;
    }

    /**
     * In onItemsReordered, the int argument receives the final index the dragged item moved to.
     */
    public interface OnAddGridListener {
        /**
         * 点击了添加按钮的时候进行回掉
         */
        public void onAddItemTypeClicked(int type);

        /**
         * 选中了哪个进行
         */
        public void onAddItemSelected(int index);

        /**
         * 影像频道变化后进行回掉
         */
        public void onItemsReordered(ArrayList<AddItem> items, int fromIndex);
    }

    /**
     * onChanged discards all children and the shift records so the next layout rebuilds them;
     * onInvalidated only forces that rebuild.
     */
    class AdapterObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            lastItemCount = 0;
            itemCount = adapter.getItemCount();
            removeAllViewsInLayout();
            shiftedIndices.clear();
            requestLayout();
        }

        @Override
        public void onInvalidated() {

            lastItemCount = 0;
            requestLayout();
        }
    }

    /**
     * Type 0 is a narrow add slot with an add icon and a transition icon; types 1 and 2 are the
     * trailing action views, which report clicks through onClick.
     */
    public class AddItemView extends ViewGroup implements View.OnClickListener {
        private View content;
        private boolean selected;
        private int type;

        public AddItemView(Context context, View view, int type) {
            super(context);

            this.type = type;
            this.content = view;
            // Type 1 shows only its extra-item image; type 2 shows that image with the sort
            // drawable plus the sort label.
            if (this.type == 1) {
                this.content.findViewById(R.id.ivExtraItem).setVisibility(View.VISIBLE);
                this.content.findViewById(R.id.ivAddItem).setVisibility(View.GONE);
                this.content.findViewById(R.id.ivTransition).setVisibility(View.GONE);
                this.content.setOnClickListener(this);
            } else if (this.type == 2) {
                ImageView iv = (ImageView) this.content.findViewById(R.id.ivExtraItem);
                this.content.findViewById(R.id.ivAddItem).setVisibility(View.GONE);
                this.content.findViewById(R.id.ivTransition).setVisibility(View.GONE);
                this.content.findViewById(R.id.tvItemSort).setVisibility(View.VISIBLE);
                iv.setBackgroundResource(R.drawable.edit_sort_button);
                iv.setVisibility(View.VISIBLE);
                this.content.setOnClickListener(this);
            }

            addView(this.content);
        }

        public View getView() {
            return content;
        }

        @Override
        public void setSelected(boolean selected) {
            // Only type 0 slots show selection, by swapping the add icon's drawable; the View
            // selected state itself is not changed.
            if (this.type == 1 || this.type == 2) {
                return;
            }
            this.selected = selected;
            ImageView iv = (ImageView) content.findViewById(R.id.ivAddItem);
            if (this.selected) {
                iv.setBackgroundResource(R.drawable.item_edit_add_press);
            } else {
                iv.setBackgroundResource(R.drawable.item_edit_add_normal);
            }
            invalidate();
        }

        /**
         * Each recognised code picks its own drawable; any other code leaves the current
         * background unchanged.
         */
        public void setTransition(int transition) {
            ImageView iv = (ImageView) content.findViewById(R.id.ivTransition);
            if (transition == 0) {
                iv.setBackgroundResource(R.drawable.additem_transition_none);
            } else if (transition == 9) {
                iv.setBackgroundResource(R.drawable.additem_transition_flash_black);
            } else if (transition == 8) {
                iv.setBackgroundResource(R.drawable.additem_transition_flash_white);
            } else if (transition == 3) {
                iv.setBackgroundResource(R.drawable.additem_transition_mosaic);
            } else if (transition == 2) {
                iv.setBackgroundResource(R.drawable.additem_transition_recovery);
            } else if (transition == 5) {
                iv.setBackgroundResource(R.drawable.additem_transition_to_down);
            } else if (transition == 6) {
                iv.setBackgroundResource(R.drawable.additem_transition_to_left);
            } else if (transition == 7) {
                iv.setBackgroundResource(R.drawable.additem_transition_to_right);
            } else if (transition == 4) {
                iv.setBackgroundResource(R.drawable.additem_transition_to_up);
            } else if (transition == 10) {
                iv.setBackgroundResource(R.drawable.additem_transition_watch);
            } else if (transition == 1) {
                iv.setBackgroundResource(R.drawable.additem_transition_wind);
            }
            invalidate();
        }

        @Override
        protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
            if (this.type == 1) {
                content.layout(paddingX, paddingY, itemWidth, itemHeight + paddingY);
            } else if (this.type == 2) {
                content.layout(paddingX + 0, paddingY + 0, itemWidth - 0, itemHeight + paddingY - 0);
            } else {
                // Slot content begins half a gap to the left so it lines up with the slot frame
                // that onLayout extends into the item before it.
                content.layout(-gap / 2, paddingY, itemWidth, itemHeight + paddingY);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;

                case MotionEvent.ACTION_UP:
                    break;
            }

            return false;
        }

        @Override
        public void onClick(View v) {
            // Passes this view's type, 1 or 2, since only those types register this click
            // listener.
            listener.onAddItemTypeClicked(type);
        }
    }
}
