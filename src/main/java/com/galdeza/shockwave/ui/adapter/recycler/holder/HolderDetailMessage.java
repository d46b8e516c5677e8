/*
 * Shows the description text of a VOD detail under a fixed heading, and on a tap opens the
 * detail's series-info address in WebViewActivity when one is present. bindData must run before
 * any tap, because the click handler reads the detail it stores.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.MVodDetail;
import com.galdeza.shockwave.ui.WebViewActivity;
import com.galdeza.shockwave.ui.adapter.recycler.item.VodDetailItem;

public class HolderDetailMessage extends HolderBase<VodDetailItem> {

    @BindView(R.id.message)
    protected  TextView message;

    @BindView(R.id.view_title)
    protected  TextView title;

    /**
     * Set by bindData and read by toIntroduction; it stays null until the first bind.
     */
    private MVodDetail detail ;
    public HolderDetailMessage(View itemView) {
        super(itemView);
    }


    @Override
    public void bindData(VodDetailItem item) {
        this.detail=item.getVodDetail();
        message.setText(detail.getDocDescription());
        title.setText("简  介");
    }

    @OnClick(R.id.message_layout)
    void toIntroduction(View v){
        // An empty or null series info makes the tap do nothing; otherwise it is parsed as the
        // intent's data URI and the title extra is passed along.
        if(!TextUtils.isEmpty(detail.getSeriesInfo()))
        v.getContext().startActivity(new Intent(v.getContext(), WebViewActivity.class).putExtra("title","简介").setData(Uri.parse(detail.getSeriesInfo())));
    }
}
