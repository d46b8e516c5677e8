/*
 * Builds the home screen's tab strip and pager from the user's selected channel subscriptions.
 * loadData first shows any saved tabs when a tab version is stored, then calls the channel list
 * API. handleTabResponse rewrites the saved subscriptions and shows them again only when the
 * stored version differs or nothing is selected. setupPagerAdapter maps each subscription's type
 * to a page fragment. EventBus events, handled only while the fragment is resumed, switch tabs,
 * toggle the toolbar and lock pager swiping.
 */
package com.galdeza.shockwave.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.dao.SubscriptionItem;
import com.galdeza.shockwave.model.ChannelTabList;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.eventbus.EventHomeChangeScreen;
import com.galdeza.shockwave.model.eventbus.EventHomeItemChange;
import com.galdeza.shockwave.model.eventbus.EventHomePagerChange;
import com.galdeza.shockwave.model.eventbus.EventHomeViewPagerScroll;
import com.galdeza.shockwave.ui.HomeChannelActivity;
import com.galdeza.shockwave.ui.SubscriptionsActivity;
import com.galdeza.shockwave.ui.base.BaseFragmentPagerAdapter;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.ui.view.HomeViewPager;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.FormatUtil;
import com.galdeza.shockwave.util.ProbeReporter;
import com.galdeza.shockwave.util.SubscriptionUtil;

import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit.client.Response;

public class HomeFragment extends BaseLoadFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.tab_layout)
    protected TabLayout tabLayout;
    @BindView(R.id.view_pager)
    protected HomeViewPager viewPager;
    @BindView(R.id.home_toolbar)
    protected LinearLayout home_toolbar;


    private SubscriptionUtil subscriptionUtil;
    private List<SubscriptionItem> subscriptions;
    private BaseFragmentPagerAdapter<SubscriptionItem> pagerAdapter;
    private AppPreferences prefs;
    private boolean firstLoad = true;
    /**
     * Starts at -1, is set to 0 in onCreate and is set to the selected position in onPageSelected;
     * showTabs reports a probe for the first tab only while it is 0.
     */
    private int currentPage = -1;

    @Override
    protected void onDataLoaded(ErrorMessage errorMessage) {
        showTabs((ChannelTabList) errorMessage);
    }

    @Override
    public void handleResponse(ErrorMessage errorMessage, Response response) {
        handleTabResponse((ChannelTabList) errorMessage, response);
    }

    @Override
    public void success(Object o, Response response) {
        handleTabResponse((ChannelTabList) o, response);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptionUtil = SubscriptionUtil.getInstance(getActivity());
        prefs = AppPreferences.getInstance(getActivity());
        currentPage = 0;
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

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void loadData() {
        if (!loadCachedTabs())
            showLoadingState();
        ApiFactory.getCachedIntertvZgwApi(getActivity()).getChannelList(AppConstants.REQUEST_PARAM, null, this);
    }

    /**
     * Returns true only when a tab version is stored and at least one selected subscription
     * exists, after showing those subscriptions with that version through showData.
     */
    protected boolean loadCachedTabs() {
        List<SubscriptionItem> list = subscriptionUtil.getSelectedItems(true);
        String tabVersion = prefs.getString("tab_version");
        if (tabVersion != null && list != null && list.size() > 0) {
            ChannelTabList data = new ChannelTabList();
            data.setChannels(list);
            data.setVersion(tabVersion);
            showData(data);
            return true;
        } else {
            return false;
        }
    }

    public void handleTabResponse(ChannelTabList response, Response res) {
        stopRefreshing();
        // Success means the errorCode is "0"; anything else, including a null response, shows the
        // error state.
        if (response != null && "0".equals(response.getErrorCode())) {
            // The version compared below is the one stored under cha_ver, which overwrites
            // whatever version the response carried.
            response.setVersion(prefs.getString("cha_ver"));
            String tabVersion = prefs.getString("tab_version");
            List<SubscriptionItem> list = subscriptionUtil.getSelectedItems(true);
            // Refreshes when no tab version is saved, when the saved one differs from cha_ver, or
            // when no subscriptions are selected. For example, a saved tab_version of v1 with
            // cha_ver v2 saves the server channels, rereads the selection and stores v2. With both
            // at v1 and a non-empty selection, the saved tabs stay and nothing is shown again.
            if (FormatUtil.isEmpty(tabVersion) || !tabVersion.equals(response.getVersion()) || (list == null || (list != null && list.size() == 0))) {
                subscriptionUtil.saveSubscriptions(response.getChannels());
                // The selection reread after saving is what gets shown, not the raw server list.
                response.setChannels(subscriptionUtil.getSelectedItems(true));
                prefs.putString("tab_version", response.getVersion());
                showData(response);
            } else {
                return;
            }
        } else {
            showErrorState();
        }
    }

    protected void showTabs(ChannelTabList data) {
        List<SubscriptionItem> channels = data.getChannels();
        // An empty or null channel list shows the reload button instead of tabs.
        if (channels != null && !channels.isEmpty()) {
            hideEmptyView();
            setupPagerAdapter(channels);
            try {
                // Listeners are cleared before this fragment is added again, so repeated showTabs
                // calls register it only once; old page fragments are removed before the new
                // adapter is set.
                viewPager.clearOnPageChangeListeners();
                viewPager.addOnPageChangeListener(this);
                pagerAdapter.removeFragments(viewPager);
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
                // Reports a probe for the first tab using its cid, or its title when the cid is
                // empty.
                if (currentPage == 0) {
                    String cid = subscriptions.get(0).getCid();
                    ProbeReporter.reportAppProbe(getActivity(), "1100",
                            TextUtils.isEmpty(cid) ? subscriptions.get(0).getTitle() : cid);
                }
            } catch (NullPointerException e) {
                Log.e("HomeFragment", "", e);
            }
        } else {
            showReloadButton("暂时没有数据，点击重新加载");
        }
    }

    @OnClick(R.id.channel_seting)
    protected void onChannelSeting() {
        // Uses request code 101; onActivityResult reacts to it only when the result code is 102.
        startActivityForResult(new Intent(getActivity(), SubscriptionsActivity.class), 101);
    }

    private void setupPagerAdapter(List<SubscriptionItem> items) {
        subscriptions = items;
        // The subscription type picks the page: news, link and shortVideo each get their own
        // fragment type. tuijian gets a HomeChannelFragment with best set to true, and any other
        // type gets one with best set to false.
        pagerAdapter = new BaseFragmentPagerAdapter<SubscriptionItem>(getChildFragmentManager(), items) {
            @Override
            public Fragment createFragment(int pos, SubscriptionItem subscriptionItem) {
                Fragment fragment;
                switch (subscriptionItem.getType()) {
                    case "news":
                        fragment = HomeNewsListFragment.newInstance(subscriptionItem.getCid(), subscriptionItem.getTitle());
                        break;
                    case "link":
                        fragment = HomeH5WebFragment.newInstance(subscriptionItem.getTitle(), subscriptionItem.getUrl());
                        break;
                    case "tuijian":
                        fragment = HomeChannelFragment.newInstance(subscriptionItem.getCid(), subscriptionItem.getTitle(), true);
                        break;
                    case "shortVideo":
                        fragment = ShortVideoListFragment.newInstance(subscriptionItem.getCid(), subscriptionItem.getTitle());
                        break;
                    default:
                        fragment = HomeChannelFragment.newInstance(subscriptionItem.getCid(), subscriptionItem.getTitle(), false);
                        break;
                }
                return fragment;
            }

            @Override
            public CharSequence getTitle2(int position, SubscriptionItem subscriptionItem) {
                return subscriptionItem.getTitle();
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the tabs from the saved subscriptions, then jumps to the returned channel when a
        // cid extra is present and either cid or name is non-empty.
        if (requestCode == 101 && resultCode == 102) {
            loadCachedTabs();

            //跳转回频道
            if (data.hasExtra("cid") &&
                    (!TextUtils.isEmpty(data.getStringExtra("cid")) || !TextUtils.isEmpty(data.getStringExtra("name")))) {
                openChannel(data.getStringExtra("cid"), data.getStringExtra("name"));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onEvent(EventHomeItemChange change) {
        // Only HOME_RECOMMEND events are handled here; HomeChannelFragment handles the ones
        // flagged HOME.
        if (change.getFromFlag().equals("HOME_RECOMMEND")) {
            openChannel(change.getCid(), change.getName());
        }
    }

    /**
     * Switches to the tab if the channel is subscribed. Otherwise it opens a standalone channel
     * screen. Matching uses cid only, so a tab with a null cid never matches.
     */
    private void openChannel(String cid, String name){
        boolean haveChannel = false;
        List<SubscriptionItem> list = subscriptionUtil.getSelectedItems(true);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCid() != null && list.get(i).getCid().equals(cid)) {
                viewPager.setCurrentItem(i);
                tabLayout.setScrollPosition(i, 0, true);
                haveChannel = true;
                break;
            }
        }
        if (!haveChannel) {
            Intent intentChannel = new Intent(getActivity(), HomeChannelActivity.class);
            intentChannel.putExtra("cid", cid);
            intentChannel.putExtra("name", name);
            startActivity(intentChannel);
        }
    }

    public void onEvent(EventHomeChangeScreen event) {
        // Full-screen mode hides home_toolbar, and leaving it shows the toolbar again.
        if (event.isFullScreen()) {
            home_toolbar.setVisibility(View.GONE);
        } else {
            home_toolbar.setVisibility(View.VISIBLE);
        }
    }

    public void onEvent(EventHomeViewPagerScroll eventHomeViewPagerScroll) {
        // Lets other screens turn pager swiping on or off through the bus.
        viewPager.setScrollable(eventHomeViewPagerScroll.isCanScroll());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // News list pages are the only ones that do not post EventHomePagerChange.
        if (!(pagerAdapter.getItem(position) instanceof HomeNewsListFragment)) {
            EventBus.getDefault().post(new EventHomePagerChange(position));
        }
        String cid = subscriptions.get(position).getCid();
        Log.e("DevTest", String.valueOf(cid));
        currentPage = position;
        // Records the position and reports a probe with the tab's cid, falling back to its title
        // when the cid is empty.
        ProbeReporter.reportAppProbe(getActivity(), "1100",
                TextUtils.isEmpty(cid) ? subscriptions.get(position).getTitle() : cid);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
