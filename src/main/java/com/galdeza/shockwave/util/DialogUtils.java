/*
 * Builds custom-styled dialogs from layout resources and shows them at once. Button clicks are
 * wired to two small callback interfaces. Most builders follow the same order: create the Dialog
 * with CustomDialogStyle, inflate the layout without a parent, fill its text views, set the width
 * from the screen size minus 146 dp, attach click handlers, add the content view, show it and
 * return it. The returned dialog lets the caller dismiss it later. With a non-null listener a
 * click only calls the listener and leaves the dialog open, so dismissing becomes the listener's
 * job. With a null listener the button simply dismisses the dialog.
 */
package com.galdeza.shockwave.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdeza.shockwave.R;

public class DialogUtils {

    /**
     * content fills the message view and posname becomes the text of the single btn_ok button. A
     * click goes to OkListener.onClick2.
     */
    public static Dialog showConfirmDialog(final Context context, String content, String posname, final OkListener listener) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated with a null parent, so the size comes from the LayoutParams given
        // to addContentView below.
        View view = inflater.inflate(R.layout.layout_login_dialog, null);
        ((TextView) view.findViewById(R.id.content)).setText(content);
        ((TextView) view.findViewById(R.id.btn_ok)).setText(posname);
        // Width is DeviceUtils.getMinScreenSize minus dpToPx(146). For example, 1080 and 438 give
        // a dialog 642 px wide, while the height wraps the content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DeviceUtils.getMinScreenSize(context) - DensityUtil
                .dpToPx(context, 146), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only when no listener is given. A supplied listener must
                // close the dialog itself.
                if (listener == null) {
                    dialog.dismiss();
                } else {
                    listener.onClick2();
                }
            }
        });
        // addContentView attaches the view with the computed width. Without these params the
        // inflated view would lose the fixed width.
        dialog.addContentView(view, layoutParams);
        dialog.show();
        return dialog;
    }

    public static Dialog showOkDialog(final Context context, String content, final OkListener listener) {
        // Same dialog as showConfirmDialog, with the button text fixed to "确定".
        return showConfirmDialog(context, content, "确定", listener);
    }

    /**
     * msg fills the content view. The left button calls onPositive and the right button calls
     * onNegative.
     */
    public static Dialog showTwoButtonDialog(final Context context, String leftbtn, String rightbtn, String msg, final ConfirmListener listener) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_register_dialog, null);
        ((TextView) view.findViewById(R.id.content)).setText(msg);
        ((TextView) view.findViewById(R.id.btn_left)).setText(leftbtn);
        ((TextView) view.findViewById(R.id.btn_right)).setText(rightbtn);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DeviceUtils.getMinScreenSize(context) - DensityUtil
                .dpToPx(context, 146), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    dialog.dismiss();
                } else {
                    listener.onPositive();
                }
            }
        });
        view.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    dialog.dismiss();
                } else {
                    listener.onNegative();
                }
            }
        });
        // Setting this to false makes the back key and outside touches leave the dialog open, so
        // only a button handler or the caller can close it.
        dialog.setCancelable(false);
        dialog.addContentView(view, layoutParams);
        dialog.show();
        return dialog;
    }

    /**
     * Identical wiring to showTwoButtonDialog but with a different layout. It does not call
     * setCancelable(false), so the dialog keeps the default cancelable behaviour.
     */
    public static Dialog showTwoButtonNewDialog(final Context context, String leftbtn, String rightbtn, String msg, final ConfirmListener listener) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_register_dialog_new, null);
        ((TextView) view.findViewById(R.id.content)).setText(msg);
        ((TextView) view.findViewById(R.id.btn_left)).setText(leftbtn);
        ((TextView) view.findViewById(R.id.btn_right)).setText(rightbtn);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DeviceUtils.getMinScreenSize(context) - DensityUtil
                .dpToPx(context, 146), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    dialog.dismiss();
                } else {
                    listener.onPositive();
                }
            }
        });
        view.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    dialog.dismiss();
                } else {
                    listener.onNegative();
                }
            }
        });
        dialog.addContentView(view, layoutParams);
        dialog.show();
        return dialog;
    }

    /**
     * No text is set and both dimensions wrap the layout's own size. The view with id
     * click_view_cancel calls onPositive and the one with click_view_ok calls onNegative.
     */
    public static Dialog showChinaCoinDialog(final Context context, final ConfirmListener listener) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_chinacoin_dialog, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.click_view_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    dialog.dismiss();
                } else {
                    listener.onPositive();
                }
            }
        });
        view.findViewById(R.id.click_view_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    dialog.dismiss();
                } else {
                    listener.onNegative();
                }
            }
        });
        dialog.addContentView(view, layoutParams);
        dialog.show();
        return dialog;
    }

    /**
     * Like showTwoButtonDialog with an added title view, but it stays cancelable because
     * setCancelable is not called.
     */
    public static Dialog showUpdateDialog(final Context context, String leftbtn, String rightbtn, String title, String msg, final ConfirmListener listener) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_update_dialog, null);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.content)).setText(msg);
        ((TextView) view.findViewById(R.id.btn_left)).setText(leftbtn);
        ((TextView) view.findViewById(R.id.btn_right)).setText(rightbtn);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DeviceUtils.getMinScreenSize(context) - DensityUtil
                .dpToPx(context, 146), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    dialog.dismiss();
                } else {
                    listener.onPositive();
                }
            }
        });
        view.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    dialog.dismiss();
                } else {
                    listener.onNegative();
                }
            }
        });
        dialog.addContentView(view, layoutParams);
        dialog.show();
        return dialog;
    }

    public interface ConfirmListener {
        void onPositive();

        void onNegative();
    }

    /**
     * Like showConfirmDialog with a different layout. Only the content text is set, so the button
     * keeps the text defined in the layout.
     */
    public static Dialog showFreeCouponDialog(final Context context, String content, final OkListener listener) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_free_coupon_dialog, null);
        ((TextView) view.findViewById(R.id.content)).setText(content);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DeviceUtils.getMinScreenSize(context) - DensityUtil
                .dpToPx(context, 146), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    dialog.dismiss();
                } else {
                    listener.onClick2();
                }
            }
        });
        dialog.addContentView(view, layoutParams);
        dialog.show();
        return dialog;
    }

    /**
     * Has no buttons or listener, so the caller must dismiss the returned dialog.
     */
    public static Dialog showAnchorTextDialog(final Context context, String content,boolean shortOne) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_anchor_text, null);
        ((TextView) view.findViewById(R.id.msg)).setText(content);
        // When shortOne is true the height is fixed at dpToPx(60) and the vertical padding below
        // is 0. Otherwise the height wraps with 13 dp of vertical padding. Horizontal padding is
        // 20 dp in both cases.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                shortOne ?DensityUtil.dpToPx(context, 60) : ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding_vertical = DensityUtil.dpToPx(context, 13);
        int padding_horizontal = DensityUtil.dpToPx(context, 20);

        view.setPadding(padding_horizontal, shortOne ? 0 : padding_vertical, padding_horizontal, shortOne ? 0 : padding_vertical);
        dialog.addContentView(view, layoutParams);
        dialog.show();
        return dialog;
    }

    /**
     * No listeners or text are wired here. The caller reaches the views through the returned
     * dialog, and setContentView uses the layout's own sizing.
     */
    public static Dialog showNickNameDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.activity_nick_name, null);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Single-button callback used by showConfirmDialog, showOkDialog and showFreeCouponDialog.
     */
    public interface OkListener {
        void onClick2();
    }

    /**
     * Shows tip in a dialog. Nothing here dismisses it, so it stays up until the caller or the
     * user closes it.
     */
    public static Dialog showFocusToast(Context context, String tip) {
        Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.layout_focus_toast, null);
        ((TextView) view.findViewById(R.id.text)).setText(tip);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Receives the follow state that FocusClickListener derives from the server reply.
     */
    public interface FocusCallback {
        void onResult(boolean isFocus);
    }
}
