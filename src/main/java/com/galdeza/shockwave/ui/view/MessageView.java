/*
 * Base row for one message: the constructor inflates the subclass's layout into this view and
 * binds its views, then setData(T) fills them.
 */
package com.galdeza.shockwave.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

/**
 * One message entry: inflates getLayoutResource() into itself, binds it, and shows a T.
 */
public abstract class MessageView<T> extends LinearLayout {

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutResource runs inside the base constructor, before subclass fields are set, so
        // it must return a constant.
        inflate(context, getLayoutResource(), this);
        ButterKnife.bind(this);
    }

    public abstract int getLayoutResource();

    public abstract void setData(T message);
}
