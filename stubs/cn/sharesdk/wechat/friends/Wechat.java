// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat platform (see cn.sharesdk.framework.Platform).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public String getName() { return NAME; }
}
