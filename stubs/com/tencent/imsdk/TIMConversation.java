// Stand-in for Tencent IM's com.tencent.imsdk.TIMConversation (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    final TIMConversationType type;
    final String peer;
    final List<TIMMessage> msgs = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() { return type; }

    public String getPeer() { return peer; }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) { TIMManager.getInstance().send(this, msg, cb); }
}
