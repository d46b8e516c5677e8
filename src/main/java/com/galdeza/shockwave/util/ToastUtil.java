/*
 * Stateless helpers shared by screens. They cover toasts on the application context, a blocking
 * request read as an ErrorMessage, and number, time and date formatting. They also check phone
 * numbers and emails, check for an installed package or a running task, and start downloads and
 * browser views. The only state touched is the download id written to AppPreferences.
 */
package com.galdeza.shockwave.util;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.galdeza.shockwave.model.ErrorMessage;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Toasts and the small checks and formatters the screens share.
 */
public class ToastUtil {
    /**
     * Eleven digits, starting with 1, with a second digit from 3 to 9. Spaces or a country prefix
     * fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static void showToast(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            // The application context keeps the toast from holding on to an activity. A null
            // context or empty text shows nothing.
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) showToast(context, context.getString(resId));
    }

    /** Shows the server's error text, or a generic one when it sent none. */
    public static void showError(Context context, ErrorMessage error) {
        // A null error gives null text, and so the generic message.
        showError(context, error, error == null ? null : error.getErrorMessage());
    }

    public static void showError(Context context, ErrorMessage error, String msg) {
        // Only msg decides the text; an empty one is replaced by a fixed retry message.
        showToast(context, TextUtils.isEmpty(msg) ? "请求失败，请重试" : msg);
    }

    /** Fetches url and reads the answer as an ErrorMessage; null when the request fails. Blocks. */
    public static ErrorMessage requestErrorMessage(String url) {
        try {
            // Creates a new OkHttpClient per call and executes synchronously, so this must run off
            // the main thread.
            String body = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
            return new Gson().fromJson(body, ErrorMessage.class);
        } catch (Exception e) {
            // Network, body and JSON errors all end here as null.
            return null;
        }
    }

    public static int clamp(int value, int min, int max) {
        // For example, clamp(15, 0, 10) = 10 and clamp(-3, 0, 10) = 0. If min is larger than max,
        // min wins.
        return Math.max(min, Math.min(max, value));
    }

    /** 12345 -> "1.2万". */
    public static String formatCount(long count) {
        // Below 10000 the plain number is shown, so 9999 stays "9999"; 10000 gives "1.0万".
        return count < 10000 ? String.valueOf(count) : String.format(Locale.CHINA, "%.1f万", count / 10000.0);
    }

    public static String centsToYuan(int cents) {
        // For example, 1999 gives "19.99" and 5 gives "0.05".
        return String.format(Locale.CHINA, "%.2f", cents / 100.0);
    }

    /** Seconds as mm:ss, or h:mm:ss from one hour on. */
    public static String formatTime(long seconds) {
        // For example, 3725 s gives h=1, m=2, s=5, which is "1:02:05"; 125 s gives "02:05".
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s) : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    public static String formatDate(Date date) {
        // Creates a new SimpleDateFormat per call, because that class cannot be shared safely
        // between threads.
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /** "刚刚", "x分钟前", "x小时前", then the date. */
    public static String formatRelativeTime(Date date) {
        if (date == null) return "";
        // Integer division truncates. 59 seconds ago is 0 minutes, giving "刚刚". 90 minutes gives
        // "1小时前". From 1440 minutes on, the full date is shown. A future date also gives "刚刚".
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";
        if (minutes < 24 * 60) return minutes / 60 + "小时前";
        return formatDate(date);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * True if any element is null or ""; an empty array gives false.
     */
    public static boolean isAnyEmpty(String[] values) {
        for (String value : values) {
            if (TextUtils.isEmpty(value)) return true;
        }
        return false;
    }

    public static boolean isMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isWeChatInstalled(Context context) {
        try {
            // getPackageInfo throws when the named package is not installed. Any exception counts
            // as not installed.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether one of this app's tasks is on the task stack. */
    public static boolean isAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 tasks and compares the package of each task's base activity.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.baseActivity != null && context.getPackageName().equals(task.baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** Downloads the APK at url; DownloadCompleteReceiver installs it when the download ends. */
    public static void installApk(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The file is named after the last path segment of the url and saved in the app's external
        // files directory.
        request.setDestinationInExternalFilesDir(context, null, Uri.parse(url).getLastPathSegment());
        long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // The enqueue id is kept under "update_apk_download_id"; a later download overwrites it.
        AppPreferences.getInstance(context).putLong("update_apk_download_id", id);
    }

    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context start the view. If no app can handle the url,
        // startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
