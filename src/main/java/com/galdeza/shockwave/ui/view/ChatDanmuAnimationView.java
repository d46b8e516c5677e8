/*
 * Scrolls chat messages across the screen one at a time through a single message view. addMessage
 * queues a message and tries to start it; showNextMessage measures the message, derives the scroll
 * time from its width and the orientation, and runs a TranslateAnimation whose end calls
 * showNextMessage again, so the queue drains in order. Shown messages stay in the list behind
 * nextIndex. The view's context must be an Activity, since the requested orientation is read from
 * it.
 */
package com.galdeza.shockwave.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.capture.ScreenMetrics;
import com.galdeza.shockwave.model.ChatMessage;
import com.galdeza.shockwave.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatDanmuAnimationView extends FrameLayout {
    private ChatDanmuMessageView messageView;
    private List<ChatMessage> messages = new ArrayList<ChatMessage>();
    /**
     * Index of the next message to show; everything before it has already been shown.
     */
    private int nextIndex = 0;
    /**
     * Length of the running animation in ms; with lastStartTime it gates showNextMessage, and both
     * start at 0 so the first call is not blocked.
     */
    private int displayDuration;
    private long lastStartTime;
    private LayoutInflater inflater;

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            messageView.setVisibility(GONE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            showNextMessage();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public ChatDanmuAnimationView(Context context) {
        this(context, null);
    }

    public ChatDanmuAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(getContext());
        messageView = (ChatDanmuMessageView) inflater.inflate(R.layout.view_chat_danmu_item, this, false);
        messageView.setVisibility(GONE);
        addView(messageView);
    }

    public void addMessage(ChatMessage message) {
        // A self message goes right after the next queued one, ahead of the rest: with 5 messages
        // and nextIndex 2 it lands at index 3. With at most one message waiting it is simply
        // appended.
        if (message.isSelf() && nextIndex < messages.size() - 1) {
            messages.add(nextIndex + 1, message);
        } else {
            messages.add(message);
        }
        showNextMessage();
    }

    public void showNextMessage() {
        if (messages.size() == 0 || nextIndex >= messages.size())
            return;
        // Returns while the previous message is still scrolling; the animation's end listener
        // retries.
        if (System.currentTimeMillis() < lastStartTime + displayDuration)
            return;

        int orientation = ((Activity) getContext()).getRequestedOrientation();
        boolean isLandScape;
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            isLandScape = true;
        } else {
            isLandScape = false;
        }

        int sw = ScreenMetrics.getScreenWidth(getContext());
        int sh = ScreenMetrics.getScreenHeight(getContext());
        // The travel distance is getScreenWidth in landscape and getScreenHeight otherwise.
        int screenWidth = isLandScape ? sw : sh;

        Paint paint = messageView.chat_item_message.getPaint();
        float messageWidth = paint.measureText(messages.get(nextIndex).getMessage());
        paint = messageView.chat_item_name.getPaint();
        messageWidth += paint.measureText(messages.get(nextIndex).getName());
        // The width covers the message text, the name text and a fixed 70 dp for the rest of the
        // item.
        messageWidth += DensityUtil.dpToPx(getContext(), 70);

        float duration = isLandScape ? sw * 5000f / sh : 5000f;
        // Portrait allows 5000 ms per travel width: a message twice that width takes 10000 ms, a
        // shorter one still 5000 ms. In landscape with sw 1920 and sh 1080 the base is about 8889
        // ms.
        displayDuration = (int) (duration * Math.max(messageWidth / screenWidth, 1));

        // Starts just past the right edge and ends once the whole message has left the left edge.
        TranslateAnimation animation =
                new TranslateAnimation(screenWidth, -messageWidth, 0, 0);
        animation.setDuration(displayDuration);
        animation.setAnimationListener(animationListener);

        // Setting the item to the measured width keeps the text from wrapping or clipping during
        // the scroll.
        messageView.getLayoutParams().width = (int) messageWidth;
        messageView.setData(messages.get(nextIndex));
        messageView.setVisibility(VISIBLE);
        messageView.startAnimation(animation);
        lastStartTime = System.currentTimeMillis();
        nextIndex++;
    }
}
