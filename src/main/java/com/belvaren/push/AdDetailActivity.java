package com.belvaren.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

/**
 * 下载类广告的详情页 ("indirect" 下载)：显示广告标题与说明，由用户点下载
 */
public class AdDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String obj = getIntent().getStringExtra("object");
        final JSONObject ad = JSONObject.parseObject(obj);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText(ad.getString("title"));
        TextView desc = new TextView(this);
        desc.setText(ad.getString("description"));
        Button download = new Button(this);
        download.setText("下载");
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AdDetailActivity.this, PushService.class);
                i.putExtra("id", ad.getIntValue("id"));
                i.putExtra("obj", obj);
                i.putExtra("place_id", getIntent().getStringExtra("place_id"));
                i.setAction(PushService.ACTION_DOWNLOAD);
                startService(i);
                finish();
            }
        });
        layout.addView(title);
        layout.addView(desc);
        layout.addView(download);
        setContentView(layout);
    }
}
