/*
 * Shows a red-package chat message with the sender's name, the description text, the avatar, and a
 * clickable card sized from the device's smaller screen side. A click sends a user with no
 * logged-in uid to UserLoginActivity. Otherwise it posts EventRedPackageClick carrying the
 * message's click URL on the default EventBus, and subscribers decide what happens next.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.eventbus.EventRedPackageClick;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.adapter.recycler.item.MessageItem;
import com.galdeza.shockwave.util.DeviceUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class HolderChatSendRedPackage extends HolderBase<MessageItem> {

    @BindView(R.id.name)
    protected TextView vName;
    @BindView(R.id.redpackage_layout)
    View layout;
    @BindView(R.id.icon)
    protected SimpleDraweeView vIcon;
    @BindView(R.id.message)
    protected TextView message;

    public HolderChatSendRedPackage(View itemView) {
        super(itemView);
    }

    public void bindRedPackage(final MessageItem model) {
        String head = com.galdeza.libs.util.ServerSetting.map("http://open.video-host.example/TVPLive/readHDUserAvatarByNick.action?plat=x&dev=a&uid=") + model.getMessage().getFromUid();
        vName.setText(model.getMessage().getFrom());
        message.setText(model.getMessage().getDescript());
        vIcon.setImageURI(Uri.parse(TextUtils.isEmpty(head) ? "" : head));//头像
        // The card width is 5/8 of the smaller screen side, and its height is 725/2816 of that
        // side, truncated by integer division. For 1080 px this gives 675 by 278. Multiplying
        // before dividing keeps the fractions from truncating to zero.
        int screenWidth = DeviceUtils.getMinScreenSize(layout.getContext());
        layout.getLayoutParams().width = (screenWidth * 5) / 8;
        layout.getLayoutParams().height = (screenWidth * 5 * 145) / 2816;
        // The listener is replaced on each bind and captures this model, so a recycled holder
        // always posts the URL of the message it last showed.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A profile uid of 0 is treated as not logged in.
                if (UserAccountManager.getInstance(v.getContext()).getProfile().getUid() == 0) {
                    v.getContext().startActivity(new Intent(v.getContext(), UserLoginActivity.class));
                } else {
                    EventBus.getDefault().post(new EventRedPackageClick(model.getMessage().getClick_url()));
                }
            }
        });
    }
}
