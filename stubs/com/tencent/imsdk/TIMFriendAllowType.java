// Stand-in for Tencent IM's com.tencent.imsdk.TIMFriendAllowType (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

public enum TIMFriendAllowType { TIM_FRIEND_INVALID, TIM_FRIEND_ALLOW_ANY, TIM_FRIEND_DENY_ANY, TIM_FRIEND_NEED_CONFIRM }
