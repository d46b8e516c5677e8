/*
 * Lists recharge options, starts an order for the chosen one, and reflects payment progress
 * received over EventBus. loadData requests the recharge list with this fragment as callback, and
 * the page comes back into onDataLoaded, which fills the adapter. The adapter calls
 * onChargeSelected, which opens VipOrderInfoDialogFragment with the price in hundredths. The
 * payment outcome then arrives in onEvent as a status string that drives one shared progress
 * dialog. EventBus registration spans onViewCreated to onDestroyView.
 */
package com.galdeza.shockwave.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.api.UserApi;
import com.galdeza.shockwave.model.ChargeItem;
import com.galdeza.shockwave.model.RechargePage;
import com.galdeza.shockwave.model.eventbus.EventPayment;
import com.galdeza.shockwave.ui.adapter.MemberChargeAdapter;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.ToastUtil2;

import de.greenrobot.event.EventBus;

public class MemberChargeFragment extends BaseLoadFragment<RechargePage> implements MemberChargeAdapter.ChargeListener {
    @BindView(R.id.charge_list)
    RecyclerView chargeList;
    private MemberChargeAdapter adapter;
    private ProgressDialog progressDialog;

    public static MemberChargeFragment newInstance() {
        return new MemberChargeFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here must be paired with the unregister in onDestroyView, so that events
        // never reach a fragment whose views are gone.
        EventBus.getDefault().register(this);
        setupList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the dialog on pause keeps it from outliving the visible screen. showProgress
        // reuses the same dialog instance later.
        dismissProgress();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void setupList() {
        chargeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MemberChargeAdapter(getActivity());
        chargeList.setAdapter(adapter);
        adapter.setChargeListener(this);
    }

    @Override
    protected void loadData() {
        showLoadingState();
        ApiFactory.createService("http://mobile.vendor.example/MobileApi/json", UserApi.class).readRechargeStandard(AppConstants.packageKey, this);
    }

    @Override
    protected void onDataLoaded(RechargePage data) {
        hideEmptyView();
        // A null page, a null list and an empty list all lead to the error state, so an empty
        // recharge list looks the same as a failed one.
        if (data != null && data.getChargeItems() != null && data.getChargeItems().size() > 0) {
            adapter.replaceAll(data.getChargeItems());
        } else {
            showErrorState();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member_charge;
    }

    @Override
    public void onChargeSelected(final ChargeItem item) {
        // This runs only while the fragment is attached and ToastUtil2.checkLogin returns true.
        // The price is converted with rounding because float scaling is inexact. For example,
        // 19.99F * 100F gives about 1998.9999, and Math.round turns it into 1999.
        if (getActivity() != null && ToastUtil2.checkLogin(getActivity())) {
            VipOrderInfoDialogFragment.newInstance("chinaCoin",
                    item.getTitle(),
                    Math.round(item.getPrice() * 100F)
            ).show(getActivity().getSupportFragmentManager(), "order_info");
        }
    }

    @Override
    public void onRefresh() {
        // Any refresh always issues a fresh request after the base refresh handling.
        super.onRefresh();
        loadData();
    }

    public void onEvent(EventPayment event) {
        // "400" opens the progress dialog and "100" closes it. "200" and "300" only show a toast
        // and leave the dialog as it is. "600" and any other status close the dialog and then
        // toast.
        if ("400".equals(event.getResultStatus())) {
            showProgress();
        } else if ("100".equals(event.getResultStatus())) {
            dismissProgress();
        } else if ("200".equals(event.getResultStatus())) {
            ToastUtil2.showToast(getActivity(), getString(R.string.pay_success));
        } else if ("300".equals(event.getResultStatus())) {
            ToastUtil2.showToast(getActivity(), getString(R.string.pay_cancel));
        } else if ("600".equals(event.getResultStatus())) {
            //未安装微信
            dismissProgress();
            ToastUtil2.showToast(getActivity(), getString(R.string.pay_not_install_wx));
        } else {
            dismissProgress();
            ToastUtil2.showToast(getActivity(), getString(R.string.pay_fail));
        }
    }

    private void showProgress() {
        // One dialog is created lazily and reused. A repeated "400" while the dialog is showing is
        // ignored.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        } else {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage(getString(R.string.pay_loading));
            }
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        // This is a no-op before any dialog exists or once it is already closed, so onPause and
        // onEvent can call it freely.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }
}
