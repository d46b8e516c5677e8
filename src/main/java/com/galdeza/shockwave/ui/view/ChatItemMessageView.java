/*
 * Draws one ChatMessage as a single text line from its own layout; it serves as a slot in
 * MessageAnimationView.
 */
package com.galdeza.shockwave.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.ChatMessage;

/**
 * One chat line, "name：message" (emoji codes drawn as emoji).
 */
public class ChatItemMessageView extends MessageView<ChatMessage> {

    public ChatItemMessageView(Context context) {
        super(context);
    }

    public ChatItemMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.x_ui_view_chat_item;
    }

    /**
     * Name and message are joined with a full-width colon; by Java string concatenation, a null
     * name or message prints as the text null.
     */
    @Override
    public void setData(ChatMessage message) {
        ((TextView) findViewById(R.id.x_ui_text)).setText(message.getName() + "：" + message.getMessage());
    }
}
