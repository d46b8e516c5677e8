// Stand-in for Umeng feedback's com.umeng.fb.model.Reply: one message of the feedback conversation.
package com.umeng.fb.model;

public class Reply {
    public final String content;
    public final long createdAt;
    boolean sent;

    Reply(String content, long createdAt, boolean sent) {
        this.content = content;
        this.createdAt = createdAt;
        this.sent = sent;
    }
}
