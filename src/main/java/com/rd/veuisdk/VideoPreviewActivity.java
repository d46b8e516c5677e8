package com.rd.veuisdk;

/**
 * The veuisdk preview page: the SDK's preview screen (plays "action_path"), open for extension.
 */
public class VideoPreviewActivity extends com.rd.xpkuisdk.VideoPreviewActivity {
}
