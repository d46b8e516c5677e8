/*
 * Extends the library's video preview screen with an upload button that forwards the previewed
 * video to RecordUploadInfoActivity. onCreate shows and labels the btnRight text view, attaches
 * the click listener, and reads the path and size extras. A click passes those values on in a new
 * intent.
 */
package com.galdeza.shockwave.shortvideo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.RecordUploadInfoActivity;

public class VideoPreviewActivity  extends com.rd.veuisdk.VideoPreviewActivity{

    private String actionPath;
    private int videoWidth;
    private  int videoHeight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView rightBtn = (TextView) findViewById(R.id.btnRight);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("上传视频");
        rightBtn.setOnClickListener(uploadClickListener);
        // Read after the listener is attached; the fields are filled before any click can arrive.
        readIntentExtras();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Read as "action_path" but passed on as "video_path".
        actionPath = intent.getStringExtra("action_path");
        videoWidth = intent.getIntExtra("video_width", 0);
        // Missing sizes default to 0 and are forwarded as 0.
        videoHeight = intent.getIntExtra("video_height", 0);

    }

    private View.OnClickListener uploadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(VideoPreviewActivity.this, RecordUploadInfoActivity.class);
            intent.putExtra("video_path", actionPath);
            intent.putExtra("video_width", videoWidth);
            intent.putExtra("video_height", videoHeight);
            startActivity(intent);
        }
    };
}
