/*
 * Shows a dialog that lists a VIP package's price options as selectable rows and, on confirm,
 * opens VipOrderInfoDialogFragment for the chosen option. The package arrives as a JSON string
 * argument, which loadPriceOptions parses with Gson in onActivityCreated. This runs after
 * onCreateDialog has inflated and bound the content view, so layout_choice exists when rows are
 * added. The first option is preselected, and clicking a row moves the highlight and rewrites the
 * days and price fields that onConfirm reads.
 */
package com.galdeza.shockwave.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.VipMonthPrice;
import com.galdeza.shockwave.model.VipPageItem;
import com.google.gson.Gson;

public class VipOrderChoiceDialogFragment extends DialogFragment {
    @BindView(R.id.layout_choice)
    LinearLayout layout_choice;
    /**
     * title and productId come from the parsed package; days and price hold the current selection.
     */
    private String jsonPageItem, title, productId;
    private int days, price;
    private boolean isVip;

    private Unbinder unbinder;
    private VipPageItem pageItem;

    public static VipOrderChoiceDialogFragment newInstance(String jsonVipPageItem, boolean isVip) {
        VipOrderChoiceDialogFragment fragment = new VipOrderChoiceDialogFragment();

        Bundle args = new Bundle();
        args.putString("jsonVipPageItem", jsonVipPageItem);
        args.putBoolean("isVip", isVip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View contentView = getActivity().getLayoutInflater().inflate(getLayoutId(), null);
        // The unbinder is kept so that onDestroy can release the bindings.
        unbinder = ButterKnife.bind(this, contentView);
        builder.setView(contentView);
        return builder.create();
    }

    @OnClick(R.id.btn_pay)
    void onConfirm() {
        // Sends the selection held in days and price at the moment of the click.
        VipOrderInfoDialogFragment.newInstance("package", productId, title, days, price, isVip).show(getActivity().getSupportFragmentManager(), "order_info");
        dismiss();
    }

    @OnClick(R.id.btn_cancel)
    void onCancel() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    protected int getLayoutId() {
        return R.layout.fragment_order_vip_choice;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadPriceOptions();
    }

    private void loadPriceOptions() {

        if (getArguments().containsKey("jsonVipPageItem")) {
            jsonPageItem = getArguments().getString("jsonVipPageItem");
            Gson gson = new Gson();
            pageItem = gson.fromJson(jsonPageItem, VipPageItem.class);
            title = pageItem.getTitle();
            productId = pageItem.getPrdId();
            // With a null or empty price list no rows are added, and days and price stay 0.
            if (pageItem.getMonthPrice() != null && pageItem.getMonthPrice().size() > 0) {
                // The first option is selected by default, matching the highlighted background
                // that addPriceOption gives position 0.
                days = pageItem.getMonthPrice().get(0).getDays();
                price = pageItem.getMonthPrice().get(0).getPrice();
                for (int i = 0; i < pageItem.getMonthPrice().size(); i++) {
                    addPriceOption(pageItem.getMonthPrice().get(i), title, i, pageItem.getMonthPrice().size());
                }
            }

        }
        // isVip is only passed on to the order dialog and does not change the rows.
        if (getArguments().containsKey("isVip"))
            isVip = getArguments().getBoolean("isVip");

    }

    /**
     * Rows are appended in list order, so a row's position equals its child index in
     * layout_choice, which highlightSelected depends on. For 180 days at 9000 the texts read as
     * the package title plus 6个月, then ¥90.0元, then (¥15.0/月), because 9000 / 6 / 100 is computed
     * in float.
     */
    private void addPriceOption(VipMonthPrice price, String vipName, int position, int size) {
        final int p = price.getPrice();
        final int d = price.getDays();
        View itemChoiceView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_vip_choice, null);
        View item_layout = itemChoiceView.findViewById(R.id.item_layout);
        item_layout.setBackgroundResource(position == 0 ? R.drawable.pay_select_bg : R.drawable.pay_nor_bg);
        // The position tag tells the click listener which row was tapped.
        item_layout.setTag(position);
        TextView item_name = (TextView) itemChoiceView.findViewById(R.id.item_name);
        TextView item_price = (TextView) itemChoiceView.findViewById(R.id.item_price);
        TextView item_month_price = (TextView) itemChoiceView.findViewById(R.id.item_month_price);
        View tag_hot = itemChoiceView.findViewById(R.id.tag);
        item_name.setText(vipName.concat(String.valueOf(d / 30).concat("个月")));
        item_price.setText("¥" + p / 100f + "元");
        item_month_price.setText("(" + "¥" + (float) p / (d / 30) / 100 + "/月)");
        // The per-month text is hidden for a one-month option, where it would equal the total.
        item_month_price.setVisibility(d / 30 == 1 ? View.GONE : View.VISIBLE);
        layout_choice.addView(itemChoiceView);
        // Only the last row shows the tag view.
        tag_hot.setVisibility(position == size - 1 ? View.VISIBLE : View.GONE);
        item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightSelected((Integer) v.getTag());
                // d and p are captured per row, so each row writes its own option into the
                // selection.
                VipOrderChoiceDialogFragment.this.days = d;
                VipOrderChoiceDialogFragment.this.price = p;
            }
        });
    }

    /**
     * Walks every row and gives only the one at position the selected background and black name
     * text; every other row gets the normal background and gray text.
     */
    private void highlightSelected(int position) {
        for (int i = 0; i < layout_choice.getChildCount(); i++) {
            View childItem = layout_choice.getChildAt(i).findViewById(R.id.item_layout);
            ((TextView) layout_choice.getChildAt(i).findViewById(R.id.item_name))
                    .setTextColor(getResources().getColor(position == i ? R.color.config_black_color : R.color.config_gray_color));
            childItem.setBackgroundResource(position == i ? R.drawable.pay_select_bg : R.drawable.pay_nor_bg);
        }
    }

}
