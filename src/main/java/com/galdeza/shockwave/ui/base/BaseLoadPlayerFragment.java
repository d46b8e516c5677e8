/*
 * Base for loading screens that host a media player, keeping the player's height, the window's
 * fullscreen flag and the requested orientation in step. Orientation requests come from the
 * accelerometer sensor, from EventScreenLandscape events or from subclasses, and all pass through
 * setOrientation, which applies only the last one after 800 ms. The resulting configuration change
 * then calls resetLayout, either at once or, while video plays, on the next layout pass. EventBus
 * registration lasts from onViewCreated to onDestroyView, and an EventShowPlayerWeb carrying an ad
 * or market item opens an H5 panel.
 */
package com.galdeza.shockwave.ui.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.ADMarketItem;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.XMPPADItem;
import com.galdeza.shockwave.model.XMPPItem;
import com.galdeza.shockwave.model.eventbus.EventNetStateChange;
import com.galdeza.shockwave.model.eventbus.EventScreenLandscape;
import com.galdeza.shockwave.model.eventbus.EventShowPlayerWeb;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.fragment.LotterryH5Fragment;
import com.galdeza.shockwave.ui.fragment.PlayerH5Fragment;
import com.galdeza.shockwave.ui.widget.player.CNAccelerometerSensor;
import com.galdeza.shockwave.ui.widget.player.CNMediaPlayer;
import com.galdeza.shockwave.util.ConnectivityChangeReceiver;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.FormatUtil;
import com.galdeza.shockwave.util.NetworkTipUtils;
import com.galdeza.shockwave.util.ToastUtil2;
import de.greenrobot.event.EventBus;

/**
 * 包含播放器视图的加载界面基类
 */
public abstract class BaseLoadPlayerFragment<T extends ErrorMessage> extends BaseLoadFragment<T> {
    @BindView(R.id.mediaplayer)
    protected CNMediaPlayer mMediaPlayer;

    @BindView(R.id.other)
    protected View mOtherView;

    /**
     * 横竖屏取向
     */
    protected int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Created in onCreate, and setOrientation posts to it, so setOrientation must not be called
     * before onCreate.
     */
    private Handler handler;
    /**
     * The pending delayed orientation change, kept so that a newer request can cancel it.
     */
    private Runnable orientationRunnable;
    protected CNAccelerometerSensor sensor;
    private View rootView;

    // 通用变量
    protected int portraitHeight,//竖屏播放窗口的高度
            landscapeHeight,//横屏播放窗口的高度
            screenHeight;

    // 根据字符串判断是否下线
    protected boolean isProgramOnline(String online) {
        // online must not be null, since equals is called on it. Any value other than "1" shows a
        // toast and finishes the host activity.
        if (!online.equals("1")) {
            ToastUtil2.showToast(getActivity(), "抱歉，该节目已下线！");
            getActivity().finish();
            return false;
        }
        return true;
    }

    private CNAccelerometerSensor.OrientationListener sensorListener = new CNAccelerometerSensor.OrientationListener()

    {
        @Override
        public void onOrientationChanged(int orientation)

        {
            onSensorRotate(orientation);
        }
    };

    public void onSensorRotate(int orientation) {
        FragmentManager mFragmentManager = getFragmentManager();
        // Sensor rotation applies only while this manager's back stack is empty, so the landscape
        // H5 panel blocks it until popped. It also needs the fragment in R.id.main to be some
        // BaseLoadPlayerFragment, not necessarily this one.
        if (mFragmentManager != null && mFragmentManager.getBackStackEntryCount() == 0) {
            Fragment current = mFragmentManager.findFragmentById(R.id.main);
            if (current != null && current instanceof BaseLoadPlayerFragment)

            {
                setOrientation(orientation);
            }
        }
    }


    private void setFullscreen(boolean isFullscreen) {
        if (getActivity() == null) {
            return;
        }
        // Callers pass true in portrait, which clears the window's fullscreen flag. They pass
        // false in landscape, which sets it.
        if (isFullscreen) {
            //清除全屏
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            //设置全屏
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void onEvent(EventNetStateChange event) {
        int state = event.getState();
        // Only state 2 is passed on to NetworkTipUtils; other states are ignored here.
        if (state == 2) {
            NetworkTipUtils.handleNetworkChange(getActivity(), state);
        }
    }

    public boolean isOrientationLocked() {
        // 是否锁屏旋转
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // The sensor is only built here; onResume starts it and onPause stops it.
        sensor = new CNAccelerometerSensor(getActivity());
        sensor.setOrientationListener(sensorListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so that layout-change listeners can be added to and removed from the root view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    // 切换屏幕方向
    public void onEvent(EventScreenLandscape event) {
        int orientation = event.getOrientation();
        setOrientation(orientation);
    }

    // 新增本地UI，H5互动
    public void onEvent(EventShowPlayerWeb event) {
        if (event == null) {
            return;
        }
        if (event.getItem() != null) {
            XMPPItem item = event.getItem();
            String uri = null;
            // needLogin can be true only for XMPPADItem items, so other item types never require
            // login.
            boolean needLogin = item instanceof XMPPADItem && ((XMPPADItem) item).isNeedLogin();
            // Portrait adds a LotterryH5Fragment to R.id.interaction_layout through the child
            // manager. Landscape adds a PlayerH5Fragment over the player in
            // R.id.mediaplayer_interaction_layout through the parent manager.
            boolean isFull = this.orientation == Configuration.ORIENTATION_PORTRAIT;
            String type = item.getType();
            // Only the "ad" and "market" types yield a URI; any other type leaves uri null and
            // nothing opens. The casts rely on the type string matching the item class.
            if ("ad".equals(type)) {
                uri = ((XMPPADItem) item).getClickUrl();
            } else if ("market".equals(type)) {
                uri = ((ADMarketItem) item).getUrl();
            }
            if (!FormatUtil.isEmpty(uri)) {
                // A profile uid of 0 sends the user to UserLoginActivity instead of opening the
                // page.
                if (needLogin && UserAccountManager.getInstance(getActivity()).getProfile().getUid() == 0) {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                } else {
                    FragmentManager mFragmentManager = isFull ? getChildFragmentManager() : getFragmentManager();
                    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                    if (isFull) {
                        // Returning when the container is already occupied keeps repeated events
                        // from stacking duplicate panels.
                        if (mFragmentManager.findFragmentById(R.id.interaction_layout) != null)
                            return;
                        mFragmentTransaction.add(R.id.interaction_layout, LotterryH5Fragment.newInstance2(uri));
                    } else {
                        if (mFragmentManager.findFragmentById(R.id.mediaplayer_interaction_layout) != null)
                            return;

                        mFragmentTransaction.add(R.id.mediaplayer_interaction_layout, PlayerH5Fragment.newInstance(uri));
                    }
                    // The back stack entry lets Back remove the panel again.
                    mFragmentTransaction.addToBackStack(null);
                    mFragmentTransaction.commit();
                }
            }
        }
    }

    /**
     * 设置播放窗口横竖屏
     *
     * @param orientation
     */
    protected void setOrientation(final int orientation) {
        // Each call first cancels any pending change, so only the last request within 800 ms takes
        // effect. The field is updated only when the runnable runs, so requests are compared with
        // the applied orientation. From portrait, a landscape request followed 300 ms later by a
        // portrait one cancels the first post and posts nothing, since portrait equals the current
        // value.
        handler.removeCallbacks(orientationRunnable);
        if (this.orientation != orientation) {
            handler.postDelayed(orientationRunnable = new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null)
                        getActivity().setRequestedOrientation((BaseLoadPlayerFragment.this.orientation = orientation));
                }
            }, 800);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mMediaPlayer != null) {
            mMediaPlayer.hideController();
            // When stopped, the layout is reset at once. While playing, it waits for the root
            // view's next layout change, and resetLayout then removes that listener so it fires
            // only once.
            if (!mMediaPlayer.mVideoView.isPlaying()) {
                resetLayout(null);
            } else {
                rootView.addOnLayoutChangeListener(new PlayerLayoutListener());
            }
        }
    }

    public void onPlayerInit() {
    }

    protected void resetLayout(PlayerLayoutListener listener) {
        // Reads the orientation field last applied by setOrientation rather than newConfig; isFull
        // is true in portrait.
        boolean isFull = this.orientation == Configuration.ORIENTATION_PORTRAIT;

        if (listener != null) {
            rootView.removeOnLayoutChangeListener(listener);
        }
        setFullscreen(isFull);

        // The non-player content is shown in portrait and taken out of the layout in landscape.
        if (mOtherView != null)
            mOtherView.setVisibility(isFull ? View.VISIBLE : View.GONE);

        applyLayout(isFull);
    }

    protected void applyLayout(boolean isFull) {
        if (mMediaPlayer != null && mOtherView != null) {
            ViewGroup.LayoutParams params = mMediaPlayer.getLayoutParams();
            // Portrait uses portraitHeight and landscape uses landscapeHeight; both are measured
            // in onViewCreated.
            params.height = isFull ? portraitHeight : landscapeHeight;
            mMediaPlayer.setLayoutParams(params);
            mMediaPlayer.setFullScreen(isFull);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so the onEvent handlers run only while the
        // view exists.
        EventBus.getDefault().register(this);

        // The activity's requested orientation, compared with Configuration.ORIENTATION_PORTRAIT,
        // picks the initial fullscreen state and player height.
        boolean isFull = getActivity().getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT;
        setFullscreen(isFull);
        // 通用属性初始化计算
        // 竖屏播放窗口高度确定
        portraitHeight = DeviceUtils.getHeightFor16x9(getActivity());
        // 横屏播放窗口的高度
        landscapeHeight = DeviceUtils.getScreenShortEdge(getActivity());

        screenHeight = DeviceUtils.getScreenLongEdge(getActivity());

        if (mMediaPlayer != null) {
            ViewGroup.LayoutParams params = mMediaPlayer.getLayoutParams();
            // Sets the height on the player's current params before the first layout; later
            // changes go through applyLayout.
            params.height = isFull ? portraitHeight : landscapeHeight;
        }
    }

    // 播放program
    protected void playProgram(Program program) {
        // Shows the network tip for the current connection type before handing the program to the
        // player.
        NetworkTipUtils.handleNetworkChange(getActivity(), ConnectivityChangeReceiver.getNetworkType(getActivity()));
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoProgram(program);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is paused and the sensor stopped here, and both restart in onResume, so the
        // sensor can't rotate the screen while the fragment is paused.
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        if (sensor != null) {
            sensor.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMediaPlayer != null) {
            mMediaPlayer.resume();
        }
        if (sensor != null) {
            sensor.start();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters and releases the player before calling super.
        EventBus.getDefault().unregister(this);
        if (mMediaPlayer != null) {
            mMediaPlayer.releasePlayer();
        }
        super.onDestroyView();
    }

    /**
     * Each instance removes itself from rootView inside resetLayout on the first layout change it
     * receives.
     */
    public class PlayerLayoutListener implements View.OnLayoutChangeListener {
        protected PlayerLayoutListener() {
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            resetLayout(this);
        }
    }

    // 刷新vip图标
    public void releasePlayer() {
        // Only refreshes the player's VIP view; the player itself is released in onDestroyView.
        if (mMediaPlayer != null) {
            mMediaPlayer.refreshVipView();
        }
    }
}
