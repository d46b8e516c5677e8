/*
 * Shows the TV-station tab as one flat recycler list. loadData requests the index page for "zb/"
 * with this fragment as the callback, and onDataLoaded replaces every adapter item with the list
 * built from the reply. That list holds a banner, then a marquee, then for each channel with
 * programs a header followed by rows shaped by the channel type. While resumed, the fragment
 * listens on EventBus so an EventShowNext refreshes the banner.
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
import com.galdeza.shockwave.model.eventbus.EventShowNext;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerViewAdapter;
import com.galdeza.shockwave.ui.adapter.recycler.item.BannerItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.CheckableProgramItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.LinkInfoItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.MarqueeBannerItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramArrayItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramSelectItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.RefreshCallback;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LiveListFragment extends BaseLoadFragment<ChannelPage> {
    @BindView(R.id.home_list)
    RecyclerView recyclerView;

    private RecyclerViewAdapter adapter;
    /**
     * Points at the banner item from the latest page that had a banner; onEvent uses it to refresh
     * that banner.
     */
    private RefreshCallback bannerControl;

    public static LiveListFragment newInstance() {
        Bundle args = new Bundle();
        LiveListFragment fragment = new LiveListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new RecyclerViewAdapter(getActivity(), true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so events arriving while paused are not
        // delivered here.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadData() {
        showLoadingState();
        ApiFactory.getCachedIntertvZgwApi(getActivity()).getAppIndexPage("zb/", AppConstants.REQUEST_PARAM, this);
    }

    @Override
    protected void onDataLoaded(ChannelPage channelPage) {
        hideEmptyView();
        adapter.replaceAll(buildItems(channelPage));
    }

    /**
     * de.greenrobot EventBus finds this handler by its onEvent name and parameter type.
     */
    public void onEvent(EventShowNext event) {
        if (bannerControl != null) bannerControl.onRefresh();
    }

    /**
     * Item types used: 1 banner, 2 marquee, 3 channel header, then the types chosen in
     * buildChannelItems and buildProgramItems. Sections with null data are skipped.
     */
    private List<RecyclerItem> buildItems(ChannelPage channelPage) {
        List<RecyclerItem> items = new ArrayList<>();

        if (channelPage.getBanner() != null) {
            RecyclerItem item = new BannerItem();
            ((BannerItem) item).setBanners(channelPage.getBanner());
            bannerControl = (RefreshCallback) item;
            item.setType(1);
            items.add(item);
        }
        if (channelPage.getMarquee() != null) {
            RecyclerItem item = new MarqueeBannerItem();
            ((MarqueeBannerItem) item).setMarqueeItems(channelPage.getMarquee());
            item.setType(2);
            items.add(item);
        }
        if (channelPage.getChannels() != null && channelPage.getChannels().size() > 0) {
            for (ChannelItem i : data.getChannels()) {
                // Channels with null or empty program lists get neither a header nor rows.
                if (i.getPrograms() == null || i.getPrograms().size() == 0) {
                    continue;
                }
                RecyclerItem item = new LinkInfoItem();
                item.setType(3);
                ((LinkInfoItem) item).setTitle(i.getTitle());
                ((LinkInfoItem) item).setLink(i.getCid());
                ((LinkInfoItem) item).setImage("MORE");
                items.add(item);

                items.addAll(buildChannelItems(i));
            }
        }
        return items;
    }

    private List<RecyclerItem> buildChannelItems(ChannelItem channelItem) {
        List<RecyclerItem> items = new ArrayList<>();

        // H lays programs out in 2-column rows of type 6 and V in 3-column rows of type 51; M
        // becomes one checkable item of type 11, and A gives one type-4 item per program. Any
        // other type adds nothing, leaving the header above with no rows.
        switch (channelItem.getChannelType()) {
            case "H":
                items.addAll(buildProgramItems(channelItem.getPrograms(), 2, 6));
                break;
            case "V":
                items.addAll(buildProgramItems(channelItem.getPrograms(), 3, 51));
                break;
            case "M":
                RecyclerItem item = new CheckableProgramItem();
                item.setType(11);
                ((CheckableProgramItem) item).setTitle(channelItem.getTitle());
                ((CheckableProgramItem) item).setPrograms(channelItem.getPrograms());
                items.add(item);
                break;
            case "A":
                for (int i = 0; i < channelItem.getPrograms().size(); ++i) {
                    RecyclerItem programItem = new ProgramItem();
                    programItem.setType(4);
                    ((ProgramItem) programItem).setProgram(channelItem.getPrograms().get(i));
                    items.add(programItem);
                }
                break;
        }

        return items;
    }

    /**
     * A "big" program breaks the grid: pending small programs are first flushed into rows, then
     * the big one gets its own type-5 item, so input order is kept. Example with 2 columns and [a,
     * b, big c, d] gives rows [a, b], item c, then row [d, null].
     */
    private List<RecyclerItem> buildProgramItems(List<Program> programs, int columns, int itemType) {
        List<Program> unbindPrograms = new ArrayList<>();
        List<RecyclerItem> items = new ArrayList<>();

        for (Program p : programs) {
            if ("big".equals(p.getPicType())) {
                if (unbindPrograms.size() > 0) {
                    items.addAll(buildRowItems(unbindPrograms, columns, itemType));
                    unbindPrograms.clear();
                }
                //包装上大图
                RecyclerItem i = new ProgramSelectItem();
                ((ProgramSelectItem) i).setProgram(p);
                i.setType(5);
                items.add(i);
            } else {
                unbindPrograms.add(p);
            }
        }
        if (unbindPrograms.size() > 0) {
            items.addAll(buildRowItems(unbindPrograms, columns, itemType));
            unbindPrograms.clear();
        }

        return items;
    }

    private List<RecyclerItem> buildRowItems(List<Program> programs, int columns, int type) {
        List<RecyclerItem> items = new ArrayList<>();
        RecyclerItem item;

        int length = programs.size();
        // Ceiling division: 5 programs in 3 columns gives (5 + 2) / 3 = 2 rows, [p0, p1, p2] and
        // [p3, p4, null], with nulls padding the last row.
        int count = (length + columns - 1) / columns;

        for (int i = 0; i < count; ++i) {
            Program[] row = new Program[columns];
            for (int j = 0; j < columns; ++j) {
                int pos = i * columns + j;
                row[j] = pos < length ? programs.get(pos) : null;
            }
            item = new ProgramArrayItem();
            item.setType(type);
            ((ProgramArrayItem) item).setPrograms(row);
            items.add(item);
        }

        return items;
    }
}
