/*
 * Shows one home channel page as a single vertical list. loadData reads the fragment arguments and
 * requests the page from one of two APIs, and onDataLoaded turns the returned ChannelPage into
 * list items and sets up the search bar and category strip. buildItems lays out the page sections
 * in a fixed order and hands each sub-channel to buildChannelItems. That method picks a layout by
 * channel type and, for grid types, goes through buildProgramItems and buildProgramRows to cut
 * programs into fixed-width rows. The fragment listens on the EventBus only while resumed, to
 * refresh the banner and to open the classification screen for this channel.
 */
package com.galdeza.shockwave.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.ChannelItem;
import com.galdeza.shockwave.model.ChannelPage;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.SearchChannelItem;
import com.galdeza.shockwave.model.eventbus.EventHomeItemChange;
import com.galdeza.shockwave.model.eventbus.EventShowNext;
import com.galdeza.shockwave.ui.SearchActivity;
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
import com.galdeza.shockwave.ui.adapter.recycler.item.SearchChannelListItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.SingleProgramItem;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.DensityUtil;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.galdeza.shockwave.util.ScrollDirectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 频道页面，包括推荐
 */
public class HomeChannelFragment extends BaseLoadFragment<ChannelPage> {

    private static final Map<String, String> categoryIds = new HashMap<>();
    /**
     * View-type ids given to items through setType. The row builders also pass the raw types 6, 51
     * and 11, so a new id here must not collide with those.
     */
    private static final int BANNER_TYPE = 1;
    private static final int MARQUEE_TYPE = 2;
    private static final int LINKINFO = 3;
    private static final int PROGRAM_TYPE = 4;
    private static final int SINGEL_PROGRAM_TYPE = 5;

    /**
     * Created in onViewCreated and refilled as a whole by replaceAll on every load, so items are
     * never patched in place.
     */
    private RecyclerViewAdapter adapter;
    private SparseArray<SingleProgramItem> viewTypes;
    private String channelId;
    private String channelTitle;
    /**
     * Set from the newInstance argument; true sends the request to getAppIndex and false to
     * getAppIndexPage.
     */
    private boolean best;
    @BindView(R.id.home_list)
    RecyclerView recyclerView;
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.search_text)
    TextView search_text;
    @BindView(R.id.classification_layout)
    protected LinearLayout classification_layout;
    /**
     * Banner item from the latest buildItems call whose page had banners; EventShowNext asks it to
     * refresh.
     */
    private RefreshCallback bannerItem;
    /**
     * Kept so that a new slide can cancel the one still running.
     */
    private ObjectAnimator animator;

    // 分区分类
    static {
        categoryIds.put("推荐", "536");
        categoryIds.put("手机电影", "537");
        categoryIds.put("潮体育", "538");
        categoryIds.put("非凡娱乐", "539");
        categoryIds.put("畅娱乐", "540");
        categoryIds.put("e娱乐", "541");
        categoryIds.put("炫韩娱", "542");
        categoryIds.put("i综艺", "543");
    }

    private int rowIndex = 0;

    /**
     * Packs the arguments under the keys cid, title and best. loadData reads them back by the same
     * keys, so renaming a key on one side breaks the other.
     */
    public static HomeChannelFragment newInstance(String cid, String name, boolean best) {
        HomeChannelFragment fragment = new HomeChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putString("title", name);
        bundle.putBoolean("best", best);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_channel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewTypes = new SparseArray<>();
        adapter = new RecyclerViewAdapter(getActivity());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        searchLayout.setY(-DensityUtil.dpToPx(getActivity(), 50.0F));
    }

    /**
     * Attached only for pages whose isSearchCategory is true. Back at the top, the bar is hidden
     * and parked again. onHideControls slides it from -height down to 0 into view, while
     * onShowControls slides it from 0 up to -height out of view.
     */
    private ScrollDirectionListener searchScrollListener = new ScrollDirectionListener() {
        @Override
        public void onShowAtTop() {
            searchLayout.setVisibility(View.GONE);
            searchLayout.setY(-DensityUtil.dpToPx(getActivity(), 50.0F));
        }

        @Override
        public void onHideControls() {
            searchLayout.setVisibility(View.VISIBLE);
            animateTranslationY(searchLayout, -searchLayout.getHeight(), 0);
        }

        @Override
        public void onShowControls() {
            searchLayout.setVisibility(View.VISIBLE);

            animateTranslationY(searchLayout, 0, -searchLayout.getHeight());
        }
    };

    /**
     * Cancels any running slide before starting a new one, so two animators never drive
     * translationY at once; each slide lasts 200 ms.
     */
    private void animateTranslationY(View view, int fromY, int toY) {
        if (animator != null) animator.cancel();
        animator = ObjectAnimator.ofFloat(view, "translationY", fromY, toY);
        animator.setDuration(200).start();
    }

    @OnClick({R.id.search_btn})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("placeHolder", data.getPlaceHolder());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only on events flagged HOME whose cid equals this page's channelId. LinkInfoItem
     * headers built on pages other than tj/ carry that same HOME value as their image.
     */
    public void onEvent(EventHomeItemChange event) {
        if (event.getFromFlag().equals("HOME") && channelId.equals(event.getCid())) {
            ProgramLauncher.openClassification(getActivity(), channelId, channelTitle);
        }
    }


    @Override
    protected void loadData() {
        showLoadingState();
        channelId = getStringArg("cid");
        channelTitle = getStringArg("title");
        best = getBooleanArg("best");
        requestPage();
    }

    /**
     * Passes this fragment as the callback; the response comes back through the base class to
     * onDataLoaded.
     */
    public void requestPage() {
        if (best) {
            ApiFactory.getCachedIntertvZgwApi(getActivity()).getAppIndex(channelId, AppConstants.REQUEST_PARAM, this);
        } else {
            ApiFactory.getCachedIntertvZgwSpApi(getActivity()).getAppIndexPage(channelId, AppConstants.REQUEST_PARAM, this);
        }
    }

    @Override
    protected void onDataLoaded(ChannelPage data) {
        hideEmptyView();
        adapter.replaceAll(buildItems(data));
        if (classification_layout != null) {
            boolean searchCategory = data.isSearchCategoryList();
            classification_layout.setVisibility(searchCategory ? View.VISIBLE : View.GONE);
            // Cleared on every load so that a reload does not append a second set of entries.
            classification_layout.removeAllViews();
            if (searchCategory) {
                for (final SearchChannelItem searchChannelItem : data.getSearchColumn()) {
                    TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_search_channel_item, classification_layout, false);
                    textView.setText(searchChannelItem.getName());
                    // The item rides on the view tag, so the listener reads it back from whichever
                    // view was clicked.
                    textView.setTag(searchChannelItem);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchChannelItem item = (SearchChannelItem) v.getTag();
                            ProgramLauncher.openClassification(getActivity(), channelId, channelTitle, item);
                        }
                    });
                    classification_layout.addView(textView);
                }
            }
        }
        if (search_text != null) {
            // A null placeholder is shown as empty text.
            search_text.setText(data.getPlaceHolder() != null ? data.getPlaceHolder() : "");
        }


        if(searchLayout!=null)
        searchLayout.setVisibility(data.isSearchCategory()?View.VISIBLE:View.GONE);
        if (recyclerView != null) {
            // Removed first so the listener is never added twice, and left off when the new page
            // has no search category.
            recyclerView.removeOnScrollListener(searchScrollListener);
            if (data.isSearchCategory()) {
                recyclerView.addOnScrollListener(searchScrollListener);
            }
        }
    }


    /**
     * Refreshes the banner from the last page built with banners; if no such page has been built,
     * nothing happens.
     */
    public void onEvent(EventShowNext eventShowNext) {
        if (bannerItem != null) bannerItem.onRefresh();
    }

    /**
     * Builds the list from top to bottom: the search channel row when isSearchCategory is set, a
     * banner when its list is non-empty, a marquee whenever it is non-null, then each sub-channel.
     * Each sub-channel adds a LinkInfoItem header followed by that channel's rows. A channel with
     * a null or empty program list adds neither a header nor rows.
     */
    private List<RecyclerItem> buildItems(ChannelPage data) {
        List<RecyclerItem> items = new ArrayList<>();
        if(data.isSearchCategory()){
            items.add(new SearchChannelListItem(0, data.getSearchColumn(), data.getPlaceHolder(), channelId, channelTitle));
        }
        RecyclerItem item;

        if (data.getBanner() != null && data.getBanner().size() > 0) {
            item = new BannerItem();
            ((BannerItem) item).setBanners(data.getBanner());
            bannerItem = (RefreshCallback) item;
            item.setType(BANNER_TYPE);
            items.add(item);
        }

        if (data.getMarquee() != null) {
            item = new MarqueeBannerItem();
            ((MarqueeBannerItem) item).setMarqueeItems(data.getMarquee());
            item.setType(MARQUEE_TYPE);
            items.add(item);
        }

        if (data.getChannels() != null && data.getChannels().size() > 0) {
            // Iterates this.data, the stored page, instead of the parameter. The two are the same
            // object only when onDataLoaded is given the stored page.
            for (ChannelItem channelItem : this.data.getChannels()) {
                if (channelItem.getPrograms() == null || channelItem.getPrograms().size() == 0)
                    continue;
                // The header stores the sub-channel cid as its link and this page's channelId as
                // its desc. Its image value is HOME_RECOMMEND only when channelId is exactly tj/,
                // and HOME otherwise. These are the two flags that HomeFragment and this class
                // test in their EventHomeItemChange handlers.
                item = new LinkInfoItem();
                item.setType(LINKINFO);
                ((LinkInfoItem) item).setTitle(channelItem.getTitle());
                ((LinkInfoItem) item).setLink(channelItem.getCid());
                ((LinkInfoItem) item).setDesc(channelId);
                ((LinkInfoItem) item).setLabel(channelItem.getChannelType());
                ((LinkInfoItem) item).setImage(channelId.equals("tj/") ? "HOME_RECOMMEND" : "HOME");
                items.add(item);
                items.addAll(buildChannelItems(channelItem));
                channelItem.getTitle();
            }

        }
        rowIndex = 0;

        return items;
    }


    /**
     * Picks a layout from the channel type. H gives rows of 2 with type 6, V gives rows of 3 with
     * type 51, and A gives one ProgramItem per program. M gives a single CheckableProgramItem
     * holding the whole list, with type 11. Any other type yields no rows, so that channel shows
     * only its header.
     */
    private List<RecyclerItem> buildChannelItems(ChannelItem channelItem) {
        RecyclerItem item;
        List<RecyclerItem> recyclerItems = new ArrayList<>();
        switch (channelItem.getChannelType()) {
            case "H":
                recyclerItems.addAll(buildProgramItems(channelItem.getPrograms(), 2, 6));
                break;
            case "V":
                recyclerItems.addAll(buildProgramItems(channelItem.getPrograms(), 3, 51));
                break;
            case "A":
                for (int k = 0; k < channelItem.getPrograms().size(); k++) {
                    item = new ProgramItem();
                    item.setType(PROGRAM_TYPE);
                    ((ProgramItem) item).setProgram(channelItem.getPrograms().get(k));
                    recyclerItems.add(item);
                }
                break;
            case "M":
                item = new CheckableProgramItem();
                item.setType(11);
                ((CheckableProgramItem) item).setTitle(channelItem.getTitle());
                ((CheckableProgramItem) item).setPrograms(channelItem.getPrograms());
                recyclerItems.add(item);
                break;
        }
        return recyclerItems;
    }

    // 大图单独成行，其余节目按 span 分组成行
    private List<RecyclerItem> buildProgramItems(List<Program> programs, int span, int type) {
        // Keeps program order. For H with p1 small, p2 small, p3 big and p4 small, it gives the
        // row [p1, p2], then p3 alone, then the row [p4, null]. Each big program first flushes the
        // pending group, so no row spans across it.
        List<Program> groupList = new ArrayList<>();
        List<RecyclerItem> items = new ArrayList<>();
        for (Program item : programs) {
            if ("big".equals(item.getPicType())) {
                if (groupList.size() > 0) {
                    items.addAll(buildProgramRows(groupList, span, type));
                    groupList.clear();
                }
                ProgramSelectItem programSelectItem = new ProgramSelectItem();
                programSelectItem.setProgram(item);
                programSelectItem.setType(SINGEL_PROGRAM_TYPE);
                items.add(programSelectItem);
            } else {
                groupList.add(item);
            }
        }
        // Flushes the programs left after the last big one.
        if (groupList.size() > 0) {
            items.addAll(buildProgramRows(groupList, span, type));
            groupList.clear();
        }
        return items;
    }

    // 每行 span 个节目，不足的位置补 null
    private List<RecyclerItem> buildProgramRows(List<Program> programs, int span, int type) {
        List<RecyclerItem> recyclerItems = new ArrayList<>();
        RecyclerItem item;
        int size = programs.size();
        // Rounds up. For example, 5 programs at span 3 give 5/3 = 1, plus 1 for the remainder of
        // 2, so 2 rows, the second being [p4, p5, null]. An empty list gives 0 rows.
        int count = (size / span) + (size % span >= 1 ? 1 : 0);

        for (int i = 0; i < count; i++) {
            // A new array for each row, so each ProgramArrayItem gets its own array.
            Program[] datas = new Program[span];
            for (int j = 0; j < span; j++) {
                int pos = i * span + j;
                datas[j] = pos < size ? programs.get(pos) : null;
            }

            item = new ProgramArrayItem();
            item.setType(type);
            ((ProgramArrayItem) item).setPrograms(datas);
            recyclerItems.add(item);
        }
        return recyclerItems;
    }
}
