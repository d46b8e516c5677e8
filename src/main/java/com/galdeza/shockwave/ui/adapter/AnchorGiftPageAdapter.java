/*
 * Shows a grid of InteractionGiftItem gifts in which at most one cell is selected. Each cell's
 * clickView carries its position as a tag. A click stores that position in selectedPosition, tells
 * the OnGiftSelectListener and refreshes every cell. Only the cell whose position matches then
 * shows the selection background.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.InteractionGiftItem;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.galdeza.shockwave.util.DeviceUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class AnchorGiftPageAdapter extends BaseRecyclerAdapter<InteractionGiftItem> {

    private OnGiftSelectListener clickListener;
    /**
     * -1 means nothing is selected, because no adapter position can equal it.
     */
    private int selectedPosition = -1;

    public AnchorGiftPageAdapter(Context context, OnGiftSelectListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_item_anchor_gift, parent, false);
        // The cell height scales with the smaller screen dimension at a ratio of 95/376.
        // Multiplying before dividing keeps integer precision: a 360 px side gives 34200 / 376 =
        // 90 (90.96 truncated), and a 752 px side gives exactly 190.
        view.getLayoutParams().height = (DeviceUtils.getMinScreenSize(context) * 95 / 376);
        return new AnchorGiftPageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((AnchorGiftPageHolder) viewHolder).bind(data.get(position), position);
    }

    class AnchorGiftPageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.giftImage)
        SimpleDraweeView giftImage;
        @BindView(R.id.giftName)
        TextView giftName;
        @BindView(R.id.giftCoin)
        TextView giftCoin;
        @BindView(R.id.anchor_divider_left)
        View anchor_divider_left;
        @BindView(R.id.clickView)
        ImageView clickView;

        public AnchorGiftPageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(InteractionGiftItem item, int position) {
            giftImage.setImageURI(Uri.parse(TextUtils.isEmpty(item.getImage()) ? "" : item.getImage()));
            giftName.setText(item.getTitle());
            giftCoin.setText(item.getDescription());
            // The left divider shows only at positions divisible by four, for example 0, 4 and 8.
            anchor_divider_left.setVisibility(position % 4 == 0 ? View.VISIBLE : View.GONE);
            // The position is stored on the view so that the shared click handler knows which cell
            // was tapped.
            clickView.setTag(position);

            if(position == selectedPosition){
                clickView.setBackgroundResource(R.drawable.anchor_gift_select_bg);
            }else{
                // Resetting the background to 0 clears a highlight left over from a recycled cell
                // that was selected earlier.
                clickView.setBackgroundResource(0);
            }
        }


        @OnClick(R.id.clickView)
        void onClick(View view) {
            switch (view.getId()) {
                case R.id.clickView:
                    // The tag is the Integer set in bind(), and it is unboxed here.
                    selectedPosition=((int) view.getTag());
                    if (clickListener != null) clickListener.onGiftSelected(selectedPosition);
                    // A full refresh is needed because both the previously selected cell and the
                    // new one must be redrawn.
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    public interface OnGiftSelectListener {
        void onGiftSelected(int position);
    }
}
