/*
 * Shows a paged program list for one category id and launches a program when a row is tapped.
 * BaseLoadFragment is used raw, so the overrides cast each ErrorMessage or Object result to
 * LiveMoreProgramPage and send it back through the base handleResponse. The ErrorMessage overload
 * of onDataLoaded forwards to the typed one. cursor is the shared paging state: loadData requests
 * from it, onDataLoaded advances it, onRefresh resets it to 1, and onLoadMore fetches only while
 * it is above 1.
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
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.LiveMoreProgramPage;
import com.galdeza.shockwave.ui.adapter.ProgramListAdapter;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.ProgramLauncher;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MoreListFragment extends BaseLoadFragment implements ProgramListAdapter.OnProgramActionListener {

    @BindView(R.id.list)
    RecyclerView recyclerView;
    private ProgramListAdapter adapter;
    private String cid;

    /**
     * 1 means the first page, which replaces the list instead of appending to it.
     */
    private int cursor = 1;

    @Override
    protected void onDataLoaded(ErrorMessage data) {
        // Any result that is not a LiveMoreProgramPage throws ClassCastException here.
        onDataLoaded((LiveMoreProgramPage) data);
    }

    @Override
    public void handleResponse(ErrorMessage data, Response response) {
        onPageResponse((LiveMoreProgramPage) data, response);
    }

    @Override
    public void success(Object o, Response response) {
        // Success results are routed through onPageResponse, so they reach the same base
        // handleResponse path as handleResponse does.
        onPageResponse((LiveMoreProgramPage) o, response);
    }

    public static MoreListFragment newInstance(String cid) {
        Bundle args = new Bundle();
        args.putString("cid", cid);
        MoreListFragment f = new MoreListFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }

    private void setupList() {
        if (getArguments() != null) {
            // Without arguments, cid stays null and the request is sent with a null category.
            cid = getArguments().getString("cid");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ProgramListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnProgramActionListener(this);
    }

    @Override
    protected void loadData() {
        showLoadingState();
        // Requests 15 items per page, starting at the current cursor.
        ApiFactory.getIntertvApi().getCategoryProgramList(cid, cursor, 15, "new", AppConstants.REQUEST_PARAM, this);
    }

    protected void onDataLoaded(LiveMoreProgramPage data) {
        hideEmptyView();
        // Trace: with cursor 1 the list is replaced and cursor becomes next_cursor, say 16, so
        // onLoadMore fetches again. A page whose programs are all already listed returns early
        // without moving the cursor. If next_cursor is 1 or less, paging stops.
        if (cursor == 1) {
            adapter.replaceAll(data.getPrograms());
        } else {
            // a page that is already listed leaves the cursor as it is
            if (cursor <= 1 || adapter.containsAll(data.getPrograms())) {
                return;
            }
            adapter.addAll(data.getPrograms());
        }
        cursor = data.getNext_cursor();
    }

    public void onPageResponse(LiveMoreProgramPage data, Response response) {
        super.handleResponse(data, response);
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
    }

    @Override
    public void onRefresh() {
        // The cursor is reset before super.onRefresh, so any load it starts begins from the first
        // page.
        cursor = 1;
        super.onRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onItemClick(int position) {
        ProgramLauncher.launchProgram(getActivity(), adapter.getProgram(position));
    }

    @Override
    public void onLoadMore() {
        // Before the first page arrives, or after the server returns a cursor of 1 or less, no
        // further page is requested.
        if (cursor > 1) {
            loadData();
        }
    }
}
