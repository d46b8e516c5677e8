/*
 * Shows the star introduction row and opens the full introduction in a web page when the row is
 * tapped. bindData stores the item's key as moreUrl and hides the arrow when that key is empty.
 * onClick reads the same field, so tapping a row without a link does nothing.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.WebViewActivity;
import com.galdeza.shockwave.ui.adapter.recycler.TextPairItem;

public class HolderStarIntroduction extends HolderBase<TextPairItem> {

    @BindView(R.id.star_introduction_more_tv)
    TextView star_introduction_more_tv;
    @BindView(R.id.star_introduction_ll)
    LinearLayout star_introduction_ll;

    @BindView(R.id.star_introduction_more_iv)
    View nextView;

    public HolderStarIntroduction(View itemView) {
        super(itemView);
    }

    @OnClick(R.id.star_introduction_ll)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.star_introduction_ll:
                if (!TextUtils.isEmpty(moreUrl)){
                    // The URL travels as the intent's data with a fixed title extra; NEW_TASK
                    // allows the launch from a context that is not an Activity.
                    context.startActivity(new Intent(context, WebViewActivity.class)
                            .putExtra("title", "明星介绍")
                            .setData(Uri.parse(moreUrl))
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
        }
    }

    @Override
    public void bindData(TextPairItem textPairItem) {
        star_introduction_more_tv.setText(textPairItem.getValue());
        moreUrl=textPairItem.getKey();
        // The arrow is set to GONE rather than INVISIBLE, so the row gives up its space when there
        // is no link.
        nextView.setVisibility(TextUtils.isEmpty(moreUrl)?View.GONE:View.VISIBLE);
    }

    private String moreUrl;
}
