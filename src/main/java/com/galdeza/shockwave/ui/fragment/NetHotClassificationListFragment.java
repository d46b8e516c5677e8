/*
 * Shows a paged list of programs for one classification tag passed in through the fragment
 * arguments. newInstance stores the tag, initList reads it and wires up the adapter, and loadData
 * requests page `page` with 15 items. onDataLoaded either replaces the list (page 1) or appends to
 * it, then moves `page` to the server's next cursor. onRefresh resets to page 1, and onMoreClicked
 * fetches the next page.
 */
package com.galdeza.shockwave.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.NetHotClassificationPage;
import com.galdeza.shockwave.ui.adapter.NetHotClassificationListAdapter;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderAnchorLiveList;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.ProgramLauncher;

public class NetHotClassificationListFragment extends BaseLoadFragment<NetHotClassificationPage> implements
                                                                                                 HolderAnchorLiveList.ItemActionListener{

    private NetHotClassificationListAdapter adapter;
    @BindView(R.id.home_list)
    RecyclerView recyclerView;

    private String tag;
    /**
     * Page to request next; 1 means the first page, and also that no further page is known.
     */
    private int page = 1;

    public NetHotClassificationListFragment(){
    }

    public static NetHotClassificationListFragment newInstance(String tag){
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        NetHotClassificationListFragment fragment = new NetHotClassificationListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        initList();
    }

    private void initList(){
        tag = getArguments().getString("tag");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter = new NetHotClassificationListAdapter(getActivity()));
        adapter.setListener(this);
    }

    @Override
    protected void loadData(){
        // With no tag nothing is requested, so the list stays as it is.
        if(!TextUtils.isEmpty(tag)){
            showLoadingState();
            ApiFactory.getIntertvApi().searchAnchors(AppConstants.REQUEST_PARAM, tag, page, 15, this);
        }
    }

    @Override
    protected void onDataLoaded(NetHotClassificationPage page){
        hideEmptyView();
        if(this.page == 1){
            if(page.getPrograms() != null && page.getPrograms().size() > 0){
                 if(adapter != null){
                     adapter.replaceAll(page.getPrograms());
                 }
            }else{
                showReloadButton("暂无数据");
            }
        }else{
            // A page whose programs the adapter already holds is dropped before the cursor is
            // updated, so a repeated response adds no duplicates.
            if(this.page <= 1 || adapter.containsAll(page.getPrograms())){
                return;
            }
            if(adapter != null){
                adapter.addAll(page.getPrograms());
            }
        }
        // Example: a next_cursor of 3 sets page to 3. A cursor of 0 or less sets it to 1, after
        // which onMoreClicked stops loading.
        this.page = page.getNext_cursor() >= 1 ? page.getNext_cursor() : 1;
    }

    @Override
    protected int getLayoutId(){
        return R.layout.fragment_live_list;
    }

    @Override
    public void onItemSelected(int position){
        ProgramLauncher.launchProgram(getActivity(), adapter.getProgram(position));
    }

    @Override
    public void onRefresh(){
        // Reset before super so that the reload asks for the first page and replaces the list
        // instead of appending.
        page = 1;
        super.onRefresh();
    }

    @Override
    public void onMoreClicked(){
        if(this.page > 1){
            loadData();
        }
    }
}
