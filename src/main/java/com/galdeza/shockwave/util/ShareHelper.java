/*
 * Shares content to Weibo, WeChat, WeChat Moments and QZone through ShareSDK, and reports
 * completed shares to the app's backend. The showSharePopup variants open a SharePopupWindow and
 * store the caller's listener. shareContent picks a parameter builder by share type; that builder
 * fills a Platform.ShareParams per platform and hands it to doShare, which registers a callback
 * and starts the share. The SDK callbacks become Messages routed to messageCallback, which reads
 * the static listener and context to notify the caller or show a toast. Because that state is
 * static, a new popup or share replaces the listener and context of the previous one.
 */
package com.galdeza.shockwave.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.ui.PlayerActivity;
import com.galdeza.shockwave.ui.widget.SharePopupWindow;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShareHelper {

    /**
     * Assigned only in shareContent and read by messageCallback for its toasts, so shareContent
     * must run before a result is handled.
     */
    private static Context context;
    /**
     * Holds at most the latest popup; each new popup or share dismisses the previous one first.
     */
    private static SharePopupWindow sharePopup;
    /**
     * Receives the next share result; set by createSharePopup or setShareListener and kept until
     * one of them replaces it.
     */
    private static ShareListener listener;

    /**
     * A plain ShareListener hears only success; on error or cancel, messageCallback shows a toast
     * instead.
     */
    public interface ShareListener {
        public void onShareSuccess();
    }

    /**
     * Implementing this rather than ShareListener stops the error and cancel toasts, since
     * messageCallback calls these methods in their place.
     */
    public interface ShareResultListener extends ShareListener {
        public void onShareError();

        public void onShareCancel();

    }

    /**
     * Initialises the SDK, then asks the named platform for user info, with the outcome going to
     * the given listener; an unknown platform name yields null and nothing happens.
     */
    public static void showPlatformUser(Context context, String platformName, PlatformActionListener listener) {
        initSdk(context);
        Platform platform = ShareSDK.getPlatform(context, platformName);
        if (null != platform) {
            platform.setPlatformActionListener(listener);
            platform.showUser(null);
        }
    }


    /**
     * Short form: passes an empty channel and share source and turns the red-packet flag off.
     */
    public static void showSharePopup(Activity acitivty, int viewId,
                                      int shareType, String shareTitle, String shareContent, String imagePath, String url,
                                      ShareListener shareListener) {
        createSharePopup(acitivty, viewId, shareType, "", shareTitle, shareContent, "", imagePath,
                url, false, shareListener);
    }

    public static void showSharePopupFull(Activity acitivty, int viewId,
                                          int shareType, String channelName, String shareTitle, String shareContent,
                                          String shareFrom, String imagePath, String url, boolean redPacketStatus,
                                          ShareListener shareListener) {
        createSharePopup(acitivty, viewId, shareType, channelName, shareTitle, shareContent,
                shareFrom, imagePath, url, redPacketStatus, shareListener);
    }

    /**
     * Maps isLive to the share source "live" or "program"; if that source reaches
     * shareLiveOrProgram, "program" matches none of its explicit checks and takes the default
     * channel wording.
     */
    public static void showSharePopupByType(Activity acitivty, int viewId,
                                            int shareType, String channelName, String shareTitle, String shareContent,
                                            boolean isLive, String imagePath, String url, boolean redPacketStatus,
                                            ShareListener shareListener) {
        createSharePopup(acitivty, viewId, shareType, channelName, shareTitle, shareContent,
                isLive ? "live" : "program", imagePath, url, redPacketStatus, shareListener);
    }

    /**
     * Returns at once on a null activity, leaving the current popup and listener untouched.
     */
    private static void createSharePopup(final Activity acitivty, final int viewId,
                                         final int shareType, final String channelName, final String shareTitle, final String shareContent,
                                         final String shareFrom, final String imagePath, final String url, boolean redPacketStatus, ShareListener shareListener) {
        if (acitivty == null) {
            return;
        }
        // Dismissing first means a second call never leaves two popups open.
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
        listener = shareListener;
        sharePopup = new SharePopupWindow(
                acitivty.findViewById(viewId),
                acitivty, shareType, channelName, shareTitle, shareContent, shareFrom, imagePath, url,
                redPacketStatus);
    }

    public static void setShareListener(ShareListener shareListener) {
        listener = shareListener;
    }

    /**
     * 分享
     */
    public static void shareContent(Context context, String platformString, int shareType,
                                    String shareChannel, String shareTitle, String shareContent,
                                    String shareFrom, String imgPath, String shareUrl, boolean redPacketStatus) {
        // Stored for messageCallback, which has no other way to reach a Context when the result
        // arrives.
        ShareHelper.context = context;
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
        initSdk(context);
        // Type 1 builds live or programme text, 2 an image share and 3 a web page; any other value
        // only dismisses the popup and initialises the SDK, so no share starts and no result
        // callback fires.
        if (shareType == 1) {
            shareLiveOrProgram(context, platformString, shareChannel, shareTitle, shareContent, shareFrom, imgPath, shareUrl, redPacketStatus);
        } else if (shareType == 2) {
            shareImage(context, platformString, shareTitle, shareContent, imgPath, shareUrl);
        } else if (shareType == 3) {
            shareWebPage(context, platformString, shareTitle, shareContent, imgPath, shareUrl);
        }
    }

    private static void shareWebPage(Context context, String platformString,
                                     String shareTitle, String shareContent,
                                     String imgPath, String shareUrl) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // The image URL is set only when a path is given; on WeChat and Moments an empty path is
        // replaced by the launcher icon bitmap below.
        if (!TextUtils.isEmpty(imgPath)) {
            sp.setImageUrl(imgPath);
        }
        if (platformString.equals(SinaWeibo.NAME)) {
            // For title "T", content "C" and url "U" the text becomes "#T# CU" plus a fixed
            // mention suffix, with no space between content and url.
            String shareContent4Weibo = "#".concat(shareTitle).concat("# ").concat(shareContent).concat(shareUrl).concat(" @星河影音");
            sp.setText(shareContent4Weibo);
        } else if (platformString.equals(Wechat.NAME)) {
            sp.setShareType(4);
            if (TextUtils.isEmpty(imgPath)) {
                sp.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            }
            sp.setUrl(shareUrl);
            sp.setTitle(shareTitle);
            sp.setText(shareContent + " ");

        } else if (platformString.equals(WechatMoments.NAME)) {
            sp.setShareType(4);
            if (TextUtils.isEmpty(imgPath)) {
                sp.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            }
            sp.setUrl(shareUrl);
            sp.setTitle(shareTitle);
            sp.setText(shareContent + " ");

        } else if (platformString.equals(QZone.NAME)) {
            // QZone takes the link on the title and a site name and site URL from the app name and
            // a string resource.
            sp.setTitleUrl(shareUrl); // 标题的超链接
            sp.setTitle(shareTitle);
            sp.setText(shareContent + " ");
            sp.setSite(AppInfoUtils.getAppName(context));
            sp.setSiteUrl(context.getString(R.string.share_program_download_targetUrl));

        }
        doShare(context, platformString, sp);
    }

    private static void shareImage(Context context, String platformString,
                                   String shareTitle, String shareContent, String imgPath, String shareUrl) {
        // Unlike shareWebPage, title and local image path are set for every platform, and the
        // image path is passed without an empty check.
        Platform.ShareParams sp = new Platform.ShareParams();
        //IMAGE
        sp.setShareType(2);
        sp.setTitle(shareTitle);
        sp.setImagePath(imgPath);

        if (platformString.equals(SinaWeibo.NAME)) {
            // Plain concatenation with no separators: "T", "C" and "U" give "TCU".
            String shareContent4Weibo = shareTitle + shareContent + shareUrl;
            sp.setText(shareContent4Weibo);
        } else if (platformString.equals(Wechat.NAME)) {
            sp.setUrl(shareUrl);
        } else if (platformString.equals(WechatMoments.NAME)) {
            sp.setUrl(shareUrl);
        } else if (platformString.equals(QZone.NAME)) {
            sp.setTitleUrl(shareUrl); // 标题的超链接
            sp.setText(shareContent);
            sp.setSite(AppInfoUtils.getAppName(context));
            sp.setSiteUrl(context.getString(R.string.share_program_download_targetUrl));
        }
        doShare(context, platformString, sp);
    }

    private static void shareLiveOrProgram(Context context, String platformString,
                                           String shareChannel, String shareTitle, String shareContent,
                                           String shareFrom, String imgPath, String shareUrl, boolean redPacketStatus) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(6);
        sp.setImageUrl(imgPath);

        // Each text value except shareFrom and imgPath is turned from null into an empty string,
        // so the concat chains below do not fail on those nulls.
        if (platformString == null) {
            platformString = "";
        }
        if (shareChannel == null) {
            shareChannel = "";
        }
        if (shareTitle == null) {
            shareTitle = "";
        }
        if (shareContent == null) {
            shareContent = "";
        }
        if (shareUrl == null) {
            shareUrl = "";
        } else {
            // 拼接 item id
            if (!TextUtils.isEmpty(PlayerActivity.currentItem) && !TextUtils.isEmpty(PlayerActivity.currentItemId)) {
                shareUrl = shareUrl.concat("?itemId=").concat(PlayerActivity.currentItemId);
            }
        }

        // For every platform the red-packet flag is checked first and overrides shareFrom;
        // otherwise "live", the three ugc/shortVideo sources, and everything else (including ""
        // and "program") each get their own wording.
        if (platformString.equals(SinaWeibo.NAME)) {
            if (redPacketStatus) {
                String shareContent4Weibo = "我在星河影音看直播，抢红包，好开森 ".concat(shareTitle)
                        .concat(",").concat(shareContent).concat(shareUrl).concat(" @星河影音");
                sp.setText(shareContent4Weibo);
            } else {
                if (shareFrom.equals("live")) {
                    String shareContent4Weibo = shareTitle.concat(",").concat(shareContent)
                            .concat(shareUrl).concat(" @星河影音");
                    sp.setText(shareContent4Weibo);
                } else if (shareFrom.equals("ugcLive") || shareFrom.equals("ugcProgram") || shareFrom.equals("shortVideo")) {
                    // The ugc phrase depends on the source: "ugcLive" takes the first phrase,
                    // "shortVideo" the second, and "ugcProgram" falls through to the third.
                    String shareContent4Weibo = "「".concat(shareTitle).concat("」 ")
                            .concat(shareFrom.equals("ugcLive") ? "正在互动电视直播，速来围观~" :
                                    (shareFrom.equals("shortVideo") ? "在互动电视上传视频了，你也一起来~" : "在互动电视直播了，你也一起来~")).concat(shareUrl).concat(" @星河影音");
                    sp.setText(shareContent4Weibo);
                } else {
                    // Default wording puts the channel in 【】 brackets and the title between #
                    // marks before the content and url.
                    String shareContent4Weibo = "我在互动电视看视频，"
                            .concat("【".concat(shareChannel).concat("】"))
                            .concat("#").concat(shareTitle).concat("# ")
                            .concat(shareContent).concat(" 超精彩，你也来看吧：")
                            .concat(shareUrl).concat(" @星河影音");
                    sp.setText(shareContent4Weibo);
                }
            }
        } else if (platformString.equals(Wechat.NAME)) {
            if (redPacketStatus) {
                String shareTitle4Weixin = "我在星河影音看直播，抢红包，好开森 ";
                sp.setTitle(shareTitle4Weixin);
                sp.setText(shareTitle.concat(",").concat(shareContent));
            } else {
                if (shareFrom.equals("live")) {
                    sp.setTitle(shareTitle);
                } else if (shareFrom.equals("ugcLive") || shareFrom.equals("ugcProgram") || shareFrom.equals("shortVideo")) {
                    sp.setTitle("「".concat(shareTitle).concat("」 ")
                            .concat(shareFrom.equals("ugcLive") ? "正在互动电视直播，速来围观~" :
                                    (shareFrom.equals("shortVideo") ? "在互动电视上传视频了，你也一起来~" : "在互动电视直播了，你也一起来~")));
                } else {
                    sp.setTitle("【".concat(shareChannel).concat("】").concat(shareTitle));
                }
                sp.setText(shareContent);
            }
            sp.setUrl(shareUrl);
        } else if (platformString.equals(WechatMoments.NAME)) {
            if (redPacketStatus) {
                String shareTitle4Moments = "我在星河影音看直播，抢红包，好开森 ".concat(shareTitle)
                        .concat(",").concat(shareContent);
                sp.setTitle(shareTitle4Moments);
            } else {
                if (shareFrom.equals("live")) {
                    sp.setTitle(shareTitle.concat(",").concat(shareContent));
                } else if (shareFrom.equals("ugcLive") || shareFrom.equals("ugcProgram") || shareFrom.equals("shortVideo")) {
                    sp.setTitle("「".concat(shareTitle).concat("」 ")
                            .concat(shareFrom.equals("ugcLive") ? "正在互动电视直播，速来围观~" :
                                    (shareFrom.equals("shortVideo") ? "在互动电视上传视频了，你也一起来~" : "在互动电视直播了，你也一起来~")));
                } else {
                    sp.setTitle("【".concat(shareChannel).concat("】").concat(shareTitle).concat(" ").concat(shareContent));
                }
            }
            sp.setUrl(shareUrl);
        } else if (platformString.equals(QZone.NAME)) {
            if (redPacketStatus) {
                String shareTitle4Qzone = "我在星河影音看直播，抢红包，好开森 ";
                sp.setTitle(shareTitle4Qzone);
                sp.setText(shareTitle);
            } else {
                if (shareFrom.equals("live")) {
                    sp.setTitle(shareTitle);
                } else if (shareFrom.equals("ugcLive") || shareFrom.equals("ugcProgram") || shareFrom.equals("shortVideo")) {
                    sp.setTitle("「".concat(shareTitle).concat("」 ")
                            .concat(shareFrom.equals("ugcLive") ? "正在互动电视直播，速来围观~" :
                                    (shareFrom.equals("shortVideo") ? "在互动电视上传视频了，你也一起来~" : "在互动电视直播了，你也一起来~")));
                } else {
                    sp.setTitle("【".concat(shareChannel).concat("】").concat(shareTitle));
                }
                // 内容为空时设为 " "
                sp.setText(TextUtils.isEmpty(shareContent) ? " " : shareContent);
            }
            sp.setTitleUrl(shareUrl); // 标题的超链接
            sp.setSite(AppInfoUtils.getAppName(context));
            sp.setSiteUrl(context.getString(R.string.share_program_download_targetUrl));
        }
        doShare(context, platformString, sp);
    }

    /**
     * Looks up the platform by name without a Context, which relies on initSdk having run, as
     * shareContent does before calling any builder.
     */
    private static void doShare(Context context, String platformString, Platform.ShareParams sp) {
        Platform platform = ShareSDK.getPlatform(platformString);
        // Without a valid QZone client this shows a toast and returns before the listener is set
        // or the share starts, so messageCallback is never reached.
        if (platformString.equals(QZone.NAME)) {
            if (!platform.isClientValid()) {
                ToastUtil2.showToast(context, "您尚未安装QQ客户端");
                return;
            }
        }
        // 设置分享事件回调
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                // 失败的回调，arg:平台对象，arg1:表示当前的动作，arg2:异常信息
                arg2.printStackTrace();
                // Each SDK callback builds a Message with the same what, an outcome code in arg1
                // (1 success, 2 error, 3 cancel) and the action in arg2, then passes it to
                // UIHandler with messageCallback as the handler.
                Message msg = new Message();
                msg.what = 4;
                msg.arg1 = 2;
                msg.arg2 = arg1;
                // The error case carries the Throwable in obj, while success and cancel carry the
                // Platform.
                msg.obj = arg2;
                UIHandler.sendMessage(msg, messageCallback);
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                // 分享成功的回调
                Message msg = new Message();
                msg.what = 4;
                msg.arg1 = 1;
                msg.arg2 = arg1;
                msg.obj = arg0;
                UIHandler.sendMessage(msg, messageCallback);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                // 取消分享的回调
                Message msg = new Message();
                msg.what = 4;
                msg.arg1 = 3;
                msg.arg2 = arg1;
                msg.obj = arg0;
                UIHandler.sendMessage(msg, messageCallback);
            }
        });
        platform.share(sp);
    }

    /**
     * Dispatches on arg1 only; a listener that is not a ShareResultListener still hears success
     * but gets toasts for error and cancel.
     */
    private static Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1:
                    if (listener != null) {
                        listener.onShareSuccess();
                    } else {
                        ToastUtil2.showToast(R.string.toast_msg_share_success, context, "");
                    }
                    break;
                case 2:
                    if (listener != null && listener instanceof ShareResultListener) {
                        ((ShareResultListener) listener).onShareError();
                    } else {
                        // Only the failure toast is guarded by canShowToast; the success and
                        // cancel toasts are always shown when no suitable listener is set.
                        if (ToastUtil2.canShowToast(context)) {
                            ToastUtil2
                                    .showToast(R.string.toast_msg_share_fail, context);
                        }

                    }
                    break;
                case 3:
                    if (listener != null && listener instanceof ShareResultListener) {
                        ((ShareResultListener) listener).onShareCancel();
                    } else {
                        ToastUtil2.showToast(R.string.toast_msg_share_cancel,
                                context);
                    }
                    break;
            }
            // Returning false leaves the message unconsumed, so the Handler's own handleMessage
            // also runs.
            return false;
        }

    };

    /**
     * Called by showPlatformUser and shareContent before any platform lookup.
     */
    public static void initSdk(Context context) {
        ShareSDK.initSDK(context);
    }

    /**
     * 上报分享
     */
    public static void reportShare(final Context context, String code,
                                   String itemId) {
        // With uid 0 no request is sent and only the success toast is shown.
        if (UserAccountManager.getInstance(context).getProfile().getUid() == 0
                ) {
            ToastUtil2.showToast(R.string.toast_msg_share_success,
                    context, "");
        } else {
            int uid = UserAccountManager.getInstance(context).getProfile()
                    .getUid();
            // The request is signed from code, itemId and uid; whatever the outcome, every path
            // shows the share-success string resource.
            ApiFactory
                    .getUcApi()
                    .share("003_003", ApiUrlBuilder.signMediaActivity(code, itemId, uid),
                            new Callback<ErrorMessage>() {
                                @Override
                                public void success(ErrorMessage errorMessage, Response response) {

                                    // A null body or any error code other than "0" gets an empty
                                    // extra text; only code "0" passes the server's message to the
                                    // toast.
                                    if (errorMessage == null || !errorMessage.getErrorCode().equals("0")) {
                                        ToastUtil2.showToast(R.string.toast_msg_share_success, context, "");
                                        return;
                                    }

                                    ToastUtil2.showToast(R.string.toast_msg_share_success, context, errorMessage.getErrorMessage());
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // Network or HTTP failures are not surfaced separately; the
                                    // user still sees the success toast with empty extra text.
                                    ToastUtil2.showToast(R.string.toast_msg_share_success, context, "");
                                }
                            });
        }
    }

}
