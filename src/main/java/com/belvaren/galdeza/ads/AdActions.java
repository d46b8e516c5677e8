/*
 * Static helpers that act on an ad's JSON. They open its link in the in-app browser, open URLs
 * externally, start its download through a detail screen or a service, dial a number, and report
 * user behaviour through AdSdkManager. Dialing registers a CallStateListener before the call
 * starts. The listener reports "dealreach" once an ended call shows up in the call log, using a
 * dialing flag in AdStoragePaths to link the off-hook and idle callbacks.
 */
package com.belvaren.galdeza.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.color.myxutils.util.LogUtil2;
import com.belvaren.core.AdDisplayUtils;
import com.belvaren.cache.ReportThread;
import com.belvaren.bean3.UserBehavior;
import com.belvaren.library.AdBrowser;
import com.belvaren.library.AdSdkManager;
import com.belvaren.push.AdDetailActivity;
import com.belvaren.push.PushService;
import com.belvaren.config.AdStoragePaths;

public class AdActions {
	/**
	 * 打开广告链接
	 * 
	 * @param object
	 * @param place_id
	 */
	public static void openAdLink(Context context, JSONObject object,
			String place_id) {

		// The browser receives the raw link plus the whole ad as JSON text, so it can rebuild the
		// ad itself.
		Intent intent = new Intent();
		intent.putExtra("link", object.getString("link"));
		intent.putExtra("myad", object.toJSONString());
		intent.putExtra("place_id", place_id);
		intent.setClass(context, AdBrowser.class);
		context.startActivity(intent);
	}

	public static void dialPhone(Context context, String number, String callKey,String dealId) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			CallStateListener listener = new CallStateListener(context, tm,
					number,dealId, callKey);
			// Registering before the call intent starts lets the listener see the off-hook state
			// that sets the dialing flag.
			tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ number));
			context.startActivity(intent);
		} catch (Exception ex) {
			// Any exception from the listener setup or the call intent, such as a missing call
			// permission, ends in a long toast instead of a crash.
			Toast.makeText(context, "拨打电话被系统拦截", Toast.LENGTH_LONG).show();
		}

	}

	public static void reportDeal(Context context, String reportUrl,
			String dealId, String userKey) {
		ReachHandler handler = new ReachHandler(dealId, userKey);
		Message message = handler.obtainMessage();
		message.what = 6;
		new ReportThread(handler, reportUrl).start();
	}

	public static void openUrl(Context context, String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开外部浏览器
	 * 
	 * @param ctx
	 * @param url
	 */
	public static void openLink(Context ctx, String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			ctx.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void startDownload(Context mContx, JSONObject data,
			String placeId) {
		JSONObject download = data.getJSONObject("download");
		// Nothing happens for the iOS platform. The ad must carry a download object, or reading
		// its platform fails on null.
		if (!"ios".equals(download.getString("platform"))) {
			// Indirect mode shows a detail screen first, and the new-task flag allows starting it
			// from a non-activity context. Any other mode hands the ad to PushService to download
			// directly.
			if ("indirect".equals(download.getString("download_mode"))) {
				Intent intent = new Intent(mContx, AdDetailActivity.class);
				intent.putExtra("object", data.toJSONString());
				intent.putExtra("place_id", placeId);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(PushService.ACTION_AD_DETAIL);
				mContx.startActivity(intent);
			} else {
				Intent i = new Intent(mContx, PushService.class);
				i.putExtra("id", data.getInteger("id"));
				i.putExtra("obj", data.toJSONString());
				i.putExtra("place_id", placeId);
				i.setAction(PushService.ACTION_DOWNLOAD);
				mContx.startService(i);
			}
		}
	}

	public static void reportBehavior(String behavior, String dealId,
			String userKey) {
		// A null or empty deal id skips the report, so behaviours are only sent for a known deal.
		if (!TextUtils.isEmpty(dealId)) {
			UserBehavior userBehavior = AdSdkManager
					.getInstance().buildBehavior(behavior, dealId, userKey);
			AdSdkManager.getInstance().reportBehavior(userBehavior);
		}
	}

	/**
	 * Reports "dealreach" for its deal when it handles a message whose what is 6. It is bound to
	 * the looper of the thread that creates it.
	 */
	private static class ReachHandler extends Handler {

		private String dealId;
		private String userKey;

		public ReachHandler(String dealId, String userKey) {
			super();
			this.dealId = dealId;
			this.userKey = userKey;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 6:
				LogUtil2.log("musicComplete");
				reportBehavior("dealreach", dealId, userKey);
				break;
			}
		}
	}

	public static class CallStateListener extends PhoneStateListener {
		private TelephonyManager telephonyManager;
		private Context context;
		private String callKey;
		private String userKey;
		private String dealId;

		public CallStateListener(Context context, TelephonyManager tm,
				String callKey, String dealId, String userKey) {
			super();
			this.context = context;
			this.telephonyManager = tm;
			this.callKey = callKey;
			this.dealId = dealId;
			this.userKey = userKey;
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				LogUtil2.log("IDLE");
				// Idle is also reported when the listener is first registered, so only the flag
				// set on off-hook makes an idle state count as the end of a placed call.
				if (AdStoragePaths.isDialing(context)) {
					// wait briefly so the finished call shows up in the call log
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Once a matching call record is found, the listener stops listening
							// and drops its manager and key, so no further state changes reach it.
							if (AdDisplayUtils.hasCallRecord(context, callKey)) {
								LogUtil2.log("上传dealreach");
								reportBehavior("dealreach", dealId, userKey);
								if (telephonyManager != null) {
									telephonyManager.listen(
											CallStateListener.this,
											PhoneStateListener.LISTEN_NONE);
									telephonyManager = null;
								}
								callKey = null;
							} else {
								LogUtil2.log("没有通话记录");
							}
							// The flag is cleared whether or not a record was found, so a later
							// idle state with no new off-hook does nothing.
							AdStoragePaths.setDialing(context, false);
						}
					}, 1000);
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				LogUtil2.log("OFFHOOK");
				AdStoragePaths.setDialing(context, true);

				break;
			case TelephonyManager.CALL_STATE_RINGING:
				LogUtil2.log("RINGING");
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}

	}
}
