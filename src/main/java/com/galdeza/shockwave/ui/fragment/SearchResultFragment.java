/*
 * Pages through the search results for a keyword. loadData requests page number page of PAGE_SIZE
 * programs with this fragment as the callback, and the response arrives in onDataLoaded. The
 * adapter's onLastItemBound asks for the next page. page and hasMore are the paging state shared
 * by these calls, and refreshSearch resets them to start a new keyword from page 1.
 */
package com.galdeza.shockwave.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.api.SearchApi;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.SearchResultList;
import com.galdeza.shockwave.ui.adapter.SearchResultPagerListAdapter;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.ProbeReporter;
import com.galdeza.shockwave.util.ProgramLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Programs found for a keyword (SearchApi.searchPrograms), 15 a page, the next page loaded when
 * the last row shows; a row opens through ProgramLauncher.
 */
public class SearchResultFragment extends BaseLoadFragment<SearchResultList> implements SearchResultPagerListAdapter.OnProgramClickListener {
    private static final int PAGE_SIZE = 15;
    private SearchResultPagerListAdapter adapter;
    private String keyword;
    /**
     * 1-based page number sent to the API; on page 1 the list is replaced, and later pages are
     * appended.
     */
    private int page = 1;
    /**
     * True only when the last page came back full; it stops requests for pages past the end.
     */
    private boolean hasMore;

    public static SearchResultFragment newInstance(String keyword) {
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        SearchResultFragment fragment = new SearchResultFragment();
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
        keyword = getStringArg("keyword");
        RecyclerView list = (RecyclerView) view.findViewById(R.id.x_ui_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchResultPagerListAdapter(getActivity());
        adapter.setListener(this);
        list.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        showLoadingState();
        // The request uses the current keyword and page, so changing either has no effect until
        // the next loadData call.
        ApiFactory.createService("http://tv.app.example/api", SearchApi.class)
                .searchPrograms("a", ProbeReporter.getVersionName(getActivity()), "hdtv", keyword,
                        String.valueOf(page), String.valueOf(PAGE_SIZE), "", AppConstants.packageKey, this);
    }

    @Override
    protected void onDataLoaded(SearchResultList result) {
        hideEmptyView();
        // A missing program list counts as empty, so a first page without programs shows the
        // not-found message.
        List<Program> programs = result.getPrograms() == null ? new ArrayList<Program>() : result.getPrograms();
        if (page == 1) {
            adapter.replaceAll(programs);
            if (programs.isEmpty()) {
                showEmptyMessage("没有找到相关节目");
            }
        } else {
            adapter.addAll(programs);
        }
        // A full page means more may follow: 15 results set hasMore and 14 clear it. When the
        // total is an exact multiple of 15, one extra empty page is fetched and appends nothing.
        hasMore = programs.size() == PAGE_SIZE;
    }

    /**
     * Resets paging and clears the base class's data field before loading, so page 1 of the new
     * keyword replaces the old rows.
     */
    public void refreshSearch(String keyword) {
        this.keyword = keyword;
        page = 1;
        data = null;
        loadData();
    }

    @Override
    public void onProgramClick(Program program) {
        ProgramLauncher.launchProgram(getActivity(), program);
    }

    @Override
    public void onLastItemBound() {
        // Cleared before loading, so repeated binds of the last row while a page is in flight
        // don't request the same page twice; onDataLoaded sets it again.
        if (hasMore) {
            hasMore = false;
            page++;
            loadData();
        }
    }
}
