/*
 * Looks up the three views of a subscription row by id in the inflated item view and stores them
 * in the holder's fields; unbind later sets those fields back to null.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SubscriptionAdapter$SubscriptionViewHolder_ViewBinding implements Unbinder {
    private SubscriptionAdapter.SubscriptionViewHolder target;

    public SubscriptionAdapter$SubscriptionViewHolder_ViewBinding(SubscriptionAdapter.SubscriptionViewHolder target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a SimpleDraweeView, and the quoted field
        // text names the field in that error.
        target.image = Utils.findRequiredViewAsType(source, R.id.subscription_item_image, "field 'image'", SimpleDraweeView.class);
        target.itemLayout = Utils.findRequiredView(source, R.id.subscription_item, "field 'itemLayout'");
        target.title = Utils.findRequiredViewAsType(source, R.id.subscription_item_text, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        SubscriptionAdapter.SubscriptionViewHolder target = this.target;
        // A second unbind throws, because target is cleared before the fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.itemLayout = null;
        target.title = null;
    }
}
