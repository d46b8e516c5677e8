/*
 * Shows one host message in an interaction list. The avatar and name come from the constructor and
 * are the same for every row. The title, formatted date and description come from the bound item's
 * XMPPHostItem. A "participated" badge is shown when a saved preference for this interaction and
 * the current user is true. A click posts an EventOpenInteractionFragment on the default EventBus,
 * carrying the avatar URL and the host item.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.XMPPHostItem;
import com.galdeza.shockwave.model.eventbus.EventOpenInteractionFragment;
import com.galdeza.shockwave.ui.adapter.recycler.item.HostItem;
import com.galdeza.shockwave.ui.widget.emoj.EmojiconTextView;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class HolderHostMessage extends HolderBase<HostItem> {

    @BindView(R.id.icon)
    protected SimpleDraweeView icon;
    @BindView(R.id.name)
    protected TextView name;
    @BindView(R.id.message)
    protected EmojiconTextView message;
    @BindView(R.id.time)
    protected TextView time;
    @BindView(R.id.participate)
    protected View participate;
    @BindView(R.id.description)
    protected TextView description;
    @BindView(R.id.list_more)
    protected View list_more;
    private final AppPreferences preferences;

    /**
     * Fixed for the life of the holder, because they are set only in the constructor.
     */
    private final String userName;
    private final String iconUrl;

    public HolderHostMessage(View itemView, String userName, String iconUrl) {
        super(itemView);
        this.userName = userName;
        this.iconUrl = iconUrl;
        // Reads the context that the base class's constructor sets up.
        this.preferences = AppPreferences.getInstance(context);
    }

    @Override
    public void bind(HostItem item) {
        this.item = item;
        XMPPHostItem xmppHostItem = item.getHost();
        String tyle = xmppHostItem.getType();
        // A null URL becomes an empty string, because Uri.parse throws on null.
        icon.setImageURI(Uri.parse(iconUrl == null ? "" : iconUrl));
        name.setText(userName);
        message.setText(xmppHostItem.getTitle());
        time.setText(ToastUtil.formatDate(xmppHostItem.getDate()));
        int uid = UserAccountManager.getInstance(context).getProfile().getUid();
        // The key combines the interaction id and the user id, so id 42 and uid 7 read
        // "interaction_id_42_uid_7". A missing key counts as false.
        boolean isParticipate = preferences.getBoolean("interaction_id_" + xmppHostItem.getId() + "_uid_" + uid, false);
        participate.setVisibility(isParticipate ? View.VISIBLE : View.GONE);
        description.setText(xmppHostItem.getDescription());
        // Only the exact type "message" hides list_more. A null type throws here.
        list_more.setVisibility(tyle.equals("message") ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.listiteam)
    protected void onItemClick() {
        // Uses the item kept by the last bind, so a click before any bind has no host item to
        // send.
        EventBus.getDefault().post(new EventOpenInteractionFragment(iconUrl, item.getHost()));
    }
}
