/*
 * A RelativeLayout that inflates the capture control layout, binds its views with ButterKnife and
 * forwards button and list clicks to a RecorderCallback set through setControlListener. Local
 * flags for recording, flash and front camera decide which controls respond: the resolution list
 * opens only when not recording and not on the front camera, and flash toggles only on the back
 * camera. A Handler that uses this view as its callback hides the toast three seconds after
 * showToast. setOrientation rotates the top bar, the toast layer and two buttons for three
 * orientation values, with rotate animations and a fade-in.
 */
package com.galdeza.shockwave.capture;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.adapter.SimpleListAdapter;
import com.galdeza.shockwave.util.DeviceUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 视频录制控制视图
 */
public class CaptureControl extends RelativeLayout implements Handler.Callback {

    @BindView(R.id.local_selection)
    protected RotateableImageButton local_selection; // 本地视频选择
    @BindView(R.id.spinner_resolution)
    protected TextView spinner_resolution;         // 质量选择, 分别是流畅,标清,高清
    @BindView(R.id.spinner_list)
    protected ListView listview;
    @BindView(R.id.toast_layout)
    protected RotateLayout toast_layout;                // 居中显示控件
    @BindView(R.id.top_layout)
    protected View top_layout;                // 顶部区域
    @BindView(R.id.rotate_layout)
    protected RotateLayout rotate_layout;                  // 顶部布局
    @BindView(R.id.btn_back)
    protected RotateableButton btn_back;        // 返回按钮
    @BindView(R.id.btn_capture)
    protected ImageButton btn_capture;   // 拍摄
    @BindView(R.id.btn_flip)
    protected ImageButton btn_flip;          // 翻转
    @BindView(R.id.btn_flash)
    protected ImageButton btn_flash;         // 闪光灯
    @BindView(R.id.tv_timing)
    protected TextView tv_timing;               // 拍摄时间控制
    @BindView(R.id.timing)
    protected View timing;
    @BindView(R.id.capture_toast_test)
    protected TextView capture_toast_test;
    /**
     * Stays null until setControlListener is called; each click handler checks it before calling.
     */
    private RecorderCallback controlListener;

    private Handler handler;
    private boolean flashOn = false;
    private boolean frontCamera = false;
    private boolean recording = false;
    /**
     * The last orientation applied; it starts at 0, so an early setOrientation with current 0
     * changes nothing.
     */
    private int orientation = 0;

    public CaptureControl(final Context context) {
        this(context, null);
    }

    public CaptureControl(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureControl(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        this.initViews();
    }

    public void setRecording(boolean recording) {
        this.recording = recording;

        // While recording, the timer is shown and back, flip, local selection and the flash frame
        // are hidden.
        this.timing.setVisibility(recording ? VISIBLE : GONE);
        this.btn_back.setVisibility(recording ? GONE : VISIBLE);
        this.btn_flip.setVisibility(recording ? GONE : VISIBLE);
        this.local_selection.setVisibility(recording ? GONE : VISIBLE);
        this.btn_capture.setImageResource(recording ? R.drawable.capture_btn_on : R.drawable.capture_btn_off);

        // The flash flag survives only while recording; otherwise it is reset to off and the icon
        // follows.
        this.flashOn = recording ? this.flashOn : false;
        this.btn_flash.setImageResource(this.flashOn ? R.drawable.icon_flash_on : R.drawable.icon_flash_off);
        // The word 闪光 lies over the button in the same frame, so the frame hides with it.
        ((View) this.btn_flash.getParent()).setVisibility(recording ? GONE : VISIBLE);

        hideToast();
    }


    /**
     * Message 0 is the delayed hide queued by showToast; every message is reported as handled.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.capture_toast_test.setVisibility(GONE);
                break;
        }
        return true;
    }

    private void initViews() {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.cncapture_control, this);
        ButterKnife.bind(this, view);

        // The top bar width is the smaller screen side, the same measure CaptureCallback uses for
        // the preview height.
        this.top_layout.getLayoutParams().width = DeviceUtils.getMinScreenSize(getContext());   //调整画面尺寸
        this.handler = new Handler(this);

        final List<String> options = Arrays.asList(getResources().getStringArray(R.array.resolution));
        // The item layout's root must be a TextView, since a reused or inflated view is cast to
        // one.
        this.listview.setAdapter(new SimpleListAdapter<String>(options) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                final View convertView;
                if (view == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item_text, parent, false);
                } else {
                    convertView = view;
                }
                final TextView textView = (TextView) convertView;
                final String option = this.getItem(position);
                textView.setText(option);
                return textView;
            }
        });
    }


    public void goBack() {
        ((Activity) getContext()).onBackPressed();
    }
    public void hideSpinner() {
        this.listview.setVisibility(GONE);
    }

    @OnItemClick(R.id.spinner_list)
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The label comes from the resolution array and goes to onVideoSaved; the list hides even
        // with no listener, but the label and flash are updated only when one is set.
        String quality = parent.getItemAtPosition(position).toString();
        this.hideSpinner();

        // 回调
        if (this.controlListener != null) {
            this.controlListener.onVideoSaved(quality);

            this.spinner_resolution.setText(quality);
            this.flashOn = false;
            // Flash is turned off on both sides when the quality changes.
            this.controlListener.setFlashEnabled(false);
            this.btn_flash.setImageResource(R.drawable.icon_flash_off);
            rotate_layout.invalidate();
        }
    }

    public void setResolution(String resolution) {
        this.spinner_resolution.setText(resolution);
    }


    @OnClick(R.id.btn_capture)
    void capture_click() {
        // 回调方法
        if (this.controlListener != null) {
            // The capture button always calls startRecording on the listener; this view's
            // recording flag changes only through setRecording.
            this.controlListener.startRecording();
        }
        rotate_layout.invalidate();
    }

    @OnClick(R.id.btn_back)
    void back_click() {
        this.goBack();
    }

    @OnClick(R.id.local_selection)
    protected void setLocal_selection() {
        if (this.controlListener != null) {
            // The local selection button calls onRecordingFinished on the listener.
            this.controlListener.onRecordingFinished();
        }
    }

    public void hideToast() {
        // Cancels any pending hide so an earlier showToast cannot clear the view later.
        this.handler.removeMessages(0);

        capture_toast_test.setVisibility(GONE);
        capture_toast_test.setText("");
        toast_layout.invalidate();
    }

    public void showToast(String text) {
        this.handler.removeMessages(0);
        // Each call restarts the three-second countdown, so repeated toasts stay visible three
        // seconds after the last one.
        this.handler.sendEmptyMessageDelayed(0, 3000);

        if (capture_toast_test.getVisibility() != VISIBLE) {
            capture_toast_test.setVisibility(VISIBLE);
        }
        capture_toast_test.setText(text);
        toast_layout.invalidate();
    }

    @OnClick(R.id.btn_flash)
    protected void flash_click(ImageButton btn) {

        // On the front camera only the toast is shown; the condition below skips the toggle.
        if(this.frontCamera) {
            showToast("前置摄像头无闪光灯");
        }


        // 回调方法
        if (this.controlListener != null && !this.frontCamera) {
            this.flashOn = !this.flashOn;
            controlListener.setFlashEnabled(this.flashOn);
            btn.setImageResource(this.flashOn ? R.drawable.icon_flash_on : R.drawable.icon_flash_off);
        }
        rotate_layout.invalidate();
    }

    @OnClick(R.id.btn_flip)
    protected void flip_click() {
        if (this.controlListener != null) {
            // The front-camera flag is set from the listener's isRecording result; when it is
            // true, flash is forced off on both sides.
            this.frontCamera = controlListener.isRecording();
            if (this.frontCamera) {
                this.flashOn = false;
                controlListener.setFlashEnabled(false);
                this.btn_flash.setImageResource(R.drawable.icon_flash_off);
            }
        }
        rotate_layout.invalidate();
    }

    @OnClick(R.id.spinner_resolution)
    void spinner_click() {
        // The list toggles between shown and hidden only when neither recording nor on the front
        // camera.
        if (!this.recording && !this.frontCamera) {
            this.listview.setVisibility(this.listview.getVisibility() == View.VISIBLE ? GONE : VISIBLE);
        }
    }

    /**
     * 根据方向旋转控件
     */
    public void setOrientation(int prev, int current) {
        // A repeated value is ignored; the angle from prev to current seeds rotate animations that
        // end at 0, and the top layout is hidden while it changes and faded back in. A value other
        // than 0, 1 or 8 is still stored and faded in without changing the layout.
        if (this.orientation != current) {
            final int angle = OrientationSensor.computeRotation(prev, current);
            this.rotate_layout.setVisibility(GONE);

            this.orientation = current;
            switch (current) {
                case 0:
                    ((LayoutParams) top_layout.getLayoutParams()).topMargin = this.dpToPx(4);
                    this.rotate_layout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                    this.rotate_layout.setGravity(Gravity.CENTER_HORIZONTAL);
                    this.rotate_layout.setR(0);
                    this.toast_layout.setR(0);    //设置角度

                    this.btn_back.setAngle(0);
                    this.btn_back.startAnimation(AnimationFactory.createRotateAnimation(angle, 0));

                    this.local_selection.setAngle(0);    //设置角度
                    this.local_selection.startAnimation(AnimationFactory.createRotateAnimation(angle, 0));
                    break;
                case 1:
                    ((LayoutParams) top_layout.getLayoutParams()).topMargin = this.dpToPx(0);
                    this.rotate_layout.getLayoutParams().width = DeviceUtils.getMinScreenSize(getContext());
                    this.rotate_layout.setGravity(Gravity.NO_GRAVITY);
                    this.rotate_layout.setR(270);
                    this.toast_layout.setR(270);    //设置角度

                    this.btn_back.setAngle(270);
                    this.btn_back.startAnimation(AnimationFactory.createRotateAnimation(angle, 0));

                    local_selection.setAngle(270);    //设置角度
                    local_selection.startAnimation(AnimationFactory.createRotateAnimation(angle, 0));
                    break;
                case 8:
                    ((LayoutParams) top_layout.getLayoutParams()).topMargin = this.dpToPx(4);
                    this.rotate_layout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                    this.rotate_layout.setGravity(Gravity.CENTER_HORIZONTAL);
                    this.rotate_layout.setR(180);    //设置角度
                    this.toast_layout.setR(180);    //设置角度

                    this.btn_back.setAngle(180);
                    this.btn_back.startAnimation(AnimationFactory.createRotateAnimation(angle, 0));

                    this.local_selection.setAngle(180);    //设置角度
                    this.local_selection.startAnimation(AnimationFactory.createRotateAnimation(angle, 0));
                    break;
            }

            this.rotate_layout.startAnimation(AnimationFactory.createFadeInAnimation());
            this.rotate_layout.setVisibility(VISIBLE);
        }
    }

    //设置录制时间
    public void setTime(String time) {
        tv_timing.setText(time);
        rotate_layout.invalidate();
    }

    public int dpToPx(float dp) {
        // Rounds to the nearest pixel; for example, 4 dp at density 2.625 gives 10.5 + 0.5 = 11.
        return (int) (dp * this.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setControlListener(RecorderCallback callback) {
        this.controlListener = callback;
    }
}
