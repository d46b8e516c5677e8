/*
 * Shows a scrolling list of live programs, with an optional banner row on top, and reloads it on a
 * timer while the fragment is resumed. loadData shows the loading state and asks the API for the
 * page, passing this fragment as the callback. success and handleResponse both feed
 * handleProgramsResponse, and onDataLoaded hands the page to showPrograms, which rebuilds the
 * adapter's rows. A Handler message with id refreshMessageId calls onRefresh: onResume arms it,
 * onPause and failure cancel it, and each successful response re-arms it. EventShowNext events are
 * received only between onResume and onPause, and they make the current banner row refresh itself.
 */
package com.galdeza.shockwave.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.AnchorLiveProgramPage;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.eventbus.EventShowNext;
import com.galdeza.shockwave.ui.adapter.AnchorLiveListAdapter;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderAnchorLiveList;
import com.galdeza.shockwave.ui.adapter.recycler.item.BannerBaseItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.RefreshCallback;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.ProgramLauncher;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 直播
 */
public class AnchorLiveListFragment extends BaseLoadFragment implements  HolderAnchorLiveList.ItemActionListener{

    private AnchorLiveListAdapter adapter;
    @BindView(R.id.home_list)
    RecyclerView recyclerView;

    /**
     * Holds the last banner row built by showPrograms. It stays null until a page with banners
     * arrives, and it keeps its old value when a later page has no banner.
     */
    private RefreshCallback bannerItem;


    /**
     * Refresh delay in milliseconds; onActivityCreated overwrites this default with the stored
     * "refreshTime" seconds times 1000, so the 60000 only applies while none is stored.
     */
    private int refreshInterval=60000;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the fragment; on a thread without a Looper the constructor throws.
     */
    private Handler handler;
    private final int refreshMessageId=1;

    public AnchorLiveListFragment() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only refreshMessageId is handled; any other what value is ignored.
                switch (msg.what) {
                    case refreshMessageId:
                        onRefresh();
                        break;
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_list;
    }

    @Override
    protected void onDataLoaded(ErrorMessage data) {
        showPrograms((AnchorLiveProgramPage) data);
    }

    @Override
    protected void loadData() {
        showLoadingState();
        // The fragment itself is the callback, so the reply comes back through success or failure
        // below.
        ApiFactory.getIntertvZgwApi().getUgcLive(AppConstants.REQUEST_PARAM,this);
    }

    
    /**
     * The Bundle stays empty; this class reads no arguments from it.
     */
    public static AnchorLiveListFragment newInstance() {
        Bundle args = new Bundle();

        AnchorLiveListFragment fragment = new AnchorLiveListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        String time=AppPreferences.getInstance(getActivity()).getString("refreshTime");
        // A stored value of "30" gives 30000 ms; a missing value keeps the default. A non-numeric
        // string throws NumberFormatException here.
        refreshInterval=TextUtils.isEmpty(time)?refreshInterval:Integer.valueOf(time)*1000;
        super.onActivityCreated(savedInstanceState);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();

    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);

        // Clearing first keeps at most one refresh queued, even if onResume runs again before the
        // previous one fired.
        handler.removeMessages(refreshMessageId);
        handler.sendEmptyMessageDelayed(refreshMessageId,refreshInterval);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

        // Cancelling here stops reloads while the fragment is not resumed; onResume restarts the
        // countdown from a full refreshInterval.
        handler.removeMessages(refreshMessageId);
    }

    private void initRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AnchorLiveListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Taps on rows come back to onItemSelected.
        adapter.setItemClickListener(this);
    }


    protected void showPrograms(AnchorLiveProgramPage cibn) {
        hideEmptyView();

        List<Program> programs= new ArrayList<>();
        // The banner row is added only when the page has at least one banner, and it then takes
        // position 0. With 2 banners and 5 programs the adapter gets 6 rows.
        if(cibn.getBanner()!=null&&cibn.getBanner().size()>0){
            BannerBaseItem bannerItem=new BannerBaseItem();
            bannerItem.setBanners(cibn.getBanner());
            this.bannerItem= bannerItem;
            bannerItem.setRecyclerViewItemType(1);
            programs.add(bannerItem);
        }
        programs.addAll(cibn.getPrograms());
        // The row list is rebuilt from scratch on every load and handed over whole.
        adapter.replaceAll(programs);


    }


    /**
     * After each successful load while resumed the next reload is scheduled, which forms the
     * refresh loop: load, wait refreshInterval, reload; a paused fragment waits for onResume.
     */
    public void handleProgramsResponse(AnchorLiveProgramPage cibn,Response response){
        super.handleResponse(cibn,response);

        // Removing first drops any refresh still queued from onResume, so the countdown restarts
        // from this response.
        handler.removeMessages(refreshMessageId);
        if (isResumed()) handler.sendEmptyMessageDelayed(refreshMessageId,refreshInterval);

    }


    @Override
    public void handleResponse(ErrorMessage data, Response response) {
        handleProgramsResponse((AnchorLiveProgramPage) data,response);
    }

    @Override
    public void success(Object o, Response response) {
        // Casts the reply to AnchorLiveProgramPage; a body of another type throws
        // ClassCastException here.
        handleProgramsResponse((AnchorLiveProgramPage) o,response);
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);

        // After a failed load no reload stays queued, so the next automatic attempt waits for the
        // next onResume.
        handler.removeMessages(refreshMessageId);
    }

    public void onEvent(EventShowNext eventShowNext) {
        if (bannerItem != null) {
            bannerItem.onRefresh();
        }
    }


    @Override
    public void onItemSelected(int position) {
        ProgramLauncher.launchProgram(getActivity(),adapter.getProgram(position));
    }

    @Override
    public void onMoreClicked() {

    }

}
