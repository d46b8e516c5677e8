/*
 * Shows the hot-characters tab as a vertical list. loadData asks the API for hot characters with
 * this fragment as callback, and onDataLoaded hands the adapter a two-element list:
 * getCatItemses() first, getZhuBos() second, an order the adapter receives as given.
 */
package com.galdeza.shockwave.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.HotCharacters;
import com.galdeza.shockwave.ui.adapter.HotCharacterAdapter;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;

import java.util.Arrays;
import java.util.List;

public class LivePageHotCharactersFragment extends BaseLoadFragment<HotCharacters> {
    @BindView(R.id.catItems_list)
    RecyclerView recyclerView;
    private HotCharacterAdapter adapter;

    public static LivePageHotCharactersFragment newInstance() {
        Bundle args = new Bundle();
        LivePageHotCharactersFragment fragment = new LivePageHotCharactersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_page_hot_characters;
    }

    protected void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter field is assigned inline here, so this must run before onDataLoaded uses it.
        recyclerView.setAdapter(adapter = new HotCharacterAdapter(getActivity()));
    }

    @Override
    protected void loadData() {
        showLoadingState();
        ApiFactory.getIntertvApi().getHotCharacters(AppConstants.REQUEST_PARAM, this);
    }

    @Override
    protected void onDataLoaded(HotCharacters data) {
        hideEmptyView();
        // Each element is a whole list, not a single entry, so the adapter holds exactly two
        // entries.
        adapter.replaceAll(Arrays.asList(new List[]{data.getCatItemses(), data.getZhuBos()}));
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }
}
