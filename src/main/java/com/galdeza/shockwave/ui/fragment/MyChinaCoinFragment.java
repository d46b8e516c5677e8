/*
 * Shows a user's coin balance, a paged history list, and three links that open WebViewActivity.
 * The uid from the arguments feeds both the signed page request and the encrypted store
 * parameters. onDataLoaded fills the header, stores the three URLs that onClick later opens, and
 * adds detail pages keyed by nextCursor. The adapter reports its last bound row through
 * onLastItemBound, which requests the next page. onRefresh and loadFirstPage reset nextCursor to
 * 1.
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
import com.galdeza.shockwave.ui.WebViewActivity;
import com.galdeza.shockwave.ui.adapter.MyChinaCoinAdapter;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.ApiUrlBuilder;
import com.galdeza.shockwave.util.DesCipher;
import com.galdeza.shockwave.util.ToastUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyChinaCoinFragment extends BaseLoadFragment<ChinaCoinDetailPage> implements MyChinaCoinAdapter.OnLastItemBoundListener {

    @BindView(R.id.link)
    TextView link;
    @BindView(R.id.exchange)
    TextView exchange;
    @BindView(R.id.store)
    TextView store;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.detail_title)
    TextView detail_title;
    @BindView(R.id.detail_list)
    RecyclerView detail_list;
    @BindView(R.id.header_layout)
    View headerLayout;

    /**
     * These are null until the first onDataLoaded. The header holding the three links stays hidden
     * until then.
     */
    private String exchangeUrl, storeUrl, ruleUrl;
    private MyChinaCoinAdapter adapter;

    /**
     * 1 means the first page, which replaces the list. Larger values are the next_cursor returned
     * by the previous page.
     */
    private int nextCursor = 1;
    private int uid;

    public static MyChinaCoinFragment newInstance(int uid) {
        Bundle args = new Bundle();
        args.putInt("uid", uid);
        MyChinaCoinFragment fragment = new MyChinaCoinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // newInstance always sets the arguments. If the key is absent, uid keeps its default of 0.
        if (getArguments().containsKey("uid")) {
            uid = getArguments().getInt("uid", 0);
        }
        bindViews();
    }

    private void bindViews() {
        // The header is hidden until data arrives, so the links cannot be clicked while their URLs
        // are still unset.
        headerLayout.setVisibility(View.GONE);
        link.setText("中国币规则?");
        name.setText("中国币");
        detail_title.setText("中国币明细");
        adapter = new MyChinaCoinAdapter(getActivity());
        adapter.setListener(this);
        detail_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        detail_list.setAdapter(adapter);
    }

    @OnClick({R.id.link, R.id.exchange, R.id.store})
    void onClick(View view) {
        String title = "";
        String url = "";
        switch (view.getId()) {
            case R.id.link:
                title = "中国币规则";
                url = ruleUrl;
                break;
            case R.id.exchange:
                title = "兑换记录";
                url = exchangeUrl;
                break;
            case R.id.store:
                // The plain text joins the uid, a fixed siteId of 3 and the current time in
                // milliseconds, for example "uid=42&siteId=3&ts=" followed by the time. It is
                // encrypted with DesCipher and appended as the parames query value, so each click
                // produces a different value.
                String parames = DesCipher.encrypt(String.format
                        ("uid=%s&siteId=3&ts=%s", uid, System.currentTimeMillis()), "CHANGEME");
                title = "积分商城";
                url = storeUrl.concat("?parames=").concat(parames);
                break;
        }
        // The title goes in as an extra and the chosen URL as the intent data.
        startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", title).setData(Uri.parse(url)));
    }

    @Override
    protected void loadData() {
        showLoadingState();
        // ApiUrlBuilder.signPageLoad combines the uid and the current cursor for the request. The
        // result returns to this fragment's callbacks.
        ApiFactory.getUcApi().getMyCnCoinDetail("003_003", ApiUrlBuilder.signPageLoad(uid, nextCursor), this);
    }

    /**
     * This uses its own callback and shows no loading state. It shows data only when the error
     * code is "0", and it ignores failures. It also resets the cursor, so later paging continues
     * from the page it loaded.
     */
    public void loadFirstPage() {
        nextCursor = 1;
        ApiFactory.getUcApi().getMyCnCoinDetail("003_003", ApiUrlBuilder.signPageLoad(uid, nextCursor), new Callback<ChinaCoinDetailPage>() {
            @Override
            public void success(ChinaCoinDetailPage data, Response response) {
                if (data != null && data.getErrorCode().equals("0")) {
                    showData(data);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    @Override
    protected void onDataLoaded(ChinaCoinDetailPage data) {
        hideEmptyView();
        ChinaCoinDetail chinaCoinDetail = data.getData();
        headerLayout.setVisibility(View.VISIBLE);
        // The total arrives as a string and is parsed with Integer.valueOf. A non-numeric value
        // throws NumberFormatException before the URLs are stored.
        count.setText(ToastUtil.formatCount(Integer.valueOf(chinaCoinDetail.getCnCoinTotal())));
        exchangeUrl = chinaCoinDetail.getCnCoinStoreLogUrl();
        storeUrl = chinaCoinDetail.getCnCoinStoreUrl();
        ruleUrl = chinaCoinDetail.getRuleUrl();
        // Each link is hidden while its URL is null or empty. INVISIBLE keeps the link's space in
        // the layout.
        exchange.setVisibility(TextUtils.isEmpty(exchangeUrl) ? View.INVISIBLE : View.VISIBLE);
        store.setVisibility(TextUtils.isEmpty(storeUrl) ? View.INVISIBLE : View.VISIBLE);
        link.setVisibility(TextUtils.isEmpty(ruleUrl) ? View.INVISIBLE : View.VISIBLE);
        // This uses the same paging rule as the list. The first page replaces the rows. A page
        // already fully listed returns without moving nextCursor. Otherwise the rows are appended
        // and the cursor advances. A null detail list leaves both the rows and the cursor
        // unchanged.
        if (data.getData().getDetail() != null) {
            if (nextCursor == 1) {
                adapter.replaceAll(data.getData().getDetail());
            } else {
                // a page that is already listed leaves the cursor as it is
                if (nextCursor <= 1 || adapter.containsAll(data.getData().getDetail())) {
                    return;
                }
                adapter.addAll(data.getData().getDetail());
            }
            nextCursor = data.getData().getNext_cursor();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_china_coin;
    }

    @Override
    public void onRefresh() {
        // The cursor is reset before super.onRefresh, so the reload begins at the first page.
        nextCursor = 1;
        super.onRefresh();
    }

    @Override
    public void onLastItemBound() {
        // Binding the last row requests more only while there is a next page above 1.
        if (nextCursor > 1) loadData();
    }
}
