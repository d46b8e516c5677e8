/*
 * Shows the closing title row of the comment list and subscribes to its TitleItem, so a later
 * title change on the item rewrites the label without a rebind.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.adapter.recycler.item.TitleItem;

public class HolderDetailCommentEnd extends HolderBase<TitleItem> implements TitleItem.TitleChangeListener {
    @BindView(R.id.title)
    protected TextView title;

    public HolderDetailCommentEnd(View itemView) {
        super(itemView);
    }

    public void bindItem(TitleItem item) {
        // The listener is registered before the text is set, so this holder receives the item's
        // title changes from this bind on.
        item.setListener(this);
        title.setText(item.getTitle());
    }

    @Override
    public void onTitleChanged(String title) {
        this.title.setText(title);
    }
}
