/*
 * Fills one row of a program list with a Program's picture and title, and forwards row taps to the
 * supplied listener.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.MyUgcBackListAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 我的UGC回看  节目列表item VH
 */
public class HolderMyUgcBackList extends RecyclerView.ViewHolder {
    @BindView(R.id.image)
    SimpleDraweeView image;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.item_layout)
    View itemLayout;

    public HolderMyUgcBackList(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * 绑定数据项
     */
    public void bindItem(Program program, int pos, MyUgcBackListAdapter.OnUgcItemListener listener) {
        // A null program leaves the row exactly as it was.
        if (program == null)
            return;

        // The picture is replaced only when getImg is non-empty, so an empty value keeps the image
        // from the row's previous binding.
        if (!TextUtils.isEmpty(program.getImg())) {
            image.setImageURI(Uri.parse(program.getImg()));
        }

        title.setText(program.getTitle());

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case taps do nothing. The program passed is
                // the one captured at this binding.
                if (listener != null)
                    listener.onItemClick(program);
            }
        });

    }
}
