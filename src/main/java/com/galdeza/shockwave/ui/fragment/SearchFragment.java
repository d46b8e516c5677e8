/*
 * Shows a search list whose first row is a "header" placeholder followed by hot keywords fetched
 * from a search API. loadData requests the keywords, and onDataLoaded splits the comma-separated
 * key and appends the parts after the header. Item clicks arrive through EventBus while the
 * fragment is resumed and go to SearchActivity.performSearch. saveSearchHistory records a searched
 * key, refreshes the list and asks the activity to show results.
 */
package com.galdeza.shockwave.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.api.SearchApi;
import com.galdeza.shockwave.model.SearchHotKey;
import com.galdeza.shockwave.model.eventbus.EventSearchItemClick;
import com.galdeza.shockwave.ui.SearchActivity;
import com.galdeza.shockwave.ui.adapter.SearchFragmentAdapter;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.ProbeReporter;
import com.galdeza.shockwave.util.SearchHistoryService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchFragment extends BaseLoadFragment<SearchHotKey> {

    @BindView(R.id.list)
    RecyclerView listView;
    private SearchFragmentAdapter adapter;
    /**
     * Backing list for the adapter; it starts with the single entry "header", and keywords are
     * appended after it.
     */
    private List<String> headerList;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so item clicks are handled only
        // while resumed; EventBus delivers to onEvent by method name and event type.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requires the host activity to be a SearchActivity.
     */
    public void onEvent(EventSearchItemClick searchItemClick) {
        ((SearchActivity) getActivity()).performSearch(searchItemClick.getSearchContent());
    }

    private void initRecyclerView() {
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(adapter = new SearchFragmentAdapter(getActivity()));
        // The placeholder goes in before any data, so the first row exists while keywords load.
        headerList = new ArrayList<>();
        headerList.add("header");
        adapter.replaceAll(headerList);
    }

    @Override
    protected void loadData() {
        showLoadingState();
        // The fragment itself is passed as the final argument to receive the response.
        ApiFactory.createService("http://tv.app.example/api", SearchApi.class)
                .getHotKeywords(
                        "a",
                        ProbeReporter.getVersionName(getActivity()),
                        "hdtv",
                        AppConstants.packageKey,
                        this);
    }

    @Override
    protected void onDataLoaded(SearchHotKey searchHotKey) {
        hideEmptyView();
        if (searchHotKey != null) {
            List<String> searchList = splitKeywords(searchHotKey.getKey());
            headerList.addAll(searchList);
            adapter.replaceAll(headerList);
        }
    }

    /**
     * Example: "a,b" becomes "a,b," and split returns ["a","b"], since String.split drops trailing
     * empty strings; the fixed-size list from Arrays.asList is only copied from.
     */
    private List<String> splitKeywords(String key) {
        key += ",";
        return Arrays.asList(key.split(","));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    /**
     * 保存搜索记录
     */
    public void saveSearchHistory(String key) {
        // Does nothing while detached from an activity.
        if (getActivity() != null) {
            DeviceUtils.hideKeyboard(getActivity());
            SearchHistoryService searchHistoryService = new SearchHistoryService(getActivity());
            searchHistoryService.addHistory(key);
            // Notifies the adapter so its rows rebuild after the history change.
            adapter.notifyDataSetChanged();
            if (getActivity() instanceof SearchActivity) {
                ((SearchActivity) getActivity()).showSearchResult(key);
            }
        }
    }
}
