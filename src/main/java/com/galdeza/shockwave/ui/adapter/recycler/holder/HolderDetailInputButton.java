/*
 * Holds a placeholder row whose only job is to announce on the default EventBus that the comment
 * input should be shown; there is no data to bind.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;

import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.eventbus.EventShowInput;
import com.galdeza.shockwave.ui.adapter.recycler.item.PlaceholderItem;

import de.greenrobot.event.EventBus;

public class HolderDetailInputButton extends HolderBase<PlaceholderItem> {

    public HolderDetailInputButton(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(PlaceholderItem item) {
    }

    /**
     * Posts an EventShowInput of type Comment with false as its second argument; whatever
     * subscriber is registered on the default bus decides what appears.
     */
    @OnClick(R.id.input)
    protected void onShowInputView(){
        EventBus.getDefault().post(new EventShowInput(EventShowInput.MsgType.Comment,false));
    }
}
