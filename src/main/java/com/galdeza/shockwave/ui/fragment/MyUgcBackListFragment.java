/*
 * Lists the signed-in user's past live broadcasts page by page and opens one when its item is
 * clicked. loadData asks for a page of 15 at the current cursor, and onDataLoaded replaces the
 * list for the first page or appends later pages, then moves the cursor to the server's
 * next_cursor. The adapter calls onLastItemBound when the end is reached, which loads more only
 * once a cursor above 1 is known; onRefresh resets the cursor to 1.
 */
package com.galdeza.shockwave.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.galdeza.libs.util.Config;
import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.MyUgcBackPage;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.MyUgcBackListAdapter;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.ProgramLauncher;

public class MyUgcBackListFragment extends BaseLoadFragment<MyUgcBackPage> implements MyUgcBackListAdapter.OnUgcItemListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MyUgcBackListAdapter adapter;

    private int cursor = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_ugc_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        adapter = new MyUgcBackListAdapter(getActivity());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    @Override
    protected void loadData() {
        showLoadingState();
        // The uid is read from the stored profile, so a signed-in profile must exist before
        // loading.
        int uid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
        ApiFactory.getCachedIntertvZgwSpApi(getActivity()).getUgcActivityList(AppConstants.REQUEST_PARAM, Config.getAppId(), uid, cursor, 15, this);
    }

    @Override
    protected void onDataLoaded(MyUgcBackPage myUgcBackPage) {
        hideEmptyView();
        if (cursor == 1) {
            // An empty first page shows the empty message but still replaces the adapter contents,
            // clearing any older items.
            if (myUgcBackPage.getPrograms() == null || myUgcBackPage.getPrograms().size() == 0) {
                showEmptyMessage("您还未直播过视频");
            }
            adapter.replaceAll(myUgcBackPage.getPrograms());
        } else {
            // A page whose programs are all already shown returns early and keeps the cursor, so
            // repeated loads do not duplicate items.
            if (cursor <= 1 || adapter.containsAll(myUgcBackPage.getPrograms())) {
                return;
            }
            adapter.addAll(myUgcBackPage.getPrograms());
        }
        // For example, a first page returning next_cursor 2 lets the next end-of-list bind fetch
        // page 2 and append it.
        cursor = myUgcBackPage.getNext_cursor();
    }

    @Override
    public void onRefresh() {
        // Resetting before the base refresh makes the reload fetch page 1 and replace the list.
        cursor = 1;
        super.onRefresh();
    }

    @Override
    public void onLastItemBound() {
        if (cursor > 1) {
            loadData();
        }
    }

    @Override
    public void onItemClick(Program program) {
        ProgramLauncher.launchProgram(getActivity(), program);
    }
}
