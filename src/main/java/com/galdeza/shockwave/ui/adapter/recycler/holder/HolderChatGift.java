/*
 * Fills a chat row for a gift message with the sender's avatar, the sender's name, a text naming
 * the sender as giver, and the gift's icon. Both image addresses come from fixed templates passed
 * through ServerSetting.map and then filled with fields of the wrapped message.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.adapter.recycler.item.MessageItem;
import com.galdeza.shockwave.ui.widget.emoj.EmojiconTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderChatGift extends HolderBase<MessageItem> {
    @BindView(R.id.icon)
    protected SimpleDraweeView vIcon;
    @BindView(R.id.name)
    protected TextView vName;
    @BindView(R.id.message)
    protected EmojiconTextView message;
    @BindView(R.id.message_icon)
    protected SimpleDraweeView mMessageIcon;

    public HolderChatGift(View itemView) {
        super(itemView);
    }

    /**
     * The avatar address is the mapped prefix with getFromUid() appended. The gift icon address is
     * the mapped template with its %s replaced by getGift_id() through String.format.
     */
    public void bindGift(MessageItem model) {
        String head = com.galdeza.libs.util.ServerSetting.map("http://open.video-host.example/TVPLive/readHDUserAvatarByNick.action?plat=x&dev=a&uid=") + model.getMessage().getFromUid();
        vName.setText(model.getMessage().getFrom());
        // The text shown is the sender name plus a fixed suffix, not the message body.
        message.setText(model.getMessage().getFrom() + " 送了");
        vIcon.setImageURI(Uri.parse(TextUtils.isEmpty(head) ? "" : head));//头像

        String giftIconUlr = String.format(com.galdeza.libs.util.ServerSetting.map("http://img.video-host.example:8080/hd/gift/%s.png"), model.getMessage().getGift_id());
        mMessageIcon.setImageURI(Uri.parse(giftIconUlr));
    }
}
