// Stand-in for Tencent IM's com.tencent.imsdk.TIMElemType (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

public enum TIMElemType { Invalid, Text, Image, Sound, Custom, File, GroupTips, Face, Location, GroupSystem, SNSTips, ProfileTips, Video, UGC }
