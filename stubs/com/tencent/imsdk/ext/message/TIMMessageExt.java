// Stand-in for Tencent IM's com.tencent.imsdk.ext.message.TIMMessageExt (in-process IM replacement, see TIMManager).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMMessage;

public class TIMMessageExt {
    private final TIMMessage msg;

    public TIMMessageExt(TIMMessage msg) { this.msg = msg; }

    public int getCustomInt() { return msg.getCustomInt(); }

    public boolean setCustomInt(int value) { msg.setCustomInt(value); return true; }
}
