/*
 * Builds and shows the SDK screens' alert, list, toast, loading and export-progress dialogs. Two
 * static slots hold the current loading dialog and the current message dialog. Showing or creating
 * a new one first dismisses whatever its slot holds, so at most one of each is tracked, and
 * dismissLoading or clearDialog can close it from any screen. Dialogs from the other methods are
 * not tracked and belong to the caller.
 */
package com.rd.xpkuisdk.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.rd.xpkuisdk.ui.ExportProgressDialog;
import com.rd.xpkuisdk.ui.LoadingDialog;

/**
 * The SDK screens' dialogs. One loading dialog and one message dialog are tracked so they can be
 * dismissed from anywhere.
 */
public class DialogHelper {
    /**
     * The loading dialog last shown by showLoadingDialog; null once dismissed.
     */
    private static Dialog loading;
    /**
     * The message dialog last built by createDialog; null after clearDialog.
     */
    private static Dialog message;

    public static Dialog showDialog(Context context, int titleId, int messageId, int flags) {
        return showAlert(context, titleId, messageId, flags);
    }

    public static Dialog showAlert(Context context, int titleId, int messageId, int flags) {
        // Adds only an OK button, whose null listener means a click simply closes the dialog.
        Dialog dialog = new AlertDialog.Builder(context).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null).create();
        dialog.show();
        return dialog;
    }

    public static Dialog createAlertDialog(Context context, String title, String message, String negative,
                                           DialogInterface.OnClickListener onNegative, String positive,
                                           DialogInterface.OnClickListener onPositive) {
        // Returned unshown, so the caller can adjust the dialog before showing it.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton(negative, onNegative).setPositiveButton(positive, onPositive).create();
    }

    public static Dialog showAlert(Context context, String title, String message, String negative,
                                   DialogInterface.OnClickListener onNegative, String positive,
                                   DialogInterface.OnClickListener onPositive) {
        Dialog dialog = createAlertDialog(context, title, message, negative, onNegative, positive, onPositive);
        dialog.show();
        return dialog;
    }

    /** Builds (does not show) the tracked message dialog; a null button text leaves that button out. */
    public static Dialog createDialog(Context context, String title, String text, String positive,
                                      DialogInterface.OnClickListener onPositive, String negative,
                                      DialogInterface.OnClickListener onNegative, boolean cancelable,
                                      DialogInterface.OnCancelListener onCancel) {
        // Dismisses the previously tracked message dialog, so building a new one replaces it even
        // if the caller never shows the new one.
        clearDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(text)
                .setCancelable(cancelable).setOnCancelListener(onCancel);
        if (positive != null) {
            builder.setPositiveButton(positive, onPositive);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, onNegative);
        }
        message = builder.create();
        return message;
    }

    public static void clearDialog() {
        // Only a showing dialog needs dismissing; the slot is cleared either way.
        if (message != null && message.isShowing()) {
            message.dismiss();
        }
        message = null;
    }

    public static void showMessage(Context context, String title, String text, int duration) {
        // The title is not shown. Any positive duration picks the long toast, and zero or a
        // negative value picks the short one.
        Toast.makeText(context, text, duration > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static Dialog showListDialog(Context context, String title, String[] items,
                                        DialogInterface.OnClickListener listener) {
        Dialog dialog = new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).create();
        dialog.show();
        return dialog;
    }

    public static LoadingDialog showLoadingDialog(Context context, String text, boolean cancelable,
                                                  DialogInterface.OnCancelListener onCancel) {
        // Touching outside never cancels a dialog opened through this overload.
        return showLoadingDialog(context, text, cancelable, false, onCancel);
    }

    public static LoadingDialog showLoadingDialog(Context context, String text, boolean cancelable,
                                                  boolean cancelOnTouchOutside,
                                                  DialogInterface.OnCancelListener onCancel) {
        // Closes the previous loading dialog first, so repeated calls leave one spinner on screen.
        dismissLoading();
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(text);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.setOnCancelListener(onCancel);
        dialog.show();
        loading = dialog;
        return dialog;
    }

    public static void showLoading(Context context, int textId, boolean cancelable,
                                   DialogInterface.OnCancelListener onCancel) {
        showLoadingDialog(context, context.getString(textId), cancelable, onCancel);
    }

    public static void showProgressDialog(Context context, int textId) {
        // Not cancelable and without a cancel listener, so only dismissLoading or
        // dismissProgressDialog closes it.
        showLoading(context, textId, false, null);
    }

    public static void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }

    public static void dismissProgressDialog() {
        dismissLoading();
    }

    public static ExportProgressDialog showExportProgress(Context context, String text, boolean cancelable,
                                                          boolean indeterminate,
                                                          DialogInterface.OnCancelListener onCancel) {
        // This dialog is not stored in the loading slot, so dismissLoading leaves it open and the
        // caller must dismiss it.
        ExportProgressDialog dialog = new ExportProgressDialog(context);
        dialog.setMessage(text);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(cancelable);
        dialog.setIndeterminate(!indeterminate);
        dialog.setOnCancelListener(onCancel);
        dialog.show();
        return dialog;
    }
}
