/*
 * Keeps a single checked RadioButton among buttons nested at any depth inside this layout. The
 * chosen id lives in checkedId. apply walks the view tree recursively, sets each button's checked
 * state from that id, and wires a click listener that calls check. check stores the new id,
 * re-runs apply over the whole tree and then notifies the listener.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit in nested rows: one button is checked across all rows.
 */
public class MultiLineRadioGroup extends LinearLayout {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiLineRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener listener;
    private int checkedId = View.NO_ID;

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The listener fires on every call, even when the id is already checked; passing View.NO_ID
     * unchecks every button.
     */
    public void check(int id) {
        checkedId = id;
        apply(this);
        if (listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Buttons added after inflation get no click handler until the next call to check.
        apply(this);
    }

    private void apply(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                final RadioButton button = (RadioButton) child;
                button.setChecked(button.getId() == checkedId);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        check(button.getId());
                    }
                });
            } else if (child instanceof ViewGroup) {
                apply((ViewGroup) child);
            }
        }
    }
}
