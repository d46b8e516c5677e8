/*
 * Keeps its own copy of the items, replaced as a whole by setItems, and builds each grid cell in
 * code as a FrameLayout whose child 0 is the thumbnail and child 1 the check box. getView loads
 * the thumbnail through the GalleryImageFetcher by the item's data path and video flag, then
 * updateItemView sets the check from item.selected. The host can also call updateItemView on a
 * visible cell to refresh its check without rebinding.
 */
package com.rd.xpkuisdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rd.cache.GalleryImageFetcher;
import com.rd.lib.utils.CoreUtils;
import com.rd.xpkuisdk.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/** Album grid: a square thumbnail per item with a check mark for the selection. */
public class ImageGridAdapter extends BaseAdapter {
    private final Context context;
    private final GalleryImageFetcher fetcher;
    private final List<ImageItem> items = new ArrayList<>();

    public ImageGridAdapter(Context context, GalleryImageFetcher fetcher) {
        this.context = context;
        this.fetcher = fetcher;
    }

    /**
     * The entries are copied, so later changes to the caller's list show only after another
     * setItems; null empties the grid.
     */
    public void setItems(List<ImageItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public ImageItem getImageItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item's own id is the row id, not its position.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell = (FrameLayout) convertView;
        // Cells are built only when none is recycled; 90 dp converted to pixels is used for both
        // sides, so each cell is square.
        if (cell == null) {
            int size = CoreUtils.dpToPixel(90);
            cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            ImageView thumb = new ImageView(context);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setBackgroundColor(Color.DKGRAY);
            cell.addView(thumb, new FrameLayout.LayoutParams(-1, -1));
            CheckBox check = new CheckBox(context);
            // The check box takes neither clicks nor focus, so a tap reaches the grid's item click
            // handling.
            check.setClickable(false);
            check.setFocusable(false);
            cell.addView(check, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.END | android.view.Gravity.TOP));
        }
        ImageItem item = items.get(position);
        fetcher.loadImage(item.image.getDataPath(), item.isVideo(), (ImageView) cell.getChildAt(0));
        updateItemView(cell, item);
        return cell;
    }

    /** Shows the item's selection state on its cell. */
    public void updateItemView(View view, ImageItem item) {
        // Views without a second child are left unchanged, so the cast to CheckBox only happens on
        // cells built by getView.
        if (view instanceof FrameLayout && ((FrameLayout) view).getChildCount() > 1) {
            ((CheckBox) ((FrameLayout) view).getChildAt(1)).setChecked(item.selected);
        }
    }
}
