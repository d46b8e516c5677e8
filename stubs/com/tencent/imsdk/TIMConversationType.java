// Stand-in for Tencent IM's com.tencent.imsdk.TIMConversationType (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

public enum TIMConversationType { Invalid, C2C, Group, System }
