// Stand-in for Tencent IM's com.tencent.imsdk.TIMMessage (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TIMMessage {
    final List<TIMElem> elems = new ArrayList<>();
    TIMConversation conversation;
    TIMUserProfile sender;
    boolean self;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    long timestamp = System.currentTimeMillis() / 1000, uniqueId = UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
    String msgId = UUID.randomUUID().toString();
    int customInt;

    /** 0 on success, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) { return i < elems.size() ? elems.get(i) : null; }

    public TIMUserProfile getSenderProfile() { return sender; }

    public TIMConversation getConversation() { return conversation; }

    public boolean isSelf() { return self; }

    public String getMsgId() { return msgId; }

    public long timestamp() { return timestamp; }

    public long getMsgUniqueId() { return uniqueId; }

    public TIMMessageStatus status() { return status; }

    public int getCustomInt() { return customInt; }

    public void setCustomInt(int value) { customInt = value; }
}
