/*
 * Backs a RecyclerView detail list in which each RecyclerItem reports its own integer type, and
 * that type alone picks both the row layout and the holder class. getItemViewType reads the type
 * from the item, and onCreateViewHolder inflates the matching layout and wraps it in the matching
 * HolderBase subclass. onBindViewHolder switches on the same type again to cast the holder and the
 * item to the pair that type expects. The item list must therefore keep every type in step with
 * its concrete class: for example, a type 27 item must be a CommentItem, or the cast in
 * onBindViewHolder throws ClassCastException.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;
import com.galdeza.shockwave.ui.adapter.recycler.TextPairItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.CheckableProgramItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.CommentItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.KeyValueItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.PlaceholderItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramSearchItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.TitleItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.ItemInfo;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderBase;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderDetailComment;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderDetailCommentEnd;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderDetailInputButton;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderDetailTitle;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderInteraction;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderStarHeader;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderStarIntroduction;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderStarRecommend;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;

/**
 * Description : 明星详情页adapter
 */

public class StarDetailAdapter extends BaseRecyclerAdapter<RecyclerItem> {

    public StarDetailAdapter(Context context) {
        // The base class keeps the context, and onCreateViewHolder builds its LayoutInflater from
        // that field.
        super(context);
    }
    @Override
    public int getItemViewType(int position) {
        // RecyclerView only hands a recycled holder to an item with the same type, which keeps the
        // casts in onBindViewHolder consistent with the holder created for that type.
        return getItem(position).getType();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type not listed in the switch, and that null is what gets returned.
        HolderBase baseHolderBase = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // view types: 22 title, 27 comment, 11 interaction, 55 header, 56 recommend,
        // 57 introduction, 26 comment input, 61 comment end
        switch (viewType) {
            case 22:
                // Passing parent with attachToRoot false lets the layout's root take its layout
                // params from the RecyclerView, while RecyclerView does the attaching itself.
                view = inflater.inflate(R.layout.recycler_item_star_title, parent, false);
                baseHolderBase = new HolderDetailTitle(view);
                break;
            case 27:
                view = inflater.inflate(R.layout.recycler_item_star_comment, parent, false);
                baseHolderBase = new HolderDetailComment(view);
                break;
            case 11:
                view = inflater.inflate(R.layout.recycler_item_star_interaction, parent, false);
                baseHolderBase = new HolderInteraction(view);
                break;


            case 55:
                view = inflater.inflate(R.layout.recycler_item_star_header, parent, false);
                baseHolderBase = new HolderStarHeader(view);
                break;
            case 56:
                view = inflater.inflate(R.layout.recycler_item_star_recomment, parent, false);
                baseHolderBase = new HolderStarRecommend(view);
                break;
            case 57:
                view = inflater.inflate(R.layout.recycler_item_star_introduction, parent, false);
                baseHolderBase = new HolderStarIntroduction(view);
                break;

            case 26:
                view = inflater.inflate(R.layout.recycler_item_star_input_button, parent, false);
                baseHolderBase = new HolderDetailInputButton(view);
                break;
            case 61:
                view = inflater.inflate(R.layout.recycler_item_detail_comment_end, parent, false);
                baseHolderBase = new HolderDetailCommentEnd(view);
                break;
        }
        return baseHolderBase;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read again rather than taken from the holder, so each case must cast to the
        // same holder class that onCreateViewHolder built for that type.
        switch (getItemViewType(position)) {
            case 22:
                ((HolderDetailTitle) holder).bind((KeyValueItem) getItem(position));
                break;
            case 27:
                ((HolderDetailComment) holder).bindComment((CommentItem) getItem(position));
                break;
            case 11:
                ((HolderInteraction) holder).setData((CheckableProgramItem) getItem(position));
                break;

            // Types 55 to 57 each expect a different item class: ItemInfo, ProgramSearchItem and
            // TextPairItem.
            case 55:
                ((HolderStarHeader) holder).bindData((ItemInfo) getItem(position));
                break;
            case 56:
                ((HolderStarRecommend) holder).bindData((ProgramSearchItem) getItem(position));
                break;
            case 57:
                ((HolderStarIntroduction) holder).bindData((TextPairItem) getItem(position));
                break;
            case 26:
                ((HolderDetailInputButton) holder).bindData((PlaceholderItem) getItem(position));
                break;
            // Type 61 is bound from a TitleItem, and types not in the switch are left unbound.
            case 61:
                ((HolderDetailCommentEnd) holder).bindItem((TitleItem)getItem(position));
                break;
        }
    }
}
