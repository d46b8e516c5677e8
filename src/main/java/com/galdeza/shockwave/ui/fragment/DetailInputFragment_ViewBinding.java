/*
 * Butter Knife binding for DetailInputFragment. It fills the fragment's six view fields and routes
 * the post button's clicks, the other views' clicks, the text field's editor actions and its
 * touches to the fragment's methods. Click listeners are Butter Knife debouncing listeners, so a
 * rapid second click is ignored. The binding keeps its own reference to each view it attached a
 * listener to. unbind uses those references to detach the listeners after the fragment's fields
 * have been cleared.
 */
package com.galdeza.shockwave.ui.fragment;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.widget.emoj.EmojiconEditText;

public class DetailInputFragment_ViewBinding implements Unbinder {

    private DetailInputFragment target;

    private View chatContentView;
    private View layoutView;
    private View bottomView;
    private View clickView;
    private View emoticonsButtonView;
    private View postButtonView;

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public DetailInputFragment_ViewBinding(final DetailInputFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout. The description string only names the field
        // and methods in that error message.
        view = Utils.findRequiredView(source, R.id.chat_content, "field 'mEditText', method 'onEditorAction', and method 'onEditTouch'");
        // Throws if the view found is not an EmojiconEditText.
        target.mEditText = Utils.castView(view, R.id.chat_content, "field 'mEditText'", EmojiconEditText.class);
        chatContentView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                // Only the action id reaches the fragment. Its return value tells the TextView
                // whether the action was consumed.
                return target.onEditorAction(p1);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                // Passes on the fragment's result. Since onEditTouch returns false, the field
                // keeps its normal touch behaviour.
                return target.onEditTouch(p1);
            }
        });

        // Plain View field with no listener; the fragment only toggles its visibility.
        target.emojicons = Utils.findRequiredView(source, R.id.emojicons, "field 'emojicons'");

        view = Utils.findRequiredView(source, R.id.layout, "field 'layout' and method 'onClickLayout'");
        target.layout = Utils.castView(view, R.id.layout, "field 'layout'", RelativeLayout.class);
        layoutView = view;
        // The empty onClickLayout handler makes the layout itself consume taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLayout();
            }
        });

        view = Utils.findRequiredView(source, R.id.bottom, "field 'bottom' and method 'onClickBottom'");
        target.bottom = view;
        bottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBottom();
            }
        });

        view = Utils.findRequiredView(source, R.id.click_view, "field 'click_view' and method 'destroyInputFragment'");
        target.click_view = view;
        clickView = view;
        // A tap on the area above the input closes the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.destroyInputFragment();
            }
        });

        view = Utils.findRequiredView(source, R.id.emoticons_button, "field 'emoticons_button' and method 'onClickBtn'");
        target.emoticons_button = Utils.castView(view, R.id.emoticons_button, "field 'emoticons_button'", ImageView.class);
        emoticonsButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtn();
            }
        });

        // The post button has no field. Its view is kept only so unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.post_button, "method 'onClickSend'");
        postButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSend();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailInputFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the old view hierarchy. The
        // guards in the fragment that check for null rely on this.
        target.mEditText = null;
        target.emojicons = null;
        target.layout = null;
        target.bottom = null;
        target.click_view = null;
        target.emoticons_button = null;

        ((TextView) chatContentView).setOnEditorActionListener(null);
        // Listeners are removed so the views no longer call back into the fragment after
        // unbinding.
        chatContentView.setOnTouchListener(null);
        chatContentView = null;
        layoutView.setOnClickListener(null);
        layoutView = null;
        bottomView.setOnClickListener(null);
        bottomView = null;
        clickView.setOnClickListener(null);
        clickView = null;
        emoticonsButtonView.setOnClickListener(null);
        emoticonsButtonView = null;
        postButtonView.setOnClickListener(null);
        postButtonView = null;
    }
}
