/*
 * Shows a star's detail page as one RecyclerView list: a header, a description pair, optional
 * related-star and related-video modules, then a paged comment section closed by a status footer
 * row. loadData fetches the page. onDataLoaded rebuilds the items and asks for the first comment
 * page, and each comment reply appends rows and stores the next cursor. loadMoreComments uses that
 * cursor when the footer is bound. Scroll callbacks record the first visible position, so the
 * input bar appears only inside the comment section. Posting a comment through EventSendMessage
 * resets the cursor and reloads the page.
 */
package com.galdeza.shockwave.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.Comment;
import com.galdeza.shockwave.model.CommentErrorMessage;
import com.galdeza.shockwave.model.CommentList;
import com.galdeza.shockwave.model.StarDetailModules;
import com.galdeza.shockwave.model.StarDetailPage;
import com.galdeza.shockwave.model.eventbus.EventSendMessage;
import com.galdeza.shockwave.model.eventbus.EventShowInput;
import com.galdeza.shockwave.ui.adapter.StarDetailAdapter;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;
import com.galdeza.shockwave.ui.adapter.recycler.TextPairItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.CheckableProgramItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.CommentItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.ItemInfo;
import com.galdeza.shockwave.ui.adapter.recycler.item.KeyValueItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.PlaceholderItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramSearchItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.TitleItem;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.ApiUrlBuilder;
import com.galdeza.shockwave.util.LogUtils;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StarDetailFragment extends BaseLoadFragment<StarDetailPage> {

    @BindView(R.id.home_list)
    RecyclerView recyclerView;

    private StarDetailAdapter adapter;
    @BindView(R.id.swipe_refresh)
    protected SwipeRefreshLayout refreshLayout;

    private String starId;

    @BindView(R.id.input_layout)
    protected View input_layout;

    @BindView(R.id.view_title)
    protected TextView view_title;

    @BindView(R.id.text_comment)
    protected TextView text_comment;

    @BindView(R.id.view_more)
    protected RelativeLayout view_more;

    protected StarDetailFragment.ScrollInputVisibilityListener scrollListener;

    @BindView(R.id.loadmore_progress)
    protected ProgressBar load_progress;

    /**
     * Cursor for the next comment page. A value of 1 means the first page, which adds the header
     * row and records commentCount. After each reply it holds the server's next cursor, and any
     * value below 2 stops further loading.
     */
    private int nextCursor = 1;
    /**
     * Set while a load-more request is in flight so that repeated binds of the footer do not send
     * duplicate requests. Both callback paths clear it.
     */
    private boolean loadingComments = false;
    /**
     * items is the full row list rebuilt on each load. pageItems holds only the rows made from the
     * latest comment reply.
     */
    private List<RecyclerItem> items, pageItems;
    /**
     * Adapter position of the first visible child, written on every scroll and compared against
     * commentCount.
     */
    private int scrollOffset = 0;

    @BindView(R.id.input)
    protected TextView input;
    /**
     * The input bar can appear only when this is 1, and the shown code never changes it.
     */
    protected int mode = 1;
    /**
     * Despite its name, this is the index in items where the comment header row sits, set when the
     * first comment page arrives. It stays 0 until then, which keeps the input bar hidden.
     */
    private int commentCount = 0;

    /**
     * Footer row served for the extra position after the last data row. Its title tells whether
     * comments are empty, exhausted or still loading.
     */
    private TitleItem loadMoreItem = new TitleItem();

    /**
     * The id is stored under "id" and read back in onViewCreated.
     */
    public static Fragment newInstance(String id) {
        StarDetailFragment fragment = new StarDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_star_detail;
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is paired with unregister in onDestroyView. Both must stay together, or
        // events reach a fragment whose views are gone.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            starId = getArguments().getString("id");
        }
        // The adapter reports one extra row past its data and serves loadMoreItem there, so the
        // list always ends with the footer.
        adapter = new StarDetailAdapter(getActivity()) {

            @Override
            public RecyclerItem getItem(int position) {
                // The position equal to the data size is the footer slot. Every other position
                // uses the normal lookup.
                return (position == data.size() ? loadMoreItem : super.getItem(position));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);

                // Binding the last row, which is the footer, is the trigger for paging.
                // loadMoreComments itself decides whether a request is actually sent.
                if (position == getItemCount() - 1) {
                    loadMoreComments();
                }
            }

            @Override
            public int getItemCount() {
                // An empty list stays at 0, so a lone footer is never shown. For example, 5 rows
                // report 6, with the footer at position 5.
                int count = super.getItemCount();
                if (count > 0) {
                    count += 1;
                } else {
                    count = 0;
                }
                return count;
            }
        };

        view_more.setVisibility(View.VISIBLE);
        text_comment.setVisibility(View.VISIBLE);

        scrollListener = new StarDetailFragment.ScrollInputVisibilityListener();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        recyclerView.setHasFixedSize(true);

        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(scrollListener);
        // Each scroll also broadcasts the layout manager on the EventBus for other subscribers.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                EventBus.getDefault().post(layoutManager);
            }
        });
    }

    @Override
    protected void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void loadData() {
        showLoadingState();
        // The fragment itself is passed as the Retrofit callback for the page request.
        ApiFactory.getIntertvApi().getStarDetail(starId, AppConstants.REQUEST_PARAM, this);
    }

    @Override
    protected void onDataLoaded(StarDetailPage data) {
        buildItems(data);
    }

    /**
     * Rebuilds items from scratch in display order: header, description pair, modules, then
     * comments added later by commentCallback. The list is not pushed to the adapter here;
     * updateAdapter runs only from the comment callback, after it succeeds or fails.
     */
    private List<RecyclerItem> buildItems(StarDetailPage data) {
        items = new ArrayList<>();
        ItemInfo item = new ItemInfo();
        item.setUrl(data.getImg());
        item.setType(55);
        item.setIcon(data.getTitle());
        // Integer.parseInt throws NumberFormatException if the support value is not a plain
        // integer.
        item.setPosition(Integer.parseInt(data.getSupport()));
        item.setSummary("人气值:" + data.getSupport());
        item.setTag(data.getVoteRule());
        item.setName(data.getDocID());
        items.add(item);

        TextPairItem textPairItem = new TextPairItem();
        textPairItem.setType(57);
        textPairItem.setValue(data.getDes());
        textPairItem.setKey(data.getStarInfo());

        items.add(textPairItem);
        if (data.getModules() != null) {
            // Modules are added in the order the page lists them. Ids other than the two handled
            // ones are skipped.
            for (StarDetailModules moduleses : data.getModules()) {
                switch (moduleses.getId()) {
                    case "xiangguanmingxing"://相关明星
                        CheckableProgramItem checkableProgramItem = new CheckableProgramItem();
                        checkableProgramItem.setTitle(moduleses.getTitle());
                        checkableProgramItem.setType(11);
                        checkableProgramItem.setPrograms(moduleses.getPrograms());
                        checkableProgramItem.setChecked(true);
                        items.add(checkableProgramItem);
                        break;
                    case "xiangguanshipin"://相关视频
                        ProgramSearchItem programSearchItem = new ProgramSearchItem();
                        programSearchItem.setPrograms(moduleses.getPrograms());
                        programSearchItem.setType(56);
                        programSearchItem.setKeyword(moduleses.getTitle());
                        items.add(programSearchItem);
                        break;
                }
            }
        }
        // Requests comments starting at nextCursor, which is 1 after a refresh, in pages of 15.
        // The document id comes from the fragment's stored data field, not from the parameter.
        ApiFactory.getCommentApi().readAllCommentsAsync(this.data.getDocID(), nextCursor, "003_003", 15, AppConstants.REQUEST_PARAM, commentCallback);
        return items;
    }

    private void updateAdapter() {
        adapter.replaceAll(items);
        hideEmptyView();
    }

    protected void loadMoreComments() {
        // Only cursors above 1 are fetched here, because the first page is requested by
        // buildItems. A cursor below 2 means nothing is left to load.
        if (nextCursor > 1 && !loadingComments) {
            loadingComments = true;
            ApiFactory.getCommentApi().readAllCommentsAsync(data.getDocID(), nextCursor, "003_003", 15, AppConstants.REQUEST_PARAM, commentCallback);
            load_progress.setVisibility(View.VISIBLE);
        }
    }

    private Callback<CommentList> commentCallback = new Callback<CommentList>() {
        @Override
        public void success(CommentList data, Response response) {
            loadingComments = false;
            CommentList commentPage = data;
            onCommentsLoaded(commentPage, response);
        }

        @Override
        public void failure(RetrofitError error) {
            // Even when comments fail, the already built page rows are published, so the details
            // still appear.
            loadingComments = false;
            load_progress.setVisibility(View.GONE);
            updateAdapter();
        }

        public void onCommentsLoaded(CommentList data, Response response) {
            // The reply is ignored when the fragment is no longer attached to an activity.
            if (getActivity() != null) {
                CommentList commentPage = data;
                pageItems = new ArrayList<>();
                if (nextCursor == 1) {
                    String cnt = ToastUtil.formatCount(commentPage.getTotal_columns());
                    pageItems.add(new KeyValueItem("留言", cnt + ""));

                    // This is taken before pageItems are appended, so it is the index of the
                    // comment header row. For example, a header, a description pair and two
                    // modules give 4, and the input bar shows once the first visible position
                    // reaches 4.
                    commentCount = items.size();//position where the comment section starts
                    showCommentCount(cnt);

                    pageItems.add(new PlaceholderItem());
                }

                if (commentPage.getComments() != null) {
                    for (Comment comment : commentPage.getComments()) {
                        CommentItem commentItem = new CommentItem(comment);
                        pageItems.add(commentItem);
                    }
                }

                if (pageItems.size() > 0) {
                    items.addAll(pageItems);
                }

                // The footer text is chosen in order: an empty-first-page message, a
                // no-more-comments message when the next cursor is below 2, and otherwise blank
                // while more pages remain.
                if (nextCursor == 1 && (commentPage.getComments() == null || commentPage.getComments().size() == 0)) {
                    loadMoreItem.onTitleChanged("咦，还木有人评论，赶紧抢沙发~");
                } else if (commentPage.getNext_cursor() < 2) {
                    loadMoreItem.onTitleChanged("- 没有更多评论了 -");
                } else {
                    loadMoreItem.onTitleChanged("");
                }

                adapter.addAll(pageItems);

                // Stored after the rows are added. loadMoreComments reads this value on the next
                // footer bind.
                nextCursor = commentPage.getNext_cursor();
                load_progress.setVisibility(View.GONE);
                updateAdapter();
            }
        }
    };

    /**
     * Sends a signed comment for the current document. On error code "0" it shows a toast only
     * when the returned data parses as a positive integer, ignoring a parse failure, and then
     * reloads. Any other code shows the server's message.
     */
    public void onEvent(EventSendMessage event) {
        ApiFactory.getCommentApi().insertComment("003_003", ApiUrlBuilder.signComment(getActivity(), data.getDocID(), event.getMessage()), new Callback<CommentErrorMessage>() {
            @Override
            public void success(CommentErrorMessage commentErrorMessage, Response response) {
                handleCommentResult(commentErrorMessage, response);
            }

            public void handleCommentResult(CommentErrorMessage errorMessage, Response response) {
                if (getActivity() != null) {
                    if (errorMessage != null) {
                        if (errorMessage.getErrorCode().equals("0")) {
                            try {
                                int zan = Integer.parseInt(errorMessage.getData());
                                if (zan > 0) {
                                    ToastUtil2.showToast(R.string.toast_msg_share_success, getActivity(), errorMessage.getData());
                                }
                            } catch (Exception e) {
                            }

                            // Resetting to 1 makes the reload treat comments as a fresh first
                            // page, with the header row and a new commentCount.
                            nextCursor = 1;
                            loadData();
                            LogUtils.logDebug("insert comment success");
                        } else {
                            ToastUtil.showToast(getActivity(), errorMessage.getErrorMessage());
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), "评论失败，请重试");
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    ToastUtil.showToast(getActivity(), "评论失败，请重试");
                }
            }
        });
    }

    @OnClick(R.id.input)
    protected void onShowInputView() {
        // Asks whichever subscriber owns the input UI to open it for a comment.
        EventBus.getDefault().post(new EventShowInput(EventShowInput.MsgType.Comment, false));
    }

    /**
     * Tracks the first visible adapter position on every scroll and re-evaluates whether the input
     * bar is shown.
     */
    private class ScrollInputVisibilityListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scrollOffset = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
            updateInputVisibility();
        }

    }

    // The input bar is shown only once the list has scrolled to the comment section.
    private void updateInputVisibility() {
        boolean bShow = mode == 1;

        int visible = View.GONE;
        // A commentCount of 0 means the comment section has not been built yet, so the bar stays
        // hidden.
        if (bShow && commentCount != 0) {
            if (scrollOffset >= commentCount) {
                visible = View.VISIBLE;
            }
        }

        // This runs on every scroll, so visibility is changed only when the target state differs.
        if (input_layout.getVisibility() != visible) {
            input_layout.setVisibility(visible);
        }
    }

    private void showCommentCount(String cnt) {
        if (view_title != null && text_comment != null) {
            view_title.setText("留言");
            text_comment.setText(cnt);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * A refresh does not fetch the page again. It stops the spinner at once, rebuilds the rows
     * from the cached data and reloads comments from cursor 1.
     */
    @Override
    public void onRefresh() {
        stopRefreshing();
        hideEmptyView();
        nextCursor = 1;
        onDataLoaded(data);
    }
}
