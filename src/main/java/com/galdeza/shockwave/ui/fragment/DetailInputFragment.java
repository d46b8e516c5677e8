/*
 * Provides a message composer that switches between the soft keyboard and an emoji panel, the
 * EmojiconsFragment child. Both kinds of input take up the same height at the bottom of the
 * screen. A global layout listener measures how tall the keyboard is. It stores that height in
 * inputHeight so the emoji panel can match it, and it resizes click_view to fill the area above
 * the input. Sending encodes emoji in the text, posts EventSendMessage with the message type given
 * to newInstance, and pops the activity's back stack. The host is expected to forward the back key
 * to handleBackPress.
 */
package com.galdeza.shockwave.ui.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTouch;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.eventbus.EventSendMessage;
import com.galdeza.shockwave.model.eventbus.EventShowInput;
import com.galdeza.shockwave.ui.base.BaseBindFragment;
import com.galdeza.shockwave.ui.widget.emoj.EmojiconEditText;
import com.galdeza.shockwave.ui.widget.emoj.EmojiconsFragment;
import com.galdeza.shockwave.util.ToastUtil2;

import de.greenrobot.event.EventBus;

public class DetailInputFragment extends BaseBindFragment{

    @BindView(R.id.chat_content)
    protected EmojiconEditText mEditText;

    @BindView(R.id.emojicons)
    protected View emojicons;

    @BindView(R.id.layout)
    protected RelativeLayout layout;

    @BindView(R.id.bottom)
    protected View bottom;

    @BindView(R.id.click_view)
    protected View click_view;

    @BindView(R.id.emoticons_button)
    protected ImageView emoticons_button;

    private InputMethodManager inputMethodManager;

    /**
     * When true, the fragment opens with the emoji panel instead of the keyboard.
     */
    private boolean expression;
    private EventShowInput.MsgType msgType;

    /**
     * Bottom of the visible frame, measured once in onViewCreated on API 21 and newer, and used
     * there as the baseline for the keyboard height. On older versions it stays 0 and the root
     * view height is used instead.
     */
    private int screenHeight;
    /**
     * Height of the bottom area while the emoji panel shows. It starts from a dimen and later
     * becomes the last measured keyboard height plus defaultInputHeight.
     */
    private int inputHeight;
    private int defaultInputHeight;
    private KeyboardLayoutListener layoutListener;

    public static DetailInputFragment newInstance(EventShowInput.MsgType type, boolean needExpression) {
        DetailInputFragment fragment = new DetailInputFragment();
        Bundle args = new Bundle();
        args.putSerializable("msg_type", type);
        args.putBoolean("expression", needExpression);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fragment arguments and the activity are both available in onCreate, because the fragment
        // is attached by then.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        msgType = (EventShowInput.MsgType) getSerializableArg("msg_type");
        expression = getBooleanArg("expression");
        // The window starts with the keyboard hidden, and onViewCreated then asks for it
        // explicitly.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The child is added only on first creation. After recreation the child fragment manager
        // restores the existing one, and adding another would put two into the container.
        if (savedInstanceState == null) {
            final FragmentTransaction ft = getChildFragmentManager().beginTransaction();

            ft.add(R.id.emojicons, EmojiconsFragment.newInstance(false));
            ft.commit();
        }

        inputHeight = (int) getResources().getDimension(R.dimen.input_height);
        defaultInputHeight = (int) getResources().getDimension(R.dimen.input_default_height);
        layoutListener = new KeyboardLayoutListener();
    }

    @OnEditorAction(R.id.chat_content)
    protected boolean onEditorAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            onClickSend();
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_input_view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Measured before the keyboard is requested, so the baseline should not include the
        // keyboard.
        updateScreenHeight();
        mEditText.requestFocus();
        inputMethodManager.showSoftInput(mEditText, 0);
        // Removed again in onDestroyView, so a destroyed view hierarchy does not keep calling the
        // listener.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        if(expression){
            setEmojiconsVisible(true);
            if(getActivity() != null && bottom != null){
                // Switches to emoji mode at start-up. The bottom area takes the panel height and
                // the keyboard requested just above is hidden again.
                ViewGroup.LayoutParams params = bottom.getLayoutParams();
                params.height = inputHeight;
                inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDestroyView();
    }

    @OnClick(R.id.emoticons_button)
    protected void onClickBtn(){
        // Toggles between the two modes. Each branch sets the bottom height and the keyboard to
        // match the panel's new visibility.
        if(emojicons.getVisibility() == View.VISIBLE) {
            setEmojiconsVisible(false);
            ViewGroup.LayoutParams params = bottom.getLayoutParams();
            params.height = defaultInputHeight;
            inputMethodManager.showSoftInput(mEditText, 0);
        }else{
            setEmojiconsVisible(true);
            ViewGroup.LayoutParams params = bottom.getLayoutParams();
            params.height = inputHeight;
            inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * 更新显示的大小
     */
    private void updateScreenHeight(){
        if(Build.VERSION.SDK_INT >= 21) {
            Rect rect = new Rect();
            layout.getWindowVisibleDisplayFrame(rect);
            screenHeight = rect.bottom;
        }
    }

    private class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

        @Override
        public void onGlobalLayout() {
            // Worked example: with root height 1920 and visible bottom 1100, the keyboard height
            // is 820 and counts as shown. Any difference of 100 px or less counts as no keyboard.
            Rect rect = new Rect();
            layout.getWindowVisibleDisplayFrame(rect);

            int rootHeight = layout.getRootView().getHeight();
            int keyboardHeight = rootHeight - rect.bottom;
            if(Build.VERSION.SDK_INT >= 21) {
                keyboardHeight = screenHeight - rect.bottom;
            }
            boolean isKeyboardShow = keyboardHeight > 100;

            // With a default height of 150 and a keyboard of 820, inputHeight becomes 970. It
            // keeps that value after the keyboard hides, so the emoji panel then matches it.
            if(isKeyboardShow && inputHeight != (defaultInputHeight + keyboardHeight)){
                inputHeight = keyboardHeight + defaultInputHeight;
            }

            Log.d("asdfghjkl", "onGlobalLayout: " + inputHeight);

            // click_view fills the layout above the input. It leaves room for inputHeight when the
            // emoji panel replaces the keyboard, and for defaultInputHeight otherwise. For
            // example, a layout of 1800 with inputHeight 970 gives 830.
            if(!isKeyboardShow && emojicons.getVisibility() == View.VISIBLE){
                // setLayoutParams is called only when the height actually changes, because each
                // call requests another layout and would retrigger this listener.
                if(click_view.getLayoutParams().height != layout.getHeight() - inputHeight){
                    click_view.getLayoutParams().height = layout.getHeight() - inputHeight;
                    click_view.setLayoutParams(click_view.getLayoutParams());
                }
            }else{
                if(click_view.getLayoutParams().height != layout.getHeight() - defaultInputHeight){
                    click_view.getLayoutParams().height = layout.getHeight() - defaultInputHeight;
                    click_view.setLayoutParams(click_view.getLayoutParams());
                }
            }
        }
    }

    /**
     * The first back press closes an open emoji panel, and the next one closes the whole input
     * fragment.
     */
    public void handleBackPress() {
        if((emojicons != null) && (emojicons.getVisibility() == View.VISIBLE)){
            setEmojiconsVisible(false);
            ViewGroup.LayoutParams params = bottom.getLayoutParams();
            params.height = defaultInputHeight;
        }else{
            destroyInputFragment();
        }
    }

    @OnClick(R.id.post_button)
    protected void onClickSend(){
        // Returns quietly when the fragment is detached or the network check fails, and keeps the
        // typed text.
        if (getActivity() == null || !ToastUtil2.checkNetwork(getActivity())) {
            return;
        }

        String content = mEditText.getText().toString();
        // Text that is empty or only whitespace is not sent. A toast is shown and the panel stays
        // open.
        if (content.trim().length() > 0) {
            // Emoji are encoded before the text leaves the fragment, so the receivers of
            // EventSendMessage get the encoded form.
            content = EmojiconEditText.encodeEmojicons(content);
            EventBus.getDefault().post(new EventSendMessage(msgType, content));
            destroyInputFragment();
        } else {
            ToastUtil2.showToast(getActivity(), "请输入评论内容");
        }
    }

    /**
     * These handlers are deliberately empty. Having a click listener makes the view clickable, so
     * taps on it are consumed.
     */
    @OnClick(R.id.bottom)
    protected void onClickBottom(){
    }

    @OnClick(R.id.layout)
    protected void onClickLayout(){
    }

    @OnClick(R.id.click_view)
    protected void destroyInputFragment() {
        // Does nothing once the views are unbound or the edit text has left the window. This
        // covers both a late click and a late back press.
        if(mEditText == null || mEditText.getWindowToken() == null){
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        // Removes the top entry of the activity's back stack rather than this fragment by name.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void setEmojiconsVisible(boolean visible){
        // GONE rather than INVISIBLE, so the hidden panel takes up no space in the layout.
        emojicons.setVisibility(visible ? View.VISIBLE : View.GONE);
        emoticons_button.setImageResource(visible ? R.drawable.expression_keyboard_selector : R.drawable.expression_face_selector);
    }

    @OnTouch(R.id.chat_content)
    protected boolean onEditTouch(MotionEvent event) {
        // Touching the text field while the emoji panel shows hides the panel. Returning false
        // lets the field still handle the touch itself.
        if(event.getAction() == MotionEvent.ACTION_DOWN && emojicons.getVisibility() == View.VISIBLE){
            setEmojiconsVisible(false);
        }
        return false;
    }

    /**
     * Returns null once the views have been unbound.
     */
    public EmojiconEditText getEditText(){
        return mEditText;
    }
}
