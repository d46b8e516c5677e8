/*
 * Shows one category tag as "#tag#" in a fixed color and a 15 dip text size, with both styles
 * spanning the whole text.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;

public class HolderCatItemItem extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    protected TextView title;

    public HolderCatItemItem(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }
    public void bindTag(String tagName){
        int color = 0xFF858787;
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        float titleSpan = 15.0f;
        // The true flag makes the size density-independent, so the text is 15 dip.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan((int) titleSpan,true);
        String whole = "";
        // For example, "news" becomes "#news#", six characters long; String.concat throws on a
        // null argument, so tagName must be non-null.
        whole = whole.concat("#").concat(tagName).concat("#");
        SpannableStringBuilder spanStr = new SpannableStringBuilder(whole);
        // The span runs from 0 to the full length and covers the whole text, both '#' marks
        // included.
        spanStr.setSpan(absoluteSizeSpan, 0, whole.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanStr.setSpan(foregroundColorSpan, 0, whole.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        title.setText(spanStr);
    }
}
