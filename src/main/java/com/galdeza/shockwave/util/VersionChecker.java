/*
 * Asks the server for version info and builds the download URL from the channel APK prefix, the
 * APK's channel name and ".apk". It then probes that URL with an HTTP request on a new thread. The
 * callback receives the VersionInfo on the main thread when the probe succeeds, or null when the
 * request, the build step or the probe fails. The context and callback are held in static fields,
 * so a later check replaces the callback of one still running.
 */
package com.galdeza.shockwave.util;

import android.content.Context;
import android.util.Log;

import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.VersionInfo;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VersionChecker {
  /**
   * Overwritten by every check before validation, so it can hold a URL that failed the probe.
   */
  public static String apkPath;
  private static Context appContext;
  private static Action1<VersionInfo> updateCallback;

  /**
   * 请求服务器更新信息.
   *
   * @param context         应用程序Context.
   * @param checkedCallback 检查完成回调方法.
   */
  public static void checkForUpdate(Context context, final Action1<VersionInfo> checkedCallback) {
    // With a null argument the method returns without ever calling the callback.
    if (context == null || checkedCallback == null) {
      return;
    }
    appContext = context;
    updateCallback = checkedCallback;
    // 访问服务器并获取版本信息，再通过回调方法处理结果.
    ApiFactory.getDataApi().getVersionInfo(new Callback<VersionInfo>() {
      @Override
      public void success(VersionInfo versionInfo, Response response) {
        handleVersionInfo(versionInfo, response);
      }

      public void handleVersionInfo(VersionInfo versionInfo, Response response) {
        // Exceptions from building the URL are reported as null. A null VersionInfo body makes
        // prepareUpdate return early, and in that case no callback is made at all.
        try {
          prepareUpdate(versionInfo, updateCallback);
        } catch (Exception e) {
          Log.e("GaldeZa", "更新出错.", e);
          updateCallback.call(null);
        }
      }

      @Override public void failure(RetrofitError error) {
        updateCallback.call(null);
      }
    });
  }

  private static void prepareUpdate(VersionInfo versionInfo, Action1<VersionInfo> updateCallback)
      throws IOException {
    if (versionInfo == null || updateCallback == null) {
      return;
    }
    // Example: a channel APK prefix of "base/app_" with channel "abc" gives "base/app_abc.apk". An
    // empty channel gives "base/app_.apk".
    apkPath = versionInfo.getChannelApk()
        .concat(ChannelUtils.getChannelName(appContext))
        .concat(".apk");

    // 这里校验一下.apk文件是否存在.
    Observable.just(versionInfo).map(new Func1<VersionInfo, VersionInfo>() {
      @Override public VersionInfo call(VersionInfo versionInfo) {
        return validateUrl(versionInfo);
      }

      public VersionInfo validateUrl(VersionInfo versionInfo) {
        try {
          OkHttpClient httpClient = new OkHttpClient();
          // The static apkPath is read here on the worker thread, so the probe uses whatever value
          // the field holds when it runs.
          Request request = new Request.Builder().url(apkPath).build();
          com.squareup.okhttp.Response response = httpClient.newCall(request).execute();
          // A response counts as valid only if it is successful (2xx). Other statuses and
          // IOExceptions map to null.
          if (response.isSuccessful()) {
            return versionInfo;
          } else {
            Log.e("GaldeZa", "更新地址无效.");
            return null;
          }
        } catch (IOException e) {
          e.printStackTrace();
          return null;
        }
      }
    }).subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(updateCallback);
  }
}
