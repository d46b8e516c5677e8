/*
 * Full-screen panel shown when a session ends: it inflates its layout into itself on construction,
 * shows an error message and a duration line, and finishes the hosting Activity when its close
 * button is clicked. It consumes every touch, so views beneath it receive none while it is shown.
 */
package com.galdeza.shockwave.capture;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.R;

public class CaptureEndControl extends RelativeLayout {
    @BindView(R.id.end_error)
    protected TextView end_error;
    @BindView(R.id.end_time)
    protected TextView end_time;
    @BindView(R.id.rotate_layout)
    protected RotateLayout rotate_layout;

    private RecorderCallback listener;
    private int state = 0;

    public CaptureEndControl(Context context) {
        this(context, null);
    }

    public CaptureEndControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureEndControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with this as root attaches the layout as children, and binding must follow so the
     * annotated views exist when they are looked up.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cncapture_end_control, this);
        ButterKnife.bind(this, view);
    }

    public void setControlListener(RecorderCallback listener) {
        this.listener = listener;
    }

    @OnClick(R.id.btn_close)
    protected void onExit() {
        ((Activity) getContext()).finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event consumes all touches reaching this view.
        return true;
    }

    public void setErrorMessage(String message) {
        end_error.setText(message);
    }

    public void setTime(String time) {
        // The time is appended to a fixed label, e.g. "01:23" is shown after "直播时长 : ", and the
        // rotated layout is invalidated so the new text is redrawn.
        end_time.setText("直播时长 : " + time);
        rotate_layout.invalidate();
    }
}
