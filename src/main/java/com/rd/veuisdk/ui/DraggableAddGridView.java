/*
 * Shows a horizontally scrolling strip (or, in vertical mode, a grid) of adapter-supplied items
 * with tappable buttons in the gaps between them, and lets the user drag items into a new order.
 * The first mItemCount children wrap the adapter views; the AddViewItem children follow them in
 * the same child list: one gap button per item, then an extra button and a sort button. onLayout
 * rebuilds the children when the item count changes and otherwise only repositions them from
 * mScrollPosition. Touches drive scrolling, click dispatch and a long-press drag. mUpdateTask
 * reposts itself every 25 ms to run fling, edge auto-scroll and elastic clamping, then lays the
 * children out again.
 */
package com.rd.veuisdk.ui;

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
import android.widget.TextView;

import com.rd.lib.utils.CoreUtils;
import com.rd.vecore.models.Scene;
import com.rd.vecore.models.Transition;
import com.rd.veuisdk.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * @ClassName DraggableAddGridView
 */
@SuppressLint("WrongCall")
public class DraggableAddGridView extends ViewGroup {
    public static final String TAG = "DraggableAddGridView";

    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 0;

    /**
     * Static and not final, so a change here alters fade and gap animation timing for every
     * instance.
     */
    public static int mAnimDuration = 150;
    public static final float childRatio = 0.9f;
    public static final int TAG_KEY_NEED_HIDE_CLOSE_BUTTON = 1;
    /**
     * Screen density in dpi, used only by onMeasure to turn the measured width into dp when
     * picking the vertical column count.
     */
    private final int mDpi;
    /**
     * Content offset in pixels subtracted from every computed position; clampScroll may leave it
     * briefly below 0 or above getMaxScroll() for the elastic bounce.
     */
    private int mScrollPosition = 0;
    /**
     * Last per-move scroll step in pixels; mUpdateTask keeps applying and halving it after the
     * finger lifts to produce a fling.
     */
    protected float mLastDelta = 0;
    protected Handler mHandler = new Handler();
    /**
     * Index of the child being dragged, or -1. It also changes the drawing order, and onLayout
     * skips this child so the finger controls its position.
     */
    protected int mDraggedIndex = -1;
    /**
     * Finger position from the latest event, updated on every move. mXPosition and mYPosition keep
     * the down position for the click-versus-move threshold and for scrollToIndex.
     */
    protected int mLastXPosition = -1;
    protected int mLastYPosition = -1;
    /**
     * Slot the dragged item would drop into, or -1. It is set by doActionMove and consumed by
     * doAcitonUp.
     */
    protected int mLastTarget = -1;
    private int mXPosition = -1;
    private int mYPosition = -1;
    private int mChildSize;
    private int mPadding;
    /**
     * Width of the gap between items that holds a gap button; the horizontal stride is mItemWidth
     * plus this.
     */
    private int mAddButtonWidth;
    /**
     * Cleared once a move scrolls more than 2 px or the touch ends, which stops performDrag and
     * performOnLong from starting a drag; ACTION_DOWN sets it again.
     */
    private boolean mTempEnabled = true;
    private boolean mIsTouching = false;
    private boolean mTouchAndMoved = false;
    private int mDraggedOffsetX;
    private int mDraggedOffsetY;
    /**
     * mItemCount comes from the adapter. onLayout rebuilds the children only when it differs from
     * mOldItemCount, so setting mOldItemCount to 0 forces a rebuild for any non-zero count.
     */
    private int mItemCount;
    private int mOldItemCount;
    /**
     * One entry per child added through addView: -1, or the slot that animateGap last moved the
     * child to visually, so the next gap animation starts from there.
     */
    protected ArrayList<Integer> mNewPositions = new ArrayList<Integer>();
    private int mOrientation = HORIZONTAL;
    private AdapterDataSetObserver mDataSetObserver;
    /**
     * Items per row. Horizontal mode sets it to mItemCount (a single row); vertical mode computes
     * it in onMeasure.
     */
    private int mColumnCount;
    protected DraggableGridView.RearrangeListAdapater mRearrageAdapter;
    private int mItemWidth;
    private int mItemHeight;
    protected OnClickListener mSecondaryOnClickListener;
    private DraggableGridView.onLonglistener mOnLongListener;
    private AddItemOnClickListener mAddItemListener;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private int mItemCloseButtonHorizontalPadding;
    private int mItemCloseButtonVerticalPadding;
    /**
     * Set by the long-press task so that the next onMeasure calls scrollToIndex once.
     */
    private boolean mIsScroll;
    private boolean mHideSort;
    private ArrayList<Scene> mArrSceneInfo;
    private boolean mHideAddItemWithoutSort;
    /**
     * True from a long press until the next move, release or down. It switches positions and
     * scroll range to the compact stride with no gap buttons, and a non-rebuild layout then hides
     * the buttons.
     */
    private boolean mHideAddItem;
    
    /**
     * Posts mUpdateTask half a second after construction so the scroll loop starts. The context
     * must be an Activity outside edit mode because the cast reads display metrics from its
     * window. The default sizes are 90 dp items with 5 dp padding, converted to pixels.
     */
    public DraggableAddGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler.removeCallbacks(mUpdateTask);
        mHandler.postAtTime(mUpdateTask, SystemClock.uptimeMillis() + 500);
        // Needed so getChildDrawingOrder is consulted and the dragged child can be drawn on top.
        setChildrenDrawingOrderEnabled(true);
        DisplayMetrics metrics = new DisplayMetrics();
        //在布局界面上将会显示空指针异常,这里需要处理一下
        //当前widnow 不存在的时候 需要处理
        if (!isInEditMode()) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            mDpi = metrics.densityDpi;
        } else {
            mDpi = 160;// 默认160
        }

        mChildSize = CoreUtils.dpToPixel(90f);
        mPadding = CoreUtils.dpToPixel(5f);
        // The gap is four paddings wide, 20 dp with the default 5 dp padding.
        mAddButtonWidth = mPadding * 4;
        mItemCloseButtonHorizontalPadding = CoreUtils.dpToPixel(5f);
        mItemCloseButtonVerticalPadding = CoreUtils.dpToPixel(5f);
    }



    public void setLongLisenter(DraggableGridView.onLonglistener longlistener) {
        mOnLongListener = longlistener;
    }

    /**
     * Takes dp values. This sets mChildSize and mPadding but not mItemWidth or mItemHeight, which
     * onLayout uses for item bounds.
     */
    public void setItemSize(float childSize, float padding) {
        mChildSize = CoreUtils.dpToPixel(childSize);
        mPadding = CoreUtils.dpToPixel(padding);
    }

    public void setHideAddItemWithoutSort(boolean hideAddItemWithoutSort) {
        mHideAddItemWithoutSort = hideAddItemWithoutSort;
    }

    /**
     * Both arguments are dimension resource ids, not pixel sizes. mChildSize becomes the larger
     * side, e.g. 80 dp by 60 dp gives mChildSize equal to the 80 dp pixel value.
     */
    public void setItemSize(int width, int height) {
        mItemWidth = Math.round(getResources().getDimension(width));
        mItemHeight = Math.round(getResources().getDimension(height));
        mChildSize = Math.max(mItemWidth, mItemHeight);
    }

    /**
     * 关闭按钮的内间距
     *
     * @param horizontalPadding 水平
     * @param verticalPadding   垂直
     */
    public void setItemCloseButtonPadding(int horizontalPadding, int verticalPadding) {
        mItemCloseButtonHorizontalPadding = Math.round(getResources().getDimension(horizontalPadding));
        mItemCloseButtonVerticalPadding = Math.round(getResources().getDimension(verticalPadding));
    }

    /**
     * Only stores the listener; it is not registered with the view, and nothing in this class
     * calls it.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        mSecondaryOnClickListener = listener;
    }

    /**
     * Every child added through here gets a -1 slot in mNewPositions, so animateGap can index
     * mNewPositions with the child index.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        mNewPositions.add(-1);
    }

    /**
     * Drops the matching mNewPositions entry so later entries still line up with their children.
     */
    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
        mNewPositions.remove(index);
    }

    /**
     * Does nothing until an adapter is set. mUpdateTask, doActionMove and reorderChildren also
     * call this directly to reposition children after scroll changes.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (mRearrageAdapter == null) {
            return;
        }

        // Rebuild branch, taken when the adapter count differs from the count of the last rebuild.
        if (mOldItemCount != (mItemCount)) {
            // 只有当横向滑动的时候mColumnCount 的值为 mItemCount.
            if (mOrientation == HORIZONTAL) {
                // One row holding every item, so getIndexFromCoor's row * mColumnCount + col gives
                // the child index when the row is 0.
                mColumnCount = mItemCount;
            }
            DraggableGridViewItem child = null;
            // Drops the old add buttons and any surplus item wrappers so the loops below rebuild them.
            for (int j = getChildCount() - 1; j >= 0; j--) {
                if (j >= mItemCount || getChildAt(j) instanceof AddViewItem) {
                    removeViewAt(j);
                }
            }
            // Existing wrappers are reused in place. Only indexes past the current child count get
            // new wrappers, which are appended.
            for (int i = 0; i < mItemCount; i++) {

                if (i < getChildCount()) {
                    if (getChildAt(i) instanceof AddViewItem)
                        continue;
                    // 获得被回收的子视图.(都是 DraggableGridViewItem 自定义容器)
                    child = (DraggableGridViewItem) getChildAt(i);
                } else {
                    child = null;
                }

                // Reused wrappers are passed as convertView so the adapter can rebind them. The
                // wrapper then keeps its own content view, and the returned view is only used for
                // new wrappers.
                View contentView = mRearrageAdapter.getView(i, child, this);
                if (child == null) {
                    child = new DraggableGridViewItem(getContext(), contentView);
                    addView(child);
                } else {
                    contentView = child.getContentView();
                }
                // Forces every content view to the item size and measures it exactly. The layout
                // params must already exist, or the width assignment fails.
                final ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                layoutParams.width = mItemWidth;
                layoutParams.height = mItemHeight;
                contentView.setLayoutParams(layoutParams);
                contentView.measure(
                        ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.EXACTLY), 0,
                                layoutParams.width),
                        ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY), 0,
                                layoutParams.height));

                Point xy = getCoorFromIndex(i);
                // Horizontal cells extend mPadding above the item top and mPadding past its right
                // edge, matching the insets DraggableGridViewItem uses for its content.
                if (mOrientation == HORIZONTAL)
                    child.layout(xy.x, xy.y - mPadding, xy.x + mItemWidth + mPadding, xy.y + mItemHeight);
                else {
                    child.layout(xy.x, xy.y, xy.x + mItemWidth + mPadding, xy.y + mItemHeight + mPadding);
                }
            }// end for
            // Creates mItemCount + 1 buttons, or mItemCount when the sort button is hidden: a gap
            // button for each i below mItemCount - 1, the extra button at mItemCount - 1 and the
            // sort button at mItemCount.
            AddViewItem addItem = null;
            //add view item
            if (!mHideAddItem)
                //排序按钮时也需要添加2个viewitem
                for (int i = 0; i <= mItemCount; i++) {
                    // With mHideSort set, the sort button at i == mItemCount is skipped, so that
                    // child never exists.
                    if (mHideSort && i == mItemCount) {
                        continue;//去除排序按钮
                    }
                    // getChildAt returns null past the last child, so in the first pass through
                    // here addItem is null and a new button is built.
                    if (i < getChildCount()) {
                        addItem = (AddViewItem) getChildAt(mItemCount + i);
                    } else {
                        addItem = null;
                    }

                    View addView = LayoutInflater.from(getContext()).inflate(R.layout.item_add_view, addItem);
                    // The type depends on i. For example, with 3 items, i = 0 and 1 give gap
                    // buttons (type 0), i = 2 gives the extra button (type 1) and i = 3 gives the
                    // sort button (type 2).
                    if (addItem == null) {
                        if (i == mItemCount - 1) {
                            addItem = new AddViewItem(getContext(), addView, 1);
                        } else if (i == mItemCount) {
                            addItem = new AddViewItem(getContext(), addView, 2);
                        } else {
                            addItem = new AddViewItem(getContext(), addView, 0);
                        }
                        addView(addItem);
                    } else {
                        addItem.getContentView();
                    }

                    // The extra and sort buttons are measured at full item size; gap buttons below
                    // are only mAddButtonWidth wide.
                    if (i == mItemCount - 1 || i == mItemCount) {
                        //添加视频的按钮和排序按钮最后一项
                        addView.setLayoutParams(new ViewGroup.LayoutParams(mItemWidth, mItemHeight));
                        addView.measure(mItemWidth, mItemHeight);
                    } else {
                        // A gap button after item i shows scene i's transition title only when
                        // checkMediaDuration(i + 1) accepts the scenes on both sides. Otherwise it
                        // shows the fallback title "无". mArrSceneInfo must be set before a layout
                        // with two or more items, because this reads it.
                        if (i < mArrSceneInfo.size()) {
                            Transition transition = mArrSceneInfo.get(i).getTransition();
                            if (transition != null) {
                                if (checkMediaDuration(i + 1))
                                    addItem.setTransitionType(transition.getTitle());
                                else
                                    addItem.setTransitionType("无");
                            } else {
                                addItem.setTransitionType("无");
                            }
                        }
                        addView.setLayoutParams(new ViewGroup.LayoutParams(mAddButtonWidth, mItemHeight));
                        addView.measure(mAddButtonWidth, mItemHeight);
                    }

                    // Buttons take their position from the item at the same index. The extra
                    // button sits one item width to the right of the last item, and the sort
                    // button sits mAddButtonWidth further left than that.
                    Point xy = getCoorFromIndex(i);
                    if (i == mItemCount - 1) {
                        addItem.layout(xy.x + mItemWidth + mPadding, xy.y - mPadding, xy.x + mItemWidth * 2 + mPadding,
                                xy.y + mItemHeight);
                    } else if (i == mItemCount) {
                        addItem.layout(xy.x + mItemWidth - mAddButtonWidth + mPadding, xy.y - mPadding,
                                xy.x + mItemWidth * 2 - mAddButtonWidth + mPadding, xy.y + mItemHeight);
                    } else {

                        // A gap button starts 5 dp inside item i's right edge and ends 8 dp past
                        // the gap, overlapping the item slightly on both sides.
                        addItem.layout(xy.x + mItemWidth - CoreUtils.dpToPixel(5f), xy.y - mPadding,
                                xy.x + mItemWidth + mAddButtonWidth + CoreUtils.dpToPixel(8f), xy.y + mItemHeight);
                    }
                    //添加特效按钮时disable 添加item,排序item 也不可用
                    if (mHideAddItemWithoutSort) {
                        // Disables every button created in this pass, including the extra and sort
                        // buttons. onClick also ignores button taps while this flag is set.
                        addItem.setEnabled(false);//设置添加视频按钮为不可用状态
                        addItem.setClickable(false);
                    }
                }

            // Records the count so later layouts take the cheaper repositioning branch below, then
            // restarts the scroll loop.
            mOldItemCount = this.mItemCount;
            mHandler.postDelayed(mUpdateTask, 25);
            return;
        }
        // Repositioning branch: it uses the current mScrollPosition and skips the dragged item.
        // Any exception thrown while repositioning is caught and dropped.
        try {
            for (int i = 0; i < mItemCount; i++) {
                if (i == mDraggedIndex) {
                    continue;// 拖动的位置排除.
                }
                Point xy = getCoorFromIndex(i);
                View child = getChildAt(i);
                if (mOrientation == HORIZONTAL)
                    child.layout(xy.x, xy.y - mPadding, xy.x + mItemWidth + mPadding, xy.y + mItemHeight);
                else {
                    child.layout(xy.x, xy.y, xy.x + mItemWidth + mPadding, xy.y + mItemHeight + mPadding);
                }
            }
            //add view 布局
            if (!mHideAddItem) {
                // Buttons follow the items in the child list, so button k is laid out against item
                // k's position. The last child or the last two are the extra and sort buttons,
                // depending on mHideSort.
                for (int index = mItemCount; index < getChildCount(); index++) {
                    Point xy = getCoorFromIndex(index - mItemCount);
                    View child = getChildAt(index);
                    child.setVisibility(VISIBLE);
                    if (mHideSort) {
                        //无排序按钮
                        if (index == getChildCount() - 1) {
                            // With no sort button, the last child is the extra button, placed one
                            // item width plus padding to the right of its item.
                            child.layout(xy.x + mItemWidth + mPadding, xy.y - mPadding,
                                    xy.x + mItemWidth * 2 + mPadding, xy.y + mItemHeight);
                        } else {
                            child.layout(xy.x + mItemWidth - mPadding / 2, xy.y - mPadding,
                                    (int) (xy.x + mItemWidth + mAddButtonWidth + 1.5 * mPadding), xy.y + mItemHeight);
                        }
                    } else {

                        if (index == getChildCount() - 2) {
                            child.layout(xy.x + mItemWidth + mPadding, xy.y - mPadding,
                                    xy.x + mItemWidth * 2 + mPadding, xy.y + mItemHeight);
                        } else if (index == getChildCount() - 1) {
                            child.layout(xy.x + mItemWidth - mAddButtonWidth + mPadding, xy.y - mPadding,
                                    xy.x + mItemWidth * 2 - mAddButtonWidth + mPadding, xy.y + mItemHeight);
                        } else {

                            child.layout(xy.x + mItemWidth - CoreUtils.dpToPixel(5f), xy.y - mPadding,
                                    xy.x + mItemWidth + mAddButtonWidth + CoreUtils.dpToPixel(8f), xy.y + mItemHeight);
                        }
                    }
                }
            } else {
                // While a long press is active, every button is hidden so only the items are
                // shown.
                for (int index = mItemCount; index < getChildCount(); index++) {
                    View child = getChildAt(index);
                    child.setVisibility(GONE);
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * A width or height given as UNSPECIFIED falls back to the item width or height. Horizontal
     * mode overrides the height with one item plus padding above and below.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After a long press, the scroll is moved to the pressed item once before measuring, then
        // the flag is cleared.
        if (mIsScroll) {
            scrollToIndex();
        }
        mIsScroll = false;
        int w = mItemWidth;// GridView默认宽度.
        int h = mItemHeight;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            w = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            h = MeasureSpec.getSize(heightMeasureSpec);
        }
        if (mOrientation != HORIZONTAL) {
            // Vertical mode picks the column count from the width in dp. It starts at 2 columns;
            // each pass adds a column and spends a column width that starts at 120 dp and grows by
            // 20. For example, 1080 px at 480 dpi is 360 dp, leaving 220 dp: one pass leaves 100,
            // a second leaves -40, so there are 4 columns.
            float screenWidthDp = w / ((float) this.mDpi / 160.0f);
            mColumnCount = 2;
            int minimumColumnWidth = 120;
            float extraHorizontalSpace = screenWidthDp - 140;
            while (extraHorizontalSpace > 0.0f) {
                mColumnCount++;
                extraHorizontalSpace -= minimumColumnWidth;
                minimumColumnWidth += 20;
            }
            // Continuing the example, the cell is 1080 / 4 = 270 px, scaled to 243 px. The padding
            // is (1080 - 972) / 5 = 21 px, split evenly across the five gaps.
            mChildSize = w / mColumnCount;
            mChildSize = Math.round(mChildSize * childRatio);
            mPadding = (w - mChildSize * mColumnCount) / (mColumnCount + 1);
        } else {
            h = mPadding * 2 + mItemHeight;
        }
        setMeasuredDimension(w, h);
    }

    /**
     * Moves the dragged child to the last drawing slot and shifts the children after it down by
     * one. For example, with 5 children and child 1 dragged, slots 0..4 draw children 0, 2, 3, 4,
     * 1.
     */
    @Override
    protected int getChildDrawingOrder(int num, int i) {
        int drawIndex = i;
        if (mDraggedIndex != -1) {
            if (i == num - 1) {
                drawIndex = mDraggedIndex;
            } else if (i >= mDraggedIndex) {
                drawIndex++;
            }
        }
        return drawIndex;
    }

    /**
     * Maps a view-relative point to a child index, adding mScrollPosition along the scrolling
     * axis. In horizontal mode a point over a gap button yields that button's child index. The
     * result is -1 when the point is outside every cell or the index is not an existing child.
     */
    public int getIndexFromCoor(int x, int y) {
        int col = -1, row;
        if (mOrientation == VERTICAL) {
            col = getColFromCoor(x);
            row = getRowFromCoor(mScrollPosition + y);
            // Vertical columns are capped at index 3 even if onMeasure computed more.
            if (col > 3) {
                col = 3;
            }
        } else {
            row = getRowFromCoor(y);
            //是否有展示添加效果button
            if (!mHideAddItem)
                col = getColFromCoor(mScrollPosition + x);
            else
                col = getColFormCoorWithoutAddItem(mScrollPosition + x);
        }

        int index = ((col != -1 && row != -1) ? (row * mColumnCount + col) : -1);
        if (index >= getChildCount()) {
            return -1;
        }
        return index;
    }

    /**
     * Used while buttons are hidden; the stride is just mItemWidth. For example, with padding 10
     * and width 100, x = 250 leaves 240, then 140, then 40, so the column is 2. A point left of
     * the padding gives -1.
     */
    protected int getColFormCoorWithoutAddItem(int x) {
        int padding = x - mPadding;
        int col = 0;
        while (padding >= 0) {
            if (padding < mItemWidth) {
                break;
            } else {
                padding -= mItemWidth;
                ++col;
            }
        }
        if (padding < 0) {
            col = -1;
        }

        return col;
    }

    /**
     * Steps through cells of width mItemWidth + mAddButtonWidth after subtracting the leading
     * padding. A point left of the padding still counts as column 0, and an item column at or past
     * mItemCount gives -1.
     */
    protected int getColFromCoor(int x) {
        int padding = x - mPadding;
        int col = 0;
        while (mItemWidth >= 0) {
            if (padding < mItemWidth) {
                if (col >= mItemCount) {
                    col = -1;
                }
                return col;
            } else {
                // The point lies in the gap after item col, so the result is that gap button's
                // child index (col + mItemCount). The last child (the sort or extra button) gives
                // -1 instead. For example, with width 100, gap 40 and padding 10, x = 150 leaves
                // 140, which falls in gap 0, while x = 160 leaves 10 in item 1.
                if (padding >= mItemWidth + mAddButtonWidth) {
                    padding -= mItemWidth + mAddButtonWidth;
                    ++col;
                } else {
                    // 落在添加按钮上
                    if (col + mItemCount == getChildCount() - 1) {
                        col = -1;
                    } else {
                        col += mItemCount;
                    }

                    return col;
                }
            }
        }
        return -1;
    }

    /**
     * Rows use mChildSize as their height. A point above the padding gives -1.
     */
    protected int getRowFromCoor(int y) {
        int padding = y - mPadding;
        int row = 0;
        while (padding >= 0) {
            if (padding < mChildSize) {
                break;
            } else {
                padding -= mChildSize;
                ++row;
            }
        }
        if (padding < 0) {
            row = -1;
        }
        return row;
    }

    /***
     * @param x position x
     * @param y position y
     * @return target index, or -1
     */
    protected int getTargetFromCoor(int x, int y) {
        // Probes a quarter item width on each side of the finger. A drop slot exists only where
        // the two probes hit different cells; if only the left probe hits, the slot after it is
        // used.
        if (getRowFromCoor(mScrollPosition + y) == -1) {
            return -1;
        }
        int leftIndex = getIndexFromCoor(x - (mItemWidth / 4), y);
        int rightIndex = getIndexFromCoor(x + (mItemWidth / 4), y);
        if ((leftIndex == -1 && rightIndex == -1) || leftIndex == rightIndex) {
            return -1;
        }
        if (rightIndex <= -1) {
            if (leftIndex != -1) {
                rightIndex = leftIndex + 1;
            } else {
                rightIndex = -1;
            }
        }
        // Slots past the dragged item move down by one, because removing the dragged item shifts
        // them left. For example, dragging item 0 between items 2 and 3 gives left 2 and right 3,
        // so the target is 2.
        if (mDraggedIndex < rightIndex) {
            rightIndex--;
        }

        return rightIndex;
    }

    /**
     * The result is already shifted by mScrollPosition. With buttons hidden the horizontal stride
     * is mItemWidth. Horizontal mode with buttons uses mItemWidth + mAddButtonWidth and ignores
     * rows. Vertical mode lays out a grid of mChildSize cells.
     */
    protected Point getCoorFromIndex(int index) {
        final int col = index % mColumnCount;
        final int row = index / mColumnCount;
        Point point;
        if (mHideAddItem) {
            point = new Point(index * mItemWidth - mScrollPosition, mPadding);
        } else {
            if (mOrientation == VERTICAL)
                point = new Point(mPadding + col * (mChildSize + mPadding), row * mChildSize - mScrollPosition);
            else
                point = new Point((mItemWidth + mAddButtonWidth) * index - mScrollPosition, mPadding);
        }
        return point;
    }

    /**
     * Linear search by identity through the direct children, returning -1 for a view that is not a
     * child.
     */
    public int getIndexOf(View child) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == child) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reached from ACTION_UP with the view under the last touch point, and from reset or
     * resetView.
     */
    public void onClick(View view) {
        if (view instanceof DraggableGridViewItem) {
            int index = getIndexOf(view);
            // Item taps are reported with a null AdapterView, the wrapped content view, the child
            // index and an id of -1.
            if (index >= 0 && mOnItemClickListener != null) {
                DraggableGridViewItem item = (DraggableGridViewItem) view;
                mOnItemClickListener.onItemClick(null, item.getContentView(), index, -1);
            }
        } else if (view instanceof AddViewItem) {
            if (!mHideAddItemWithoutSort) {
                int index = getIndexOf(view);
                if (mHideSort) {
                    //没有排序按钮的时候
                    if (index >= getChildCount() - 1) {
                        return;
                    }
                } else {
                    // Taps on the extra and sort buttons are ignored here because those buttons
                    // handle their own clicks through addItemClick.
                    if (index >= getChildCount() - 2) {
                        return;
                    }
                }

                AddViewItem item = (AddViewItem) view;
                resetAddItem();
                item.setSelected(true);
                // Reports the gap number, which is the child index minus mItemCount, so the gap
                // after item 0 is 0. mAddItemListener must be set before any gap button is tapped.
                mAddItemListener.onClick(index - mItemCount);
            }
        }

    }

    /**
     * Starts a drag on whatever child is under the last touch point, gap buttons included, with no
     * fade, and tells the adapter through onTouched.
     */
    protected boolean performDrag(View dragView) {
        if (mTempEnabled) {
            int index = getLastIndex();
            if (index != -1) {
                mDraggedIndex = index;

                animateDragged();
                if (mRearrageAdapter != null) {

                    mRearrageAdapter.onTouched(mDraggedIndex);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Limited to item children. It fades the item out and passes it to the long-press listener
     * together with its index.
     */
    protected boolean performOnLong() {
        if (mTempEnabled) {
            int index = getLastIndex();

            if (index < mItemCount && index != -1) {
                mDraggedIndex = index;

                View dragView = animateDragged(true);
                if (mOnLongListener != null) {
                    mOnLongListener.onLong(mDraggedIndex, dragView);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 长按
     */
    private boolean mIsDoLong = false;
    /**
     * Runs after the system long-press timeout unless a move beyond the threshold removes it
     * first. Setting mIsDoLong makes ACTION_UP report onCancel instead of a click.
     */
    private Runnable mLongClickRunable = new Runnable() {

        @Override
        public void run() {
            mIsDoLong = true;
            // The next measure scrolls to the pressed item, and the compact layout without buttons
            // takes effect.
            mIsScroll = true;
            performOnLong();
            mHideAddItem = true;//隐藏添加按钮
            removeCallbacks(this);
        }
    };

    /**
     * Consumes every event. Child wrappers return false from their own onTouchEvent, so taps on
     * items and gap buttons reach this handler.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch clears the long-press and button-hiding state left by the
                // previous gesture.
                mIsDoLong = false;
                mHideAddItem = false;
                mTempEnabled = true;
                mLastXPosition = (int) ev.getX();
                mLastYPosition = (int) ev.getY();

                mXPosition = mLastXPosition;
                mYPosition = mLastYPosition;

                mIsTouching = true;
                mTouchAndMoved = false;

                // 拖动的索引置为-1
                mDraggedIndex = -1;
                setLastViewPressed(true);

                // A long press is only armed when there is more than one child.
                if (getChildCount() > 1) {
                    postDelayed(mLongClickRunable, ViewConfiguration.getLongPressTimeout());

                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // A drag still in progress gets a no-op alpha animation, which clears the fade
                // left by the long press.
                if (-1 != mDraggedIndex) {
                    animateDragged(false);
                }

                if (mIsDoLong) {//如果是长按事件,超过系统对Onclick的时候判断
                    if (mOnLongListener != null) {
                        mOnLongListener.onCancel();
                    }
                } else {

                    // A release without a move past the threshold counts as a tap on the child
                    // under the last touch point.
                    if (!mTouchAndMoved) {//单击 执行onclick事件
                        onClick(getlastIndexView());
                    }
                    doAcitonUp(false);
                    removeCallbacks(mLongClickRunable);
                }

                mHideAddItem = false;
                mIsDoLong = false;
                mIsScroll = false;
                mDraggedIndex = -1;
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                // Moving more than 20 px across or 15 px down from the down point marks the touch
                // as a move. That cancels the pending long press, and the release is no longer
                // treated as a click.
                if (Math.abs(ev.getX() - mXPosition) > 20 || Math.abs(ev.getY() - mYPosition) > 15) {
                    mIsDoLong = false;
                    mIsScroll = false;
                    mTouchAndMoved = true;
                    mHideAddItem = false;
                    removeCallbacks(mLongClickRunable);//移除  长按任务,后面不在执行.
                }
                // After a long press, a move past the threshold clears mIsDoLong, so from then on
                // moves reach doActionMove with mDraggedIndex set and drag the item.
                if (!mIsDoLong)
                    doActionMove((int) ev.getX(), (int) ev.getY());

                break;
            default:
                break;
        }

        return true;
    }

    /**
     * delta is positive when the finger moves left (or up in vertical mode), which increases
     * mScrollPosition and moves the content with the finger.
     */
    public void doActionMove(int x, int y) {
        {
            int delta = mOrientation == VERTICAL ? (mLastYPosition - y) : (mLastXPosition - x);

            if (mDraggedIndex != -1) {

                // The dragged child follows the finger horizontally, keeping the grab offset from
                // animateDragged. It is pinned to the top and sized mChildSize square.
                int l = x - mDraggedOffsetX;
                int t = 0;
                getChildAt(mDraggedIndex).layout(l, t, l + mChildSize, t + mChildSize);
                int target = getTargetFromCoor(x, y);
                // Targets beyond the last item are clamped to it, so the drop can never land among
                // the buttons.
                if (target >= mItemCount) {
                    target = mItemCount - 1;
                }
                if (mLastTarget != target && target != -1) {
                    animateGap(target);
                    mLastTarget = target;
                }
                // Runs the update task at once so edge auto-scroll reacts to the new finger
                // position.
                mHandler.removeCallbacks(mUpdateTask);
                mHandler.post(mUpdateTask);
            } else {

                // Plain scrolling: the offset is clamped (with overreach while touching) and the
                // children are repositioned right away.
                mScrollPosition += delta;

                clampScroll();
                // A scroll of more than 2 px disables performDrag and performOnLong for the rest
                // of this touch.
                if (Math.abs(delta) > 2) {
                    mTempEnabled = false;
                }
                onLayout(true, getLeft(), getTop(), getRight(), getBottom());
            }
            mLastXPosition = x;
            mLastYPosition = y;
            // The last delta is kept for the fling that mUpdateTask runs after the finger lifts,
            // and any real movement clears the pressed state.
            mLastDelta = delta;
            if (mLastDelta != 0) {
                setLastViewPressed(false);
            }
        }
    }

    /**
     * Ends a touch. A drag with a target is committed through reorderChildren; otherwise the
     * dragged item goes back to its slot. When clickDraggedView is true, the dragged view is then
     * reported as tapped.
     */
    private void doAcitonUp(boolean clickDraggedView) {
        // 添加视频按钮显示
        mHideAddItem = false;
        if (mDraggedIndex != -1) {
            final View dragView = getChildAt(mDraggedIndex);

            // Without a target the item is put back using the square mChildSize, not the wrapper's
            // usual cell bounds.
            if (mLastTarget != -1) {
                reorderChildren();
            } else {
                Point xy = getCoorFromIndex(mDraggedIndex);
                dragView.layout(xy.x, xy.y, xy.x + mChildSize, xy.y + mChildSize);
            }
            // Removes the fade held by fillAfter, making the item visible again.
            dragView.clearAnimation();

            if (dragView instanceof ImageView) {
                ImageView imgView = (ImageView) dragView;
                imgView.setAlpha(255);
            }

            if (mRearrageAdapter != null) {
                mRearrageAdapter.onTouched(mDraggedIndex);
            }
            if (clickDraggedView) {
                onClick(dragView);
            }
        }
        mIsTouching = false;
        // Resets all drag state and restarts the update loop to run the fling or the elastic
        // clamp.
        mTempEnabled = false;
        mLastTarget = -1;
        mDraggedIndex = -1;
        mHandler.removeCallbacks(mUpdateTask);
        mHandler.post(mUpdateTask);

        setLastViewPressed(false);
    }

    private void setLastViewPressed(boolean isPress) {
        View lastView = getlastIndexView();
        if (lastView != null) {
            lastView.setPressed(isPress);
        }
    }

    protected View animateDragged() {
        return animateDragged(false);
    }

    /**
     * The grab offset is reduced by 5 px, so the item jumps 5 px right and down from its slot and
     * then follows the finger. A long press fades the item to fully transparent and holds it
     * there; otherwise the alpha animation stays at 1 and changes nothing.
     */
    protected View animateDragged(boolean isOnLong) {
        final View dragged = getChildAt(mDraggedIndex);
        final Point xy = getCoorFromIndex(mDraggedIndex);
        mDraggedOffsetX = mLastXPosition - xy.x;
        mDraggedOffsetX -= 5;
        mDraggedOffsetY = mLastYPosition - xy.y;
        mDraggedOffsetY -= 5;

        int l = mLastXPosition - mDraggedOffsetX;
        int t = mLastYPosition - mDraggedOffsetY;
        dragged.layout(l, t, l + mChildSize, t + mChildSize);
        AlphaAnimation anim;
        if (isOnLong) {
            anim = new AlphaAnimation(1.0f, 0);
        } else {
            anim = new AlphaAnimation(1.0f, 1.0f);
        }

        anim.setDuration(mAnimDuration);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        dragged.clearAnimation();
        dragged.startAnimation(anim);

        dragged.setPressed(false);
        return dragged;
    }

    /**
     * Slides the other items so a gap opens at target. For example, when dragging item 1 to target
     * 3, items 2 and 3 move to slots 1 and 2, and the rest stay put.
     */
    protected void animateGap(int target) {
        for (int i = 0; i < mItemCount; i++) {
            View view = getChildAt(i);

            if (i == mDraggedIndex) {
                continue;
            }

            int newPos = i;
            if (mDraggedIndex < target && i >= mDraggedIndex + 1 && i <= target) {
                newPos--;
            } else if (target < mDraggedIndex && i >= target && i < mDraggedIndex) {
                newPos++;
            }

            // Animation goes here
            int oldPos = i;
            // The animation starts from the slot the child was last animated to, so moving the
            // target back and forth keeps the motion continuous.
            if (mNewPositions.get(i) != -1) {
                oldPos = mNewPositions.get(i);
            }

            if (oldPos == newPos) {
                continue;
            }

            Point oldXY = getCoorFromIndex(oldPos);
            Point newXY = getCoorFromIndex(newPos);
            // Offsets are relative to the child's current layout, with mPadding removed to cancel
            // the upward extension that horizontal cells get in onLayout.
            Point oldOffset = new Point(oldXY.x - view.getLeft(), oldXY.y - view.getTop() - mPadding);
            Point newOffset = new Point(newXY.x - view.getLeft(), newXY.y - view.getTop() - mPadding);

            AlphaAnimation alphaAnim = new AlphaAnimation(1.f, 1.f);
            alphaAnim.setDuration(mAnimDuration);

            AnimationSet animSet = new AnimationSet(true);
            animSet.setFillEnabled(true);
            animSet.setFillAfter(true);
            // fillAfter holds the translation after the 150 ms animation; onLayout does not move
            // the child into its new slot until the drop.
            TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, oldOffset.x, Animation.ABSOLUTE,
                    newOffset.x, Animation.ABSOLUTE, oldOffset.y, Animation.ABSOLUTE, newOffset.y);
            translate.setDuration(mAnimDuration);
            animSet.addAnimation(alphaAnim);
            animSet.addAnimation(translate);
            view.clearAnimation();
            view.startAnimation(animSet);

            // Remembers the visual slot for the next animateGap call.
            mNewPositions.set(i, newPos);
        }
    }

    /**
     * The scroll loop. It repeats every 25 ms while a drag is active or the clamp is still
     * changing the scroll offset, and it repositions the children after each tick.
     */
    protected Runnable mUpdateTask = new Runnable() {
        @Override
        public void run() {
            // While dragging, a finger within a third of mChildSize of either edge scrolls the
            // content 20 px per tick until it reaches 0 or getMaxScroll().
            if (mDraggedIndex != -1) {
                if (mOrientation == VERTICAL) {
                    int y = mLastYPosition;
                    int bottomBound = getBottom() - getTop() - mChildSize / 3;
                    int topBound = mChildSize / 3;
                    if (y < topBound && mScrollPosition > 0) {
                        mScrollPosition -= 20;
                    } else if (y > bottomBound && mScrollPosition < getMaxScroll()) {
                        mScrollPosition += 20;
                    }
                } else {
                    int x = mLastXPosition;
                    int rightBound = getRight() - getLeft() - mChildSize / 3;
                    int leftBound = mChildSize / 3;
                    if (x < leftBound && mScrollPosition > 0) {
                        mScrollPosition -= 20;
                    } else if (x > rightBound && mScrollPosition < getMaxScroll()) {
                        mScrollPosition += 20;
                    }
                }
            } else if (mLastDelta != 0) {
                // Fling after release: the last delta is added and then halved each tick. For
                // example, 16 adds 16, 8, 4, 2, 1 and then fractions, which are truncated because
                // the offset is an int. Once the delta falls below 0.25 it becomes 0.
                if (!mIsTouching) {
                    mScrollPosition += mLastDelta;
                    mLastDelta *= 0.5;
                    if (Math.abs(mLastDelta) < .25) {
                        mLastDelta = 0;
                    }
                }
            }

            // When the offset has settled and no drag is active, a non-zero mFixedScroll is
            // applied once, one more tick is scheduled and this tick skips the relayout.
            if (clampScroll() || mDraggedIndex != -1) {
                mHandler.postDelayed(this, 25);
            } else if (mFixedScroll != 0) {
                mScrollPosition = mFixedScroll;
                mFixedScroll = 0;
                mHandler.postDelayed(this, 25);
                return;
            }
            onLayout(true, getLeft(), getTop(), getRight(), getBottom());
        }
    };

    /**
     * Commits a drop. The adapter is told first, then the item views and the scene list are
     * rearranged the same way, so the transition shown in each gap moves with its scene.
     */
    protected void reorderChildren() {// When the items are rearranged
        if (mRearrageAdapter != null) {
            mRearrageAdapter.onRearrange(mDraggedIndex, mLastTarget);
        }

        ArrayList<View> children = new ArrayList<View>();
        for (int i = 0; i < mItemCount; i++) {
            getChildAt(i).clearAnimation();
            children.add(getChildAt(i));

        }
        // This also removes every button; only the items are added back below.
        removeAllViews();

        // The dragged view is bubbled one place at a time with swaps until it reaches mLastTarget,
        // which keeps every other item in order.
        while (mDraggedIndex != mLastTarget) {
            // A target equal to the list size moves the view straight to the end. The scene list
            // is not changed in this branch.
            if (mLastTarget == children.size()) {
                children.add(children.remove(mDraggedIndex));
                mDraggedIndex = mLastTarget;
            } else if (mDraggedIndex < mLastTarget) {
                Collections.swap(children, mDraggedIndex, mDraggedIndex + 1);
                Collections.swap(mArrSceneInfo, mDraggedIndex, mDraggedIndex + 1);
                mDraggedIndex++;
            } else if (mDraggedIndex > mLastTarget) {
                Collections.swap(children, mDraggedIndex, mDraggedIndex - 1);
                Collections.swap(mArrSceneInfo, mDraggedIndex, mDraggedIndex - 1);
                mDraggedIndex--;

            }
        }
        // 添加 排序位置.
        mAddItemListener.reorderAddItem(mArrSceneInfo, mDraggedIndex);

        // Re-adding children and calling getView again rebinds each view to the adapter's new
        // order.
        for (int i = 0; i < children.size(); i++) {
            mNewPositions.set(i, -1);
            addView(children.get(i));
            mRearrageAdapter.getView(i, children.get(i), this);
        }
        // The count has not changed, so this takes the repositioning branch, then scrolls to the
        // dropped item using the stride with gaps.
        onLayout(true, getLeft(), getTop(), getRight(), getBottom());
        scrollToIndexWithAddItem();
    }

    public void scrollToMinCoor() {
        mScrollPosition = 0;
        clampScroll();
    }

    public void scrollToMaxCoor() {
        mScrollPosition = Integer.MAX_VALUE;
        clampScroll();
    }

    /**
     * Puts the dragged item's left edge about where the finger first went down. For example, item
     * 3 with an mChildSize of 200 and a down x of 250 gives 600 - 250 = 350, limited to 0 through
     * getMaxScroll().
     */
    public void scrollToIndex() {

        mScrollPosition = mDraggedIndex * mChildSize - mXPosition;
        if (mScrollPosition < 0) {
            mScrollPosition = 0;
        }
        if (mScrollPosition > Math.max(getMaxScroll(), 0)) {
            mScrollPosition = Math.max(getMaxScroll(), 0);
        }
        clampScroll();
    }

    public void scrollToIndexWithAddItem() {
        // Same as scrollToIndex but with the horizontal stride that includes the gap.
        mScrollPosition = mDraggedIndex * (mChildSize + mAddButtonWidth) - mXPosition;
        if (mScrollPosition < 0) {
            mScrollPosition = 0;
        }
        if (mScrollPosition > Math.max(getMaxScroll(), 0)) {
            mScrollPosition = Math.max(getMaxScroll(), 0);
        }
        clampScroll();
    }

    private int mFixedScroll = 0;

    /**
     * While touching, the offset may overshoot either end by up to half the view size. After
     * release it moves back a third of the overshoot per call, and snaps once it is within 3 px.
     * For example, with a max of 1000, an offset of 1030 becomes 1020. Returns whether the offset
     * changed, which keeps mUpdateTask running.
     */
    protected boolean clampScroll() {
        int stretch = 3, overreach = 0;
        if (mOrientation == VERTICAL)
            overreach = getHeight() / 2;
        else
            overreach = getWidth() / 2;
        int max = Math.max(getMaxScroll(), 0);
        int original = mScrollPosition;
        // Hitting the hard limit also stops any fling.
        if (mScrollPosition < -overreach) {
            mScrollPosition = -overreach;
            mLastDelta = 0;
        } else if (mScrollPosition > max + overreach) {
            mScrollPosition = max + overreach;
            mLastDelta = 0;
        } else if (mScrollPosition < 0) {
            if (mScrollPosition >= -stretch) {
                mScrollPosition = 0;
            } else if (!mIsTouching) {
                mScrollPosition -= (mScrollPosition / 3);
            }
        } else if (mScrollPosition > max) {
            if (mScrollPosition <= max + stretch) {
                mScrollPosition = max;
            } else if (!mIsTouching) {
                mScrollPosition += (max - mScrollPosition) / 3;
            }
        }
        return original != mScrollPosition;
    }

    /**
     * Horizontal range is the content width minus the view width. With buttons, the content also
     * covers the extra and sort buttons past the last item; without the sort button it covers less
     * on the right. The result can be negative, so callers take max(…, 0).
     */
    protected int getMaxScroll() {
        int max = 0;
        if (mOrientation == VERTICAL)
            max = ((int) Math.ceil((double) (getChildCount()) / mColumnCount) * mChildSize) - getHeight() + mPadding
                    * 2;
        else {
            if (mHideAddItem) {
                // Compact stride, with no gaps, used while a long press hides the buttons.
                max = mItemCount * mItemWidth - getWidth();
            } else {
                if (mHideSort) {
                    max = mItemCount * (mItemWidth + mAddButtonWidth) - getWidth();
                    max += mItemWidth - mAddButtonWidth + mPadding;//右侧留空要低
                } else {

                    max = mItemCount * (mItemWidth + mAddButtonWidth) - getWidth() + mItemWidth * 2 - mAddButtonWidth;
                }
            }
        }

        return max;
    }

    /**
     * Child index under the latest touch point, or -1.
     */
    public int getLastIndex() {
        return getIndexFromCoor(mLastXPosition, mLastYPosition);
    }

    /**
     * getChildAt returns null for -1, so callers such as setLastViewPressed check for null.
     */
    public View getlastIndexView() {
        return getChildAt(getLastIndex());
    }

    /**
     * Unregisters the old adapter's observer before registering a new one on the new adapter, so
     * the old adapter no longer updates this view.
     */
    public void setAdapter(DraggableGridView.RearrangeListAdapater adapter) {
        if (mRearrageAdapter != null && mDataSetObserver != null) {
            mRearrageAdapter.unregisterDataSetObserver(mDataSetObserver);
            mDataSetObserver = null;
        }
        removeAllViewsInLayout();
        invalidate();
        mOldItemCount = 0;
        mRearrageAdapter = adapter;
        if (mRearrageAdapter != null) {
            // mOldItemCount becomes the previous count, so onLayout rebuilds only if the new
            // adapter's count differs from it.
            mOldItemCount = mItemCount;
            mItemCount = mRearrageAdapter.getItemCount();
            mDataSetObserver = new AdapterDataSetObserver();
            mRearrageAdapter.registerDataSetObserver(mDataSetObserver);
        }
        requestLayout();
    }

    /**
     * 判断前一个视频和后一个视频的时长,如果不小于0.5s,可以设置transition, 否则设置预置为空
     */
    private boolean checkMediaDuration(int i) {
        // i is the index of the later scene. i = 0 has no earlier scene, and i past the end has no
        // later one, so both return false.
        if (i == 0)
            return false;

        if (i >= mArrSceneInfo.size())
            return false;
        Scene preScene = mArrSceneInfo.get(i - 1);
        Scene afterScene = mArrSceneInfo.get(i);
        if (preScene.getDuration() < 0.5f || afterScene.getDuration() < 0.5f) {
            return false;
        } else
            return true;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * i is a gap number. getChildAt returns null past the end, which the null check covers.
     */
    public void setAddItemSelect(int i) {
        resetAddItem();
        AddViewItem item = (AddViewItem) getChildAt(mItemCount + i);
        if (item != null)
            item.setSelected(true);
    }

    /**
     * Clears selection on children mItemCount through 2 * mItemCount - 1, which covers the gap
     * buttons and the extra button; the extra button ignores setSelected.
     */
    public void resetAddItem() {
        for (int i = 0; i < mItemCount; i++) {
            AddViewItem item = (AddViewItem) getChildAt(mItemCount + i);
            if (item != null)
                item.setSelected(false);
        }
    }

    /**
     * Clears drag state without touching the views or the animations.
     */
    public void resetData() {
        mLastTarget = -1;
        mDraggedIndex = -1;

    }

    /**
     * 没有执行长按点击的效果重置
     */
    public void reset() {
        // Finishes any drag in progress as a release, and reports the dragged view as tapped if
        // there was one.
        doAcitonUp(true);

    }

    public void setOrientation(int oritation) {
        mOrientation = oritation;
    }

    public void setAddItemListener(AddItemOnClickListener addItemListener) {
        mAddItemListener = addItemListener;
    }

    public void setAddItemInfo(ArrayList<Scene> arrSceneInfo) {
        mArrSceneInfo = arrSceneInfo;
    }


    /**
     * Re-reports a tap on whatever child is under the last touch point.
     */
    public void resetView() {

        onClick(getlastIndexView());
    }

    public void hideSort(boolean boo) {

        mHideSort = boo;
    }

    /**
     * Holds one adapter view. It insets the view by the close-button paddings and ignores touches,
     * so the parent handles them.
     */
    private class DraggableGridViewItem extends ViewGroup {
        private View m_contentView;

        public DraggableGridViewItem(Context context, View contentView) {
            super(context);
            m_contentView = contentView;
            this.addView(m_contentView);
        }

        public View getContentView() {
            return m_contentView;
        }

        /**
         * The content view is placed at the close-button padding offsets and sized mItemWidth by
         * mItemHeight, whatever bounds this wrapper was given.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            m_contentView.layout(mItemCloseButtonHorizontalPadding, mItemCloseButtonVerticalPadding, mItemWidth
                    + mItemCloseButtonHorizontalPadding, mItemHeight + mItemCloseButtonVerticalPadding);
        }

        /**
         * Returning false leaves touch handling to the parent's onTouchEvent.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
            }
            return false;
        }

    }

    /*
     * 添加 和 转场按钮
     */
    public class AddViewItem extends ViewGroup implements View.OnClickListener {
        /**
         * The item_add_view layout is shared by all three button kinds. The constructor shows or
         * hides its parts by type: 0 is a gap button, 1 the extra button and 2 the sort button.
         */
        private View m_contentView;

        private boolean isSelected = false;

        private int itemType;

        /**
         * Only types 1 and 2 get a click listener here. A gap button (type 0) keeps the inflated
         * layout as is and receives taps through the parent's onClick.
         */
        public AddViewItem(Context context, View contentView, int type) {
            super(context);
            itemType = type;
            m_contentView = contentView;
            if (type == 1) {
                m_contentView.findViewById(R.id.ivExtraItem).setVisibility(View.VISIBLE);
                m_contentView.findViewById(R.id.ivAddItem).setVisibility(View.GONE);
                m_contentView.findViewById(R.id.ivTransition).setVisibility(View.GONE);
                m_contentView.findViewById(R.id.tvTransitionTitle).setVisibility(View.GONE);
                m_contentView.setOnClickListener(this);
            } else if (type == 2) {//排序按钮
                ImageView extra = (ImageView) m_contentView.findViewById(R.id.ivExtraItem);
                m_contentView.findViewById(R.id.ivAddItem).setVisibility(View.GONE);
                m_contentView.findViewById(R.id.ivTransition).setVisibility(View.GONE);
                m_contentView.findViewById(R.id.tvTransitionTitle).setVisibility(View.GONE);
                m_contentView.findViewById(R.id.tvItemSort).setVisibility(View.VISIBLE);
                extra.setBackgroundResource(R.drawable.edit_sort_button);
                extra.setVisibility(View.VISIBLE);
                m_contentView.setOnClickListener(this);
            }
            this.addView(m_contentView);
        }

        public View getContentView() {
            return m_contentView;
        }

        /**
         * Only gap buttons react; the selected state swaps the add icon's background between its
         * pressed and normal drawables.
         */
        @Override
        public void setSelected(boolean isSelected) {
            if (itemType != 1 && itemType != 2) {
                this.isSelected = isSelected;
                ImageView addItem = (ImageView) m_contentView.findViewById(R.id.ivAddItem);

                if (this.isSelected) {

                    addItem.setBackgroundResource(R.drawable.item_edit_add_press);
                } else {
                    addItem.setBackgroundResource(R.drawable.item_edit_add_normal);
                }
                invalidate();
            }
        }

        public void setTransitionType(String titleStr) {
            TextView transitionTitle = (TextView) m_contentView.findViewById(R.id.tvTransitionTitle);
            transitionTitle.setText(titleStr);
            invalidate();
        }

        /**
         * Disabling also hides the add text and disables the add icon, if the layout contains
         * them.
         */
        @Override
        public void setEnabled(boolean b) {
            super.setEnabled(b);

            if (m_contentView != null) {
                View textParentView = m_contentView.findViewById(R.id.addItemTvParent);//添加视频文字
                if (textParentView != null) {
                    textParentView.setVisibility(b ? View.VISIBLE : View.GONE);
                }

                ImageView imageView = (ImageView) m_contentView.findViewById(R.id.ivAddItem);//添加视频icon
                if (imageView != null) {
                    imageView.setEnabled(b);
                }
            }
        }

        /**
         * Gap buttons shift their content left by mPadding so it straddles the edge of the
         * preceding item.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            if (itemType == 1) {
                m_contentView.layout(mItemCloseButtonHorizontalPadding, mItemCloseButtonVerticalPadding,
                        mItemWidth, mItemHeight + mItemCloseButtonVerticalPadding);
            } else if (itemType == 2) {
                m_contentView.layout(mItemCloseButtonHorizontalPadding + 0, mItemCloseButtonVerticalPadding + 0,
                        mItemWidth - 0, mItemHeight + mItemCloseButtonVerticalPadding - 0);
            } else
                m_contentView.layout(-mPadding, mItemCloseButtonVerticalPadding, mItemWidth, mItemHeight
                        + mItemCloseButtonVerticalPadding);
        }

        /**
         * Returning false lets touches fall through to the parent grid.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            event.getAction();
            return false;
        }


        /**
         * Only types 1 and 2 register this listener, so addItemClick receives 1 or 2 from here.
         */
        @Override
        public void onClick(View v) {
            mAddItemListener.addItemClick(itemType);
        }
    }

    /**
     * Any adapter change forces onLayout to rebuild the children on the next layout pass.
     */
    class AdapterDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Resetting the old count makes it differ from any non-zero new count, so the rebuild
            // branch runs. A new count of 0 does not trigger it.
            mOldItemCount = 0;
            mItemCount = mRearrageAdapter.getItemCount();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mOldItemCount = 0;
            requestLayout();
        }

        public void clearSavedState() {
        }

    }


    /**
     * addItemClick gets the type of a tapped extra or sort button. onClick gets the gap number of
     * a tapped gap button. reorderAddItem gets the reordered scenes and the final index after a
     * drop.
     */
    public interface AddItemOnClickListener {
        void addItemClick(int type);

        void onClick(int i);

        void reorderAddItem(ArrayList<Scene> arrSceneInfo, int index);
    }
}
