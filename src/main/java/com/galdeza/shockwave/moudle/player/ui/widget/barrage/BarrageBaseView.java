/*
 * Renders one barrage chat line. The constructor looks up the background, name, message and
 * gift-image child views once the superclass constructor has run, and setData fills them from a
 * BarrageMessage. getLayoutResource names the layout those ids come from.
 */
package com.galdeza.shockwave.moudle.player.ui.widget.barrage;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.galdeza.libs.util.ui.emojicon.EmojiconTextView;
import com.galdeza.libs.video.barrage.MessageView;
import com.galdeza.libs.video.barrage.model.BarrageMessage;
import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BarrageBaseView extends MessageView<BarrageMessage> {

    public View chat_item_bg;
    public EmojiconTextView chat_item_name, chat_item_message;
    public SimpleDraweeView chat_item_gift;

    public BarrageBaseView(Context context) {
        this(context, null);
    }

    public BarrageBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        chat_item_bg = findViewById(R.id.chat_item_bg);
        chat_item_name = (EmojiconTextView) findViewById(R.id.chat_item_name);
        chat_item_message = (EmojiconTextView) findViewById(R.id.chat_item_message);
        chat_item_gift = (SimpleDraweeView) findViewById(R.id.chat_item_gift);
    }

    public int getLayoutResource() {
        return R.layout.galdeza_view_chat_barrage;
    }

    public void setData(BarrageMessage message) {
        // Own messages get the "on" background and others the "off" one; a BarrageBaseMessage
        // always takes the "off" branch.
        chat_item_bg.setBackgroundResource(message.isSelf() ? R.drawable.galdeza_chat_on : R.drawable.galdeza_chat_off);
        // A name gets a trailing colon, for example "guest" becomes "guest:"; a null or empty name
        // sets empty text instead of a lone colon.
        chat_item_name.setText(TextUtils.isEmpty(message.getName()) ? "" : (message.getName() + ":"));
        chat_item_message.setText(message.getMessage());
        // The image is loaded only for a non-empty icon, and the next line hides the gift view
        // when there is none.
        if (!TextUtils.isEmpty(message.getIcon())) {
            chat_item_gift.setImageURI(Uri.parse(message.getIcon()));
        }
        chat_item_gift.setVisibility(TextUtils.isEmpty(message.getIcon()) ? View.GONE : View.VISIBLE);
    }

}
