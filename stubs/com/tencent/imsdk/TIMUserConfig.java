// Stand-in for Tencent IM's com.tencent.imsdk.TIMUserConfig (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

public class TIMUserConfig {
    /**
     * Never called here, unlike Tencent IM on forced logout or expired userSig.
     */
    TIMUserStatusListener statusListener;
    TIMUploadProgressListener uploadListener;
    TIMConnListener connListener;

    public TIMUserConfig() { }

    protected TIMUserConfig(TIMUserConfig c) {
        statusListener = c.statusListener;
        uploadListener = c.uploadListener;
        connListener = c.connListener;
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener l) { statusListener = l; return this; }

    public TIMUserConfig setUploadProgressListener(TIMUploadProgressListener l) { uploadListener = l; return this; }

    public TIMUserConfig setConnectionListener(TIMConnListener l) { connListener = l; return this; }
}
