/*
 * Looks up the chat message view for HolderRecordLiveChat and clears that reference on unbind.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.view.ChatItemMessageView;

public class HolderRecordLiveChat_ViewBinding implements Unbinder{
    private  HolderRecordLiveChat target;
    public HolderRecordLiveChat_ViewBinding(HolderRecordLiveChat target, View view) {
        this.target = target;
        // Throws if chat_message_view is absent or is not a ChatItemMessageView, naming
        // messageView in the error.
        target.messageView = Utils.findRequiredViewAsType(view, R.id.chat_message_view, "field 'messageView'", ChatItemMessageView.class);
    }

    @Override
    public void unbind() {
        HolderRecordLiveChat target = this.target;
        // A second unbind throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageView = null;
    }
}
