/*
 * Renders one interaction group as a RecyclerView row: bindGroup sets the title and inflates one
 * child row per target item into a linear layout, each driven by an inner ViewSet. The group type
 * picks the action label on every child. A child click posts an EventInteractionCheck on the
 * default EventBus, or shows a toast when the item is inactive. The click timestamp lives on the
 * holder, so all children of one holder share a single 5-second throttle.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder.interaction;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.InteractionCheckGroup;
import com.galdeza.shockwave.model.InteractionCheckItem;
import com.galdeza.shockwave.model.eventbus.EventInteractionCheck;
import com.galdeza.shockwave.util.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class InteractionCheckHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.layout)
    protected LinearLayout vLayout;
    @BindView(R.id.title)
    protected TextView vTitle;
    protected Context context;
    protected LayoutInflater inflater;
    protected InteractionCheckGroup group;
    /**
     * 0 when the group type is "award", 1 otherwise; ViewSet reads it for the button label, the
     * toast text and the posted event.
     */
    protected int groupType = 0;
    /**
     * Shared by every ViewSet of this holder and not reset by bindGroup, so the throttle carries
     * over when the holder is rebound to another group.
     */
    private long lastClickTime = 0;

    public InteractionCheckHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        inflater = LayoutInflater.from(context);
    }

    public void bindGroup(InteractionCheckGroup group) {
        this.group = group;
        // A null type compares unequal to "award", so it gives 1.
        groupType = "award".equals(group.getType()) ? 0 : 1;
        vTitle.setText(group.getGroup());
        // Clears the rows of the previous bind, since the holder is reused; without this, rows
        // from earlier groups would pile up.
        vLayout.removeAllViews();
        for (InteractionCheckItem groupTarget : group.getTarget()) {
            // Inflated with attachToRoot false and added explicitly below, so the row gets layout
            // params from vLayout without being attached twice.
            View convertView = inflater.inflate(R.layout.view_interaction_check_item, vLayout, false);
            ViewSet viewSet = new ViewSet(convertView);
            viewSet.bindItem(groupTarget);
            vLayout.addView(convertView);
        }
    }

    protected class ViewSet {
        @BindView(R.id.name)
        protected TextView vName;
        @BindView(R.id.value)
        protected TextView vValue;
        @BindView(R.id.icon)
        protected SimpleDraweeView vIcon;
        @BindView(R.id.click_view)
        protected TextView vClick;
        private InteractionCheckItem item;

        public ViewSet(View convertView) {
            ButterKnife.bind(this, convertView);
        }

        private void bindItem(InteractionCheckItem groupTarget) {
            this.item = groupTarget;
            vName.setText(groupTarget.getName());
            vValue.setText("人气值" + groupTarget.getRating());
            // A null or empty avatar is replaced with an empty string, so Uri.parse never receives
            // null.
            vIcon.setImageURI(Uri.parse(TextUtils.isEmpty(item.getAvatar()) ? "" : item.getAvatar()));
            vClick.setText(groupType == 0 ? "打赏" : "下注");
            // Only active == 1 gets the enabled background; any other value shows the disabled
            // one, matching the test in onClick.
            vClick.setBackgroundResource(item.getActive() == 1 ? R.drawable.btn_interaction_check : R.drawable.btn_interaction_check_unenable);
        }

        @OnClick(R.id.click_view)
        protected void onClick() {
            if (item.getActive() == 1) {
                // ignore repeated clicks within 5 seconds
                if (lastClickTime + 5000 < System.currentTimeMillis()) {
                    EventBus.getDefault().post(new EventInteractionCheck(false, groupType, item, group.getId()));
                    // Stamped only after a post, so dropped clicks do not extend the wait.
                    lastClickTime = System.currentTimeMillis();
                }
            } else
                ToastUtil2.showToast(context, "暂时无法" + (groupType == 0 ? "打赏" : "下注"));
        }
    }
}
