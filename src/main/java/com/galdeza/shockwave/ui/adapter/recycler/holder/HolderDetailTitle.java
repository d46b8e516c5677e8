/*
 * Shows one key/value row. The key becomes the heading, and the value decides whether the
 * view_more row and the comment text are shown and what the comment says.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.adapter.recycler.item.KeyValueItem;
import com.galdeza.shockwave.util.FormatUtil;

public class HolderDetailTitle extends HolderBase<KeyValueItem> {
    @BindView(R.id.view_title)
    protected TextView title;
    @BindView(R.id.view_more)
    protected View view_more;
    @BindView(R.id.view_more_text)
    protected TextView view_more_text;
    @BindView(R.id.text_comment)
    protected TextView text_comment;

    public HolderDetailTitle(View itemView) {
        super(itemView);
    }

    /**
     * Clicks on view_more reach this method through the generated binding.
     */
    @OnClick(R.id.view_more)
    protected void clickMore(){
    }

    @Override
    public void bind(KeyValueItem item) {
        // The key is always set, even when the value is empty.
        title.setText(item.getKey());
        String text = item.getValue();
        // Views are made visible for a value and hidden when the value is empty, so a recycled
        // holder does not keep the previous item's comment.
        if(!FormatUtil.isEmpty(text)){
            view_more.setVisibility(View.VISIBLE);
            text_comment.setVisibility(View.VISIBLE);
            text_comment.setText(text);
        } else {
            view_more.setVisibility(View.GONE);
            text_comment.setVisibility(View.GONE);
            text_comment.setText(null);
        }
    }
}
