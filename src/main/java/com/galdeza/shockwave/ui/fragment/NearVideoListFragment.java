/*
 * Shows one page of programs near the device and opens the one tapped. loadData sends the last
 * known latitude and longitude, or zero for both when no location is known, and the fragment
 * itself receives the page. onDataLoaded replaces the whole adapter list each time and, when the
 * list is not empty, appends a marker item after the programs. Item clicks arrive as positions,
 * which the adapter turns back into programs.
 */
package com.galdeza.shockwave.ui.fragment;

import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.LiveMoreProgramPage;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.ProgramListAdapter;
import com.galdeza.shockwave.ui.adapter.recycler.item.NoMoreDataItem;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.ProgramLauncher;

import java.util.List;

public class NearVideoListFragment extends BaseLoadFragment<LiveMoreProgramPage> implements ProgramListAdapter.OnProgramActionListener {

    @BindView(R.id.list)
    RecyclerView recyclerView;

    private ProgramListAdapter adapter;

    public static NearVideoListFragment newInstance() {
        return new NearVideoListFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created and stored in the same statement, so the field is set before the
        // listener is attached to it.
        recyclerView.setAdapter(adapter = new ProgramListAdapter(getActivity()));
        adapter.setOnProgramActionListener(this);
    }

    @Override
    protected void loadData() {
        showLoadingState();
        Location location = DeviceUtils.getLastKnownLocation(getActivity());
        // Both coordinates start at 0 and are sent as 0,0 when no last known location is
        // available.
        double latitude = 0;
        double longitude = 0;
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        ApiFactory.getIntertvApi().getNearProgram(latitude, longitude, AppConstants.REQUEST_PARAM, this);
    }

    @Override
    protected void onDataLoaded(LiveMoreProgramPage liveMoreProgramPage) {
        hideEmptyView();
        List<Program> list = liveMoreProgramPage.getPrograms();
        if (list != null && list.size() > 0) {
            // The marker is added to the returned list itself, so that list must accept additions;
            // it goes only after a non-empty result, and an empty or null result is handed to
            // replaceAll unchanged.
            list.add(new NoMoreDataItem());
        }
        adapter.replaceAll(list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onItemClick(int index) {
        // The clicked position is turned back into a program by the adapter before launching.
        ProgramLauncher.launchProgram(getActivity(), adapter.getProgram(index));
    }

    @Override
    public void onLoadMore() {

    }
}
