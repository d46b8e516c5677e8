// Stand-in for Tencent IM's com.tencent.imsdk.ext.message.TIMUserConfigMsgExt (in-process IM replacement, see TIMManager).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigMsgExt extends TIMUserConfig {
    public TIMUserConfigMsgExt(TIMUserConfig config) { super(config); }

    /**
     * The flag is ignored here, while the Tencent IM SDK turns the recent-contact feature on or
     * off with it.
     */
    public TIMUserConfigMsgExt enableRecentContact(boolean enable) { return this; }

    public TIMUserConfigMsgExt enableRecentContactNotify(boolean enable) { return this; }
}
