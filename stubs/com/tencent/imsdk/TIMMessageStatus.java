// Stand-in for Tencent IM's com.tencent.imsdk.TIMMessageStatus (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

public enum TIMMessageStatus { Invalid, Sending, SendSucc, SendFail, HasDeleted, LocalImported, HasRevoked }
