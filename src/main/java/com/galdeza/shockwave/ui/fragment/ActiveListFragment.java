/*
 * Displays activities as a swipe-to-refresh list. loadData shows the loading state and requests
 * the page, passing this fragment as the callback. onDataLoaded hides the empty view and hands the
 * page's activity list to the adapter. A tap on a row launches that row's program, or shows a
 * toast when there is no network. A scroll listener keeps pull-to-refresh enabled only while the
 * first row is at the top of the list.
 */
package com.galdeza.shockwave.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.ActivePage;
import com.galdeza.shockwave.ui.adapter.ActiveListAdapter;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.ConnectivityChangeReceiver;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.galdeza.shockwave.util.ToastUtil;

public class ActiveListFragment extends BaseLoadFragment<ActivePage> implements
        ActiveListAdapter.OnItemClickListener {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    /**
     * Kept in a field so the same listener instance stays reachable after it is attached in
     * initList.
     */
    protected RecyclerView.OnScrollListener scrollListener;
    private ActiveListAdapter adapter;

    public static ActiveListFragment newInstance() {
        ActiveListFragment fragment = new ActiveListFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initList();
    }

    /**
     * Uses the bound recyclerView, so it runs from onViewCreated once the view hierarchy exists.
     * It attaches the scroll listener, a vertical linear layout and the adapter, then routes the
     * adapter's item clicks to onItemClick.
     */
    private void initList() {
        scrollListener = new ScrollListener();
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ActiveListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }

    @Override
    protected void loadData() {
        showLoadingState();
        // The result comes back through this fragment, which is passed as the callback.
        ApiFactory.getIntertvApi().getActivities(AppConstants.REQUEST_PARAM, this);
    }


    @Override
    protected void onDataLoaded(ActivePage data) {
        hideEmptyView();
        // Each successful load replaces the adapter's contents with the activity list of the
        // newest page.
        adapter.replaceAll(data.getActivity());
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onItemClick(int position) {
        // A network type of 0 counts as no connection, so the tap shows a toast instead of opening
        // the item.
        if (ConnectivityChangeReceiver.getNetworkType(getActivity()) == 0) {
            ToastUtil.showToast(getActivity(), R.string.toast_msg_no_network);
        } else {
            ProgramLauncher.launchProgram(getActivity(), adapter.getItem(position));
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // Uses the top edge of the first attached child. An empty or missing list counts as 0,
            // which leaves refresh enabled. For example, if the first row has scrolled 30px off
            // the top, getTop is -30 and refresh is disabled until the row is back at 0.
            int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                    0 : recyclerView.getChildAt(0).getTop();

            refreshLayout.setEnabled((topRowVerticalPosition >= 0));
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }
}
