/*
 * Lists the VIP packages of the signed-in user and opens VipActivity for the package that is
 * tapped. loadData requests the packages with the user's signed uid, onDataLoaded replaces the
 * whole adapter content with the result, and onItemClick reads the tapped item back from the
 * adapter to build the intent.
 */
package com.galdeza.shockwave.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.VipListItem;
import com.galdeza.shockwave.model.VipListPage;
import com.galdeza.shockwave.ui.VipActivity;
import com.galdeza.shockwave.ui.adapter.LiveVipAdapter;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.ApiUrlBuilder;

public class ListVipFragment extends BaseLoadFragment<VipListPage> implements LiveVipAdapter.ItemClickListener {
    @BindView(R.id.list)
    RecyclerView listView;

    private LiveVipAdapter adapter;

    public static ListVipFragment newInstance() {
        return new ListVipFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initList();
    }

    /**
     * A new adapter is created on every view creation, so the list starts empty until onDataLoaded
     * runs.
     */
    private void initList() {
        adapter = new LiveVipAdapter(getActivity());
        adapter.setItemClickListener(this);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void loadData() {
        showLoadingState();
        // Assumes the account manager holds a profile; the uid is signed by ApiUrlBuilder and
        // "003_003" is passed as given, with this fragment as the callback.
        ApiFactory.getPomApi()
                .getVipPackagesByUser(ApiUrlBuilder.signSid(UserAccountManager.getInstance(getActivity()).getProfile().getUid()), "003_003", this);
    }

    @Override
    protected void onDataLoaded(VipListPage vipListPage) {
        hideEmptyView();
        // The whole result replaces the list; there is no paging.
        adapter.replaceAll(vipListPage.getResult());
    }

    @Override
    public void onItemClick(int position) {
        VipListItem item = adapter.getItem(position);
        // The title, prdid and vip extras come from the tapped item.
        Intent intent = new Intent(getActivity(), VipActivity.class);
        intent.putExtra("title", item.getTitle());
        intent.putExtra("prdid", item.getPrdId());
        intent.putExtra("vip", item.isVip());
        startActivity(intent);
    }
}
