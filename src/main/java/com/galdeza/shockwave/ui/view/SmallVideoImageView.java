/*
 * ImageView whose click is forwarded to an OnImageClickListener with the clicked view, so a single
 * listener can tell several buttons apart by id.
 */
package com.galdeza.shockwave.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Button of the small floating video; a tap is reported with the view, so one listener serves
 * several of them.
 */
public class SmallVideoImageView extends ImageView {

    public interface OnImageClickListener {
        void onImageClick(View view);
    }

    public SmallVideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageClick(final OnImageClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pass a non-null listener; it is called on every tap.
                listener.onImageClick(v);
            }
        });
    }
}
