/*
 * Shows the user's red-package balance in a header and a paginated list of balance entries,
 * reusing the layout and adapter of the China-coin screen with relabelled views. loadData signs
 * the uid and cursor and sends the request with the fragment itself as callback, and onDataLoaded
 * fills the header and either replaces or extends the list. Scrolling to the last item calls
 * onLastItemBound, which asks for the next page, and onRefresh resets the cursor to the first
 * page. The header buttons open the exchange screen with the loaded balance and constraint, or a
 * web page at the loaded rule URL.
 */
package com.galdeza.shockwave.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.ChinaCoinDetail;
import com.galdeza.shockwave.model.ChinaCoinDetailPage;
import com.galdeza.shockwave.ui.RedPackageExchangeActivity;
import com.galdeza.shockwave.ui.WebViewActivity;
import com.galdeza.shockwave.ui.adapter.MyChinaCoinAdapter;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.ApiUrlBuilder;
import com.galdeza.shockwave.util.ToastUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyRedPackageFragment extends BaseLoadFragment<ChinaCoinDetailPage> implements MyChinaCoinAdapter.OnLastItemBoundListener {
    @BindView(R.id.link)
    TextView link;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.count)
    TextView countText;
    @BindView(R.id.detail_title)
    TextView detail_title;
    @BindView(R.id.detail_list)
    RecyclerView detail_list;
    @BindView(R.id.store)
    TextView store;
    @BindView(R.id.exchange)
    TextView exchange;
    @BindView(R.id.title_layout)
    View title_layout;
    @BindView(R.id.header_layout)
    View headerLayout;

    private MyChinaCoinAdapter adapter;

    /**
     * User id taken from the "uid" argument; it stays 0 when the argument is absent, and both
     * request methods sign with it.
     */
    private int uid;

    /**
     * Page cursor sent with each request; 1 means the first page, and after each page that carries
     * a detail list it takes the server's next_cursor.
     */
    private int cursor = 1;

    /**
     * Balance from the last loaded page, shown through ToastUtil.centsToYuan and passed
     * unconverted as the "count" extra when opening the exchange screen.
     */
    private int total;

    private String ruleUrl;

    /**
     * Server-supplied value kept only so exchangeClick can forward it as the "constraint" extra.
     */
    private int constraint;

    public static MyRedPackageFragment newInstance(int uid) {
        Bundle args = new Bundle();
        args.putInt("uid", uid);
        MyRedPackageFragment fragment = new MyRedPackageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The key check keeps uid at its default of 0 rather than overwriting it when no uid was
        // passed.
        if (getArguments().containsKey("uid")) {
            uid = getArguments().getInt("uid", 0);
        }
        initViews();
    }

    private void initViews() {
        // The header stays hidden until onDataLoaded has a balance to show in it.
        headerLayout.setVisibility(View.GONE);
        title_layout.setBackgroundResource(R.drawable.red_package_bg);
        link.setText("常见问题");
        name.setText("红包(元)");
        detail_title.setText("红包明细");
        // INVISIBLE rather than GONE keeps the store view's space in the layout while hiding it.
        store.setVisibility(View.INVISIBLE);
        exchange.setText("红包提现");
        exchange.setBackgroundResource(R.drawable.red_package_exchange_bg);
        adapter = new MyChinaCoinAdapter(getActivity());
        adapter.setListener(this);
        detail_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        detail_list.setAdapter(adapter);

    }

    /**
     * Sends the same signed request as loadData but through its own callback, without showing the
     * loading state; failures are ignored and only a non-null page with error code "0" reaches
     * showData.
     */
    public void requestCoinDetail() {
        String appKey = "003_003";
        String secret = ApiUrlBuilder.signPageRefresh(uid, cursor);
        ApiFactory.getUcApi().getMyBonusDetail(appKey, secret, new Callback<ChinaCoinDetailPage>() {
            @Override
            public void failure(RetrofitError arg0) {

            }

            @Override
            public void success(ChinaCoinDetailPage chinaCoinDetailPage, Response response) {
                handleResponse(chinaCoinDetailPage, response);
            }

            public void handleResponse(ChinaCoinDetailPage chinaCoinDetailPage, Response response) {
                if (chinaCoinDetailPage != null && chinaCoinDetailPage.getErrorCode().equals("0")) {
                    showData(chinaCoinDetailPage);
                }

            }
        });
    }

    @Override
    protected void loadData() {
        showLoadingState();
        String appKey = "003_003";
        String secret = ApiUrlBuilder.signPageRefresh(uid, cursor);
        // The fragment itself is the callback here, unlike requestCoinDetail, which uses an inline
        // one.
        ApiFactory.getUcApi().getMyBonusDetail(appKey, secret, this);
    }

    @Override
    protected void onDataLoaded(ChinaCoinDetailPage chinaCoinDetailPage) {
        headerLayout.setVisibility(View.VISIBLE);
        hideEmptyView();
        ChinaCoinDetail chinaCoinDetail = chinaCoinDetailPage.getData();
        // Balance, rule URL and constraint are updated before the duplicate check below, so they
        // refresh even when the page's entries are skipped.
        total = chinaCoinDetail.getTotal();
        countText.setText(ToastUtil.centsToYuan(total));
        ruleUrl = chinaCoinDetail.getRuleUrl();
        // An empty or null rule URL hides the link, so linkClick can only be reached while a URL
        // is known.
        link.setVisibility(TextUtils.isEmpty(ruleUrl) ? View.INVISIBLE : View.VISIBLE);
        constraint = chinaCoinDetail.getConstraint();
        exchange.setVisibility(View.VISIBLE);
        // When the detail list is null nothing is added and the cursor keeps its value, so the
        // same page is requested again next time.
        if (chinaCoinDetailPage.getData().getDetail() != null) {
            if (cursor == 1) {
                adapter.replaceAll(chinaCoinDetailPage.getData().getDetail());
            } else {
                // Guards against the same page arriving twice: if a repeated load returns entries
                // already in the adapter, the method returns before appending them and before
                // moving the cursor.
                if (cursor <= 1 || adapter.containsAll(chinaCoinDetailPage.getData().getDetail())) {
                    return;
                }
                adapter.addAll(chinaCoinDetailPage.getData().getDetail());
            }
            // For example, the first page with next_cursor 2 moves the cursor to 2; the next
            // onLastItemBound then loads page 2, which is appended rather than replacing the list.
            cursor = chinaCoinDetailPage.getData().getNext_cursor();
        }
    }

    @OnClick(R.id.exchange)
    void exchangeClick() {
        Intent intent = new Intent(getActivity(), RedPackageExchangeActivity.class);
        // The balance goes as the raw total, not the converted yuan text.
        intent.putExtra("count", total);
        intent.putExtra("constraint", constraint);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    @OnClick(R.id.link)
    void linkClick() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", "常见问题");
        intent.setData(Uri.parse(ruleUrl));
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_china_coin;
    }

    @Override
    public void onRefresh() {
        // Reset before super.onRefresh so the reload fetches the first page and replaces the list.
        cursor = 1;
        super.onRefresh();
    }

    @Override
    public void onLastItemBound() {
        // The cursor is only above 1 after a page has returned a next_cursor greater than 1;
        // before the first load, or when the server returns 1 or less, reaching the end requests
        // nothing.
        if (cursor > 1) {
            loadData();
        }
    }
}
