/*
 * Turns touches on the player into three gestures: a tap, a horizontal swipe that previews and
 * then sets a seek position, and a vertical swipe that changes brightness on the left quarter of
 * the view or music volume on the right quarter. onTouchEvent records the down point, locks a
 * direction once a move passes 50 px, and sends the running delta to updateSeekProgress or
 * adjustVolumeOrBrightness. Both take the delta as a whole percent and apply only its change since
 * the last step, tracked in lastPercent, which is reset when the finger lifts. The
 * OperationListener handles taps and formats the seek text. Volume goes to the audio stream, and
 * brightness goes to the window of the hosting Activity.
 */
package com.galdeza.shockwave.ui.widget.player;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.util.FormatUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class CNTouchView extends RelativeLayout {

    /**
     * textView 和 image 分别展示操作界面的 进度及音量亮度变化
     */
    @BindView(R.id.touch_progress)
    protected TextView touch_progress;

    /**
     * 利用 simpetdraweeview 设置其背景
     */
    @BindView(R.id.operation_bg)
    protected SimpleDraweeView operation_bg;

    @BindView(R.id.operation_percent)
    protected ImageView operation_percent;

    @BindView(R.id.operation_volume_brightness)
    protected FrameLayout operation_volume_brightness;

    /**
     * 最大声音
     */
    private int maxVolume;
    /**
     * 当前声音
     */
    private int currentVolume = 0;
    /**
     * 当前亮度
     */
    private int brightness = 0;
    /**
     * 亮度百分比
     */
    private int brightnessPercent = 0;
    /**
     * 音量百分比
     */
    private int volumePercent = 0;

    private boolean isHorizontalSwipe; // 该次touch事件是否为水平滑动
    private boolean isVerticalSwipe; // 该次touch事件是否为垂直滑动
    private boolean touchedLeft; // 该次touch点是否位于屏幕左侧
    private boolean touchedRight; // 该次touch点是否位于屏幕右侧
    private boolean isTap; // 该次touch事件是否为轻触

    private int downX;// touch事件按下时X的坐标
    private int downY;// touch事件按下时Y的坐标

    /**
     * The percent of the current swipe already applied. The adjusters act on percent -
     * lastPercent, so each move event adds only the new part.
     */
    private int lastPercent;

    private AudioManager audioManager;
    private ContentResolver contentResolver;

    private OperationListener listener;

    public CNTouchView(Context context) {
        this(context, null);
    }

    public CNTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CNTouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.cnplayer_touch, this);
        ButterKnife.bind(this);

        // Max volume and the system brightness are read once here. If the brightness setting is
        // missing, the exception is printed and brightness stays 0.
        initVolumeBrightness();
    }

    private void initVolumeBrightness() {
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        contentResolver = getContext().getContentResolver();
        try {
            brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
            // Maps 0–255 onto 0–100, e.g. 128 -> 50.19 -> 50.
            brightnessPercent = (int) (brightness / 255.0f * 100);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }


    public void setListener(OperationListener listener) {
        this.listener = listener;
    }

    public void dismissOverlay(boolean delayed) {
        hideOperationOverlay();
    }

    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Edge zones are a quarter of the width each: for a width of 1080, x < 270 is left
                // and x > 810 is right.
                int threshold = getWidth() / 4;
                downX = (int) event.getX();
                downY = (int) event.getY();
                touchedLeft = downX < threshold;
                touchedRight = downX > getWidth() - threshold;
                isTap = true;
                // Volume is read again on every press so that changes made elsewhere are picked
                // up, e.g. 7 of 15 -> 46 percent.
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                volumePercent = (int) ((currentVolume / (float) maxVolume) * 100);
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the down point and are positive when the finger moves
                // left or up.
                int finalDeltaX = downX - x;
                int finalDeltaY = downY - y;

                // Moving past 30 px on either axis stops the touch being a tap, even before a
                // direction is locked.
                if (Math.abs(finalDeltaY) > 30 || Math.abs(finalDeltaX) > 30) {
                    isTap = false;
                }
                // 如果手势方向未锁定
                if (!isVerticalSwipe && !isHorizontalSwipe) {
                    // Y is tested first, so if both axes pass 50 px in the same event the swipe
                    // locks as vertical.
                    if ((Math.abs(finalDeltaY) > 50)) { // 如果Y轴偏移大于50，则进行音量/亮度调节
                        isVerticalSwipe = true;
                    } else if ((Math.abs(finalDeltaX) > 50)) { // 如果X轴偏移大于50，则进行进度调节
                        isHorizontalSwipe = true;
                    }
                }
                // 如果手势已被锁定为横向滑动
                if (isHorizontalSwipe) {
                    updateSeekProgress(finalDeltaX);
                    // 如果手势为垂直滑动
                } else if (isVerticalSwipe) {
                    // 如果触摸点在屏幕左侧或右侧1/4处，则调整亮度或音量
                    if (touchedLeft || touchedRight) {
                        adjustVolumeOrBrightness(finalDeltaY);
                        // 触摸点在中间且X轴偏移大于100时，转为进度调节
                    } else if ((Math.abs(finalDeltaX) > 100)) {
                        isHorizontalSwipe = true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch is made a non-tap so that onTap is never called for it.
                isTap = false;
                // fall through
            case MotionEvent.ACTION_UP:
                if (isTap) { // 触发了轻触操作
                    if (listener != null) {
                        listener.onTap();
                    }
                } else { // 触发了滑动操作
                    // This runs before the flags are cleared, so a horizontal swipe is still
                    // marked and its seek gets committed.
                    hideOperationOverlay(); // 隐藏覆盖层
                }
                // The direction flags are cleared on ACTION_UP and ACTION_CANCEL, so no gesture
                // keeps its lock into the next touch.
                isHorizontalSwipe = false;
                isVerticalSwipe = false;
                lastPercent = 0;
                break;
        }
        return true;
    }

    private void hideOperationOverlay() {
        // A seek is committed only for a horizontal swipe. A delta of 0 with setTime true asks the
        // listener to apply the position it has been previewing.
        if (listener != null && isHorizontalSwipe) {
            listener.formatProgressText(0, true);
        }
        operation_volume_brightness.setVisibility(View.GONE);
        touch_progress.setVisibility(View.GONE);
    }

    private void adjustVolumeOrBrightness(int finalDeltaY) {
        // A percent of the view's height, positive for an upward move: 250 px on a height of 1000
        // gives 25. Moves smaller than 1 percent are truncated away.
        int percent = (int) ((finalDeltaY / (float) getHeight()) * 100);
        if (lastPercent != percent) {
            // With no listener nothing is changed, but lastPercent still advances.
            if (listener != null && operation_volume_brightness != null) {
                int finalPercent;
                if (touchedLeft) {
                    finalPercent = changeBrightness(percent - lastPercent);
                    operation_bg.getHierarchy().setPlaceholderImage(R.drawable.video_brightness_bg);
                } else {
                    finalPercent = changeVolume(percent - lastPercent);
                    operation_bg.getHierarchy().setPlaceholderImage(R.drawable.video_volumn_bg);
                }
                operation_volume_brightness.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = operation_percent.getLayoutParams();
                // Scales the bar against the full-width track, e.g. 40 percent of a track 200 wide
                // gives 80.
                lp.width = finalPercent * findViewById(R.id.operation_full).getLayoutParams().width / 100;
                operation_percent.setLayoutParams(lp);
            }
            lastPercent = percent;
        }
    }

    public int changeVolume(int percent) {
        // The change accumulates into the percent, which is clamped, and is then mapped onto the
        // stream range: 56 percent of 15 gives 8.4, which becomes 8.
        volumePercent += percent;
        volumePercent = clamp(volumePercent, 0, 100);
        int volume = (int) (volumePercent / 100.0f * maxVolume);
        // 变更声音
        if (volume != currentVolume) {
            // The assignment records the new level while it is passed in. Flag 0 shows no system
            // volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    currentVolume = volume, 0);
        }
        return volumePercent;
    }

    private int changeBrightness(int percent) {
        brightnessPercent += percent;
        // The floor is 1, so this path never sets the window fully dark. 50 percent maps to 127.
        brightnessPercent = clamp(brightnessPercent, 1, 100);
        int brightness = (int) (brightnessPercent / 100.0f * 255.0f);
        if (brightness != this.brightness) {
            // The view must live in an Activity, or this cast fails.
            Activity activity = (Activity) getContext();
            setWindowBrightness(activity, this.brightness = brightness);
        }
        return brightnessPercent;
    }

    public void setWindowBrightness(Activity activity, int brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // Only this window's brightness changes; the system setting is left as it is. 127 maps to
        // about 0.498.
        lp.screenBrightness = brightness * (1f / 255f);//参数为0到1之间。
        window.setAttributes(lp);
    }

    /**
     * This expects min <= max. With the max check first, min wins if they are crossed.
     */
    public int clamp(int num, int min, int max) {
        num = num > max ? max : num;
        num = num < min ? min : num;
        return num;
    }

    private void updateSeekProgress(int finalDeltaX) {
        // finalDeltaX grows as the finger moves left, so lastPercent - percent is positive for a
        // rightward move. For example, going from -19 to -20 gives +1.
        int percent = (int) ((finalDeltaX / (float) getWidth()) * 100);
        if (lastPercent != percent) {
            if (listener != null && touch_progress != null) {
                String prog = listener.formatProgressText(lastPercent - percent, false);
                // An empty result leaves the previous text and visibility unchanged.
                if (!FormatUtil.isEmpty(prog)) {
                    touch_progress.setVisibility(View.VISIBLE);
                    touch_progress.setText(prog);
                }
            }
            lastPercent = percent;
        }
    }

    /**
     * 当轻触或滑动动作锁定时的回调接口
     */
    public interface OperationListener {
        /**
         * Called when a touch is released without moving more than 30 px on either axis.
         */
        void onTap();

        /**
         * @param setTime true: 设置当前视频位置  false: 设置将来要滑动到的位置
         */
        String formatProgressText(int delta, boolean setTime);
    }

}
