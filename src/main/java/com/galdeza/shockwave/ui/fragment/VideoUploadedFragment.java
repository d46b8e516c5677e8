/*
 * Shows the signed-in user's uploaded videos as a paged list that is loaded from the upload API
 * with a cursor starting at 1. loadData requests the page for nextCursor with this fragment as the
 * Retrofit callback. Both success and handleResponse lead to handlePageResponse, which passes a
 * page with code 100 to showPage: the first page replaces the list, a later page is appended, and
 * then the cursor advances. An edit mode set through onResult shows a bottom delete bar and turns
 * on the adapter's delete mode. A successful upload event or a deletion resets the cursor and
 * refreshes.
 */
package com.galdeza.shockwave.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.UploadedVideoInfo;
import com.galdeza.shockwave.model.UploadedVideoPage;
import com.galdeza.shockwave.model.eventbus.EventUpdateDownloadState;
import com.galdeza.shockwave.model.eventbus.EventUploadVideoSuccess;
import com.galdeza.shockwave.ui.LocalMediaPlayerActivity;
import com.galdeza.shockwave.ui.MyVideoActivity;
import com.galdeza.shockwave.ui.adapter.VideoUploadedAdapter;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.BooleanCallback;
import com.galdeza.shockwave.util.EditModeListener;
import com.galdeza.shockwave.util.FormatUtil;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.client.Response;

/**
 * 已上传视频列表
 */
public class VideoUploadedFragment extends BaseLoadFragment
        implements EditModeListener, BooleanCallback, Callback {

    @BindView(R.id.empty_bg)
    View empty_bg;

    @BindView(R.id.list)
    RecyclerView listView;

    @BindView(R.id.select_all)
    Button selectAll;

    @BindView(R.id.delete)
    Button delete;

    @BindView(R.id.linear_delete_layout)
    LinearLayout linearDeleteLayout;

    /**
     * Created in setupList; rows, selection and deletion live in the adapter, and this fragment
     * reacts to its callbacks.
     */
    private VideoUploadedAdapter adapter;

    /**
     * Zero means the id has not been read yet; loadData reads it again from the profile in that
     * case.
     */
    private int uid;

    /**
     * Cursor for the next request. The value 1 marks the first page, so showPage replaces the list
     * rather than appending; after each accepted page it takes the server's next_cursor.
     */
    private int nextCursor = 1;

    /**
     * Set from the adapter's row count after a first page, and overwritten with the selection flag
     * in onDownloadStateChanged.
     */
    private boolean hasVideos;

    private boolean editMode;

    private boolean deleteVisible;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_uploaded_video;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }

    private void setupList() {
        uid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VideoUploadedAdapter(getActivity());
        listView.setAdapter(adapter);
        // Row callbacks: play on tap, load more when the last row is bound, reload after a delete.
        adapter.setActionListener(new VideoUploadedAdapter.UploadedActionListener() {
            @Override
            public void onVideoClicked(UploadedVideoInfo videoInfo) {
                // 点击视频时，播放视频
                if (!editMode && !FormatUtil.isEmpty(videoInfo.getPlay_url())) {
                    // The relation id is passed for both id arguments of the local program.
                    Program program = new Program().getLocalProgram(
                            videoInfo.getRelation_id(),
                            videoInfo.getRelation_id(),
                            videoInfo.getTitle(),
                            AppConstants.TYPE_LOCAL_VIDEO,
                            videoInfo.getPlay_url()
                    );
                    startActivity(new Intent(getActivity(), LocalMediaPlayerActivity.class)
                            .putExtra("program", program));
                }
            }

            @Override
            public void onLastItemBound() {
                // More data is fetched only after a previous page has moved the cursor past 1, so
                // binding the last row before any page has arrived does not start a second
                // request.
                if (nextCursor > 1) {
                    loadData();
                }
            }

            @Override
            public void onVideosDeleted() {
                // Deletions are shown by reloading from the first page rather than by editing the
                // list locally.
                onRefresh();
            }
        });
        adapter.setSelectionListener(this);
    }

    @Override
    public void onResult(boolean editMode) {
        // A repeated call with the same mode does nothing, so the slide animation runs only on a
        // real change.
        if (this.editMode != editMode) {
            this.editMode = editMode;
            linearDeleteLayout.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
            linearDeleteLayout.setAnimation(
                    this.editMode ? AnimationUtils.loadAnimation(getActivity(), R.anim.delete_edit_slide_in_from_bottom) :
                            AnimationUtils.loadAnimation(getActivity(), R.anim.delete_edit_slide_out_from_bottom)
            );
            adapter.setDeleteMode(editMode);
            // Leaving edit mode puts the select-all label back to its select-all text.
            if (!this.editMode) {
                selectAll.setText("全选");
            }
        }
    }

    @OnClick(R.id.select_all)
    void selectAllClick() {
        // Toggles the selection. With nothing selected, every row is selected and the label
        // switches to the cancel-all text; with, say, 2 selected, all are cleared and the
        // select-all label returns.
        int selectedCount = adapter.getSelectedCount();
        adapter.selectAll(selectedCount == 0);
        selectAll.setText(selectedCount != 0 ? "全选" : "全部取消");
    }

    @OnClick(R.id.delete)
    void deleteClick() {
        adapter.deleteSelected();
    }

    @Override
    protected void onDataLoaded(ErrorMessage result) {
        showPage((UploadedVideoPage) result);
    }

    @Override
    protected void loadData() {
        showLoadingState();
        // A zero uid is read again from the profile before the request is built.
        if (uid == 0) {
            uid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
        }
        // Requests the page at nextCursor; the answer comes back through success or
        // handleResponse.
        ApiFactory.getPlainUploadApi(AppConstants.apiUrl)
                .listUploadedVideos("YOUR_APP_ID",
                        "YOUR_APP_SECRET",
                        String.valueOf(uid),
                        nextCursor,
                        this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so upload events that fire while paused do not reach
        // onEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * A finished upload reloads the list from the first page.
     */
    public void onEvent(EventUploadVideoSuccess event) {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor first makes the next page arrive as a first page, so showPage
        // replaces the list instead of appending to it.
        nextCursor = 1;
        super.onRefresh();
    }

    protected void showPage(UploadedVideoPage page) {
        // The response can arrive after the fragment is detached; with no activity nothing is
        // touched.
        if (getActivity() == null) {
            return;
        }
        hideEmptyView();
        // First page: shows the empty background when there are no videos, replaces the adapter's
        // contents and tells the host, which must be a MyVideoActivity for the cast, whether
        // editing is possible.
        if (nextCursor == 1) {
            if (page.getVideos().size() == 0) {
                showEmptyMessage("");
                empty_bg.setVisibility(View.VISIBLE);
            } else {
                empty_bg.setVisibility(View.GONE);
            }
            adapter.replaceAll(page.getVideos());
            hasVideos = adapter.getItemCount() > 0;
            ((MyVideoActivity) getActivity()).setEditEnabled(hasVideos);
        } else if (nextCursor > 1 && !adapter.containsAll(page.getVideos())) {
            // Appends a later page only if the adapter does not already hold all of its videos.
            adapter.addAll(page.getVideos());
        } else {
            // A later page that the adapter already holds, or a cursor below 1, ends here without
            // moving the cursor.
            return;
        }
        // For example, after page 1 with next_cursor 2, the cursor becomes 2 and the next last-row
        // bind loads page 2.
        nextCursor = page.getNext_cursor();
    }

    public void handlePageResponse(UploadedVideoPage page, Response response) {
        if (getActivity() == null) {
            return;
        }
        // Stops the refresh indicator for both success and error codes.
        stopRefreshing();
        // 100 is the success code; any other code shows the error state and leaves the list as it
        // is.
        if (page.getCode() == 100) {
            onDataLoaded(page);
        } else {
            showErrorState();
        }
    }

    @Override
    public void success(Object o, Response response) {
        // Retrofit success and the base class's handleResponse both cast to UploadedVideoPage and
        // share one path.
        handlePageResponse((UploadedVideoPage) o, response);
    }

    @Override
    public void handleResponse(ErrorMessage errorMessage, Response response) {
        handlePageResponse((UploadedVideoPage) errorMessage, response);
    }

    @Override
    public void onDownloadStateChanged(boolean hasSelected) {
        if (getActivity() == null) {
            return;
        }
        // With nothing selected the delete bar slides out; with a selection in edit mode it slides
        // in, but only if it is not already visible.
        if (!hasSelected) {
            deleteVisible = false;
            linearDeleteLayout.setVisibility(View.GONE);
            linearDeleteLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.delete_edit_slide_out_from_bottom));
        } else if (editMode && linearDeleteLayout.getVisibility() != View.VISIBLE) {
            deleteVisible = true;
            linearDeleteLayout.setVisibility(View.VISIBLE);
            linearDeleteLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.delete_edit_slide_in_from_bottom));
        }
        // The selection flag is stored in hasVideos and broadcast in an EventUpdateDownloadState,
        // with false as its first argument.
        this.hasVideos = hasSelected;
        EventBus.getDefault().post(new EventUpdateDownloadState(false, this.hasVideos));
    }

    @Override
    public void onSelectedCountChanged(int count) {
        // For example, a count of 3 labels the delete button 删除(3) and gives the select-all button
        // its cancel-all text; zero restores both plain labels.
        if (count > 0) {
            delete.setText("删除(" + count + ")");
            selectAll.setText("全部取消");
        } else {
            delete.setText("删除");
            selectAll.setText("全选");
        }
    }

}
