// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the signed-in account; never signed in here.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() { return ""; }

    public String getUserName() { return ""; }
}
