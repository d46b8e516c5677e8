/*
 * Shows a splash-screen ad inside a caller-supplied container and then sends the user on to a
 * target Activity. Callers configure the shared instance first: target class, container, auto-jump
 * flag and scaling mode. Then they call showSplash, which checks that configuration and requests
 * ad data. On a usable response it builds a SplashView, copies the configuration into it and
 * attaches it to the container. Otherwise it reports the failure and can jump to the target
 * Activity. The host's onResume/onPause/onDestroy calls are forwarded to the current view.
 */
package cn.evvitra.ad.moudle.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import cn.evvitra.ad.utils.AdFailureReporter;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.data.network.util.DataCallback;
import cn.evvitra.ad.data.network.util.DataRequester;

/**
 * 开屏广告管理类
 */

public class SplashManager {
    private final static String TAG = SplashManager.class.getSimpleName();
    /**
     * One lazily created instance is shared by all callers, so settings made through it persist
     * across showSplash calls until changed.
     */
    private static SplashManager splashManager;
    /**
     * Defaults to true, so a failed ad navigates to the target page unless the caller turns this
     * off.
     */
    private boolean autoJump = true;
    // 广告渲染容器
    private ViewGroup splashViewContainer;
    // 广告容器布局参数
    private ViewGroup.LayoutParams splashViewLayoutParams;
    // 广告跳转主页class
    private Class<?> targetClass;
    // SplashView
    private SplashView splashView;
    // 图片加载失败占位图
    private int imgErrorId;
    // 广告缩放模式
    private int adScalingModel;

    /**
     * 单例
     *
     * @return 实例化单例
     */
    public synchronized static SplashManager getInstance() {
        // A missing app info is only logged; the instance is still created and returned.
        if (ADManager.getAppInfo() == null) {
            Log.e(TAG, "SDK未初始化");
        }
        if (splashManager == null) {
            splashManager = new SplashManager();
        }
        return splashManager;
    }

    /**
     * 设置广告主页面跳转class
     *
     * @param targetClass 主页跳转class
     */
    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    /**
     * 当获取开屏失败时 是否自动跳转至指定class页面
     */
    public void setAutoJumpToTargetWhenShowFailed(boolean autoJump) {
        this.autoJump = autoJump;
    }

    /**
     * 给广告设置容器添加广告
     */
    public void setSplashViewContainer(ViewGroup splashViewContainer) {
        // Passing null layout params makes the later addView use the container's default params.
        setSplashViewContainer(splashViewContainer, (ViewGroup.LayoutParams) null);
    }

    /**
     * 给广告设置容器 添加广告
     */
    public void setSplashViewContainer(ViewGroup splashViewContainer, ViewGroup.LayoutParams viewLayoutParams) {
        this.splashViewContainer = splashViewContainer;
        this.splashViewLayoutParams = viewLayoutParams;
    }

    /**
     * 设置图片加载失败 占位图
     */
    private void setImageErrorId(int errorId) {
        this.imgErrorId = errorId;
    }

    /**
     * 设置广告缩放模式  图片和视频类
     *
     * @param scalingModel 缩放模式
     */
    public void setAdScalingModel(int scalingModel) {
        this.adScalingModel = scalingModel;
    }

    /**
     * 展示开屏广告API
     *
     * @param context          默认activity
     * @param positionId       广告位
     * @param splashViewListener 广告回调
     */
    public void showSplash(final Context context, String positionId, final SplashViewListener splashViewListener) {
        // The checks run in this order and only the first failing one is reported (codes 10, 11,
        // 12). No request is sent, and no jump happens even when autoJump is set.
        if (TextUtils.isEmpty(positionId)) {
            if (splashViewListener != null) {
                splashViewListener.onShowFailed(10, "广告位ID无效");
            }
            return;
        }
        if (splashViewContainer == null) {
            if (splashViewListener != null) {
                splashViewListener.onShowFailed(11, "广告未添加布局容器");
            }
            return;
        }
        if (targetClass == null) {
            if (splashViewListener != null) {
                splashViewListener.onShowFailed(12, "广告未添加目标跳转页面类");
            }
            return;
        }
        // Cleared so that lifecycle calls made while the request is pending reach no view.
        splashView = null;
        // Snapshot of the container at request time, compared when the response arrives.
        final ViewGroup requestContainer = splashViewContainer;
        //请求广告
        cn.evvitra.ad.data.network.util.DataRequester.request(context, positionId, 2, BaseData.class, new cn.evvitra.ad.data.network.util.DataCallback<BaseData>() {
            public void onSuccess(BaseData data) {
                // If setSplashViewContainer swapped the container, or onDestroy nulled it, while
                // the request was pending, the response is dropped with no callback or navigation.
                if (splashViewContainer != requestContainer) {
                    return;
                }
                // Status 0 and 101 are treated as showable; null data or any other status goes to
                // the failure branch.
                if (data != null && (data.getStatus() == 0
                        || data.getStatus() == 101)) {
                    // Every setting is copied into the view before setAdData, because setAdData
                    // can report success or failure, or navigate, synchronously using them.
                    splashView = new SplashView(context);
                    //广告回调
                    splashView.setSplashListener(splashViewListener);
                    //目标页面class
                    splashView.setTargetClass(targetClass);
                    //设置广告View容器
                    splashView.setLayoutContainer(splashViewContainer);
                    //广告展示失败后是否自动跳转
                    splashView.setAutoJumpToTargetWhenShowFailed(autoJump);
                    //广告缩放模式
                    splashView.setAdScalingType(adScalingModel);
                    //图片加载失败占位图
                    splashView.setImageErrorId(imgErrorId);
                    //同步广告数据和展示广告
                    splashView.setAdData(data);
                    //将广告View添加到容器中
                    if (splashViewLayoutParams != null) {
                        // The view is attached only after setAdData has built its children.
                        splashViewContainer.addView(splashView, splashViewLayoutParams);
                    } else {
                        splashViewContainer.addView(splashView);
                    }
                    //回调广告尺寸
                    if (splashViewListener != null) {
                        // This fires after the view is attached, with the data's width and height,
                        // whatever outcome setAdData reported.
                        splashViewListener.onRequestSuccess(data.getW(), data.getH());
                    }
                } else {
                    //广告展示失败操作，是否自动跳转页面
                    if (autoJump) {
                        // Navigation happens before the report. For null data the report gets code
                        // 2 with a fixed message; otherwise the status is used as both code and
                        // message, e.g. status 204 gives report(204, "204", listener).
                        jumpTargetClass(context);
                    }
                    //错误提示
                    cn.evvitra.ad.utils.AdFailureReporter.report(data == null ? 2 : data.getStatus(), (data == null ? "资源未加载" : data.getStatus() + ""), splashViewListener);
                }
            }

            // Transport failures follow the same jump-then-report order, passing the requester's
            // code and message through unchanged.
            public void onFailure(int errorCode, String message) {
                //广告展示失败操作，是否自动跳转页面
                if (autoJump) {
                    jumpTargetClass(context);
                }
                //错误提示
                cn.evvitra.ad.utils.AdFailureReporter.report(errorCode, message, splashViewListener);
            }

        });
    }

    /**
     * 控制页面生命周期 当页面切换到后台再展示到前台调用
     */
    public void onResume() {
        // Forwards only once a view has been built; otherwise this does nothing.
        if (splashView != null) {
            splashView.resumeAd();
        }
    }

    /**
     * 控制页面生命周期 当页面切换到后台调用
     */
    public void onPause() {
        if (splashView != null) {
            splashView.pauseAd();
        }
    }

    /**
     * 控制页面生命周期 广告页面销毁
     */
    public void onDestroy() {
        // The container reference is dropped whether or not a view was created.
        if (splashView != null) {
            // destroyAd stops the timer or player, deletes the cached file and removes children;
            // nulling the field makes later onResume/onPause calls do nothing.
            splashView.destroyAd();
            splashView = null;
        }
        splashViewContainer = null;
    }

    /**
     * 自动跳转目标页面
     */
    private void jumpTargetClass(Context context) {
        // context must be an Activity, because the next line casts it in order to finish the
        // splash page after starting the target.
        context.startActivity(new Intent(context, targetClass));
        ((Activity) context).finish();
    }
}
