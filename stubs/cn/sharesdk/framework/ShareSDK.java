// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK: hands out the platforms by name (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    /**
     * Does nothing here. ShareSDK's initSDK sets up the SDK and its platform configuration.
     */
    public static void initSDK(Context context) { }

    public static Platform getPlatform(Context context, String name) { return getPlatform(name); }

    public static Platform getPlatform(String name) {
        if (SinaWeibo.NAME.equals(name)) return new SinaWeibo();
        if (QZone.NAME.equals(name)) return new QZone();
        if (Wechat.NAME.equals(name)) return new Wechat();
        if (WechatMoments.NAME.equals(name)) return new WechatMoments();
        return null;
    }
}
