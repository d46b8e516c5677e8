/*
 * Fills one row of a short-video list from a MyShortVideo and returns the row's checkbox so the
 * caller can wire selection itself. Picture and creation time are set only when present; title and
 * description are always set. Row taps reach the listener only outside edit mode.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.MyShortVideoPage;
import com.galdeza.shockwave.ui.adapter.MyShortVideoListAdapter;
import com.galdeza.shockwave.util.FormatUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 我的小视频  视频列表item VH
 */
public class HolderMyShortVideoList extends RecyclerView.ViewHolder {

    @BindView(R.id.image)
    SimpleDraweeView image;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.createTime)
    TextView createTime;
    @BindView(R.id.item_layout)
    View itemLayout;
    @BindView(R.id.checkbox)
    CheckBox checkbox;

    public HolderMyShortVideoList(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * 绑定数据项
     */
    public CheckBox bindItem(MyShortVideoPage.MyShortVideo item, boolean editMode, MyShortVideoListAdapter.OnVideoActionListener listener) {
        // A null item leaves the row untouched but still returns the checkbox, so callers never
        // get null back.
        if (item == null)
            return checkbox;

        // An empty picture or time leaves whatever a recycled row showed from its previous
        // binding.
        if (!TextUtils.isEmpty(item.getPicKey())) {
            image.setImageURI(Uri.parse(item.getPicKey()));
        }

        if (!TextUtils.isEmpty(item.getCreateTime())) {
            // createTime must be a numeric string. It is parsed as a long for
            // FormatUtil.formatDateTime, and anything else throws NumberFormatException.
            createTime.setText(FormatUtil.formatDateTime(Long.parseLong(item.getCreateTime())));
        }

        title.setText(item.getName());
        desc.setText(item.getDescription());

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // editMode and listener are captured at bind time, so a mode change affects a row
                // only after it is rebound.
                if (!editMode && listener != null)
                    listener.onItemClick(item);
            }
        });

        return checkbox;
    }



}
