// Stand-in for Tencent IM's com.tencent.imsdk.ext.message.TIMConversationExt (in-process IM replacement, see TIMManager).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) { this.conversation = conversation; }

    /** The newest count messages, newest first. */
    public List<TIMMessage> getLastMsgs(long count) {
        return conversation == null ? new ArrayList<TIMMessage>() : TIMManager.getInstance().getHistory(conversation, (int) count, null);
    }

    public void getMessage(final int count, final TIMMessage last, final TIMValueCallBack<List<TIMMessage>> cb) {
        TIMManager.getInstance().post(new Runnable() {
            public void run() {
                if (conversation == null) cb.onError(6004, "invalid conversation");
                else cb.onSuccess(TIMManager.getInstance().getHistory(conversation, count, last));
            }
        });
    }

    /**
     * Same as getMessage here; in the Tencent IM SDK getLocalMessage reads only stored messages
     * while getMessage can also fetch them from the server.
     */
    public void getLocalMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) { getMessage(count, last, cb); }
}
