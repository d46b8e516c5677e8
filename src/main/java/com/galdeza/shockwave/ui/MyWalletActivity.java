/*
 * Creates a RecyclerView in code inside the shared container and reloads its rows from the server
 * each time the screen resumes. Taps are dispatched by row title, so only rows titled exactly 中国币
 * or 红包 react. The red-packet fragment goes into the same container through replaceFragment. The
 * list is hidden while the fragment back stack is non-empty and shown again when it empties.
 */
package com.galdeza.shockwave.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.MyWalletPage;
import com.galdeza.shockwave.ui.adapter.MyWalletAdapter;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.ui.fragment.MyRedPackageFragment;
import com.galdeza.shockwave.util.ApiUrlBuilder;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的钱包: the server's wallet rows; 中国币 opens the coin screen, 红包 shows the red-packet balance
 * and withdraw over the list (back returns to it).
 */
public class MyWalletActivity extends BackBaseActivity implements MyWalletAdapter.OnWalletItemListener {
    private MyWalletAdapter adapter;
    private RecyclerView list;
    private int uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_ui_activity_container);
        setToolbarTitle("我的钱包");
        uid = getIntent().getIntExtra("uid", 0);
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter = new MyWalletAdapter(this));
        adapter.setListener(this);
        ((ViewGroup) findViewById(R.id.container)).addView(list);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on each return, so the balances follow a recharge or a withdrawal.
        ApiFactory.getUcApi().getMyWallet("003_003", ApiUrlBuilder.signSidTail(uid), new Callback<MyWalletPage>() {
            @Override
            public void success(MyWalletPage page, Response response) {
                // Rows are replaced only on error code "0"; a failed or rejected reply keeps the
                // previous balances.
                if (page != null && "0".equals(page.getErrorCode())) {
                    adapter.replaceAll(page.getData());
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // Matching is on the title sent by the server, so a row with any other title opens
        // nothing.
        String title = adapter.getItem(position).getTitle();
        if ("中国币".equals(title)) {
            // The uid extra is passed on so the coin screen loads the same user.
            startActivity(new Intent(this, MyChinaCoinActivity.class).putExtra("uid", uid));
        } else if ("红包".equals(title)) {
            replaceFragment(R.id.container, MyRedPackageFragment.newInstance(uid));
        }
    }

    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        // The list is a plain view added in code, so a fragment transaction does not remove it. It
        // has to be hidden by hand while any back-stack entry is present.
        list.setVisibility(fragmentManager.getBackStackEntryCount() > 0 ? View.GONE : View.VISIBLE);
    }
}
