/*
 * Connects a HolderStarRecommend to its row. The list, title, divider, more-row, more-text and
 * arrow views are found by id, type-checked and stored on the holder. There are no click bindings,
 * so unbind only clears the six fields, and a second call throws because target is already null.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderStarRecommend_ViewBinding implements Unbinder {
    private HolderStarRecommend target;

    public HolderStarRecommend_ViewBinding(HolderStarRecommend target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class fails here with an exception naming the field,
        // so layout changes show up as soon as the holder is created.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'title'", TextView.class);
        target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
        target.view_more = Utils.findRequiredViewAsType(source, R.id.view_more, "field 'view_more'", RelativeLayout.class);
        target.view_more_text = Utils.findRequiredViewAsType(source, R.id.view_more_text, "field 'view_more_text'", TextView.class);
        target.next_image = Utils.findRequiredViewAsType(source, R.id.next_image, "field 'next_image'", ImageView.class);
    }

    @Override
    public void unbind() {
        HolderStarRecommend target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.title = null;
        target.view_line = null;
        target.view_more = null;
        target.view_more_text = null;
        target.next_image = null;
    }
}
