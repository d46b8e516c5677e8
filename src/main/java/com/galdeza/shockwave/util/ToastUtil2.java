/*
 * Toast helpers that, unlike ToastUtil, show on the given context and skip activities that are
 * finishing. The file also holds checks for network, login, forbidden characters and password
 * shape. Each check returns a boolean for the caller to branch on and gives its own feedback: a
 * toast, or the login screen.
 */
package com.galdeza.shockwave.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.galdeza.libs.util.NetUtil;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.ui.UserLoginActivity;

import java.util.regex.Pattern;

/**
 * Toasts bound to a screen, and the checks that answer with a toast (network, login, input).
 */
public class ToastUtil2 {
    /**
     * Any one of these characters anywhere in the text is enough, so "a&b" is refused.
     */
    private static final Pattern ILLEGAL = Pattern.compile("[<>'\"\\\\%&;$#^*|`]");
    /**
     * 6 to 16 ASCII letters or digits and nothing else. "abc12" (5 characters) and "abc_123" fail.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    public static Toast showToast(Context context, String msg) {
        // Returns null when nothing is shown; otherwise returns the Toast so the caller can cancel
        // it.
        if (!canShowToast(context) || TextUtils.isEmpty(msg)) {
            return null;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    public static void showToast(int resId, Context context) {
        if (canShowToast(context)) showToast(context, context.getString(resId));
    }

    /** The resource may hold a %s for extra. */
    public static void showToast(int resId, Context context, Object extra) {
        // A null extra is passed as "", so a %s in the string comes out empty.
        if (canShowToast(context)) showToast(context, context.getString(resId, extra == null ? "" : extra));
    }

    public static void showError(Context context) {
        showToast(R.string.toast_msg_load_fail, context);
    }

    public static void showNetworkError(Context context) {
        showToast(R.string.toast_msg_no_network, context);
    }

    public static void showSuccess(Context context, String msg) {
        showToast(context, TextUtils.isEmpty(msg) ? "操作成功" : msg);
    }

    public static void showFailure(Context context, String msg) {
        showToast(context, TextUtils.isEmpty(msg) ? "操作失败，请重试" : msg);
    }

    public static void showWaiting(Context context, String msg) {
        showToast(context, TextUtils.isEmpty(msg) ? "请稍候..." : msg);
    }

    /** A toast may be shown: there is a context and, for an activity, it is not finishing. */
    public static boolean canShowToast(Context context) {
        // A finishing activity is refused; any other context only needs to be non-null.
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    /** True when online; otherwise a no-network toast and false. */
    public static boolean checkNetwork(Context context) {
        if (NetUtil.checkNetwork(context)) {
            return true;
        }
        // The toast goes through canShowToast, so a finishing activity still gets false but sees
        // no toast.
        showNetworkError(context);
        return false;
    }

    /** True when a user is logged in; otherwise opens the login screen and returns false. */
    public static boolean checkLogin(Context context) {
        if (UserAccountManager.getInstance(context).isLogin()) {
            return true;
        }
        Intent intent = new Intent(context, UserLoginActivity.class);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return false;
    }

    /** True (with a toast naming the field) when text holds characters the server refuses. */
    public static boolean checkInputInvalid(Context context, String label, String text) {
        // Uses find, not matches, so one forbidden character anywhere counts. Null text is treated
        // as valid.
        if (text != null && ILLEGAL.matcher(text).find()) {
            showToast(context, label + "含有非法字符");
            return true;
        }
        return false;
    }

    public static boolean isPasswordInvalid(Context context, String label, String password) {
        // Null counts as invalid and gets the toast too; true means reject.
        if (password == null || !PASSWORD.matcher(password).matches()) {
            showToast(context, label + "须为6-16位字母或数字");
            return true;
        }
        return false;
    }
}
