/*
 * Turns a tap on an ad into an action chosen by the ad's "effect" field: a phone call, voice
 * playback, a download, a link, a map or a video. The listener from createClickListener stores the
 * clicked ad JSON on the handler, reports a click, then reads the value stored under the effect's
 * own name and sends it to the matching method. The fields context, placeId, handler and
 * phoneStateListener are never set here, so other code must fill them before a click.
 */
package com.belvaren.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.color.myxutils.util.LogUtil2;
import com.belvaren.config.AdStoragePaths;
import com.belvaren.cache.ReportThread;
import com.belvaren.bean3.UserBehavior;
import com.belvaren.galdeza.ads.AdActions;
import com.belvaren.push.AdDetailActivity;
import com.belvaren.push.PushService;

@SuppressLint("NewApi")
public
class AdActionHandler {
    /**
     * Holds the whole clicked payload; only the click listener assigns it, so trackAdClick and
     * callPhone see the most recently clicked ad.
     */
    private JSONObject adData;
    private String callNumber;
    Context context;
    private TelephonyManager telephonyManager;
    private Handler handler;
    private ReportThread voicePlayer;
    PhoneStateListener phoneStateListener;
    String placeId;

    /**
     * 上报用户点击
     */
    final void trackAdClick() {
        LogUtil2.log("广告测试-->"+"adclick");
        if (adData != null) {
            // The reported id comes from the nested "ad" object, not from the top level of the
            // payload.
            UserBehavior behavior = AdSdkManager.getInstance().buildBehavior("adclick", adData.getJSONObject("ad").getString("id"), placeId);
            AdSdkManager.getInstance().reportBehavior(behavior);
        }
    }

    private void callPhone(String number) {
        callNumber = number;
        // Both values are written before the try block, so they are stored even when dialing
        // fails.
        AdStoragePaths.savePlaceId(context, placeId);
        AdStoragePaths.saveAdJson(context, adData.toJSONString());
        //将未确认的广告信息存起来
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The call-state listener is registered before the call starts, so it can see the
            // state changes of this call.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            context.startActivity(intent);
        } catch (Exception e) {
            // Any exception, such as one thrown when the call permission is missing, ends in this
            // toast instead of a crash.
            Toast.makeText(context, "拨打电话被系统拦截", Toast.LENGTH_LONG).show();
        }
    }

    final void playVoice(String voiceLink) {
        // Every call makes a new ReportThread and overwrites this reference, so only the latest
        // player stays reachable from the handler.
        voicePlayer = new ReportThread(handler, voiceLink);
        voicePlayer.start();
    }

    /**
     * The argument here is the inner "ad" object, not the outer payload held in the adData field.
     */
    private void startDownload(JSONObject adData) {
        JSONObject downloadObj = adData.getJSONObject("download");
        if ("ios".equals(downloadObj.getString("platform")))
            return;

        // Any download_mode other than "indirect", including a missing one, falls through to the
        // service download below.
        if ("indirect".equals(downloadObj.getString("download_mode"))) //跳转到广告页面，自行点击下载
        {
            Intent intent = new Intent(context, AdDetailActivity.class);
            intent.putExtra("object", adData.toJSONString());
            intent.putExtra("place_id",placeId);
            // NEW_TASK lets this start an activity when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(PushService.ACTION_AD_DETAIL);
            context.startActivity(intent);
        } else { //服务下载
            Intent intent = new Intent(context, PushService.class);
            intent.putExtra("id", adData.getInteger("id"));
            intent.putExtra("obj", adData.toJSONString());
            intent.putExtra("place_id",placeId);
            intent.setAction(PushService.ACTION_DOWNLOAD);
            context.startService(intent);
        }
    }

    /**
     * 打开地图
     * @param uri
     * geo:0,0?q=34.99,-106.61(Treasure @ 34.99,-106.61)
     * http://maps.google.com/maps?q=loc:38.963745,-35.214383 (netural text label)
     * https://maps.google.com/maps?daddr=50.073157,14.425143
     * http://maps.google.com/maps?saddr=Current+Location&daddr=50.073157,14.425143
     */
    final void openMap(String uri){
        // A URI that no installed app can handle throws; the exception is only printed, so the tap
        // then does nothing.
        try{
            Uri mUri = Uri.parse(uri);
            Intent mIntent = new Intent(Intent.ACTION_VIEW,mUri);
            context.startActivity(mIntent);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    final void openVideo(String uri){
        try{
            Uri mUri = Uri.parse(uri);
            Intent mIntent = new Intent(Intent.ACTION_VIEW,mUri);
            context.startActivity(mIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 广告点击监听，按 effect 类型执行对应动作
     */
    static View.OnClickListener createClickListener(final JSONObject adData, final AdActionHandler handler) {
        return new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                LogUtil2.log("hello world!");
                // The effect string picks the branch and is also the key for its argument; for
                // example, effect "call" makes effectValue the string stored under ad.call, the
                // number to dial.
                String effectType = adData.getJSONObject("ad").getString("effect");
                // An empty or missing effect returns before the report, so no click is tracked for
                // it.
                if (effectType == null || "".equals(effectType))
                    return;
                //1 上报点击
                handler.adData = adData;
                handler.trackAdClick();

                String effectValue = adData.getJSONObject("ad").getString(effectType);
                if ("call".equals(effectType)) //拨打电话
                {
                    handler.callPhone(effectValue);
                } else if ("voice".equals(effectType)) //播放语音
                {
                    handler.playVoice(effectValue);
                } else if ("download".equals(effectType)) //下载
                {
                    // The download and link branches receive the whole "ad" object instead of
                    // effectValue.
                    handler.startDownload(adData.getJSONObject("ad"));
                } else if ("link".equals(effectType)) //跳转链接
                {
                    AdActions.openAdLink(handler.context,adData.getJSONObject("ad"),handler.placeId);
                }  else if ("map".equals(effectType)) //打开地图
                {
                    handler.openMap(effectValue);
                } else if ("video".equals(effectType)) //播放视频
                {
                    // An unknown effect type still has its click reported but starts no action.
                    handler.openVideo(effectValue);
                }
            }
        };
    }
}
