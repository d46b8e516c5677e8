/*
 * A single scrolling chat item that fills its avatar, name and message views from a ChatMessage.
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

public class ChatDanmuMessageView extends MessageView<ChatMessage> {
    @BindView(R.id.chat_item_image)
    protected SimpleDraweeView chat_item_image;

    /**
     * Public so ChatDanmuAnimationView can measure the name and message text with these views'
     * paints.
     */
    @BindView(R.id.chat_item_name)
    public TextView chat_item_name;

    @BindView(R.id.chat_item_message)
    public TextView chat_item_message;


    public ChatDanmuMessageView(Context context) {
        super(context);
    }

    public ChatDanmuMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatDanmuMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResource() {
        // Layout resource this item reports to the MessageView base class.
        return R.layout.view_chat_danmu;
    }

    @Override
    public void setData(ChatMessage message) {
        String icon = message.getIcon();
        // A null or empty icon becomes an empty string before parsing, since Uri.parse does not
        // accept null.
        chat_item_image.setImageURI(Uri.parse(TextUtils.isEmpty(icon) ? "" : icon));
        chat_item_name.setText(message.getName());
        chat_item_message.setText(message.getMessage());
    }
}
