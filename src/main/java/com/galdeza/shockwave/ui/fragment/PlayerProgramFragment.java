/*
 * Runs the program playback screen. It loads a program's detail by document id, starts playback,
 * and fills a RecyclerView with a detail item, series episodes, related-video modules and paged
 * comments, while sending comments or activity barrage to the player overlay as messages.
 * loadData, the retry event and playMedia all go through loadDetail; onDataLoaded then starts
 * playback and calls loadByType, which builds lists and fetches the first comment page on a worker
 * thread, then rebuilds the adapter, auto-play playlist and player lists on the main thread.
 * Binding the adapter's extra last row pages more comments through commentCursor. EventBus events
 * drive episode selection, next-video, side panels and posting comments.
 */
package com.galdeza.shockwave.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.BarrageItem;
import com.galdeza.shockwave.model.BarragePage;
import com.galdeza.shockwave.model.Comment;
import com.galdeza.shockwave.model.CommentErrorMessage;
import com.galdeza.shockwave.model.CommentList;
import com.galdeza.shockwave.model.DetailModules;
import com.galdeza.shockwave.model.MVodDetail;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.SeriesItem;
import com.galdeza.shockwave.model.eventbus.EventBusRefreshPlayerContent;
import com.galdeza.shockwave.model.eventbus.EventOpenRelatedFragment;
import com.galdeza.shockwave.model.eventbus.EventOpenSeriesFragment;
import com.galdeza.shockwave.model.eventbus.EventPlayNextVideo;
import com.galdeza.shockwave.model.eventbus.EventPlayerRetry;
import com.galdeza.shockwave.model.eventbus.EventProcessMessage;
import com.galdeza.shockwave.model.eventbus.EventSelectionSeries;
import com.galdeza.shockwave.model.eventbus.EventSendMessage;
import com.galdeza.shockwave.model.eventbus.EventShowInput;
import com.galdeza.shockwave.ui.adapter.recycler.DetailProgramAdapter;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.CommentItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.KeyValueItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.PlaceholderItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramGroupItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramListTitleItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.SeriesListItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.TitleItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.VodDetailClickItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.VodListItem;
import com.galdeza.shockwave.ui.base.BaseLoadPlayerFragment;
import com.galdeza.shockwave.ui.base.BasePlayerFragment;
import com.galdeza.shockwave.util.ApiUrlBuilder;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.ConnectivityChangeReceiver;
import com.galdeza.shockwave.util.DesCipher;
import com.galdeza.shockwave.util.FormatUtil;
import com.galdeza.shockwave.util.LogUtils;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 节目播放Fragment
 */
public class PlayerProgramFragment extends BasePlayerFragment<MVodDetail> {

    @BindView(R.id.recyclerview)
    protected RecyclerView recyclerView;
    @BindView(R.id.other)
    protected SwipeRefreshLayout refreshLayout;
    @BindView(R.id.loadmore_progress)
    protected ProgressBar load_progress;

    /**
     * Detail item built most recently by buildSeriesList; setOrientation calls notifyClick on it
     * when the screen returns to portrait.
     */
    private VodDetailClickItem infoItem;
    protected DetailProgramAdapter adapter;
    protected CommentScrollListener scrollListener;
    protected AppPreferences prefs;

    /**
     * Start as the fragment arguments in loadData and are overwritten by playMedia before each new
     * request, so a player retry reloads the program last requested.
     */
    private String docId;
    private String mediaId;
    private String activityId;
    private String title;
    /**
     * Index into data.getSeries(), persisted per media id under "TV_Series_<mediaId>" so playback
     * resumes at the same episode.
     */
    private int seriesIndex;

    /**
     * relatedItems is rebuilt only for LoadData and seriesItems for LoadData and NextVideo;
     * RefreshComment reuses both, so an earlier LoadData must have filled them.
     */
    private List<RecyclerItem> listItems;
    private List<RecyclerItem> relatedItems;
    private List<RecyclerItem> seriesItems;

    @BindView(R.id.text_comment)
    protected TextView text_comment;
    @BindView(R.id.input)
    protected TextView input;
    @BindView(R.id.view_more)
    protected RelativeLayout view_more;
    @BindView(R.id.view_title)
    protected TextView view_title;
    @BindView(R.id.input_layout)
    protected View input_layout;

    /**
     * Chooses how much loadByType rebuilds: LoadData rebuilds related modules and series,
     * NextVideo only series, RefreshComment only the comments.
     */
    private enum LoadType {
        LoadData,
        NextVideo,
        RefreshComment
    }

    /**
     * 下一集视频序号
     */
    private int nextIndex = 1;
    /**
     * 评论分页, 下次从第几页加载
     */
    private int commentCursor = 1;

    /**
     * RecyclerView第一个可见Item的位置，决定输入框的显示
     */
    private int scrollOffset = 0;
    /**
     * 评论在RecyclerView中开始的位置
     */
    private int commentStartPos = 0;

    /**
     * 自动播放播放列表
     */
    private List<Program> playlist = new ArrayList<>();
    /**
     * 自动播放顺序（对应模块ID）
     */
    private List<String> autoPlayOrder = Arrays.asList("benqikandian", "wangqihuikan", "xiangguanshipin");
    /**
     * 自动播放优先级（对应模块类型编号）
     */
    private int[] autoPlayPriority = new int[]{24, 29, 25};

    /**
     * 相关模块类型与其在相关列表中的下标
     */
    private Map<Integer, Integer> indexByType = new HashMap<>();

    /**
     * 当前选中的相关视频模块
     */
    private RecyclerItem selectedItem = null;

    /**
     * 评论区加载更多合并到列表中的按钮
     */
    private TitleItem loadMoreItem = new TitleItem();

    /**
     * 每次加载评论的条数
     */
    private int pageSize = 20;
    /**
     * Size of the first comment page fetched by fetchComments; later pages in loadMoreComments use
     * pageSize.
     */
    private int commentPageSize = 20;

    /**
     * 初始化
     */
    public static PlayerProgramFragment newInstance(String docId, String mediaId, String activityId, String title) {
        // The argument keys must match the ones loadData reads back with getStringArg.
        PlayerProgramFragment fragment = new PlayerProgramFragment();
        Bundle args = new Bundle();
        args.putString("docID", docId);
        args.putString("mediaID", mediaId);
        args.putString("title", title);
        args.putString("activityId", activityId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_program_player;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scrollListener = new CommentScrollListener();
        prefs = AppPreferences.getInstance(getActivity());
        // The adapter shows one extra trailing row holding loadMoreItem after the real items;
        // binding that row is what pages in more comments.
        adapter = new DetailProgramAdapter(getActivity()) {
            /**
             * 最后一个位置显示加载更多项loadMoreItem，其余位置为原数据（节目/评论）
             */
            @Override
            public RecyclerItem getItem(int position) {
                return resolveItem(position);
            }

            public RecyclerItem resolveItem(int position) {
                // data.size() is one past the last real item, which only the extra row added by
                // getItemCount can reach.
                if (position == data.size()) {
                    return loadMoreItem;
                } else {
                    return super.getItem(position);
                }
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                //到达最后一个Item，判断是否需要加载更多
                if (position == getItemCount() - 1) {
                    loadMoreComments();
                }
            }

            /**
             * 有数据时Item的数量为实际数据总数+1，否则为0
             */
            @Override
            public int getItemCount() {
                int count = super.getItemCount();
                // With 5 real items the count is 6 and position 5 is loadMoreItem; an empty list
                // shows no rows at all, not even the load-more row.
                return count > 0 ? count + 1 : 0;
            }
        };
    }

    /**
     * OnResume时刷新相关列表，重绘最新播放选中的RelatedItem内容
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws the related item marked as playing, which can change while another screen is
            // on top.
            adapter.refreshSelectedItem();
        }
    }

    /**
     * 初始化控件
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(scrollListener);

        //显示评论标题
        view_more.setVisibility(View.VISIBLE);
        text_comment.setVisibility(View.VISIBLE);
        // The fragment itself handles pull-to-refresh through onRefresh.
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void loadData() {
        showLoadingState();

        // Arguments are read again on every load, so anything playMedia stored in these fields is
        // replaced by the original arguments.
        mediaId = getStringArg("mediaID");
        activityId = getStringArg("activityId");
        title = getStringArg("title");
        docId = getStringArg("docID");

        loadDetail(docId, this);
    }

    //播放器重试，重新加载视频
    public void onEvent(EventPlayerRetry event) {
        // Reloads the current docId with the fragment as callback, taking the same path as the
        // first load.
        loadDetail(docId, this);
    }

    private void loadDetail(String docID, Callback<MVodDetail> callback) {
        // Comment input in the player is switched off during loading; onDataLoaded and playMedia
        // set it back to Comment once a program plays.
        mMediaPlayer.getController().setInputMsgType(null);

        // An empty id shows the error state without any request.
        if (TextUtils.isEmpty(docID)) {
            this.showErrorState();
        } else {
            ApiFactory.getIntertvZgwApi().getProgramDetail(docID,
                    AppConstants.REQUEST_PARAM, callback);
        }
    }

    /**
     * 数据加载完毕
     */
    @Override
    protected void onDataLoaded(MVodDetail vodDetail) {
        // Returns early when the fragment is detached or the program is not online, so nothing
        // plays and no lists are built.
        if (getActivity() == null || !isProgramOnline(vodDetail.getStatus()))
            return;

        // Writes go to data, the field holding the current detail, while the checks above read
        // vodDetail.
        data.setActivityId(activityId);

        if (vodDetail.isSeries() && vodDetail.getSeries() != null && vodDetail.getSeries().size() > 0) {
            // Gaps in episode numbers are filled first so the saved index lines up with episode
            // positions in the list.
            fillSeriesGaps(data.getSeries());
            //获取视频播放进度
            seriesIndex = prefs.getInt("TV_Series_" + data.getMediaId());
            data.setSeriesIndex(seriesIndex);
            //获取指向进度的视频地址
            SeriesItem item = data.getSeries().get(seriesIndex);
            data.setVideoPath(item.getVideoPath());
            data.setDownloadPath(item.getDownloadPath());

        }
        // Playback starts before the lists are loaded, so the video does not wait for the blocking
        // related and comment requests.
        playProgram(vodDetail.toProgram());

        mMediaPlayer.getController().setInputMsgType(EventShowInput.MsgType.Comment);

        // Builds the screen list and loads the overlay messages in parallel: loadByType on a
        // worker thread, the comment or barrage request asynchronously.
        loadByType(LoadType.LoadData);
        loadCommentsAndBarrage();
    }

    @Override
    protected void setOrientation(int mOrientation) {
        super.setOrientation(mOrientation);
        //通知剧集控制器刷新状态
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT && infoItem != null) {
            infoItem.notifyClick();
        }
    }

    /**
     * 分类型加载评论、相关视频、剧集等
     * 可分别处理
     */
    private void loadByType(final LoadType loadType) {
        // The map step runs on a new thread and makes blocking network calls (related modules and
        // first comment page); the subscriber then touches views and the adapter on the main
        // thread.
        Observable.just(loadType)
                .subscribeOn(Schedulers.newThread())
                .map(new Func1<LoadType, CommentList>() {
                    @Override
                    public CommentList call(LoadType loadType) {

                        switch (loadType) {
                            case LoadData:
                                // LoadData deliberately falls through into NextVideo, so a full
                                // load rebuilds both related modules and series. nextIndex is
                                // reset to 1 because playlist index 0 is normally the current
                                // program.
                                nextIndex = 1;
                                relatedItems = buildRelatedModules();
                                //刷新电视剧剧集Item
                            case NextVideo:
                                seriesItems = buildSeriesList();
                                break;
                        }
                        //fetchComments blocking thread 
                        return fetchComments();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CommentList>() {
                    @Override
                    public void call(CommentList commentList) {
                        onCommentsLoaded(commentList);
                    }

                    public void onCommentsLoaded(CommentList comment) {

                        // The fragment may have been detached while the worker was blocked.
                        if (getActivity() == null)
                            return;

                        hideEmptyView();
                        stopRefreshing();

                        // Order is series items, related modules, then comment header, placeholder
                        // and comments.
                        listItems = new ArrayList<RecyclerItem>();
                        //Load All Data And Notify
                        listItems.addAll(seriesItems);
                        listItems.addAll(relatedItems);

                        //评论起始位置紧跟在剧集与相关视频之后
                        commentStartPos = listItems.size();

                        //重置加载更多为空
                        loadMoreItem.onTitleChanged("");

                        // A null result means the first comment page failed; the comment section
                        // is then left out and commentCursor keeps its old value.
                        if (comment != null) {
                            final String count = ToastUtil.formatCount(comment.getTotal_columns());
                            setCommentTitle(count);
                            // A next cursor below 2 is treated as no further page, here and in
                            // loadMoreComments.
                            commentCursor = comment.getNext_cursor();
                            //分隔符
                            listItems.add(new KeyValueItem("评  论", "" + count));
                            listItems.add(new PlaceholderItem());
                            if (comment.getComments() != null) {
                                for (Comment cc : comment.getComments()) {
                                    CommentItem commentItem = new CommentItem(cc);
                                    listItems.add(commentItem);
                                }
                            }
                            if (comment.getComments() != null && comment.getComments().size() != 0) {
                                if (commentCursor < 2) {
                                    loadMoreItem.onTitleChanged("- 没有更多评论了 -");
                                } else {
                                    loadMoreItem.onTitleChanged("");
                                }
                            } else {
                                loadMoreItem.onTitleChanged("咦，还木有人评论，赶紧抢沙发~");
                            }
                        }

                        adapter.replaceAll(listItems);

                        //查找正在播放的相关视频
                        selectedItem = null;
                        playlist.clear();
                        indexByType.clear();
                        //记录每种相关模块在列表中的位置
                        for (final RecyclerItem item : relatedItems) {
                            // Maps each module type to its position in relatedItems; if two
                            // modules share a type, the later one wins.
                            indexByType.put(item.getType(), relatedItems.indexOf(item));
                        }
                        // Must run after indexByType is filled, since it looks modules up by type.
                        pickPlaylist();
                        //相关视频等列表刷新
                        updatePlayerRelated();

                        //恢复播放状态
                        if (selectedItem != null) {
                            // Marks the current media in the module chosen as playlist.
                            selectedItem.playNext(data.getMediaId());
                        }
                    }
                });
    }

    /**
     * 单独加载弹幕
     */
    private void loadCommentsAndBarrage() {
        // Clears old overlay messages before loading those for the new program.
        mMediaPlayer.clearBarrage();
        // Without an activity id, up to 500 ordinary comments from page 1 are replayed on the
        // player through CommentCallback; with one, activity barrage is requested instead.
        if (FormatUtil.isEmpty(data.getActivityId()))
            ApiFactory.getCommentApi().readAllCommentsAsync(data.getDocID(), 1, "003_003", 500, AppConstants.REQUEST_PARAM, new CommentCallback());
        else {
            // The activity barrage query string is DES-encrypted with DesCipher and sent in place
            // of plain parameters.
            String param = String.format("plat=a&uuid=%s&mediaId=%s&activityId=%s&page=1&pageSize=%s", AppConstants.packageKey, mediaId, data.getActivityId(), 500);
            final String key = "YOUR_KEY";
            String des = DesCipher.encrypt(param, key);
            //活动的弹幕数据
            ApiFactory.getMobileHdApi().getBarrage("003_003", des, new BarrageCallback());
        }
    }

    /**
     * 构建剧集数据列表，刷新点播相关数据
     */
    private List<RecyclerItem> buildSeriesList() {
        // Position 0 is always the detail item; for a series position 1 is the episode list, which
        // the episode-selection handler replaces by index.
        List<RecyclerItem> layoutItems = new ArrayList<>();
        if (data.isSeries()) {
            //节目详情
            layoutItems.add(infoItem = new VodDetailClickItem(data));
            //剧集播放
            layoutItems.add(new SeriesListItem(data.getMediaId(), data.getSeries(), data.getMamSeriesSum()));
        } else {
            //节目详情
            layoutItems.add(infoItem = new VodDetailClickItem(data));
        }
        return layoutItems;
    }


    /**
     * 构建相关视频模块
     */
    private List<RecyclerItem> buildRelatedModules() {
        // Blocking: makes one synchronous request per recognised module, so it must only run off
        // the main thread, as loadByType does.
        List<RecyclerItem> layoutItems = new ArrayList<>();
        if (data.getModules() != null) {
            boolean originalGroup = true;
            int vodListIndex = -1;
            for (DetailModules related : data.getModules()) {
                // A module matches when the literal ends with its id; items are added in the order
                // the server lists the modules.
                if ("xiangguanshipin".endsWith(related.getId())) {
                    List<MVodDetail> mVodDetailList = null;
                    try {
                        mVodDetailList = ApiFactory.getIntertvZgwApi().
                                getProgramRelative(data.getMediaId(), data.getCmsColumnID(), AppConstants.REQUEST_PARAM).getPrograms();
                    } catch (Exception e) {
                        Log.e("PlayerProgramFragment", "Bottom Exception ", e);
                    }
                    if (mVodDetailList != null && mVodDetailList.size() > 0) {
                        // Remembers where the related-video list sits so the current program can
                        // be prepended after the loop.
                        vodListIndex = layoutItems.size();
                        layoutItems.add(new VodListItem(related.getTitle(), mVodDetailList));
                    }
                } else if ("benqikandian".endsWith(related.getId())) {
                    List<Program> mProgramList = null;
                    try {
                        mProgramList = ApiFactory.getIntertvApi()
                                .getBackPlayFocus(data.getDocID(), AppConstants.REQUEST_PARAM).getPrograms();
                    } catch (Exception e) {
                        Log.e("PlayerProgramFragment", "Focus Exception ", e);
                    }
                    if (mProgramList != null && mProgramList.size() > 0) {
                        layoutItems.add(new ProgramGroupItem(related.getTitle(), mProgramList));
                        originalGroup = false;
                    }
                } else if ("wangqihuikan".endsWith(related.getId())) {
                    List<Program> mProgramList = null;
                    try {
                        mProgramList = ApiFactory.getIntertvApi()
                                .getBackPlay(data.getDocID(), AppConstants.REQUEST_PARAM).getPrograms();
                    } catch (Exception e) {
                        Log.e("PlayerProgramFragment", "BackPlay Exception ", e);
                    }
                    if (mProgramList != null && mProgramList.size() > 0) {
                        //将当前节目信息插入首位
                        mProgramList.add(0, data.toProgram());

                        layoutItems.add(new ProgramListTitleItem(related.getTitle(), mProgramList));
                        originalGroup = false;
                    }
                }
            }
            //没有本期看点与往期回看时,将源节目详情插入相关视频列表首位
            if (originalGroup && vodListIndex != -1) {
                ((VodListItem) layoutItems.get(vodListIndex)).getVodDetails().add(0, data);
            }
        }
        return layoutItems;
    }

    /**
     * 自动与手动第一次加载评论
     */
    private CommentList fetchComments() {
        // Blocking call for the first comment page; any exception, including one from a missing
        // error code, is caught and turns into null.
        try {
            CommentList cmt = ApiFactory.getCommentApi().
                    readAllComments(data.getDocID(), 1, "003_003", commentPageSize, AppConstants.REQUEST_PARAM);
            // Only error code "0" counts as success; any other result gives null, which makes
            // onCommentsLoaded skip the comment section.
            if (cmt != null && cmt.getErrorCode().equals("0")) {
                return cmt;
            }
        } catch (Exception e) {
            Log.e("PlayerProgramFragment", "Comment Exception ", e);
        }
        return null;
    }

    /**
     * 根据自动轮播策略计算播放列表
     */
    private void pickPlaylist() {
        // 根据指定的顺序分配优先级列表
        List<Integer> priority = new ArrayList<>();
        // Example: playAuto "wangqihuikan" is at position 1 in autoPlayOrder, so priority becomes
        // 29, 24, 25; an unknown value keeps 24, 29, 25.
        int order = autoPlayOrder.indexOf(data.getPlayAuto());
        if (order != -1) {
            priority.add(autoPlayPriority[order]);
        }
        for (int p : autoPlayPriority) {
            if (!priority.contains(p)) {
                priority.add(p);
            }
        }
        // 按优先级选择播放列表
        for (int p : priority) {
            // Only the first priority type present in the list is used; its items are appended to
            // playlist, which the caller has already cleared.
            if (indexByType.containsKey(p)) {
                // 只取优先级最高的一个模块作为播放列表
                final RecyclerItem item = relatedItems.get(indexByType.get(p));
                // Each cast assumes the item class that buildRelatedModules creates for that
                // module.
                switch (p) {
                    case 24:
                        for (Program program : ((ProgramGroupItem) item).getPrograms()) {
                            playlist.add(program);
                        }
                        break;
                    case 25:
                        for (MVodDetail vod : ((VodListItem) item).getVodDetails()) {
                            playlist.add(vod.toProgram());
                        }
                        break;
                    case 29:
                        for (Program program : ((ProgramListTitleItem) item).getPrograms()) {
                            playlist.add(program);
                        }
                        break;
                }
                // The chosen module becomes selectedItem, which onCommentsLoaded uses to mark the
                // playing entry.
                selectedItem = item;
                break;
            }
        }
    }

    /**
     * 按固定优先级选出相关视频模块，更新播放器的选集与相关列表
     */
    private void updatePlayerRelated() {
        RecyclerItem mSelectRelatedItem = null;
        // Uses the fixed order 24, 29, 25 and ignores playAuto, so the player's related list may
        // come from a different module than the playlist; it is null when no module exists.
        for (int p : autoPlayPriority) {
            if (indexByType.containsKey(p)) {
                mSelectRelatedItem = relatedItems.get(indexByType.get(p));
                break;
            }
        }
        //更新电视剧选集
        mMediaPlayer.getController().setSeriesList(data.getSeries());
        //更新相关视频
        mMediaPlayer.getController().setRelatedList(mSelectRelatedItem);
    }

    /**
     * toolbar选集
     * 更新电视剧剧集及正在播放的地址
     */
    public void onEvent(EventSelectionSeries event) {
        // Saves the episode so onDataLoaded resumes here on the next load of this media.
        seriesIndex = event.getSeries();
        SeriesItem seriesItem = data.getSeries().get(seriesIndex);
        //保存视频的播放进度
        prefs.putInt("TV_Series_" + data.getMediaId(), seriesIndex);
        //根据视频的索引获取视频地址
        data.setVideoPath(seriesItem.getVideoPath());
        //更新下载地址
        data.setDownloadPath(seriesItem.getDownloadPath());
        //更新上一次点击位置
        data.setSeriesIndex(seriesIndex);

        //更新选集列表Item选中效果，采用更新一个Item的局部刷新方式，不影响标题
        adapter.setItem(new SeriesListItem(data.getMediaId(), data.getSeries(), data.getMamSeriesSum()), 1);
        //播放视频
        playProgram(data.toProgram());
    }

    /**
     * 播放下一个视频
     * 连续播放/电视剧
     */
    public void onEvent(EventPlayNextVideo event) {
        if (data.isSeries()) {
            // 还有下一集时切换到下一集
            if (data.getSeriesIndex() + 1 < data.getSeries().size()) {
                // Posts an episode selection that the handler above applies like a tap in the
                // episode list.
                EventBus.getDefault().post(new EventSelectionSeries((data.getSeriesIndex() + 1)));
            }
        } else {
            // 从当前播放列表中取下一个视频播放
            if (AppConstants.playAuto && playlist.size() > 0 && (nextIndex >= 0) && nextIndex < playlist.size()) {
                Program nextVideo = playlist.get(nextIndex);
                // Flag 2 sends playMedia down the playlist path, which recomputes nextIndex for
                // the new program.
                playMedia(nextVideo.getDocID(), nextVideo.getMediaId(), 2);
            }
        }
    }

    /**
     * 将相关视频列表给RelatedFragment
     */
    public void onEvent(EventOpenRelatedFragment event) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment recommendFragment = fragmentManager.findFragmentById(R.id.mediaplayer_interaction_layout);
        // Only one panel can occupy the container; the back-stack entry lets isOrientationLocked
        // close it.
        if (recommendFragment == null) {
            recommendFragment = PlayerRelatedFragment.newInstance(event.getList());
            transaction.add(R.id.mediaplayer_interaction_layout, recommendFragment);
            transaction.addToBackStack((String) null);
            transaction.commit();
        }
    }

    /**
     * 将选集列表给SeriesFragment
     */
    public void onEvent(EventOpenSeriesFragment event) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment seriesFragment = fragmentManager.findFragmentById(R.id.mediaplayer_interaction_layout);
        if (seriesFragment == null) {
            // Opens the episode panel at the current seriesIndex.
            seriesFragment = PlayerSeriesFragment.newInstance(seriesIndex, event.getList(), data.getMamSeriesSum());
            transaction.add(R.id.mediaplayer_interaction_layout, seriesFragment);
            transaction.addToBackStack((String) null);
            transaction.commit();
        }
    }

    /**
     * 评论区发送按钮事件
     */
    public void onEvent(final EventSendMessage event) {
        // Only comment-type input is posted; other message types are ignored here.
        if (event.getMessageType() == EventShowInput.MsgType.Comment) {
            String postComment = ApiUrlBuilder.signComment(getActivity(), data.getDocID(), event.getMessage());
            ApiFactory.getCommentApi().insertComment("003_003", postComment,
                    new Callback<CommentErrorMessage>() {
                        @Override
                        public void success(CommentErrorMessage commentMessage, Response response) {
                            if (getActivity() == null) {
                                return;
                            }
                            handleSendResponse(commentMessage, response);
                        }

                        public void handleSendResponse(CommentErrorMessage commentMessage, Response response) {
                            if (commentMessage != null) {
                                if (commentMessage.getErrorCode().equals("0")) {
                                    try {
                                        // A positive number in data shows a toast; data that is
                                        // not a number is ignored and the comment still counts as
                                        // posted.
                                        final int i = Integer.parseInt(commentMessage.getData());
                                        if (i > 0)
                                            ToastUtil2.showToast(R.string.toast_msg_share_success, getActivity(), commentMessage.getData());
                                    } catch (Exception e) {
                                    }
                                    // RefreshComment reloads only the comments, reusing the series
                                    // and related lists.
                                    loadByType(LoadType.RefreshComment);
                                    LogUtils.logDebug("insert comment success");

                                    //发送消息到播放器刷新已发送
                                    EventBus.getDefault().post(new EventProcessMessage("", event.getMessage(), true));
                                } else {
                                    ToastUtil.showToast(getActivity(), commentMessage.getErrorMessage());
                                }
                            } else {
                                ToastUtil.showToast(getActivity(), "评论失败，请重试");
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (getActivity() == null) {
                                return;
                            }
                            LogUtils.logDebug("insert comment fail");
                            ToastUtil.showToast(PlayerProgramFragment.this.getActivity(), "评论失败，请重试");
                        }
                    }
            );
        }
    }

    /*
     * 播放列表点击事件
     */
    public void onEvent(EventBusRefreshPlayerContent item) {
        playMedia(item.getItem().getDocID(), item.getItem().getMediaId(), item.getFlag());
    }

    /**
     * @param docID   播放当前播放列表docID
     * @param mediaID 播放当前播放列表mediaID
     * @param flag    播放标识(是否播放)
     */
    public void playMedia(final String docID, final String mediaID, final int flag) {
        if (getActivity() == null)
            return;

        // Network type 0 is treated as no connection.
        int noNetState = ConnectivityChangeReceiver.getNetworkType(getActivity());
        if (noNetState == 0) {
            ToastUtil.showToast(getActivity(), R.string.toast_msg_no_network);
            return;
        }
        //同一节目不重复加载
        if (data != null && data.getDocID().equals(docID)) {
            return;
        }

        // Stored before the request so a player retry targets the new program.
        this.mediaId = mediaID;
        this.docId = docID;

        loadDetail(docID, new Callback<MVodDetail>() {

            @Override
            public void success(MVodDetail detail, Response response) {
                handleDetailResponse(detail, response);
            }

            public void handleDetailResponse(MVodDetail mVodDetail, Response response) {
                if (getActivity() == null || mVodDetail == null)
                    return;
                // Status "1" means online; otherwise a toast is shown and the current program
                // stays.
                if (!mVodDetail.getStatus().equals("1")) {
                    ToastUtil2.showToast(getActivity(), "抱歉，该节目已下线！");
                } else {
                    // isSeries is read from the previous program before data is replaced. Coming
                    // from a series, or with flag 1, the full onDataLoaded path runs and rebuilds
                    // the related modules.
                    boolean isSeries = data.isSeries();
                    data = mVodDetail;
                    if (isSeries || flag == 1) {
                        //更新下一集播放数据
                        onDataLoaded(mVodDetail);
                        return;
                    }

                    String docId = TextUtils.isEmpty(mVodDetail.getDocID()) ? "" : mVodDetail.getDocID();

                    int i = 0;
                    for (Program program : playlist) {
                        // Finds the last playlist entry with this docID; when none matches i stays
                        // 0. Example: playlist A, B, C and B loaded gives i 1 and nextIndex 2, so
                        // the next event plays C.
                        i = (docId.equals(program.getDocID())) ? playlist.indexOf(program) : i;
                    }
                    nextIndex = (i + 1);

                    playProgram(mVodDetail.toProgram());

                    mMediaPlayer.getController().setInputMsgType(EventShowInput.MsgType.Comment);

                    // NextVideo keeps the related modules and nextIndex and rebuilds only series
                    // items and comments.
                    loadByType(LoadType.NextVideo);
                    loadCommentsAndBarrage();

                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    public void onRefresh() {
        // Without a loaded program there is nothing to refresh, so only the spinner stops.
        if (data == null) {
            stopRefreshing();
        } else {
            loadByType(LoadType.LoadData);
        }
    }

    protected void loadMoreComments() {
        //只有存在下一页时，才会触发网络请求
        if (commentCursor > 1) {
            ApiFactory.getCommentApi().readAllCommentsAsync(data.getDocID(), commentCursor,
                    "003_003", pageSize, AppConstants.REQUEST_PARAM, commentCallback);
            //设置加载转圈
            load_progress.setVisibility(View.VISIBLE);
        }
    }

    //评论相关处理，加入列表尾部
    private Callback<CommentList> commentCallback = new Callback<CommentList>() {

        @Override
        public void success(CommentList commentList, Response response) {
            handleCommentResponse(commentList, response);
        }

        public void handleCommentResponse(CommentList comment, Response response) {
            List<RecyclerItem> commentItems = new ArrayList<>();
            // With the cursor still at 1 the page is treated as the first, so a header and
            // placeholder go before its comments.
            if (commentCursor == 1) {
                //首先添加评论分隔符
                final String count = ToastUtil.formatCount(comment.getTotal_columns());
                commentItems.add(new KeyValueItem("评  论", count));
                //增加评论初始下标
                commentStartPos = commentItems.size() + adapter.getItemCount() - 1;
                setCommentTitle(count);
                commentItems.add(new PlaceholderItem());
            }
            if (comment.getComments() != null) {
                for (Comment cc : comment.getComments()) {

                    // Comments whose id already appears in the adapter are skipped, so a page
                    // overlapping earlier rows adds no duplicates.
                    if (isCommentShown(cc, adapter.getData())) {
                        continue;
                    }
                    CommentItem commentItem = new CommentItem(cc);
                    commentItems.add(commentItem);
                }
            }

            //判断adapter最终添加进来的数据
            if (commentItems.size() > 0) {
                adapter.addAll(commentItems);
            }
            //如果第一页评论就是最后一页，到底了
            if (commentCursor == 1 && (comment.getComments() == null || comment.getComments().size() == 0)) {
                loadMoreItem.onTitleChanged("咦，还木有人评论，赶紧抢沙发~");
            } else if (comment.getNext_cursor() < 2) {
                loadMoreItem.onTitleChanged("- 没有更多评论了 -");
            } else {
                loadMoreItem.onTitleChanged("");
            }

            // Updated after the message is chosen; a value below 2 stops further requests.
            commentCursor = comment.getNext_cursor();
            /*
				停止加载更多转圈
			 */
            load_progress.setVisibility(View.GONE);
        }

        @Override
        public void failure(RetrofitError error) {
            // The cursor stays unchanged, so the next binding of the last row asks for the same
            // page again.
            load_progress.setVisibility(View.GONE);
        }
    };

    @Override
    public boolean isOrientationLocked() {
        // Back handling: an open related or episode panel is closed first, then in portrait a
        // child fragment; true means something was closed.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return true;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                getChildFragmentManager().popBackStack();
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan over the adapter's items matching comment ids; a null comment never counts as
     * shown.
     */
    private boolean isCommentShown(Comment cc, List<RecyclerItem> data) {
        if (cc != null) {
            for (RecyclerItem item : data) {
                if ((item instanceof CommentItem) && cc.getId().equals(((CommentItem) item).getComment().getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void stopRefreshing() {
        // The view may not exist yet when a load finishes.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    //默认以输入评论的方式显示
    @OnClick(R.id.input)
    protected void onShowInputView() {
        // false is passed with the Comment type when the input bar is tapped.
        EventBus.getDefault().post(new EventShowInput(EventShowInput.MsgType.Comment, false));
    }

    @Override
    protected void resetLayout(BaseLoadPlayerFragment<MVodDetail>.PlayerLayoutListener state) {
        super.resetLayout(state);

        // Layout changes can change orientation, so input visibility is computed again.
        updateInputVisibility();
    }

    /**
     * 评论输入框显示，由滚动位置决定
     */
    private void updateInputVisibility() {
        int visibility = View.GONE;
        // Shown only in portrait, after the comment section exists, and once the first visible row
        // is at or past it; example: commentStartPos 3 and first visible row 4 shows it.
        if ((orientation == Configuration.ORIENTATION_PORTRAIT) && (commentStartPos != 0) && (scrollOffset >= commentStartPos)) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        if (input_layout.getVisibility() != visibility) {
            input_layout.setVisibility(visibility);
        }

        // Pull-to-refresh is off while the input bar shows.
        refreshLayout.setEnabled(visibility == View.VISIBLE ? false : true);
    }


    /**
     * 设置评论标题
     */
    private void setCommentTitle(String count) {
        if (view_title != null) {
            view_title.setText("评  论");
            text_comment.setText(count);
        }
    }

    /**
     * Inserts numbered placeholders so episode numbers run without gaps. Example: numbers 1, 3, 4:
     * at i 1 the item numbered 3 exceeds 2, so a placeholder numbered 2 is inserted, giving 1, 2,
     * 3, 4. The size is read again each pass, so the loop also covers the shifted items. The list
     * is changed in place.
     */
    private static void fillSeriesGaps(List<SeriesItem> items) {
        for (int i = 0; i < items.size(); i++) {
            int originNumber = i < items.size() ? items.get(i).getNumber() : 0;
            SeriesItem placeholder = new SeriesItem();
            placeholder.setNumber(i + 1);
            if (originNumber > i + 1) {
                items.add(i, placeholder);
            }
        }
    }

    private class BarrageCallback implements Callback<BarragePage> {

        @Override
        public void success(BarragePage barragePage, Response response) {
            handleBarrageResponse(barragePage, response);
        }

        public void handleBarrageResponse(BarragePage barrage, Response response) {
            // The logged-in user's uid marks barrage items sent by this user as their own.
            final int self = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
            if (barrage.getData() != null) {
                for (BarrageItem cc : barrage.getData()) {
                    if (mMediaPlayer != null) {
                        // Each barrage item reaches the player as an overlay message with an empty
                        // nickname.
                        mMediaPlayer.onEvent(new EventProcessMessage("", cc.getMessage(), self == cc.getSid() ? true : false));
                    }
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
        }
    }

    private class CommentCallback implements Callback<CommentList> {

        @Override
        public void success(CommentList commentList, Response response) {
            handleCommentResponse(commentList, response);
        }

        public void handleCommentResponse(CommentList comment, Response response) {
            // A callback can finish after the fragment is detached; the user profile needs the
            // activity.
            if (getActivity() == null) {
                return;
            }
            final int self = UserAccountManager.getInstance(getActivity()).getProfile().getUid();

            if (comment.getComments() != null) {
                for (Comment cc : comment.getComments()) {

                    if (mMediaPlayer != null) {
                        // Each comment reaches the player with its nickname, flagged as own when
                        // its uid matches the logged-in user.
                        mMediaPlayer.onEvent(new EventProcessMessage(cc.getNick(), cc.getContent(), self == cc.getUid() ? true : false));
                    }
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
        }
    }

    /**
     * 滑动过程监听
     */
    private class CommentScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Adapter position of the first visible row, compared with commentStartPos to decide
            // on the input bar.
            scrollOffset = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
            updateInputVisibility();

            int topRowVerticalPosition =
                    (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
            // Runs after updateInputVisibility, so while scrolling this is the setting that
            // remains: refresh is on only when the top row is fully in view.
            refreshLayout.setEnabled(topRowVerticalPosition >= 0);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }
}
