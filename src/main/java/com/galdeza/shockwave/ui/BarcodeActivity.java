/*
 * Runs the camera reader only while the screen is in the foreground. It handles the first decoded
 * text and then closes the activity.
 */
package com.galdeza.shockwave.ui;

import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseActivity;
import com.galdeza.shockwave.ui.view.BarcodeReaderView;
import com.galdeza.shockwave.util.ToastUtil2;

/**
 * 扫一扫: a scanned web address opens in WebViewActivity, any other text is shown as a toast.
 */
public class BarcodeActivity extends BaseActivity implements BarcodeReaderView.CameraListener {
    private BarcodeReaderView readerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_ui_activity_barcode);
        readerView = (BarcodeReaderView) findViewById(R.id.x_ui_barcode);
        readerView.setOnQRCodeReadListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera starts in onResume and stops in onPause, so it is released whenever another
        // screen covers this one.
        readerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        readerView.stopCamera();
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        if (text.startsWith("http://") || text.startsWith("https://")) {
            startActivity(new Intent(this, WebViewActivity.class).putExtra("title", "扫一扫").setData(Uri.parse(text)));
        } else {
            ToastUtil2.showToast(this, text);
        }
        // Finishing in both cases gives a single result per visit; scanning again means opening
        // the activity again.
        finish();
    }

    @Override
    public void cameraNotFound() {
        ToastUtil2.showToast(this, "未找到可用的摄像头");
        finish();
    }
}
