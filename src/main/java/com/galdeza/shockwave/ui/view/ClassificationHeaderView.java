/*
 * bind starts a catitem request only when loadPending is true, and announces LOAD_BEGIN. success
 * rebuilds one horizontally scrolling row per non-empty filter group and posts LOAD_SUCCESS, or
 * LOAD_NO_DATA when no row was built. An error code or a failure posts LOAD_FAIL. rows and
 * selected stay index-aligned: row i's current choice is selected.get(i), and a tap updates it and
 * posts HEADER_ITEM_CLICK.
 */
package com.galdeza.shockwave.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.ClassificationHeader;
import com.galdeza.shockwave.model.ClassificationHeaderItem;
import com.galdeza.shockwave.model.ClassificationHeaderPage;
import com.galdeza.shockwave.model.eventbus.EventClassificationRefresh;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Filter header of a category list: one row of choices per filter (catitem). It reports the
 * chosen item of every row through EventClassificationRefresh: once loaded (the item named
 * filterKey with id sortKey preselected, else each row's first), and on every tap.
 */
public class ClassificationHeaderView extends LinearLayout implements Callback<ClassificationHeaderPage> {
    /**
     * The same list object is passed in every event, so a listener that keeps it sees later taps
     * change it.
     */
    private final List<ClassificationHeaderItem> selected = new ArrayList<>();
    private final List<LinearLayout> rows = new ArrayList<>();
    private String filterKey;
    private String sortKey;

    public ClassificationHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * filterKey and sortKey are stored before the request because addRow uses them for
     * preselection when the response arrives.
     */
    public void bind(String categoryId, boolean loadPending, String filterKey, String sortKey) {
        if (!loadPending) {
            return;
        }
        this.filterKey = filterKey;
        this.sortKey = sortKey;
        EventBus.getDefault().post(new EventClassificationRefresh(EventClassificationRefresh.LOAD_BEGIN, null));
        ApiFactory.getIntertvZgwSpApi().getCatItems(categoryId, AppConstants.REQUEST_PARAM, this);
    }

    @Override
    public void success(ClassificationHeaderPage page, Response response) {
        // A null page, or an errorCode other than "0", is handled exactly like a network failure.
        if (page == null || !"0".equals(page.getErrorCode())) {
            failure(null);
            return;
        }
        // Views, rows and choices are cleared together, so indexes in rows and selected restart at
        // 0.
        removeAllViews();
        rows.clear();
        selected.clear();
        // A null category list yields no rows; groups with a null or empty catItem are skipped, so
        // row indexes count only non-empty groups.
        for (ClassificationHeader header : page.getCategory() == null ? new ArrayList<ClassificationHeader>() : page.getCategory()) {
            if (header.getCatItem() != null && header.getCatItem().size() > 0) {
                addRow(header.getCatItem());
            }
        }
        EventBus.getDefault().post(new EventClassificationRefresh(selected.isEmpty()
                ? EventClassificationRefresh.LOAD_NO_DATA : EventClassificationRefresh.LOAD_SUCCESS, selected));
    }

    @Override
    public void failure(RetrofitError error) {
        EventBus.getDefault().post(new EventClassificationRefresh(EventClassificationRefresh.LOAD_FAIL, null));
    }

    private void addRow(List<ClassificationHeaderItem> items) {
        // Taken before the row is added, so it equals the row's index in rows and the slot in
        // selected used by the click listeners.
        final int rowIndex = rows.size();
        LinearLayout row = new LinearLayout(getContext());
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.addView(row);
        addView(scroll);
        rows.add(row);
        // The first item is the default; an item whose name equals filterKey and whose id equals
        // sortKey replaces it, and the last such match wins. With no matching item, a row starts
        // on its first entry.
        ClassificationHeaderItem chosen = items.get(0);
        for (final ClassificationHeaderItem item : items) {
            if (item.getName().equals(filterKey) && item.getId().equals(sortKey)) {
                chosen = item;
            }
            TextView text = new TextView(getContext());
            text.setText(item.getTitle());
            // Padding values are pixels, as setPadding takes them.
            text.setPadding(24, 16, 24, 16);
            // select() compares this tag by identity to colour the chosen entry.
            text.setTag(item);
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(rowIndex, item);
                    EventBus.getDefault().post(new EventClassificationRefresh(EventClassificationRefresh.HEADER_ITEM_CLICK, selected));
                }
            });
            row.addView(text);
        }
        // The slot must exist before select() calls set on it, so chosen is added first and the
        // set call then only recolours the row.
        selected.add(chosen);
        select(rowIndex, chosen);
    }

    private void select(int rowIndex, ClassificationHeaderItem item) {
        // rowIndex must be below selected.size(); otherwise set throws IndexOutOfBoundsException.
        selected.set(rowIndex, item);
        LinearLayout row = rows.get(rowIndex);
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView text = (TextView) row.getChildAt(i);
            // The comparison is by reference, so only the exact item object stored in the tag is
            // highlighted and every other entry is grey.
            text.setTextColor(text.getTag() == item ? Color.parseColor("#FF4E51") : Color.GRAY);
        }
    }
}
