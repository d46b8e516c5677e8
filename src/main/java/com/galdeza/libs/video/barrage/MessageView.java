/*
 * Abstract base for one barrage message view. Every constructor path inflates getLayoutResource
 * into the view itself, and subclasses fill the view through setData. The barrage rows create
 * these views through a public constructor that takes only a Context.
 */
package com.galdeza.libs.video.barrage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galdeza.libs.video.barrage.model.BarrageMessage;

/**
 * 单条弹幕显示的View
 */

public abstract class MessageView<T extends BarrageMessage> extends RelativeLayout {

	public MessageView(Context context) {
		this(context, null);
	}

	public MessageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflateLayout();
	}

	/**
	 * This runs inside the superclass constructor, before subclass fields are initialised, so
	 * getLayoutResource must not depend on them.
	 */
	private void inflateLayout() {
		inflate(getContext(),getLayoutResource(),this);
	}

	public abstract void setData(T spData);

	public abstract int getLayoutResource();
}
