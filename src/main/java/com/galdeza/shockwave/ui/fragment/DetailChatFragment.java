/*
 * Turns every incoming room message into a typed chat row and forwards it on the EventBus, and
 * wraps outgoing chat text as JSON before sending. BaseChatFragment drives both paths: it reads
 * the room from getRoomId() and calls onMessageReceived for each message.
 * onEvent(EventSendMessage) hands outgoing text back to its sendMessage. The adapter and list
 * built in onViewCreated are shared by the receive path, and they are created before
 * super.onViewCreated runs.
 */
package com.galdeza.shockwave.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.XMPPMessageItem;
import com.galdeza.shockwave.model.eventbus.EventProcessMessage;
import com.galdeza.shockwave.model.eventbus.EventSendMessage;
import com.galdeza.shockwave.model.eventbus.EventShowInput;
import com.galdeza.shockwave.ui.adapter.recycler.ChatAdapter;
import com.galdeza.shockwave.ui.adapter.recycler.item.MessageItem;
import com.galdeza.shockwave.ui.base.BaseChatFragment;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import java.util.Date;

/**
 * Chat tab of a TV live room: the room's messages (own 31, others 32, gifts 33/34, red packets
 * 35/36 as ChatAdapter draws them), each also shown as barrage over the player; chat text, gifts and red packets
 * of the room are sent here.
 */
public class DetailChatFragment extends BaseChatFragment {
    /**
     * One Gson instance both parses incoming bodies and serialises outgoing chat items.
     */
    private final Gson gson = new Gson();
    private ChatAdapter adapter;
    private RecyclerView list;

    /**
     * Stores the room id in the fragment arguments, where getRoomId() reads it back, so it
     * survives the fragment being recreated.
     */
    public static DetailChatFragment joinChat(String roomId) {
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        DetailChatFragment fragment = new DetailChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.x_ui_chat;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        list = (RecyclerView) view.findViewById(R.id.x_ui_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ChatAdapter(getActivity());
        list.setAdapter(adapter);
        // Called last, so list and adapter already exist when anything in the base class's
        // onViewCreated runs.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected String getRoomId() {
        return getStringArg("roomId");
    }

    @Override
    protected void onMessageReceived(String userName, String message, Date sendTime, boolean self) {
        XMPPMessageItem item;
        // A body that is not valid JSON, parses to null, or has no type field is treated as plain
        // text: a new item of type "message" carries the raw body.
        try {
            item = gson.fromJson(message, XMPPMessageItem.class);
        } catch (JsonSyntaxException e) {
            item = null;
        }
        if (item == null || item.getType() == null) {
            item = new XMPPMessageItem();
            item.setType("message");
            item.setMbody(message);
        }
        item.setFrom(userName);
        item.setSelf(self);
        item.setDate(sendTime);
        // Row type: a gift body gives 33 whoever sent it; otherwise a click_url marks a red packet
        // (36 own, 35 others); anything else is plain chat (31 own, 32 others). For example,
        // self=false with no click_url gives 32.
        int type = "gift".equals(item.getType()) ? 33
                : item.getClick_url() != null ? (self ? 36 : 35)
                : (self ? 31 : 32);
        adapter.addItem(new MessageItem(type, item));
        // Keeps the newest row in view after each append.
        list.scrollToPosition(adapter.getItemCount() - 1);
        // For gifts the whole JSON body is forwarded with the gift flag set; for every other row
        // only the text body is forwarded.
        EventBus.getDefault().post(new EventProcessMessage(userName, type == 33 ? message : item.getMbody(), type == 33));
    }

    /**
     * Chat text is wrapped in a "message" item so the receiving side parses it like any other JSON
     * body. Gift and red-packet messages are sent unchanged, so their message must already be the
     * full body. Any other message type is ignored.
     */
    public void onEvent(EventSendMessage event) {
        if (event.getMessageType() == EventShowInput.MsgType.Chat) {
            XMPPMessageItem item = new XMPPMessageItem();
            item.setType("message");
            item.setMbody(event.getMessage());
            sendMessage(gson.toJson(item));
        } else if (event.getMessageType() == EventShowInput.MsgType.Gift || event.getMessageType() == EventShowInput.MsgType.RedPackage) {
            sendMessage(event.getMessage());
        }
    }
}
