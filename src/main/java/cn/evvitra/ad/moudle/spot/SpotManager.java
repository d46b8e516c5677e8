/*
 * Keeps one shared spot-ad controller that the host sets up with a container, optional layout
 * params and a scaling mode, then asks to show an ad by slot id. showSpot checks the id and the
 * container, tears down any earlier SpotView, and requests the ad data asynchronously. On a usable
 * response it builds a SpotView, hands it the stored settings and adds it to the container. The
 * host's onResume, onPause and onDestroy calls are forwarded to the current view.
 */
package cn.evvitra.ad.moudle.spot;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import cn.evvitra.ad.utils.AdFailureReporter;
import cn.evvitra.ad.utils.DensityUtil;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.data.network.util.DataCallback;
import cn.evvitra.ad.data.network.util.DataRequester;

public class SpotManager {
	private static final String TAG = SpotManager.class.getSimpleName();
	private ViewGroup spotViewContainer;
	private SpotView spotView;
	private int adScalingModel;
	private int imgErrorId;
	private static SpotManager instance;
	private ViewGroup.LayoutParams spotViewLayoutParams;

	/**
	 * Lazily creates the single instance under the class lock; the SDK check only logs, so an
	 * instance is returned even before ADManager has app info.
	 */
	public static synchronized SpotManager getInstance() {
        if (ADManager.getAppInfo() == null) {
            Log.e(TAG, "SDK未初始化");
        }
		if (instance == null) {
			instance = new SpotManager();
		}
		return instance;
	}

	public void setSpotViewContainer(ViewGroup spotViewContainer) {
		// Null layout params make showSpot add the view with addView's default params.
		setSpotViewContainer(spotViewContainer, null);
	}

	/**
	 * 开屏广告展示组件初始化
	 * @param spotViewContainer 开屏广告展示的父布局
	 * @param spotViewLayoutParams 开屏广告展示布局样式 - 用以开屏广告竖屏(宽全屏,高根据图片自适应,需在布局中锁屏,图片居中显示)应用
	 */
	public void setSpotViewContainer(ViewGroup spotViewContainer, ViewGroup.LayoutParams spotViewLayoutParams) {
		this.spotViewContainer = spotViewContainer;
		this.spotViewLayoutParams = spotViewLayoutParams;
	}

	/**
	 * 图片广告缩放模式
	 */
	public void setAdScalingModel(int adScalingModel) {
		this.adScalingModel = adScalingModel;
	}

	/**
	 * The stored id is handed to each SpotView built in showSpot.
	 */
	private void setImgErrorId(int resId) {
		this.imgErrorId = resId;
	}
	/**
	 * 开屏广告展示
	 * @param context 上下文对象
	 * @param adId 广告位ID
	 * @param listener 开屏广告事件回调
	 */
	public void showSpot(final Context context, String adId, final SpotViewListener listener) {
		// An empty or null id reports code 10 before a missing container (code 11) is checked;
		// with no listener both cases return silently.
		if (TextUtils.isEmpty(adId)) {
			if (listener != null) {
				listener.onShowFailed(10,"广告位ID无效");
			}
		} else if (spotViewContainer == null) {
			if (listener != null) {
				listener.onShowFailed(11,"广告未添加布局容器");
			}
		} else {
			// The previous view is released and detached before the request, so only one SpotView
			// sits in the container; nulling it makes lifecycle calls made during the request do
			// nothing.
			if (spotView != null) {
				spotView.release();
				if (spotView.getParent() instanceof ViewGroup) {
					((ViewGroup) spotView.getParent()).removeView(spotView);
				}
			}
			spotView = null;
			DataRequester.request(context, adId, 1, BaseData.class, new DataCallback<BaseData>() {
				@Override
				public void onSuccess(BaseData rr) {
					// onDestroy may run while the request is in flight; the null container then
					// drops the response.
					if (spotViewContainer == null) {
						return;
					}
					// Status 0 or 101 counts as usable; any other status, or a null response,
					// takes the failure path.
					if (rr != null && (rr.getStatus() == 0 || rr.getStatus() == 101)) {
						// The settings must be set before setAdData, because setAdData builds the
						// content at once and reads the listener, scaling type and error image id.
						spotView = new SpotView(context);
						spotView.setSpotListener(listener);
						spotView.setLayoutContainer(spotViewContainer);
						spotView.setAdScalingType(adScalingModel);
						spotView.setImageErrorId(imgErrorId);
						spotView.setAdData(rr);
						if (spotViewLayoutParams != null) {
							spotViewContainer.addView(spotView, spotViewLayoutParams);
						} else {
							spotViewContainer.addView(spotView);
						}
						if (listener != null) {
							// Runs after setAdData, so image and web ads have already fired
							// onShowSuccess; the third value is 30dp in pixels, the close button
							// size SpotView uses.
							listener.onRequestSuccess(rr.getW(), rr.getH(), DensityUtil.dip2px(context, 30));
						}
					} else {
						// A null response reports code 2; otherwise the status serves as both the
						// code and the message text.
						AdFailureReporter.report(rr == null ? 2 : rr.getStatus(), "" + (rr == null ? "资源未加载" : rr.getStatus()), listener);
					}
				}

				@Override
				public void onFailure(int e, String p) {
					AdFailureReporter.report(e, p, listener);
				}
			});
		}
	}

	public void onResume() {
		if (spotView != null) {
			spotView.onResume2();
		}
	}

	public void onPause() {
		if (spotView != null) {
			spotView.onPause2();
		}
	}

	/**
	 * Container is always dropped; after this, showSpot reports code 11 until
	 * setSpotViewContainer is called again.
	 */
	public void onDestroy() {
		// Releasing frees the content and its cached file before the view reference is dropped.
		if (spotView != null) {
			spotView.release();
			spotView = null;
		}
		spotViewContainer = null;
	}
}
