/*
 * Lays out a program detail page as a list of mixed rows, from a page title and description to
 * album, recommendation, comment, series and replay rows. It inherits getItemViewType from
 * RecyclerViewAdapter, so each RecyclerItem's type number picks the layout and holder here.
 * onBindViewHolder then casts the item to the subclass that number implies before binding. The
 * adapter also remembers where the type-21 row was last bound, so refreshSelectedItem can redraw
 * just that row.
 */
package com.galdeza.shockwave.ui.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramGroupItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.CommentItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.PlaceholderItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.VodDetailItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.VodDetailClickItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.VodListItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramListTitleItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.SeriesListItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.KeyValueItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.TitleItem;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderBase;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderDetailAlbum;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderDetailComment;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderDetailCommentEnd;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderDetailInputButton;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderDetailMessage;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderDetailPageTitle;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderDetailRecommend;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderDetailReplay;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderDetailTVSeries;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderDetailTitle;

public class DetailProgramAdapter extends RecyclerViewAdapter {
    /**
     * Position of the last bound type-21 row, or -1 until one has been bound.
     */
    private int selectedPosition = -1;

    public DetailProgramAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HolderBase holder = null;
        // Uses the context field inherited through the base adapter. A fresh inflater is obtained
        // on every holder creation rather than cached.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v;
        switch (viewType) {
            case 21:
                v = inflater.inflate(R.layout.recycler_item_detail_page_title, parent, false);
                holder = new HolderDetailPageTitle(v);
                break;
            case 22:
                v = inflater.inflate(R.layout.recycler_item_detail_title, parent, false);
                holder = new HolderDetailTitle(v);
                break;
            case 23:
                v = inflater.inflate(R.layout.recycler_item_detail_message, parent, false);
                holder = new HolderDetailMessage(v);
                break;
            case 24:
                v = inflater.inflate(R.layout.recycler_item_detail_album, parent, false);
                holder = new HolderDetailAlbum(v);
                break;
            case 25:
                v = inflater.inflate(R.layout.recycler_item_detail_recomment, parent, false);
                holder = new HolderDetailRecommend(v);
                break;
            case 26:
                v = inflater.inflate(R.layout.recycler_item_detail_input_button, parent, false);
                holder = new HolderDetailInputButton(v);
                break;
            case 27:
                v = inflater.inflate(R.layout.recycler_item_detail_comment, parent, false);
                holder = new HolderDetailComment(v);
                break;
            case 28:
                v = inflater.inflate(R.layout.recycler_item_detail_tv_series, parent, false);
                holder = new HolderDetailTVSeries(v);
                break;
            // Type 61 sits out of numeric order, between 28 and 29. The order of cases in a switch
            // has no effect.
            case 61:
                v = inflater.inflate(R.layout.recycler_item_detail_comment_end, parent, false);
                holder = new HolderDetailCommentEnd(v);
                break;
            case 29:
                v = inflater.inflate(R.layout.recycler_item_detail_replay, parent, false);
                holder = new HolderDetailReplay(v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each case casts both the holder and the item. An item whose type number does not match
        // its class throws ClassCastException: for example, a KeyValueItem given type 23 fails the
        // VodDetailItem cast.
        switch (getItemViewType(position)) {
            case 21:
                // Recorded on every bind. With several type-21 rows it holds whichever was bound
                // last, and it is not adjusted when rows are inserted or removed above it.
                selectedPosition = position;
                ((HolderDetailPageTitle) holder).bindData((VodDetailClickItem) getItem(position));
                break;
            case 22:
                ((HolderDetailTitle) holder).bind((KeyValueItem) getItem(position));
                break;
            case 23:
                ((HolderDetailMessage) holder).bindData((VodDetailItem) getItem(position));
                break;
            case 24:
                ((HolderDetailAlbum) holder).bindAlbum((ProgramGroupItem) getItem(position));
                break;
            case 25:
                ((HolderDetailRecommend) holder).bindData((VodListItem) getItem(position));
                break;
            case 26:
                ((HolderDetailInputButton) holder).bindData((PlaceholderItem) getItem(position));
                break;
            case 27:
                ((HolderDetailComment) holder).bindComment((CommentItem) getItem(position));
                break;
            case 28:
                ((HolderDetailTVSeries) holder).bind((SeriesListItem) getItem(position));
                break;
            case 29:
                ((HolderDetailReplay) holder).bind((ProgramListTitleItem) getItem(position));
                break;
            case 61:
                ((HolderDetailCommentEnd) holder).bindItem((TitleItem) getItem(position));
                break;
        }
    }

    /**
     * Asks RecyclerView to rebind only the remembered row, which runs the type-21 case again and
     * re-records the same position. Does nothing while no type-21 row has been bound.
     */
    public void refreshSelectedItem() {
        if (selectedPosition != -1)
            this.notifyItemChanged(selectedPosition);
    }
}
