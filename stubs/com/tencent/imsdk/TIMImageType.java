// Stand-in for Tencent IM's com.tencent.imsdk.TIMImageType (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

public enum TIMImageType { Original, Thumb, Large }
