/*
 * Shows one express native ad inside a FrameLayout. preNativeAD tears down any previous ad,
 * throttles requests to one per five seconds and asks a NativeExpressAD wrapper for a single ad,
 * with this view as its listener. The wrapper's callbacks are logged and forwarded to the optional
 * NativeADStateListener; onADLoaded swaps the new ad view in, and onRenderSuccess starts a 5.1 s
 * CountdownTimer whose finish closes the ad as if the user had. NativeADViewListener.onFinish
 * fires on no-ad errors, throttling and close. Host code should forward onPause, onResume and
 * onDestroy.
 */
package com.galdeza.libs.ad.nativ;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdeza.libs.ad.ADConfig;
import com.galdeza.libs.ad.model.ADSize;
import com.galdeza.libs.ad.model.AdError;
import com.galdeza.libs.ad.util.CountdownTimer;
import com.galdeza.libs.ad.util.DensityUtil;
import com.galdeza.libs.ad.util.ResourceUtil;

import java.util.List;

public class NativeADView extends FrameLayout implements CountdownTimer.TickListener, NativeExpressAD.NativeExpressADListener {

    private static final String TAG = NativeADView.class.getSimpleName();
    /**
     * Time of the last accepted request; starts at 0 so the first request always passes.
     */
    private long lastRequestTime = 0;
    private NativeExpressAD nativeExpressAD;
    private TextView timeText;
    private NativeADViewListener viewListener;
    private NativeADStateListener stateListener;
    /**
     * Only controls the seconds overlay; the countdown and auto-close run either way.
     */
    private boolean timing = false;
    private CountdownTimer countdownTimer;
    private NativeExpressADView nativeExpressADView;

    public interface NativeADViewListener {
        void onFinish();
    }

    public interface NativeADStateListener {

        void onNoAD(AdError error);

        void onADLoaded();

        void onRenderFail();

        void onRenderSuccess();

        void onADExposure();

        void onADClicked();

        void onADClosed();

        void onADLeftApplication();

        void onADOpenOverlay();

        void onADCloseOverlay();

    }

    /**
     * Read in onADLoaded, so it must be set before the ad loads.
     */
    public void displayTiming(boolean timing) {
        this.timing = timing;
    }

    public NativeADView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeADView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Accepts a call only when over 5000 ms have passed since the last accepted one; rejected
     * calls leave the stamp unchanged, so with an accept at 0 ms, a call at 3000 ms is rejected
     * and one at 5001 ms passes.
     */
    private boolean isRequestTooFrequent() {
        long now = System.currentTimeMillis();
        if (now - lastRequestTime > 5000) {
            lastRequestTime = now;
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reports throttling with code 2001, the same code NativeExpressAD uses for bad arguments, so
     * only the message tells them apart.
     */
    private void reportTooFrequent() {
        AdError error = new AdError(2001, "请求广告过于频繁.");
        if (viewListener != null) {
            viewListener.onFinish();
        }
        if (stateListener != null) {
            stateListener.onNoAD(error);
        }
    }

    public void preNativeAD(Context context, String posId, NativeADViewListener viewListener) {
        this.viewListener = viewListener;
        // Runs before the throttle check, so even a rejected request removes the ad currently
        // shown.
        onDestroy();
        if (isRequestTooFrequent()) {
            reportTooFrequent();
        } else {
            ADSize size = new ADSize(-1, -2);
            nativeExpressAD = new NativeExpressAD(context, size, ADConfig.getAppId(), posId, this);
            nativeExpressAD.loadAD(1);
        }
    }

    /**
     * Same flow as the overload above, with a caller-chosen size.
     */
    public void preNativeAD(Context context, String posId, ADSize size, NativeADViewListener viewListener) {
        this.viewListener = viewListener;
        onDestroy();
        if (isRequestTooFrequent()) {
            reportTooFrequent();
        } else {
            nativeExpressAD = new NativeExpressAD(context, size, ADConfig.getAppId(), posId, this);
            nativeExpressAD.loadAD(1);
        }
    }

    public void setStateListener(NativeADStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Freezes the auto-close countdown so time spent paused does not count toward it.
     */
    public void onPause() {
        if (countdownTimer != null) {
            countdownTimer.pause();
        }
    }

    public void onResume() {
        if (countdownTimer != null) {
            countdownTimer.resume();
        }
    }

    /**
     * Also called at the start of each request and on close; detaching the wrapper's listener
     * first keeps late SDK callbacks from reaching this view. The view is hidden only if it had
     * children.
     */
    public void onDestroy() {
        if (nativeExpressAD != null) {
            nativeExpressAD.removeListener();
        }
        if (countdownTimer != null) {
            countdownTimer.release();
        }
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (getChildCount() > 0) {
            this.removeAllViews();
            this.setVisibility(GONE);
        }
    }

    /**
     * Overlays a 24 dp square counter 8 dp from the top-right corner; it is added after the ad
     * view so it draws on top, and stays invisible until the first onTick.
     */
    private void addTimeCountdownView() {
        Context context = getContext();
        timeText = new TextView(context);
        timeText.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "galdeza_ad_time_bg"));
        timeText.setVisibility(View.INVISIBLE);
        timeText.setGravity(Gravity.CENTER);
        timeText.setTextColor(Color.WHITE);
        timeText.setTextSize(15);

        int size = DensityUtil.dp2px(context, 24);
        int margin = DensityUtil.dp2px(context, 8);

        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.rightMargin = margin;
        params.topMargin = margin;

        android.widget.RelativeLayout layout = new android.widget.RelativeLayout(context);
        layout.addView(timeText, params);

        addView(layout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Ticks roughly every 500 ms over 5100 ms, so the counter reads about 5, 4, 4, 3, 3, 2, 2, 1,
     * 1, 0 before onFinish2 closes the ad.
     */
    private void startCountdown() {
        if (countdownTimer != null) {
            countdownTimer.release();
        }
        countdownTimer = new CountdownTimer();
        countdownTimer.setTotalTime(5100);
        countdownTimer.setIntervalTime(500);
        countdownTimer.setListener(this);
        countdownTimer.start();
    }

    @Override
    public void onNoAD(AdError error) {
        // Covers both SDK failures and the wrapper's argument errors.
        Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
        if (viewListener != null) {
            viewListener.onFinish();
        }
        if (stateListener != null) {
            stateListener.onNoAD(error);
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> views) {
        Log.i(TAG, "onADLoaded: " + views.size());
        // Only the first view is shown; the previous ad view is destroyed and all children removed
        // before it is added, and the view is made visible again after onDestroy hid it.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (getVisibility() != View.VISIBLE) {
            // 有广告显示，设置原先隐藏的视图可见
            setVisibility(View.VISIBLE);
        }
        if (getChildCount() > 0) {
            this.removeAllViews();
        }
        nativeExpressADView = views.get(0).prepare();
        this.addView(nativeExpressADView);
        if (timing) {
            addTimeCountdownView();//添加时间倒计时
        }
        if (stateListener != null) {
            stateListener.onADLoaded();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView view) {
        Log.i(TAG, "onRenderFail " + view);
        if (stateListener != null) {
            stateListener.onRenderFail();
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
        Log.i(TAG, "onRenderSuccess " + view);
        // Countdown starts on render, not on load, so a failed render never auto-closes.
        startCountdown();
        if (stateListener != null) {
            stateListener.onRenderSuccess();
        }
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        Log.i(TAG, "onADExposure " + view);
        if (stateListener != null) {
            stateListener.onADExposure();
        }
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        Log.i(TAG, "onADClicked " + view);
        if (stateListener != null) {
            stateListener.onADClicked();
        }
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        Log.i(TAG, "onADClosed " + view);
        // Reached from the SDK and from the countdown finishing; tears down first, then notifies
        // both listeners.
        onDestroy();
        if (viewListener != null) {
            viewListener.onFinish();
        }
        if (stateListener != null) {
            stateListener.onADClosed();
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {
        Log.i(TAG, "onADLeftApplication " + view);
        if (stateListener != null) {
            stateListener.onADLeftApplication();
        }
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView view) {
        Log.i(TAG, "onADOpenOverlay " + view);
        if (stateListener != null) {
            stateListener.onADOpenOverlay();
        }
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView view) {
        Log.i(TAG, "onADCloseOverlay " + view);
        if (stateListener != null) {
            stateListener.onADCloseOverlay();
        }
    }

    @Override
    public void onFinish2() {
        // Countdown expiry is treated as the user closing the ad.
        onADClosed(nativeExpressADView);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (timeText != null) {
            timeText.setVisibility(View.VISIBLE);
            // Shows whole seconds rounded down, e.g. 4600 ms shows 4.
            timeText.setText((millisUntilFinished / 1000) + "");
        }
    }

}
