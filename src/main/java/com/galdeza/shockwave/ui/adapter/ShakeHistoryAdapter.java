/*
 * Shows a fixed two-row shake history list. getItemCount always returns 2, whatever data
 * BaseRecyclerAdapter holds, and every row gets the same hard-coded title and body text. Tapping a
 * row's info control shows a toast.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderBase;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.galdeza.shockwave.util.ToastUtil2;

public class ShakeHistoryAdapter extends BaseRecyclerAdapter<RecyclerItem> {

    public ShakeHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shake_item, null);

        return new Holder(view);
    }

    /**
     * position is ignored, so both rows get identical text, and the image is left as the layout
     * inflated it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((Holder) viewHolder).text_title.setText("唯你懂我心");
        ((Holder) viewHolder).text_content.setText("阳光缓缓弥漫整个午后  仰起头陪你看暖暖晴空  听我唱歌你可以放轻松  把眼睛闭着心里就会懂");
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    class Holder extends HolderBase<RecyclerItem> {

        @BindView(R.id.shake_item_image)
        ImageView mImageView;

        @BindView(R.id.shake_item_title)
        TextView text_title;

        @BindView(R.id.shake_item_content)
        TextView text_content;

        public Holder(View view) {
            super(view);
        }

        /**
         * Reached through the view binding's click listener on the info view. The toast uses the
         * outer adapter's context.
         */
        @OnClick(R.id.shake_item_to_info)
        public void onClick(View v) {
            ToastUtil2.showToast(ShakeHistoryAdapter.this.context, "what do you want to go?");
        }
    }


}
