/*
 * Settings panel shown before recording: choosing a radio button passes a quality label to
 * listener.onVideoSaved, the start button calls listener.startRecording, the flip button records
 * listener.isRecording() and turns the flash off when that is true, and the close button sends a
 * back press to the hosting Activity. It consumes all touches so nothing beneath reacts. Its
 * Handler hides capture_toast_test when a message with what 0 arrives. Every listener call is
 * skipped while no listener is set.
 */
package com.galdeza.shockwave.capture;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.R;

public class CaptureResolutionControl extends RelativeLayout implements Handler.Callback,RadioGroup.OnCheckedChangeListener{
    @BindView(R.id.btn_flip)
    protected RotateableImageButton btn_flip;
    @BindView(R.id.btn_close)
    protected RotateableImageButton btn_close;
    @BindView(R.id.rotate_main_layout)
    protected RotateLayout rotate_main_layout;
    @BindView(R.id.radio_group)
    protected RadioGroup radio_group;
    @BindView(R.id.main_layout)
    protected View main_layout;
    @BindView(R.id.capture_toast_test)
    protected TextView capture_toast_test;

    private RecorderCallback listener;
    private Handler handler;

    private int state = 0;
    private boolean flipped = false;

    public CaptureResolutionControl(Context context) {
        this(context, null);
    }

    public CaptureResolutionControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureResolutionControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cncapture_resolution_control, this);
        ButterKnife.bind(this, view);
        handler = new Handler(this);
        // Registered after binding because radio_group is null until ButterKnife.bind has run.
        radio_group.setOnCheckedChangeListener(this);
    }

    public void setControlListener(RecorderCallback listener) {
        this.listener = listener;
    }

    @OnClick(R.id.btn_flip)
    protected void onFlipClick() {
        if (listener != null) {
            // With no listener, flipped keeps its previous value.
            flipped = listener.isRecording();
            if (flipped)
                listener.setFlashEnabled(false);
        }
        rotate_main_layout.invalidate();
    }

    @OnClick(R.id.btn_close)
    protected void onCloseClick() {
        ((Activity)getContext()).onBackPressed();
    }

    @OnClick(R.id.start)
    protected void onStart() {
        if (listener != null)
            listener.startRecording();
        rotate_main_layout.invalidate();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's current checked id rather than the checkedId argument. Ids 1, 2 and 3
        // map to the labels "流畅", "标清" and "高清"; any other id, such as -1 after the group is
        // cleared, sends nothing but still invalidates the layout.
        switch(group.getCheckedRadioButtonId()) {
            case R.id.radio_btn_1:
                if (listener != null) listener.onVideoSaved("流畅");
                break;
            case R.id.radio_btn_2:
                if (listener != null) listener.onVideoSaved("标清");
                break;
            case R.id.radio_btn_3:
                if (listener != null) listener.onVideoSaved("高清");
                break;
        }
        rotate_main_layout.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event consumes all touches reaching this panel.
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 0 is acted on; other messages are still reported as handled.
        switch (msg.what) {
            case 0:
                capture_toast_test.setVisibility(GONE);
                break;
        }
        return true;
    }
}
