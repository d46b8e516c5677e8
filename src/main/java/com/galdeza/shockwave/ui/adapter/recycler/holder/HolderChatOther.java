/*
 * Fills a chat row for a message from another user with the sender's name, the message body, and
 * an avatar loaded from an address built from the sender's uid.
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

public class HolderChatOther extends HolderBase<MessageItem> {
    @BindView(R.id.icon)
    protected SimpleDraweeView vIcon;
    @BindView(R.id.name)
    protected TextView vName;
    @BindView(R.id.message)
    protected EmojiconTextView message;

    public HolderChatOther(View itemView) {
        super(itemView);
    }

    /**
     * The avatar address is the prefix returned by ServerSetting.map with getFromUid() appended.
     * The name comes from getFrom(), and the text comes from getMbody(), unlike the gift row's
     * fixed text.
     */
    public void bindChatOther(MessageItem model) {
        String head = com.galdeza.libs.util.ServerSetting.map("http://open.video-host.example/TVPLive/readHDUserAvatarByNick.action?plat=x&dev=a&uid=")+model.getMessage().getFromUid();
        vName.setText(model.getMessage().getFrom());
        message.setText(model.getMessage().getMbody());
        vIcon.setImageURI(Uri.parse(TextUtils.isEmpty(head) ? "" : head));//头像
    }
}
