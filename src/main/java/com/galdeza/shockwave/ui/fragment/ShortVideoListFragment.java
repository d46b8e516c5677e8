/*
 * Loads a channel's short videos page by page into a two-column staggered grid. loadData requests
 * page number page, the result arrives in onDataLoaded, and the adapter's onLoadMore asks for the
 * next page. page and hasMore carry the paging state between these calls.
 */
package com.galdeza.shockwave.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.galdeza.libs.util.Config;
import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.MyShortVideoPage;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.ShortVideoListAdapter;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.ProgramLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab of type "shortVideo": the channel's short videos in two columns, 15 a page, the next
 * page loaded at the end; a card opens the short video player.
 */
public class ShortVideoListFragment extends BaseLoadFragment<MyShortVideoPage> implements ShortVideoListAdapter.OnVideoActionListener<Program> {
    /**
     * Page size sent to the server, and also the result length that counts as a full page.
     */
    private static final int PAGE_SIZE = 15;
    private ShortVideoListAdapter adapter;
    private int page = 1;
    private boolean hasMore;

    public static ShortVideoListFragment newInstance(String channelId, String title) {
        Bundle args = new Bundle();
        // The channel id is read again on every load through getStringArg("cid").
        args.putString("cid", channelId);
        args.putString("title", title);
        ShortVideoListFragment fragment = new ShortVideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.x_ui_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.x_ui_list);
        // Two vertical columns whose cards may differ in height.
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new ShortVideoListAdapter(getActivity());
        adapter.setListener(this);
        list.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        showLoadingState();
        ApiFactory.getIntertvZgwApi().getShortVideoList(getStringArg("cid"), Config.getAppId(),
                String.valueOf(page), String.valueOf(PAGE_SIZE), AppConstants.REQUEST_PARAM, this);
    }

    @Override
    protected void onDataLoaded(MyShortVideoPage result) {
        hideEmptyView();
        // Results are copied into a List<Object> for the adapter; a missing data block or list
        // becomes an empty page, which clears the grid on page 1.
        List<Object> videos = new ArrayList<>();
        if (result.getData() != null && result.getData().getList() != null) {
            videos.addAll(result.getData().getList());
        }
        if (page == 1) {
            adapter.replaceAll(videos);
        } else {
            adapter.addAll(videos);
        }
        // A full page means more may follow: 15 items keep paging, while 7 end it.
        hasMore = videos.size() == PAGE_SIZE;
    }

    @Override
    public void onVideoSelected(Program video) {
        ProgramLauncher.launchProgram(getActivity(), video);
    }

    @Override
    public void onLoadMore() {
        // Cleared before the request, so further onLoadMore calls during loading are ignored until
        // onDataLoaded decides again.
        if (hasMore) {
            hasMore = false;
            page++;
            loadData();
        }
    }
}
