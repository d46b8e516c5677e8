/*
 * Holds one chat message row and hands each bound message to the ChatItemMessageView found at bind
 * time.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.ChatMessage;
import com.galdeza.shockwave.ui.view.ChatItemMessageView;

public class HolderRecordLiveChat extends RecyclerView.ViewHolder{
    @BindView(R.id.chat_message_view)
   protected ChatItemMessageView messageView;
    public HolderRecordLiveChat(View itemView) {
        super(itemView);
        // Fills messageView through the matching _ViewBinding class; bindMessage relies on it.
        ButterKnife.bind(this,itemView);
    }
    public void bindMessage(ChatMessage message){
        messageView.setData(message);
    }
}
