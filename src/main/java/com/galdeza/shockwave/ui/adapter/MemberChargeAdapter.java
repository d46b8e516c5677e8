/*
 * Lists charge options, each row showing a title, a whole-number price prefixed with the yuan
 * sign, a position-based coin icon, and a catalog view on the first row only. Tapping the pay
 * label passes the option to ChargeListener when one is set.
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
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.ChargeItem;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;

import java.text.DecimalFormat;

/**
 * Adapter for the member charge options.
 */
public class MemberChargeAdapter extends BaseRecyclerAdapter<ChargeItem> {

    /**
     * Formats with no decimal places, rounding with DecimalFormat's default half-even mode: 30
     * gives "30", 19.9 gives "20" and 12.5 gives "12".
     */
    private DecimalFormat priceFormat = new DecimalFormat("##0");
    /**
     * Optional; taps are ignored while it is null.
     */
    private ChargeListener chargeListener;

    public MemberChargeAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_member_charge, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        final ChargeItem item = data.get(position);
        myViewHolder.chargePrice.setText(item.getTitle());
        // A price of 30 shows as "￥30".
        myViewHolder.chargePay.setText("￥" + priceFormat.format(item.getPrice()));
        myViewHolder.catalog.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        myViewHolder.chargePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chargeListener != null) {
                    // Reads the item again at tap time, using the position captured when the row
                    // was bound.
                    chargeListener.onChargeSelected(data.get(position));
                }
            }
        });
        // Rows 0, 1 and 2 get their own coin icons; row 3 and every later row share one.
        if (position == 0) {
            myViewHolder.image_icon.setImageResource(R.drawable.ic_coin_one);
        } else if (position == 1) {
            myViewHolder.image_icon.setImageResource(R.drawable.ic_coin_two);
        } else if (position == 2) {
            myViewHolder.image_icon.setImageResource(R.drawable.ic_coin_three);
        } else {
            myViewHolder.image_icon.setImageResource(R.drawable.ic_coin_more);
        }
    }

    public void setChargeListener(ChargeListener listener) {
        this.chargeListener = listener;
    }

    /**
     * Holder whose fields are filled by ButterKnife.bind from the charge row layout.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_icon)
        ImageView image_icon;
        @BindView(R.id.charge_price)
        TextView chargePrice;
        @BindView(R.id.charge_pay)
        TextView chargePay;
        @BindView(R.id.charge_list_divider)
        View chargeListDivider;
        @BindView(R.id.catalog)
        View catalog;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public interface ChargeListener {
        void onChargeSelected(ChargeItem item);
    }
}
