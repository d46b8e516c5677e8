/*
 * One gift message item that fills the sender's avatar, name, message text and a separate message
 * icon from a ChatMessage, using the view_chat_gift layout.
 */
package com.galdeza.shockwave.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.ChatMessage;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChatGiftMessageView extends MessageView<ChatMessage> {

    @BindView(R.id.chat_item_image)
    protected SimpleDraweeView chat_item_image;

    @BindView(R.id.chat_item_name)
    public TextView chat_item_name;

    @BindView(R.id.chat_item_message)
    public TextView chat_item_message;

    /**
     * Second image, filled from getMessage_icon rather than from the sender icon.
     */
    @BindView(R.id.chat_message_icon)
    protected SimpleDraweeView chat_message_icon;


    public ChatGiftMessageView(Context context) {
        super(context);
    }

    public ChatGiftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatGiftMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResource() {
        // Layout resource this item reports to the MessageView base class.
        return R.layout.view_chat_gift;
    }

    @Override
    public void setData(ChatMessage message) {
        String icon = message.getIcon();
        String message_icon = message.getMessage_icon();
        // Both image URLs fall back to an empty string when null or empty, since Uri.parse does
        // not accept null.
        chat_item_image.setImageURI(Uri.parse(TextUtils.isEmpty(icon) ? "" : icon));
        chat_item_name.setText(message.getName());
        chat_item_message.setText(message.getMessage());
        chat_message_icon.setImageURI(Uri.parse(TextUtils.isEmpty(message_icon) ? "" : message_icon));
    }
}
