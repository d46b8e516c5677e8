/*
 * Shows a user's usage records as a cursor-paged list. onActivityCreated reads the record id and
 * the account uid, then attaches the adapter and this fragment as its load-more listener. loadData
 * sends a signed request with the current page, and replies arriving through success or
 * handleResponse reach onOrdersLoaded. On an empty reply it shows a retry prompt; otherwise
 * showOrders replaces rows on page 1 or appends them, then advances page to the server's next
 * cursor.
 */
package com.galdeza.shockwave.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.api.VipApi;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.OrderPage;
import com.galdeza.shockwave.ui.adapter.UsageRecordAdapter;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.ApiUrlBuilder;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The base class is used raw, so callbacks receive ErrorMessage or Object and cast to OrderPage. A
 * reply of another type throws ClassCastException.
 */
public class UsageRecordFragment extends BaseLoadFragment implements UsageRecordAdapter.OnLoadMoreListener {

    @Override
    protected void onDataLoaded(ErrorMessage data) {
        showOrders((OrderPage) data);
    }

    @Override
    public void handleResponse(ErrorMessage data, Response response) {
        onOrdersLoaded((OrderPage) data, response);
    }

    @Override
    public void success(Object data, Response response) {
        onOrdersLoaded((OrderPage) data, response);
    }

    @BindView(R.id.list)
    RecyclerView listView;

    private UsageRecordAdapter adapter;
    private String recordId;
    /**
     * Cursor sent with the request. Page 1 replaces the list, and after each shown reply this
     * holds the server's next cursor.
     */
    private int page = 1;
    private int userUid;

    public static UsageRecordFragment newInstance(String title, String id) {
        UsageRecordFragment fragment = new UsageRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("name", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getArguments() != null) {
            recordId = getArguments().getString("id");
        }
        // The uid is signed into every request together with recordId and page.
        userUid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();

        adapter = new UsageRecordAdapter(getActivity());
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(adapter);
        adapter.setListener(this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void loadData() {
        showLoadingState();
        ApiFactory.createService("http://orders.example", VipApi.class).getOrderByType(ApiUrlBuilder.signTypePage(recordId, userUid, page), "003_003", this);
    }

    protected void showOrders(OrderPage data) {
        hideEmptyView();
        if (page == 1) {
            adapter.replaceAll(data.getResult().getOrders());
        } else {
            // A later page whose orders are all already in the adapter is dropped, and page is not
            // advanced.
            if (page <= 1 || adapter.containsAll(data.getResult().getOrders())) {
                return;
            }
            adapter.addAll(data.getResult().getOrders());
        }
        // For example, page 1 returning next cursor 2 sets page to 2, so onLoadMore fetches again.
        // A next cursor of 1 or less stops further loading.
        page = data.getResult().getNext_cursor();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }


    public void onOrdersLoaded(OrderPage data, Response response) {
        stopRefreshing();
        // Any missing or empty result, including one on a later page, shows the retry prompt
        // instead of rows and leaves data unchanged.
        if (data != null && data.getResult() != null && data.getResult().getOrders() != null && data.getResult().getOrders().size() > 0) {
            this.data = data;
            showOrders(data);
        } else {
            showRetryButton("暂时没有使用记录数据，点击重新加载！");
        }
    }

    @Override
    public void failure(RetrofitError error) {
        stopRefreshing();
        showErrorState();
    }

    @Override
    public void onLoadMore() {
        // Loading more happens only after a reply has moved the cursor past the first page.
        if (page > 1)
            loadData();
    }
}
