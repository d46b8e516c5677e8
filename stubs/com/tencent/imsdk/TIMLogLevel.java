// Stand-in for Tencent IM's com.tencent.imsdk.TIMLogLevel (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

public enum TIMLogLevel { OFF, ERROR, WARN, INFO, DEBUG, VERBOSE }
