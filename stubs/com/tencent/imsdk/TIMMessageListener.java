// Stand-in for Tencent IM's com.tencent.imsdk.TIMMessageListener (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
