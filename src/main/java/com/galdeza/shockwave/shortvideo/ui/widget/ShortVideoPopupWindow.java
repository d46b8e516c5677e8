/*
 * Constructing the window also shows it. The constructor fills a vertical list of text items, each
 * tagged with an int type, and shows the list at the bottom of the screen. A tap dismisses the
 * window and acts on the tag: 0 opens RecordLiveActivity with the channel data, a positive SDK
 * type prepares ShortVideoConfig and opens the camera, and -1 only closes the menu.
 */
package com.galdeza.shockwave.shortvideo.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdeza.rd.edit.ShortVideoConfig;
import com.galdeza.shockwave.ui.RecordLiveActivity;
import com.rd.veuisdk.SdkEntry;

/**
 * Menu shown at the bottom of the live tab (mode 1: go live or create) and of the discovery tab
 * (mode 2: create only). Creating opens the video SDK camera for a short video, an MV or a picture
 * story; its results come back to the activity's onActivityResult.
 */
public class ShortVideoPopupWindow extends PopupWindow implements View.OnClickListener {

    private final Activity activity;
    private final ShortVideoConfig config;
    private final String activityId, channelId, coverImgUrl;
    private final boolean landscape;

    public ShortVideoPopupWindow(int mode, View anchor, Activity activity, ShortVideoConfig config,
                                 String activityId, String channelId, String coverImgUrl, boolean landscape) {
        // The popup is focusable, so it takes touch and key focus, including the back key.
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.config = config;
        this.activityId = activityId;
        this.channelId = channelId;
        this.coverImgUrl = coverImgUrl;
        this.landscape = landscape;
        LinearLayout menu = (LinearLayout) getContentView();
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(0xFFFFFFFF);
        // Only mode 1 adds the live item; any other mode value gives the create-only menu.
        if (mode == 1) addItem(menu, "直播", 0);
        addItem(menu, "短视频", ShortVideoConfig.SHORT_VIDEO);
        addItem(menu, "MV", ShortVideoConfig.SHORT_MV);
        addItem(menu, "照片", ShortVideoConfig.SHORT_PICTURE);
        // -1 matches neither branch in onClick, so this item only dismisses the menu.
        addItem(menu, "取消", -1);
        // A non-null background, here fully transparent, is what lets a touch outside the
        // focusable popup dismiss it on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0));
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void addItem(LinearLayout menu, String text, int type) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(16);
        // Converts 14 dp to pixels: 28 px at density 2.0 and 42 px at 3.0; the cast drops any
        // fraction.
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        item.setPadding(0, pad, 0, pad);
        // Every item gets a boxed Integer tag here, so the cast in onClick never meets a null.
        item.setTag(type);
        item.setOnClickListener(this);
        menu.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        // The menu is dismissed before any action, so it is gone whichever item was chosen.
        dismiss();
        int type = (Integer) v.getTag();
        if (type == 0) {
            activity.startActivity(new Intent(activity, RecordLiveActivity.class)
                    .putExtra("channelId", channelId)
                    .putExtra("activityId", activityId)
                    .putExtra("coverImgUrl", coverImgUrl)
                    .putExtra("landscape", landscape));
        } else if (type > 0) {
            // These three config calls run before SdkEntry.record so the settings for type are in
            // place when the camera opens. The branch relies on the ShortVideoConfig type
            // constants being positive, because 0 and below mean live and cancel here.
            config.initCameraConfig(type);
            config.initEditorUIAndExportConfig(type);
            config.initTrimConfiguration();
            // Started for a result; the activity's onActivityResult must match this request code
            // to pick up the recording.
            SdkEntry.record(activity, ShortVideoConfig.XPK_SHORTVIDEO_CAMERA_REQUEST_CODE);
        }
    }
}
