/*
 * Builds its rows in code from the stored search history each time setItemCount is called; word
 * taps go out as EventSearchItemClick on the default EventBus, and clearing re-runs setItemCount.
 */
package com.galdeza.shockwave.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdeza.shockwave.model.eventbus.EventSearchItemClick;
import com.galdeza.shockwave.util.SearchHistoryService;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Top of the search page: the local search history (a tap searches again, "清空" clears it),
 * then the "热门搜索" title when hot keywords follow.
 */
public class SearchHeaderView extends LinearLayout {
    /**
     * Kept so the clear action can rebuild with the same count.
     */
    private int itemCount;

    public SearchHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setItemCount(int count) {
        itemCount = count;
        // Every call starts from an empty view, so repeated calls replace the rows instead of
        // stacking them; the history is read afresh each time.
        removeAllViews();
        final SearchHistoryService history = new SearchHistoryService(getContext());
        List<String> words = history.getHistory();
        if (words != null && !words.isEmpty()) {
            addLine("搜索历史");
            for (final String word : words) {
                addLine(word).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new EventSearchItemClick(word));
                    }
                });
            }
            addLine("清空搜索历史").setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    history.clearHistory();
                    setItemCount(itemCount);
                }
            });
        }
        // The title needs at least two items: a count of 1 or 0 leaves it out.
        if (count > 1) {
            addLine("热门搜索");
        }
    }

    private TextView addLine(String text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        // Padding is in raw pixels, not dp.
        line.setPadding(32, 20, 32, 20);
        addView(line);
        return line;
    }
}
