/*
 * Overlay shown during live capture: it shows elapsed time, changes flash and camera through a
 * RecorderCallback listener, and shows short toast text that a Handler hides three seconds after
 * the latest showToast call. onFlip stores listener.isRecording() in frontCamera; while that is
 * true, onFlash leaves the flash alone and shows a toast instead. flashOn tracks the last flash
 * state sent to the listener so each flash click toggles it. Close and exit-confirm clicks send a
 * back press to the hosting Activity, while exit-cancel or clicking the exit layout hides that
 * layout.
 */
package com.galdeza.shockwave.capture;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.R;

public class CaptureLiveControl extends RelativeLayout implements Handler.Callback {
    @BindView(R.id.tv_timing)
    protected TextView tv_timing;
    @BindView(R.id.rotate_layout)
    protected RotateLayout rotate_layout;
    @BindView(R.id.btn_flip)
    protected RotateableImageButton btn_flip;
    @BindView(R.id.btn_flash)
    protected RotateableImageButton btn_flash;
    @BindView(R.id.capture_toast_test)
    protected TextView capture_toast_test;
    @BindView(R.id.toast_layout)
    protected RotateLayout toast_layout;
    @BindView(R.id.exit_layout)
    protected RotateLayout exit_layout;


    private RecorderCallback listener;
    private Handler handler;

    private int state = 0;
    private boolean flashOn = false;
    private boolean frontCamera = false;

    public CaptureLiveControl(Context context) {
        this(context, null);
    }

    public CaptureLiveControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureLiveControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cncapture_live_control, this);
        ButterKnife.bind(this, view);
        // Handler(Callback) binds to the constructing thread's Looper and delivers messages to
        // handleMessage below.
        handler = new Handler(this);
    }

    public void setControlListener(RecorderCallback listener) {
        this.listener = listener;
    }

    @OnClick({R.id.btn_close, R.id.exit_ok}) protected void onExit() {
        ((Activity)getContext()).onBackPressed();
    }

    @OnClick(R.id.btn_flip)
    protected void onFlip() {
        if (listener != null) {
            // With no listener, frontCamera keeps its previous value.
            this.frontCamera = listener.isRecording();
            if (frontCamera) {
                // The assignment sets flashOn to false before passing it, and the icon is reset so
                // the button matches the forced-off state.
                listener.setFlashEnabled(flashOn = false);
                btn_flash.setImageResource(R.drawable.resolution_flash_off);
            }
        }
        rotate_layout.invalidate();
    }

    @OnClick({R.id.exit_layout, R.id.exit_cancel}) public void hideExit() {
        exit_layout.setVisibility(INVISIBLE);
    }

    @OnClick(R.id.btn_flash)
    protected void onFlash(RotateableImageButton button) {
        // While frontCamera is true the click only shows the toast; the check below skips any
        // flash change.
        if (frontCamera) showToast("前置摄像头无闪光灯");
        if (listener != null && !frontCamera) {
            // The assignment flips flashOn and passes the new value, e.g. false becomes true, the
            // listener gets true and the icon becomes flash_on.
            listener.setFlashEnabled(flashOn = !flashOn);
            button.setImageResource(flashOn ? R.drawable.resolution_flash_on : R.drawable.resolution_flash_off);
        }
        rotate_layout.invalidate();
    }

    public void setTime(String time) {
        tv_timing.setText(time);
        rotate_layout.invalidate();
    }

    public void showToast(String e) {
        // Removing the pending hide first restarts the 3000 ms timer, so a second toast shown 2 s
        // after the first stays up for a full 3 s from its own call.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 3000);
        if (capture_toast_test.getVisibility() != VISIBLE) capture_toast_test.setVisibility(VISIBLE);
        capture_toast_test.setText(e);
        toast_layout.invalidate();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                capture_toast_test.setVisibility(GONE);
                break;
        }
        // Returns true for every message, marking it handled whether or not its what was 0.
        return true;
    }
}
