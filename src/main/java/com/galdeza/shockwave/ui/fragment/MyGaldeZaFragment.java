/*
 * Loads one fixed category page through the cached API and flattens it into a single list. For
 * each channel that has programs, it adds a header row of type 3 and then one row of type 12 per
 * program. onDataLoaded always replaces the whole list, so there is no paging state and nothing to
 * reset on refresh.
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
import com.galdeza.shockwave.model.ChannelItem;
import com.galdeza.shockwave.model.ChannelPage;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.MyGaldeZaAdapter;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.LinkInfoItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramSelectItem;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;

import java.util.ArrayList;
import java.util.List;

public class MyGaldeZaFragment extends BaseLoadFragment<ChannelPage> {
    @BindView(R.id.list)
    RecyclerView listView;

    private MyGaldeZaAdapter adapter;

    /**
     * A fixed path that every loadData request sends.
     */
    private String categoryPath = "yuangongjulebo/";

    public static MyGaldeZaFragment newInstance() {
        return new MyGaldeZaFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new MyGaldeZaAdapter(getActivity());
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        showLoadingState();
        ApiFactory.getCachedIntertvZgwSpApi(getActivity()).getAppIndexPage(categoryPath, AppConstants.REQUEST_PARAM, this);
    }

    @Override
    protected void onDataLoaded(ChannelPage data) {
        hideEmptyView();
        // The adapter gets a newly built list on every load. Rows from an earlier load are never
        // kept.
        adapter.replaceAll(buildItems(data));
    }

    private List<RecyclerItem> buildItems(ChannelPage channelPage) {
        ArrayList<RecyclerItem> items = new ArrayList<RecyclerItem>();

        // A null or empty channel list yields no rows, which clears the adapter.
        if (channelPage.getChannels() != null && channelPage.getChannels().size() > 0) {

            for (ChannelItem channelItem : data.getChannels()) {
                // Channels without programs get no header either. For example, channels with 2, 0
                // and 1 programs produce header, 2 rows, header, 1 row: 5 items in all.
                if (channelItem.getPrograms() != null && channelItem.getPrograms().size() != 0) {
                    // The header row carries the channel title, uses the cid as its link, and sets
                    // the image to the literal "MORE".
                    RecyclerItem moreItem = new LinkInfoItem();
                    moreItem.setType(3);
                    ((LinkInfoItem) moreItem).setTitle(channelItem.getTitle());
                    ((LinkInfoItem) moreItem).setLink(channelItem.getCid());
                    ((LinkInfoItem) moreItem).setImage("MORE");
                    items.add(moreItem);
                    items.addAll(buildProgramItems(channelItem));
                }
            }

        }

        return items;
    }

    private List<RecyclerItem> buildProgramItems(ChannelItem channelItem) {
        ArrayList<RecyclerItem> items = new ArrayList<RecyclerItem>();
        // Program rows keep the order in which the channel returns them.
        for (Program program : channelItem.getPrograms()) {
            RecyclerItem moreItem = new ProgramSelectItem();
            moreItem.setType(12);
            ((ProgramSelectItem) moreItem).setProgram(program);
            items.add(moreItem);
        }

        return items;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }
}
