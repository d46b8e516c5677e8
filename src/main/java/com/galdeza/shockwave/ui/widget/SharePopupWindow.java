/*
 * Builds and immediately shows a full-screen transparent popup for sending one piece of content to
 * WeChat, WeChat Moments, Sina Weibo or QZone. The constructor stores the share data, inflates the
 * platform layout, sizes the four buttons and routes their clicks to onClick. onClick passes the
 * stored fields to ShareHelper.shareContent with the chosen platform's name. The cancel button or
 * a tap above pop_layout dismisses the popup. A layout listener on the anchor also closes it when
 * the orientation differs from the one captured at construction, except for three content types.
 */
package com.galdeza.shockwave.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.ShareHelper;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener
{

    private String title;
    private String content;
    private int shareMode;
    private String targetId;
    private String imageUrl;
    private String extra;

    private TextView cancelButton;
    private LinearLayout weixinButton;
    private LinearLayout circleButton;
    private LinearLayout sinaButton;
    private LinearLayout qqButton;
    private View contentView;
    private Context context;
    private View anchorView;
    private Configuration configuration;
    private int orientation;
    private String contentType;
    private boolean showPoster;

    /**
     * onClick forwards these share fields unchanged; the layout listener also reads contentType.
     */
    public SharePopupWindow(final View anchor, Activity context,
                            int shareMode, String title, String content, String imageUrl, String contentType, String targetId
            , String extra, boolean showPoster)
    {
        super(context);
        this.title = title;
        this.content = content;
        this.shareMode = shareMode;
        this.targetId = targetId;
        this.imageUrl = imageUrl;
        this.contentType = contentType;
        this.showPoster = showPoster;
        this.context = context;
        this.extra = extra;
        anchorView = anchor;

        // orientation holds the reference value. configuration is kept so the listener can read
        // its orientation again later.
        configuration = context.getResources().getConfiguration();
        orientation = configuration.orientation;

        contentView = context.getLayoutInflater().inflate(
                R.layout.select_share_platform_alert_dialog, null);

        int screenWidth = 0;
        /**
         * 如果是竖屏,就拿短边,否则拿长边
         */
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            screenWidth = DeviceUtils.getMinScreenSize(context) / 4;
        } else
        {
            screenWidth = DeviceUtils.getScreenLongEdge(context) / 4;
        }

        weixinButton = (LinearLayout) contentView
                .findViewById(R.id.share_weiXin);
        weixinButton.setOnClickListener(this);
        circleButton = (LinearLayout) contentView
                .findViewById(R.id.share_circle);
        circleButton.setOnClickListener(this);
        sinaButton = (LinearLayout) contentView.findViewById(R.id.share_sina);
        sinaButton.setOnClickListener(this);
        qqButton = (LinearLayout) contentView.findViewById(R.id.share_qq);
        qqButton.setOnClickListener(this);
        circleButton.getLayoutParams().width = screenWidth;
        weixinButton.getLayoutParams().width = screenWidth;
        qqButton.getLayoutParams().width = screenWidth;
        sinaButton.getLayoutParams().width = screenWidth;
        cancelButton = (TextView) contentView.findViewById(R.id.btn_cancel);
        // When ToastUtil.isWeChatInstalled reports false, both WeChat entries are removed from the
        // layout. Sina and QQ keep their quarter widths.
        if (!ToastUtil.isWeChatInstalled(context))
        {
            weixinButton.setVisibility(View.GONE);
            circleButton.setVisibility(View.GONE);
        }
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        this.setContentView(contentView);

        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        // With MATCH_PARENT height the transparent window spans the screen, so taps on the empty
        // area above the panel reach the touch listener below.
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.CustomDialogStyle);
        // 设置背景透明
        this.setBackgroundDrawable(new ColorDrawable(0));
        // The popup is shown before the layout listener is registered and before the entry
        // animation is set.
        showAtLocation(anchor, Gravity.TOP, 0, 0);
        this.setOnDismissListener(new OnDismissListener()
        {

            @Override
            public void onDismiss()
            {
                anchor.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
        });

        // Called only for its resource lookup; the return value is discarded.
        getNavigationBarHeight();
        // 监听屏幕旋转
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        contentView.setAnimation(AnimationUtils.loadAnimation(
                contentView.getContext(), R.anim.popup_in));
        // 添加触摸事件

        contentView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Same backdrop rule: lifting the finger above pop_layout's top dismisses the
                // popup, and every event is consumed.
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (y < height)
                    {
                        v.performClick();
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    @Override
    public void onClick(View v)
    {
        // Each platform case calls ToastUtil2.checkNetwork first and shares only when it returns
        // true. The popup stays open after sharing, and clicks on other ids do nothing.
        switch (v.getId())
        {
            // 微信分享
            case R.id.share_weiXin:
                if (ToastUtil2.checkNetwork(context))
                {
                    ShareHelper.shareContent(context, Wechat.NAME, shareMode, title,
                            content, imageUrl, contentType, targetId, extra, showPoster);
                }
                break;
            // 朋友圈分享
            case R.id.share_circle:
                if (ToastUtil2.checkNetwork(context))
                {
                    ShareHelper.shareContent(context, WechatMoments.NAME, shareMode, title,
                            content, imageUrl, contentType, targetId, extra, showPoster);
                }
                break;
            // 新浪
            case R.id.share_sina:
                if (ToastUtil2.checkNetwork(context))
                {
                    ShareHelper.shareContent(context, SinaWeibo.NAME, shareMode, title,
                            content, imageUrl, contentType, targetId, extra, showPoster);
                }
                break;
            // qq
            case R.id.share_qq:
                if (ToastUtil2.checkNetwork(context))
                {
                    ShareHelper.shareContent(context, QZone.NAME, shareMode, title,
                            content, imageUrl, contentType, targetId, extra, showPoster);
                }
                break;

        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
    {
        @Override
        public void onGlobalLayout()
        {

            // Compares the orientation read from the held Configuration with the one captured in
            // the constructor. On a mismatch the popup is dismissed unless contentType is ugcLive,
            // ugcProgram or shortVideo. contentType must be non-null by then, because equals is
            // called on it.
            int so = configuration.orientation;
            if (orientation != so)
            {
                if (!contentType.equals("ugcLive") && !contentType.equals("ugcProgram") && !contentType.equals("shortVideo"))
                {
                    dismiss();
                }
            }
        }
    };

    private int lastHeight = 0;
    private int navigationBarHeight = 0;

    // 只读取导航栏高度,结果未使用,始终返回0
    private int getNavigationBarHeight()
    {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        if (resourceId > 0)
        {
            resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
