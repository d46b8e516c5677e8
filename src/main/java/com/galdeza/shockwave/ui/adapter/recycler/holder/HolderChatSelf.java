/*
 * Fills a chat row for a message the user sent with name, body text and avatar. Its filling steps
 * match HolderChatOther's, with the avatar address built from the sender uid.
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

public class HolderChatSelf extends HolderBase<MessageItem> {
    @BindView(R.id.icon)
    protected SimpleDraweeView vIcon;
    @BindView(R.id.name)
    protected TextView vName;
    @BindView(R.id.message)
    protected EmojiconTextView message;

    public HolderChatSelf(View itemView) {
        super(itemView);
    }

    /**
     * The avatar address is the mapped prefix followed by getFromUid(). The name comes from
     * getFrom(), and the text comes from getMbody().
     */
    public void bindChatSelf(MessageItem model) {
        String head = com.galdeza.libs.util.ServerSetting.map("http://open.video-host.example/TVPLive/readHDUserAvatarByNick.action?plat=x&dev=a&uid=") + model.getMessage().getFromUid();
        vName.setText(model.getMessage().getFrom());
        message.setText(model.getMessage().getMbody());
        vIcon.setImageURI(Uri.parse(TextUtils.isEmpty(head) ? "" : head));//头像
    }
}
