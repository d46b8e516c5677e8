/*
 * Shows recorded chat messages with one layout and one holder class for every row. Each
 * ChatMessage is handed to HolderRecordLiveChat.bindMessage.
 */
package com.galdeza.shockwave.ui.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.ChatMessage;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderRecordLiveChat;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;

/**
 * 聊天室消息
 */
public class RecordChatAdapter extends BaseRecyclerAdapter<ChatMessage> {
    private LayoutInflater inflater;

    public RecordChatAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is never consulted, so every holder is interchangeable when recycled and the
        // cast in onBindViewHolder always matches.
        View v = inflater.inflate(R.layout.list_item_chat_message, parent, false);
        HolderRecordLiveChat holder = new HolderRecordLiveChat(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ChatMessage message = getItem(position);
        HolderRecordLiveChat holderSelf = (HolderRecordLiveChat) holder;
        holderSelf.bindMessage(message);
    }
}
