/*
 * Shows the comments of one short video as a paged, pull-to-refresh list inside a panel, with an
 * entry point for writing a comment. The video id comes from the fragment arguments. loadData
 * requests one page of 10 at the current cursor. A successful reply replaces the list when the
 * cursor is 1 and appends otherwise, then stores the next cursor returned by the server. Refresh,
 * reset from the input helper and reaching the end of the list all lead back to loadData. Closing
 * the panel tells a listener and gives back-key handling back to the hosting ShortVideoActivity.
 */
package com.galdeza.shockwave.shortvideo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galdeza.libs.util.comment.CommentUtil;
import com.galdeza.libs.util.comment.base.CommentListCallback;
import com.galdeza.libs.util.comment.model.CommentPage;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.shortvideo.ui.activity.ShortVideoActivity;
import com.galdeza.shockwave.shortvideo.ui.adapter.CommentListAdapter;
import com.galdeza.shockwave.shortvideo.utils.CommentInputHelper;
import com.galdeza.shockwave.shortvideo.utils.CommentInputListener;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.ToastUtil2;

/**
 * Acts as its own click, touch, refresh and comment-input listener, so one instance handles every
 * event from its panel.
 */
public class ShortVideoCommentListFragment extends BaseLoadFragment implements View.OnClickListener ,View.OnTouchListener,CommentInputListener,CommentInputHelper.Listener{
    @BindView(R.id.comment_list_close)
    ImageView commentListClose;
    @BindView(R.id.comment_list)
    RecyclerView commentList;
    @BindView(R.id.input_layout)
    RelativeLayout inputLayout;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.portrait_layout_content)
    FrameLayout contentLayout;
    @BindView(R.id.comment_count)
    TextView commentCount;
    @BindView(R.id.empty_layout)
    TextView emptyLayout;

    private LinearLayoutManager layoutManager;
    private CommentListAdapter adapter;
    /**
     * Adapter position of the last fully visible row; onScrolled updates it and the scroll
     * listener reads it when scrolling stops.
     */
    private int lastVisibleItem;
    private CommentInputHelper commentInputHelper;
    private CommentUtil commentUtil;
    private String videoId;
    /**
     * Page cursor sent with each request. 1 means the first page, and it also decides between
     * replacing and appending in loadData.
     */
    private int nextCursor=1;
    /**
     * Optional receiver of open/close changes; null means nobody is told.
     */
    private CommentPanelListener panelListener;

    /**
     * The id travels in the arguments under "videoId", which onCreate reads back.
     */
    public static ShortVideoCommentListFragment newInstance(String id){
        Bundle bundle=new Bundle();
        bundle.putString("videoId",id);
        ShortVideoCommentListFragment fragment=new ShortVideoCommentListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes over back-key handling only when hosted by ShortVideoActivity; closeCommentList
        // releases it again.
        if(getActivity() instanceof ShortVideoActivity){
            ((ShortVideoActivity)getActivity()).setBackPressListener(this);
            ((ShortVideoActivity)getActivity()).setInterceptBack(true);
        }
        commentUtil=new CommentUtil();
        videoId=getStringArg("videoId");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This listener returns true for every event, so touches on the panel's background are
        // consumed rather than passed to the views under the panel.
        view.setOnTouchListener(this);
        // Needs the bound views, so it runs after super.onViewCreated.
        initListeners();

        commentInputHelper=new CommentInputHelper(getActivity(),videoId);
        commentInputHelper.setListener(this);

        layoutManager=new LinearLayoutManager(getActivity());
        commentList.setLayoutManager(layoutManager);
        commentList.setHasFixedSize(true);

        adapter=new CommentListAdapter(getActivity());
        commentList.setAdapter(adapter);
    }
    @Override
    protected void loadData(){
        // Asynchronous; the callback checks the bound views because it may arrive after the views
        // are unbound.
        commentUtil.readAllComment(videoId, nextCursor, 10, new CommentListCallback() {
            @Override
            public void onResponse(CommentPage page) {
                // Stops the refresh indicator whatever the result, so a failed reply does not
                // leave it spinning.
                if (swipeRefreshLayout!=null){
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Only a response with error code "0" and a non-null comment list, arriving while the
                // views are still bound, updates the UI.
                // Any other response leaves the list, the count and the cursor unchanged.
                if(emptyLayout!=null && commentCount!=null && "0".equals(page.getErrorCode())&& page.getData()!=null && page.getData().getComments()!=null){
                    emptyLayout.setVisibility(View.GONE);
                    commentCount.setText("最新评论("+page.getData().getTotal_columns()+")");
                    // Pages after the first are appended with adapter.addComments and the first page set with
                    // adapter.setComments. Which one is used depends on the cursor value at the time of the
                    // request.
                    if(nextCursor>1){
                        adapter.addComments(page.getData().getComments());
                    }else{
                        adapter.setComments(page.getData().getComments());
                    }
                    // Taken from the server, so the next loadData asks for the following page and,
                    // being above 1, appends.
                    nextCursor=page.getData().getNext_cursor();
                }

            }
        });

    }

    @Override
    protected void onDataLoaded(ErrorMessage error) {

    }





    /**
     * Resetting the cursor to 1 first makes the reply replace the list instead of appending to it.
     */
    @Override
    public void onRefresh() {
        nextCursor=1;
        loadData();
    }
    /**
     * Loads the next page once scrolling stops with the last row fully visible. Example: with 10
     * rows and lastVisibleItem 9, 9 + 1 == 10 schedules loadData one second later.
     */
    public RecyclerView.OnScrollListener scrollListener=new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 1 == adapter.getItemCount()) {
                // scrolled to the last item, load the next page
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                },1000);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // findLastCompletelyVisibleItemPosition counts only rows shown in full, so a partly
            // visible last row does not trigger paging.
            lastVisibleItem=layoutManager.findLastCompletelyVisibleItemPosition();
        }
    };
    /**
     * Returns the same slide-in animation whether the fragment is entering or leaving, ignoring
     * transit and nextAnim.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        //加载Animation
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_in);
        return anim;
    }

    private void initListeners(){
        commentListClose.setOnClickListener(this);
        inputLayout.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        commentList.addOnScrollListener(scrollListener);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_short_video_comment_list;
    }



    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Only the close button and the input row are handled; other ids fall through.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.comment_list_close:
                closeCommentList();
                break;
            case R.id.input_layout:
                // If the user is not logged in, checkLoggedIn has already opened the login screen,
                // and the toast is shown as well.
                if(checkLoggedIn()){
                    commentInputHelper.showInput(contentLayout);
                }else{
                    ToastUtil2.showToast(getActivity(),"请先登录");
                }
                break;
        }
    }

    /**
     * Called by the input helper; like a refresh, it restarts from the first page so the list is
     * replaced.
     */
    @Override
    public void onCommentsReset() {
        nextCursor=1;
        loadData();
    }

    @Override
    public void onCloseRequested() {
        closeCommentList();
    }
    /**
     * Tells the panel listener it is closed and hands the back key back to ShortVideoActivity; it
     * does not remove the fragment itself.
     */
    private void closeCommentList(){
        if(panelListener!=null){
            panelListener.onPanelStateChanged(false);
        }
        if(getActivity() instanceof ShortVideoActivity){
            ((ShortVideoActivity)getActivity()).setBackPressListener(null);
            ((ShortVideoActivity)getActivity()).setInterceptBack(false);
        }
    }
    public void setPanelListener(CommentPanelListener listener){
        this.panelListener=listener;
    }
    public interface CommentPanelListener{
        void onPanelStateChanged(boolean isOpen);
    }

    /**
     * A profile uid of 0 counts as logged out; in that case the login activity is started and
     * false is returned.
     */
    private boolean checkLoggedIn(){
        if(UserAccountManager.getInstance(getActivity()).getProfile().getUid()!=0){
            return true;
        }else{
            Intent intent=new Intent(getActivity(),UserLoginActivity.class);
            startActivity(intent);
            return false;
        }
    }
}
