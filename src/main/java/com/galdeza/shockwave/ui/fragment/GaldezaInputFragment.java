/*
 * Opens a text box with the soft keyboard up; on submit it posts the text as an EventSendMessage
 * and removes itself from the back stack, and a tap outside also closes it. While it is shown, an
 * EventAnchorChatViewMove tells listeners to shift by the input bar's height. onDestroyView posts
 * the reverse move, so every way of leaving restores the layout.
 */
package com.galdeza.shockwave.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.eventbus.EventAnchorChatViewMove;
import com.galdeza.shockwave.model.eventbus.EventSendMessage;
import com.galdeza.shockwave.ui.base.BaseBindFragment;
import com.galdeza.shockwave.util.ToastUtil2;

import de.greenrobot.event.EventBus;

/**
 * Chat input of the anchor room, opened in R.id.foreground: sends the text as a chat message
 * (EventSendMessage type 6) and moves the chat list up while it is open.
 */
public class GaldezaInputFragment extends BaseBindFragment {
    private EditText input;

    public static GaldezaInputFragment newInstance(boolean portrait, String hostId, String activityId) {
        Bundle args = new Bundle();
        args.putBoolean("portrait", portrait);
        args.putString("hostId", hostId);
        args.putString("activityId", activityId);
        GaldezaInputFragment fragment = new GaldezaInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.x_ui_fragment_anchor_input;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        input = (EditText) view.findViewById(R.id.x_ui_code);
        // The field is focused first because showSoftInput acts on the view that holds focus.
        input.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, 0);
        view.findViewById(R.id.x_ui_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        view.findViewById(R.id.x_ui_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString();
                // Blank or whitespace-only text is refused with a toast; otherwise the untrimmed
                // text is sent and the panel closes.
                if (content.trim().length() > 0) {
                    EventBus.getDefault().post(new EventSendMessage(6, content));
                    close();
                } else {
                    ToastUtil2.showToast(getActivity(), "请输入评论内容");
                }
            }
        });
        final View bar = view.findViewById(R.id.x_ui_input_bar);
        // The height is read in a posted runnable because the bar has not been laid out yet during
        // onViewCreated, where getHeight() would still return 0.
        bar.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventAnchorChatViewMove(bar.getHeight(), 0, true));
            }
        });
    }

    /**
     * Hides the keyboard through the field's window token, then pops the activity's back stack to
     * dismiss the panel.
     */
    private void close() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        // Posted on every teardown, so the chat view moves back however the fragment is removed.
        EventBus.getDefault().post(new EventAnchorChatViewMove(0, 0, false));
        super.onDestroyView();
    }
}
