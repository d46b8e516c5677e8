/*
 * Shows one channel's paged news list with an inline video player that can shrink to a small
 * window while the list scrolls and can go full screen on rotation. loadData asks for 15 items
 * starting at nextCursor, and onDataLoaded rebuilds the category chips and search placeholder,
 * then either replaces or appends to programs and stores the server's next cursor for onLoadMore.
 * Tapping play resolves the item's docID into a playable program, and RefreshScrollListener
 * callbacks (smoothScrollTo/scrollTo) move videoParentLayout and switch between small-window and
 * inline mode. resetVideoState is the shared teardown for refresh, close and pager events, and
 * resetLayout enters or leaves full screen while posting EventBus events so the home screen can
 * follow.
 */
package com.galdeza.shockwave.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.ChannelNewsProgram;
import com.galdeza.shockwave.model.MVodDetail;
import com.galdeza.shockwave.model.NewsChannelPage;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.SearchChannelItem;
import com.galdeza.shockwave.model.eventbus.EventHomeChangeScreen;
import com.galdeza.shockwave.model.eventbus.EventHomeCloseVideo;
import com.galdeza.shockwave.model.eventbus.EventHomePagerChange;
import com.galdeza.shockwave.model.eventbus.EventHomeViewPagerScroll;
import com.galdeza.shockwave.model.eventbus.EventVideoShowed;
import com.galdeza.shockwave.ui.SearchActivity;
import com.galdeza.shockwave.ui.adapter.VideoListAdapter;
import com.galdeza.shockwave.ui.base.BaseLoadPlayerFragment;
import com.galdeza.shockwave.ui.view.SmallVideoImageView;
import com.galdeza.shockwave.ui.view.VideoListRecyclerView;
import com.galdeza.shockwave.ui.view.VideoParentLayout;
import com.galdeza.shockwave.util.DensityUtil;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.galdeza.shockwave.util.RefreshScrollListener;
import com.galdeza.shockwave.util.ShareHelper;
import com.galdeza.shockwave.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 频道列表
 */
public class HomeNewsListFragment extends BaseLoadPlayerFragment<NewsChannelPage> implements VideoListAdapter.OnVideoListener,
        SmallVideoImageView.OnImageClickListener, VideoListRecyclerView.OnTouchUpListener, VideoParentLayout.OnSmallVideoListener, RefreshScrollListener.ScrollCallback {
    /**
     * Paging and video alignment are both driven by listeners attached to this list: the
     * RefreshScrollListener and this fragment as touch-up listener.
     */
    @BindView(R.id.list)
    VideoListRecyclerView listView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Container placed over the list at the coordinates reported by scroll callbacks; it also
     * reports small-window close and toggle requests back to this fragment.
     */
    @BindView(R.id.video_parent_layout)
    VideoParentLayout videoParentLayout;
    @BindView(R.id.video_layout)
    RelativeLayout videoLayout;
    /**
     * Controls shown only while the player is in small-window mode and smallVideoVisible is set.
     */
    @BindView(R.id.small_video_surface_layout)
    LinearLayout smallVideoSurfaceLayout;
    @BindView(R.id.closeSmallVideo)
    ImageView closeSmallVideo;
    /**
     * Tapping it scrolls the list back to selectedPosition.
     */
    @BindView(R.id.scrollToCurrent)
    SmallVideoImageView scrollToCurrent;
    @BindView(R.id.play_pause)
    SmallVideoImageView playPause;

    /**
     * Starts parked 50dp above its parent and is slid in and out by animateTranslationY.
     */
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;

    /**
     * Holds one chip per search column; it is emptied and rebuilt on every loaded page.
     */
    @BindView(R.id.classification_layout)
    LinearLayout classification_layout;
    @BindView(R.id.search_text)
    TextView search_text;

    /**
     * Kept so that a new slide can cancel the one still running.
     */
    private ObjectAnimator searchAnimator;

    /**
     * Backing list handed to the adapter; after a first-page load index 0 is a header entry, not a
     * news item.
     */
    private List<ChannelNewsProgram> programs;

    private VideoListAdapter adapter;
    private RefreshScrollListener scrollHelper;

    /**
     * The cursor value that marks a fresh first-page load; onDataLoaded and onLoadMore both compare
     * nextCursor against it.
     */
    private final int firstPage = 1;
    /**
     * Small-window controls hide themselves this long after being shown, via message 1 on
     * hideHandler.
     */
    private final int hideDelayMillis = 5000;

    private String channelId = "";
    private String channelTitle = "";
    /**
     * Cursor for the next request; reset to firstPage on refresh and replaced by the server's next
     * cursor after each accepted page.
     */
    private int nextCursor = 1;
    /**
     * Adapter position of the playing item, or -1 when nothing plays; onPlay ignores a tap on the
     * position already selected.
     */
    private int selectedPosition = -1;
    /**
     * Last surface geometry from the scroll callbacks; exitFullScreen restores the container to
     * it.
     */
    private float surfaceX, surfaceY;
    private int surfaceWidth, surfaceHeight;
    /**
     * Whether the small-window controls are currently shown; hideHandler clears it when the timer
     * fires.
     */
    private boolean smallVideoVisible = false;
    /**
     * Whether the last scroll callback put the player into small-window mode (true) or inline mode
     * (false).
     */
    private boolean smallScreen = false;
    /**
     * True from onPlay until resetVideoState; isAlignAllowed returns it.
     */
    private boolean videoActive = false;

    public HomeNewsListFragment() {
    }

    /**
     * Channel id and title go into the arguments under "cid" and "title", which setupViews reads
     * back.
     */
    public static HomeNewsListFragment newInstance(String channelId, String channelTitle) {
        HomeNewsListFragment fragment = new HomeNewsListFragment();
        Bundle args = new Bundle();
        args.putString("cid", channelId);
        args.putString("title", channelTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    /**
     * Runs on every view creation; programs and adapter are created only when null, so a recreated
     * view reuses the existing list data, while the scroll helper is new each time and is removed
     * again in onDestroyView.
     */
    private void setupViews() {
        if (getArguments() != null) {
            channelId = getArguments().getString("cid");
        }
        if (getArguments() != null) {
            channelTitle = getArguments().getString("title");
        }
        if (programs == null) {
            programs = new ArrayList<>();
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this::onRefresh2);
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.hideTouchView();
            mMediaPlayer.setShowAD(false);
        }
        // Parks the search bar 50dp above its parent until onBottomEdge slides it in.
        searchLayout.setY(-DensityUtil.dpToPx(getActivity(), 50.0F));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(mLayoutManager);
        if (adapter == null) {
            adapter = new VideoListAdapter(getActivity());
        }
        listView.setAdapter(adapter);
        // The helper reports list edges, load-more and video surface positions back through the
        // ScrollCallback methods of this fragment.
        scrollHelper = new RefreshScrollListener(getActivity(), this, swipeRefreshLayout);
        listView.addOnScrollListener(scrollHelper);
        listView.setTouchUpListener(this);
        adapter.setListener(this);
        scrollToCurrent.setOnImageClick(this);
        playPause.setOnImageClick(this);
        videoParentLayout.setOnCloseSmallVideoListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    protected void loadData() {
        // Marks the view as loading; the result arrives in onDataLoaded through this fragment
        // acting as the request callback.
        showLoadingState();
        // Always requests 15 items from the cursor in nextCursor; onDataLoaded decides between
        // replacing and appending based on that same cursor.
        ApiFactory.getCachedIntertvZgwSpApi(getActivity())
                .getNewsList(channelId, nextCursor, 15, AppConstants.REQUEST_PARAM, this);
    }

    /**
     * Example: on a first load nextCursor is 1, so programs becomes the header entry plus the
     * page's items and nextCursor becomes the page's next cursor, say 2. A later onLoadMore
     * fetches cursor 2 and appends the new items. An empty page also returns early, because
     * containsAll of an empty list is true, and nextCursor then stays unchanged.
     */
    @Override
    protected void onDataLoaded(final NewsChannelPage newsChannelPage) {
        hideEmptyView();

        if (classification_layout != null) {
            // The chip row is shown only when the page says it has a search category list.
            boolean searchCategoryList = newsChannelPage.isSearchCategoryList();
            classification_layout.setVisibility(searchCategoryList ? View.VISIBLE : View.GONE);
            classification_layout.removeAllViews();
            if (searchCategoryList) {
                for (SearchChannelItem searchColumn : newsChannelPage.getSearchColumn()) {
                    // Each chip is tagged with its SearchChannelItem so the shared click handler
                    // can read it back and open that classification within this channel.
                    TextView itemView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_search_channel_item, classification_layout, false);
                    itemView.setText(searchColumn.getName());
                    itemView.setTag(searchColumn);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchChannelItem itemData = (SearchChannelItem) v.getTag();
                            ProgramLauncher.openClassification(getActivity(), channelId, channelTitle, itemData);
                        }
                    });
                    classification_layout.addView(itemView);
                }
            }
        }
        if (search_text != null) {
            // A missing placeholder shows as empty text rather than keeping the previous page's
            // hint.
            search_text.setText(newsChannelPage.getPlaceHolder() != null ? newsChannelPage.getPlaceHolder() : "");
        }
        if (nextCursor == firstPage) {
            programs.clear();
            // The header entry built from the search columns, channel id, placeholder and title
            // comes first, so program items start at adapter position 1.
            programs.add(new ChannelNewsProgram(newsChannelPage.getSearchColumn(), channelId, newsChannelPage.getPlaceHolder(), channelTitle));
            programs.addAll(newsChannelPage.getPrograms());
            adapter.replaceAll(programs);
        } else {
            // A cursor below firstPage, or a page whose items are all already listed, ends
            // processing here without changing the list or nextCursor.
            if (nextCursor <= firstPage || programs.containsAll(newsChannelPage.getPrograms())) {
                return;
            }
            programs.addAll(newsChannelPage.getPrograms());
            adapter.replaceAll(programs);
        }
        // onLoadMore fetches again only while this value is above firstPage.
        nextCursor = newsChannelPage.getNext_cursor();
    }

    /**
     * The cursor must be reset before the base refresh runs, otherwise the reload would be treated
     * as a later page and appended.
     */
    // Swipe-to-refresh listener (set above); onRefresh() is taken by the scroll callback.
    public void onRefresh2() {
        // Stops playback and clears the selection before the list content is replaced.
        resetVideoState();
        nextCursor = firstPage;
        super.onRefresh();
    }

    @Override
    protected void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Each show removes any pending message 1 before posting a new one, so repeated shows restart
     * the 5-second timer instead of stacking hides.
     */
    private void updateSmallVideo(boolean visible) {
        smallVideoVisible = visible;
        if (visible) {
            // The controls appear only in small-window mode, even when visible is true.
            smallVideoSurfaceLayout.setVisibility(smallScreen ? View.VISIBLE : View.GONE);
            closeSmallVideo.setVisibility(smallScreen ? View.VISIBLE : View.GONE);
            hideHandler.removeMessages(1);
            hideHandler.sendEmptyMessageDelayed(1, hideDelayMillis);
        } else {
            smallVideoSurfaceLayout.setVisibility(View.GONE);
            closeSmallVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // setupViews adds a fresh scroll listener on every view creation, so the old one must be
        // detached here.
        if (listView != null) {
            listView.removeOnScrollListener(scrollHelper);
        }
        super.onDestroyView();
    }

    @OnClick(R.id.closeSmallVideo)
    void closeSmallVideoClick() {
        onCloseVideo();
    }

    // video list operation
    //---------------------------------------------------------------------------------------------
    @Override
    public void onPlay(int position) {
        // Hides the player and its container until the program detail arrives, then aligns the
        // tapped item to the top of the list and starts the request.
        if (position != selectedPosition) {
            videoParentLayout.setVisibility(View.GONE);
            if (mMediaPlayer != null) {
                mMediaPlayer.mVideoView.setVisibility(View.GONE);
            }
            final Program program = adapter.getItem(position);
            selectedPosition = position;
            videoActive = true;
            scrollHelper.alignItemToTop(listView, position);
            playVideo(program.getDocID());
        }
    }

    /**
     * An empty docID shows the error toast without any network call. Otherwise the program detail
     * is fetched, converted with toProgram and handed to playProgram; a null body and a failed
     * request show the same toast.
     */
    private void playVideo(String docID) {
        if (TextUtils.isEmpty(docID)) {
            ToastUtil.showToast(getActivity(), "此视频无法播放");
        } else {
            ApiFactory.getIntertvZgwApi().getProgramDetail(docID, AppConstants.REQUEST_PARAM, new Callback<MVodDetail>() {
                @Override
                public void success(MVodDetail mVodDetail, Response response) {
                    if (mVodDetail != null) {
                        if (mMediaPlayer != null) {
                            // The player and its container are shown before playback starts.
                            mMediaPlayer.mVideoView.setVisibility(View.VISIBLE);
                            videoParentLayout.setVisibility(View.VISIBLE);
                        }
                        playProgram(mVodDetail.toProgram());
                        // Shows the video view again in case it is still hidden after playProgram
                        // returns.
                        if (mMediaPlayer != null && mMediaPlayer.mVideoView.getVisibility() == View.GONE) {
                            mMediaPlayer.mVideoView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), "此视频无法播放");
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    ToastUtil.showToast(getActivity(), "此视频无法播放");
                }
            });
        }
    }

    @Override
    public void onShare(int position) {
        // The share popup is filled from the item at this position; the share is reported with the
        // item's media and activity ids only after onShareSuccess.
        final Program program = adapter.getItem(position);
        ShareHelper.showSharePopupByType(getActivity(), R.id.player_detail_layout, 1, channelTitle,
                program.getTitle(), program.getSubTitle(), program.isLive(), program.getImg(), program.getPageUrl(), false, new ShareHelper.ShareListener() {
                    @Override
                    public void onShareSuccess() {
                        ShareHelper.reportShare(getActivity(), program.getMediaId(), program.getActivityId());
                    }
                });
    }

    @Override
    public void onItemClick(int position) {
        // Opens the item through ProgramLauncher instead of playing it inline.
        ProgramLauncher.launchProgram(getActivity(), adapter.getItem(position));
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public void onLoadMore() {
        // Does nothing at cursor values of firstPage or below, which covers both a fresh list and
        // a cursor that onDataLoaded did not advance.
        if (nextCursor > firstPage) {
            loadData();
        }
    }

    /**
     * Puts the player into small-window mode and starts the rotation sensor when there is one.
     */
    @Override
    public void smoothScrollTo(int width, int height, float x, float y) {
        if (sensor != null) {
            sensor.start();
        }
        setVideoLayout(true, width, height, x, y);
    }

    /**
     * Puts the player back into inline mode and stops the rotation sensor.
     */
    @Override
    public void scrollTo(int width, int height, float x, float y) {
        sensor.stop();
        setVideoLayout(false, width, height, x, y);
    }

    @Override
    public boolean isAlignAllowed() {
        return videoActive;
    }

    /**
     * Handler created with the default constructor, so it is bound to the looper of the thread
     * that creates the fragment. Any message clears smallVideoVisible; message 1 also hides the
     * small-window controls. onPause removes pending hides.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            smallVideoVisible = false;
            switch (msg.what) {
                case 1:
                    updateSmallVideo(false);
                    break;
            }
        }
    };

    @Override
    public void onTopEdge() {
        // Hides the search bar and parks it 50dp up without animating.
        searchLayout.setVisibility(View.GONE);
        searchLayout.setY(-DensityUtil.dpToPx(getActivity(), 50.0F));
    }

    @Override
    public void onBottomEdge() {
        searchLayout.setVisibility(View.VISIBLE);
        // Slides the search bar down from its own height above into place.
        animateTranslationY(searchLayout, -searchLayout.getHeight(), 0);
    }

    @Override
    public void onRefresh() {
        // Scroll-callback refresh: slides the search bar from its resting place up by its own
        // height.
        searchLayout.setVisibility(View.VISIBLE);
        animateTranslationY(searchLayout, 0, -searchLayout.getHeight());
    }

    /**
     * A running slide is cancelled first so two animators never drive translationY at once; each
     * slide lasts 200 ms.
     */
    private void animateTranslationY(View view, int from, int to) {
        if (searchAnimator != null) {
            searchAnimator.cancel();
        }
        searchAnimator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        searchAnimator.setDuration(200).start();
    }

    @OnClick({R.id.search_btn})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // Needs a loaded page in data, because its placeholder is read here and passed as
                // the "placeholder" extra.
                intent.putExtra("placeHolder", data.getPlaceHolder());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Saves the reported geometry and moves the container there. Example: going from inline
     * (smallScreen false) to small sets smallVideoVisible, so the controls appear and the 5-second
     * hide timer starts. Staying small shows them again only if they are still visible, and inline
     * mode hides both the controller and the controls.
     */
    private void setVideoLayout(boolean small, int width, int height, float x, float y) {
        surfaceX = x;
        surfaceY = y;
        surfaceWidth = width;
        surfaceHeight = height;

        layoutView(videoParentLayout, surfaceX, surfaceY, surfaceWidth, surfaceHeight);

        RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (small && !smallScreen) {
            smallVideoVisible = true;
        }
        smallScreen = small;
        if (smallVideoVisible) {
            updateSmallVideo(true);
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.setImageBackVisibility(false);
        }

        if (small) {
            if (mMediaPlayer != null) {
                mMediaPlayer.showController();
            }
            // In small mode the video fills the container with zero top and right margins.
            videoLayoutParams.topMargin = videoLayoutParams.rightMargin = DensityUtil.dpToPx(getActivity(), 0.0F);
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer.hideController();
            }
            updateSmallVideo(false);
        }

        videoLayout.setLayoutParams(videoLayoutParams);
        // The container is told the new mode and the horizontal position.
        videoParentLayout.updateLayout(small, surfaceX);
    }

    /**
     * Replaces the view's layout params with fresh ones; width and height of -1 equal
     * MATCH_PARENT, which enterFullScreen relies on. The player's height is set to match.
     */
    private void layoutView(View view, float x, float y, int width, int height) {
        ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        view.setLayoutParams(lp);
        view.setX(x);
        view.setY(y);

        if (mMediaPlayer != null) {
            mMediaPlayer.getLayoutParams().height = height;
            mMediaPlayer.setLayoutParams(mMediaPlayer.getLayoutParams());
        }
    }

    /**
     * togglePlay returning true shows the pause icon; a false result or a missing player shows the
     * play icon.
     */
    @Override
    public void onImageClick(View view) {
        switch (view.getId()) {
            case R.id.play_pause: {
                if (mMediaPlayer != null && mMediaPlayer.togglePlay()) {
                    playPause.setImageResource(R.drawable.small_video_pause);
                } else {
                    playPause.setImageResource(R.drawable.small_video_play);
                }
                break;
            }
            case R.id.scrollToCurrent:
                listView.scrollToPosition(selectedPosition);
                break;
        }
    }

    /**
     * Switching home pages stops and hides the inline video.
     */
    public void onEvent(EventHomePagerChange event) {
        resetVideoState();
    }

    public void onEvent(EventHomeCloseVideo event) {
        resetVideoState();
    }

    /**
     * In portrait the player's touch view is hidden whenever a video is shown.
     */
    public void onEvent(EventVideoShowed event) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT && mMediaPlayer != null) {
            mMediaPlayer.hideTouchView();
        }
    }

    @Override
    public void onCloseVideo() {
        resetVideoState();
    }

    /**
     * True when the player is in small-window mode but its controls are currently hidden.
     */
    @Override
    public boolean isSmallWindowActive() {
        return smallScreen && !smallVideoVisible;
    }

    @Override
    public void toggleSmallVideo() {
        updateSmallVideo(!smallVideoVisible);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending hide so the handler does not touch the small-window views while the
        // fragment is paused.
        hideHandler.removeMessages(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sensor != null) {
            sensor.start();
        }
    }

    /**
     * Clearing selectedPosition lets the same item be played again; the player is hidden and
     * stopped, and the rotation sensor is started.
     */
    private void resetVideoState() {
        selectedPosition = -1;
        videoActive = false;
        videoParentLayout.setVisibility(View.GONE);

        if (mMediaPlayer != null) {
            mMediaPlayer.mVideoView.setVisibility(View.GONE);
            mMediaPlayer.stopPlayback();
        }
        if (sensor != null) {
            sensor.start();
        }
    }

    // Play-state hook of the inline player; nothing registers it as a listener.
    public void onPlayStateChanged(boolean playing) {
        // Paused playback is resumed only while the container shows video in inline mode.
        if (!playing && videoParentLayout.isVideoShowing() && !smallScreen && mMediaPlayer != null) {
            mMediaPlayer.resume();
        }
    }

    @Override
    public void onSensorRotate(int sensorOrientation) {
        FragmentManager manager = getFragmentManager();
        // Rotation is applied only when the back stack is empty, so it is ignored while another
        // fragment sits on top.
        if (manager != null && manager.getBackStackEntryCount() == 0) {
            setOrientation(sensorOrientation);
        }
    }

    @Override
    protected void applyLayout(boolean portrait) {
        // Uses the base class's portrait and landscape heights and passes the portrait flag on to
        // setFullScreen.
        if (mMediaPlayer != null) {
            mMediaPlayer.getLayoutParams().height = portrait ? portraitHeight : landscapeHeight;
            mMediaPlayer.setLayoutParams(mMediaPlayer.getLayoutParams());
            mMediaPlayer.setFullScreen(portrait);
        }
    }

    @Override
    protected void resetLayout(BaseLoadPlayerFragment<NewsChannelPage>.PlayerLayoutListener state) {
        super.resetLayout(state);
        // After the base reset, portrait leaves full screen and any other orientation enters it.
        boolean show = orientation == Configuration.ORIENTATION_PORTRAIT;
        if (show) {
            exitFullScreen();
        } else {
            enterFullScreen();
        }
    }

    private void enterFullScreen() {
        // Pauses playback and shows the back image, then tells the home screen through
        // EventHomeChangeScreen(true).
        if (mMediaPlayer != null) {
            mMediaPlayer.hideController();
            mMediaPlayer.pause();
            mMediaPlayer.setImageBackVisibility(true);
        }
        EventBus.getDefault().post(new EventHomeChangeScreen(true));

        searchLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        swipeRefreshLayout.setEnabled(false);

        // With the list, search bar and swipe refresh disabled, the container fills its parent,
        // and EventHomeViewPagerScroll(false) stops page swiping.
        layoutView(videoParentLayout, 0, 0, -1, -1);
        EventBus.getDefault().post(new EventHomeViewPagerScroll(false));
    }

    private void exitFullScreen() {
        if (mMediaPlayer != null) {
            mMediaPlayer.hideTouchView();
            mMediaPlayer.setImageBackVisibility(false);
        }
        // Restores the geometry saved by the last setVideoLayout, then undoes each step of
        // enterFullScreen, re-enabling page swiping last.
        layoutView(videoParentLayout, surfaceX, surfaceY, surfaceWidth, surfaceHeight);
        EventBus.getDefault().post(new EventHomeChangeScreen(false));

        listView.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setEnabled(true);
        EventBus.getDefault().post(new EventHomeViewPagerScroll(true));
    }

}
