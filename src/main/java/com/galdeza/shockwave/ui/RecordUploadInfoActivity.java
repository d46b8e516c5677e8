/*
 * Finds the video path and pixel size, then opens RecordUploadInfoFragment with them and an
 * optional cover image. When the intent has no usable width and height, both are read from the
 * file with MediaMetadataRetriever.
 */
package com.galdeza.shockwave.ui;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.ui.fragment.RecordUploadInfoFragment;

import java.io.IOException;

/**
 * Opened by VideoPreviewActivity (video_path, video_width, video_height) and by
 * RecordResultFragment (recording_path, so the size is read from the file, and recording_image, its
 * thumbnail, handed on as the cover).
 */
public class RecordUploadInfoActivity extends BackBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_ui_activity_container);
        setToolbarTitle("上传视频");
        // When "video_path" is present it is used even if "recording_path" is also set.
        String path = getIntent().hasExtra("video_path") ? getExtraString("video_path") : getExtraString("recording_path");
        int width = getExtraInt("video_width", 0);
        int height = getExtraInt("video_height", 0);
        // Either size being 0 triggers a metadata read. For example, a recording_path launch
        // without size extras gives 0 × 0, so both values are read from the file.
        if (width == 0 || height == 0) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            // extractMetadata returns a string. A file with no video size metadata makes parseInt
            // throw NumberFormatException here.
            width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // The IOException catch covers SDKs that declare it on release. By then the sizes are
            // already read, so a failed release changes nothing.
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, RecordUploadInfoFragment.newInstance(path, width, height, getExtraString("recording_image")))
                .commit();
    }
}
