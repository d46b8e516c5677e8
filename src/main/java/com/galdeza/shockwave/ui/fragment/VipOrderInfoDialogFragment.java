/*
 * Dialog that shows a product's price and lets the user pick Alipay, WeChat or the CMCC option
 * before paying. A factory stores the product values as arguments. onCreateDialog inflates and
 * binds the layout, and onActivityCreated then fills in the prices. Three flags hold the choice,
 * and exactly one is true at a time; each option's onClick sets them and restyles the rows. The
 * pay button builds a ProductInfo from choiceId, starts the matching payment flow and then closes
 * the dialog.
 */
package com.galdeza.shockwave.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.ProductInfo;
import com.galdeza.shockwave.model.eventbus.EventPayment;
import com.galdeza.shockwave.ui.CMCCPayActivity;
import com.galdeza.shockwave.util.PayManager;
import com.galdeza.shockwave.util.PaymentHelper;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

public class VipOrderInfoDialogFragment extends DialogFragment {
	@BindView(R.id.alipay_price)
	TextView alipay_price;
	@BindView(R.id.weixin_price)
	TextView weixin_price;
	@BindView(R.id.cmcc_price)
	TextView cmcc_price;
	@BindView(R.id.alipay_name)
	TextView alipay_name;
	@BindView(R.id.weixin_name)
	TextView weixin_name;
	@BindView(R.id.cmcc_name)
	TextView cmcc_name;

	@BindView(R.id.alipay_layout)
	LinearLayout alipay_layout;
	@BindView(R.id.weixin_layout)
	LinearLayout weixin_layout;
	@BindView(R.id.cmcc_layout)
	LinearLayout cmcc_layout;
	private int days, price;
	private Unbinder unbinder;
	private String productName;
	private String choiceId;
	private String productId;
	/**
	 * Alipay starts selected, so paying without tapping an option uses Alipay.
	 */
	private boolean alipaySelected = true;//默认选择支付宝
	private boolean cmccSelected = false;
	private boolean weixinSelected = false;
	private boolean isVip;


	/**
	 * Full variant for "package" products: stores the days and the vip flag besides the id, name
	 * and price.
	 */
	public static VipOrderInfoDialogFragment newInstance(String choiceId,
														 String prdid,
														 String info,
														 int days,
														 int price,
														 boolean isVip) {
		VipOrderInfoDialogFragment f = new VipOrderInfoDialogFragment();
		Bundle bdl = new Bundle();
		bdl.putString("choiceId", choiceId);
		bdl.putString("prdId", prdid);
		bdl.putString("name", info);
		bdl.putInt("days", days);
		bdl.putInt("price", price);
		bdl.putBoolean("vip", isVip);
		f.setArguments(bdl);
		return f;
	}

	/**
	 * Leaves out days and vip, so readArguments keeps their defaults of 0 and false.
	 */
	public static VipOrderInfoDialogFragment newInstance(String choiceId, String prdid, String info, int price) {
		VipOrderInfoDialogFragment f = new VipOrderInfoDialogFragment();
		Bundle bdl = new Bundle();
		bdl.putString("choiceId", choiceId);
		bdl.putString("prdId", prdid);
		bdl.putString("name", info);
		bdl.putInt("price", price);
		f.setArguments(bdl);
		return f;
	}

	/**
	 * Stores no product id, so productId stays null.
	 */
	public static VipOrderInfoDialogFragment newInstance(String choiceId, String info, int price) {
		VipOrderInfoDialogFragment f = new VipOrderInfoDialogFragment();
		Bundle bdl = new Bundle();
		bdl.putString("choiceId", choiceId);
		bdl.putString("name", info);
		bdl.putInt("price", price);
		f.setArguments(bdl);
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		View view = getActivity().getLayoutInflater().inflate(getLayoutId(), null);
		// Binding happens here, before onActivityCreated, so the price views exist when
		// readArguments fills them.
		unbinder = ButterKnife.bind(this, view);
		builder.setView(view);
		return builder.create();
	}

	@OnClick(R.id.btn_pay)
	void onConfirm() {
		// Payment starts before dismiss, while getActivity() is still attached for the payment
		// helpers.
		submitPayment();
		dismiss();
	}

	@OnClick(R.id.btn_cancel)
	void onCancel() {
		dismiss();
	}

	@Override
	public void onDestroy() {
		// Releases the view references and click listeners set up in onCreateDialog.
		unbinder.unbind();
		super.onDestroy();
	}

	protected int getLayoutId() {
		return R.layout.fragment_order_vip;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		readArguments();
	}

	private void readArguments() {
		// Each value is read only when its key exists, so fields not passed by the chosen factory
		// keep their defaults.
		if (getArguments().containsKey("name"))
			productName = getArguments().getString("name");

		if (getArguments().containsKey("choiceId"))
			choiceId = getArguments().getString("choiceId");

		if (getArguments().containsKey("days"))
			days = getArguments().getInt("days", 0);

		if (getArguments().containsKey("price"))
			price = getArguments().getInt("price", 0);

		if (getArguments().containsKey("prdId"))
			productId = getArguments().getString("prdId");

		if (getArguments().containsKey("vip"))
			isVip = getArguments().getBoolean("vip", false);

		DecimalFormat decimalFormat = new DecimalFormat("##0.00");

		// The price is in cents: 1990 shows as "¥ 19.90" and 5 as "¥ 0.05".
		weixin_price.setText("¥ " + decimalFormat.format(price / 100f));
		alipay_price.setText("¥ " + decimalFormat.format(price / 100f));
		// The CMCC row can change only for whole yuan amounts from 1 to 12 (100 to 1200 cents).
		// Within that range it shows only for "chinaCoin" products; other prices leave the row as
		// the layout defines it.
		switch (price) {
			case 100:
			case 200:
			case 300:
			case 400:
			case 500:
			case 600:
			case 700:
			case 800:
			case 900:
			case 1000:
			case 1100:
			case 1200:
				cmcc_layout.setVisibility(choiceId.equals("chinaCoin") ? View.VISIBLE : View.GONE);
				cmcc_price.setText("¥ " + decimalFormat.format(price / 100f));
				break;
			default:
				break;
		}
	}
	@OnClick({R.id.alipay_layout, R.id.weixin_layout, R.id.cmcc_layout})
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.alipay_layout:
				alipaySelected = true;
				cmccSelected = false;
				weixinSelected = false;
				updatePayChoiceViews();
				break;
			case R.id.weixin_layout:
				weixinSelected = true;
				alipaySelected = false;
				cmccSelected = false;
				updatePayChoiceViews();
				break;
			case R.id.cmcc_layout:
				cmccSelected = true;
				weixinSelected = false;
				alipaySelected = false;
				updatePayChoiceViews();
				break;
		}
	}
	/**
	 * The selected row gets black text and the selected background; the other two get gray text
	 * and the normal background.
	 */
	private void updatePayChoiceViews() {
		alipay_name.setTextColor(getResources().getColor(alipaySelected ? R.color.config_black_color : R.color.config_gray_color));
		alipay_price.setTextColor(getResources().getColor(alipaySelected ? R.color.config_black_color : R.color.config_gray_color));
		weixin_name.setTextColor(getResources().getColor(weixinSelected ? R.color.config_black_color : R.color.config_gray_color));
		weixin_price.setTextColor(getResources().getColor(weixinSelected ? R.color.config_black_color : R.color.config_gray_color));
		cmcc_name.setTextColor(getResources().getColor(cmccSelected ? R.color.config_black_color : R.color.config_gray_color));
		cmcc_price.setTextColor(getResources().getColor(cmccSelected ? R.color.config_black_color : R.color.config_gray_color));

		weixin_layout.setBackgroundResource(weixinSelected ? R.drawable.pay_select_bg : R.drawable.pay_nor_bg);
		alipay_layout.setBackgroundResource(alipaySelected ? R.drawable.pay_select_bg : R.drawable.pay_nor_bg);
		cmcc_layout.setBackgroundResource(cmccSelected ? R.drawable.pay_select_bg : R.drawable.pay_nor_bg);
	}
	/**
	 * Checks the flags in a fixed order; since onClick keeps one flag true, exactly one branch
	 * runs.
	 */
	private void submitPayment() {
			if(alipaySelected)
				payByAlipay();
			else if(weixinSelected)
				payByWeixin();
			else if(cmccSelected)
				payByCmcc();
	}
	private void payByAlipay() {
		EventBus.getDefault().post(new EventPayment("3", String.valueOf(400)));
		PaymentHelper paymentHelper = new PaymentHelper(getActivity());
		paymentHelper.buildPayRequest(buildProductInfo(), getActivity(), null);
	}
	private void payByWeixin(){
		EventBus.getDefault().post(new EventPayment("1", String.valueOf(400)));
		PayManager payManager = new PayManager(getActivity());
		payManager.buildPayOrder(buildProductInfo(), getActivity(), null);
	}
	private void payByCmcc() {
			// The built ProductInfo and the product name go to CMCCPayActivity as extras "data"
			// and "cnCoin".
			Intent intent = new Intent(getActivity(), CMCCPayActivity.class).putExtra("data", buildProductInfo())
																			.putExtra("cnCoin", productName);
			startActivity(intent);
	}
	/**
	 * Maps choiceId to a ProductInfo: "package" carries id, price, days and a "1"/"0" vip flag,
	 * "chinaCoin" only name and price, and "single" name, id and price. Any other choiceId returns
	 * null.
	 */
	public ProductInfo buildProductInfo() {
		ProductInfo productInfo = null;
		switch (choiceId) {
			case "package":
				productInfo = new ProductInfo(productName, productId, price, days, isVip ? "1" : "0");
				break;
			case "chinaCoin":
				productInfo = new ProductInfo(productName, price);
				break;
			case "single":
				productInfo = new ProductInfo(productName, productId, price);
				break;
		}
		return productInfo;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}
}
