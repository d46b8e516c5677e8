/*
 * Lists Program entries as anchor live rows, plus an end-of-list footer used when an item's
 * getRecyclerViewItemType() returns 62. getItem, the view-type lookup and binding all go through
 * the Program cast in getProgram, so every item must be a Program. Binding the last non-footer row
 * calls the listener's onMoreClicked.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderAnchorLiveList;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderProgramEnd;
import com.galdeza.shockwave.ui.adapter.recycler.item.NoMoreDataItem;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;

public class NetHotClassificationListAdapter extends BaseRecyclerAdapter {
    private HolderAnchorLiveList.ItemActionListener listener;

    @Override
    public Object getItem(int position) {
        return getProgram(position);
    }

    public NetHotClassificationListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // 62: end-of-list footer
        if (viewType == 62) {
            View view = inflater.inflate(R.layout.recycler_item_detail_comment_end, parent, false);
            return new HolderProgramEnd(view);
        } else {
            View view = inflater.inflate(R.layout.list_item_anchor_live, parent, false);
            // The listener is handed over when the holder is built, so setListener should be
            // called before any rows are created.
            return new HolderAnchorLiveList(view, listener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 62) {
            // getItem goes through getProgram's cast, so the footer object must be both a Program
            // and a NoMoreDataItem.
            NoMoreDataItem item = (NoMoreDataItem) getItem(position);
            ((HolderProgramEnd) holder).setTitle(item.getText());
        } else {
            final Program item = getProgram(position);
            HolderAnchorLiveList holderItem = (HolderAnchorLiveList) holder;
            holderItem.bindProgram(item, position);
            // Only non-footer rows reach this check, so a footer in the last position stops it
            // from firing; 10 programs with no footer fire it at position 9.
            if (position == getItemCount() - 1) {
                listener.onMoreClicked();
            }
        }
    }

    public Program getProgram(int position) {
        // super.getItem skips the override above, which would otherwise call back into this method
        // without end.
        return (Program) super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getProgram(position).getRecyclerViewItemType();
    }

    public void setListener(HolderAnchorLiveList.ItemActionListener listener) {
        this.listener = listener;
    }
}
