/*
 * Each showInput call builds a new bottom popup holding a text field and a send button. A trimmed,
 * non-empty text closes the popup and is posted through the comment API. A reply with error code
 * "0" calls the listener's onCommentsReset. Any other code shows the server's message, and a
 * transport failure shows a fixed text; nothing is retried.
 */
package com.galdeza.shockwave.shortvideo.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.CommentErrorMessage;
import com.galdeza.shockwave.util.ApiUrlBuilder;
import com.galdeza.shockwave.util.ToastUtil2;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Comment box shown at the bottom of a short video; a sent comment makes the listener reload. */
public class CommentInputHelper {

    public interface Listener {
        void onCommentsReset();
    }

    private final Activity activity;
    private final String videoId;
    /**
     * Optional; while it is null, a successful comment causes no visible change here.
     */
    private Listener listener;

    public CommentInputHelper(Activity activity, String videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void showInput(View parent) {
        LinearLayout box = new LinearLayout(activity);
        box.setBackgroundColor(0xFFFFFFFF);
        final EditText input = new EditText(activity);
        // Width 0 with weight 1 makes the field take all the width the button leaves.
        box.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(activity);
        send.setText("发送");
        box.addView(send);
        // Focusable, so the EditText inside can take the soft keyboard.
        final PopupWindow popup = new PopupWindow(box, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // ADJUST_RESIZE lets the window shrink when the keyboard opens, which keeps the box above
        // it.
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Blank or whitespace-only text is ignored and the popup stays open, so an empty
                // comment is never sent.
                if (!TextUtils.isEmpty(text)) {
                    // The popup closes before the request, so the typed text is gone even if
                    // sending fails.
                    popup.dismiss();
                    send(text);
                }
            }
        });
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void send(String text) {
        // The video id and the text go through ApiUrlBuilder.signComment, and the fixed "003_003"
        // value is passed as the first argument.
        ApiFactory.getCommentApi().insertComment("003_003", ApiUrlBuilder.signComment(activity, videoId, text), new Callback<CommentErrorMessage>() {
            @Override
            public void success(CommentErrorMessage message, Response response) {
                // Only the exact string "0" counts as success; any other code, including null,
                // takes the toast path.
                if ("0".equals(message.getErrorCode())) {
                    if (listener != null) listener.onCommentsReset();
                } else {
                    ToastUtil2.showToast(activity, message.getErrorMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The RetrofitError is dropped and the same fixed text is shown for every
                // transport failure.
                ToastUtil2.showToast(activity, "评论失败");
            }
        });
    }
}
