/*
 * Shows chat-room messages in a RecyclerView, picking a layout and holder class for each row from
 * the type number its MessageItem carries. getItemViewType reports that number. onCreateViewHolder
 * inflates the matching layout and builds the holder, and onBindViewHolder switches on the same
 * number to cast the holder and call its bind method. Both switches must list the same numbers
 * with the same holder classes, because the bind step casts the holder that was created for that
 * type.
 */
package com.galdeza.shockwave.ui.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.adapter.recycler.item.MessageItem;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderBase;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderChatGift;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderChatOther;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderChatSelf;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderChatSendRedPackage;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;

/**
 * 聊天室消息
 */
public class ChatAdapter extends BaseRecyclerAdapter<MessageItem> {
    /**
     * Built once from the constructor's context and reused for every row this adapter inflates.
     */
    private LayoutInflater inflater;

    public ChatAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The type stored on the message decides both layout and holder class. Rows with equal
        // type numbers share recycled holders.
        return getItem(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HolderBase<MessageItem> holder = null;
        switch (viewType) {
            // Types 31 and 32 inflate the separate self and others layouts, each with its own
            // holder class.
            case 31: {
                View v = inflater.inflate(R.layout.recycler_item_chat_self, parent, false);
                holder = new HolderChatSelf(v);
                break;
            }
            case 32: {
                View v = inflater.inflate(R.layout.recycler_item_chat_others, parent, false);
                holder = new HolderChatOther(v);
                break;
            }
            // Types 33 and 34 inflate the same gift layout with the same holder class. They stay
            // distinct view types, so RecyclerView keeps their holders in separate recycle pools.
            case 33: {
                View v = inflater.inflate(R.layout.recycler_item_chat_gift_others, parent, false);
                holder = new HolderChatGift(v);
                break;
            }
            case 34: {
                View v = inflater.inflate(R.layout.recycler_item_chat_gift_others, parent, false);
                holder = new HolderChatGift(v);
                break;
            }
            // Types 35 and 36 share HolderChatSendRedPackage but differ in layout, so the same
            // holder class fills two different views.
            case 35:{
                View v = inflater.inflate(R.layout.recycler_item_chat_redpackage_others, parent, false);
                holder = new HolderChatSendRedPackage(v);
                break;
            }
            case 36:{
                View v = inflater.inflate(R.layout.recycler_item_chat_redpackage_self, parent, false);
                holder = new HolderChatSendRedPackage(v);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MessageItem item = getItem(position);
        // Re-reads the type from the item. A holder reaching a case here was created for that same
        // type, which is what makes each cast below match.
        switch (getItemViewType(position)) {
            case 31:
                HolderChatSelf holderSelf = (HolderChatSelf) holder;
                holderSelf.bindChatSelf(item);
                break;
            case 32:
                HolderChatOther holderOther = (HolderChatOther) holder;
                holderOther.bindChatOther(item);
                break;
            // Both gift types bind through the same call; only the view type number differs.
            case 33:
                HolderChatGift holderGiftSelf = (HolderChatGift) holder;
                holderGiftSelf.bindGift(item);
                break;
            case 34:
                HolderChatGift holderGiftOther = (HolderChatGift) holder;
                holderGiftOther.bindGift(item);
                break;
            case 35:
                HolderChatSendRedPackage holderRedPackageOther = (HolderChatSendRedPackage) holder;
                holderRedPackageOther.bindRedPackage(item);
                break;
            case 36:
                HolderChatSendRedPackage holderRedPackageselft = (HolderChatSendRedPackage) holder;
                holderRedPackageselft.bindRedPackage(item);
                break;
        }
    }
}
