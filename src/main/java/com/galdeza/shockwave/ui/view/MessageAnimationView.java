/*
 * Subclasses supply the two views and animations by calling setMessageViews and setAnimations
 * inside setupViews, which the constructor calls, and supply the show time through getShowTime.
 * addMessage queues a message and calls refresh at once. refresh swaps views only when no message
 * is up or the current one has been shown for the full show time, so a message queued behind a
 * visible one waits for a later refresh call.
 */
package com.galdeza.shockwave.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.LinkedList;

/**
 * Shows queued messages one at a time in two alternating views: a message stays getShowTime() ms,
 * then leaves with the out animation while the next one comes in. refresh() is the clock tick
 * (the screens call it every second).
 */
public abstract class MessageAnimationView<T> extends FrameLayout {
    private final LinkedList<T> messages = new LinkedList<>();
    private MessageView<T>[] views;
    private Animation inAnimation;
    private Animation outAnimation;
    /**
     * Index 0 or 1 of the view now showing a message, or -1 when none is.
     */
    private int current = -1;
    /**
     * Time in milliseconds at which views[current] came in, used for the show-time check.
     */
    private long shownAt;

    public MessageAnimationView(Context context) {
        this(context, null);
    }

    public MessageAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    protected abstract void setupViews();

    protected abstract int getShowTime();

    @SuppressWarnings("unchecked")
    protected void setMessageViews(MessageView<T> view0, MessageView<T> view1) {
        views = new MessageView[]{view0, view1};
        for (MessageView<T> view : views) {
            view.setVisibility(INVISIBLE);
            addView(view);
        }
    }

    protected void setAnimations(Animation in, Animation out) {
        inAnimation = in;
        outAnimation = out;
    }

    public void addMessage(T message) {
        messages.add(message);
        refresh();
    }

    /** Messages waiting or on screen. */
    public int getShowCount() {
        // For example, 2 queued messages plus 1 on screen gives 3.
        return messages.size() + (current >= 0 ? 1 : 0);
    }

    public void clearMessages() {
        messages.clear();
        for (MessageView<T> view : views) {
            view.clearAnimation();
            view.setVisibility(INVISIBLE);
        }
        // Resetting to -1 lets the next refresh show a queued message at once, starting on view 0.
        current = -1;
    }

    public void refresh() {
        // Inside the show time nothing changes: with 2000 ms and a message up for 1500 ms, the
        // call returns here.
        if (current >= 0 && System.currentTimeMillis() - shownAt < getShowTime()) {
            return;
        }
        if (current >= 0) {
            views[current].startAnimation(outAnimation);
            views[current].setVisibility(INVISIBLE);
        }
        if (messages.isEmpty()) {
            current = -1;
            return;
        }
        // Alternates the slots, from -1 or 1 to 0 and from 0 to 1, so the incoming view is never
        // the one animating out.
        current = current == 0 ? 1 : 0;
        // poll removes the head of the queue, so messages show in arrival order.
        views[current].setData(messages.poll());
        views[current].setVisibility(VISIBLE);
        views[current].startAnimation(inAnimation);
        shownAt = System.currentTimeMillis();
    }
}
