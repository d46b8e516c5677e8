/*
 * Lists the signed-in user's uploaded short videos page by page and lets them be selected and
 * deleted in an edit mode switched by the hosting MyVideoActivity. loadData requests a page of 15
 * for the cursor, and onDataLoaded replaces or appends items, moves the cursor and tells the
 * activity whether editing is possible. The activity's boolean callback reaches onResult, which
 * shows or hides the delete bar and puts the adapter in edit mode, while the adapter reports
 * selection counts back for the button labels. Deleting joins the selected ids, asks for
 * confirmation, sends a signed request and on success reloads from the first page and leaves edit
 * mode.
 */
package com.galdeza.shockwave.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.libs.util.Config;
import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.MyShortVideoPage;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.eventbus.EventUpdateDownloadState;
import com.galdeza.shockwave.ui.MyVideoActivity;
import com.galdeza.shockwave.ui.adapter.MyShortVideoListAdapter;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.BooleanCallback;
import com.galdeza.shockwave.util.DialogUtils;
import com.galdeza.shockwave.util.EditModeListener;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;
import com.galdeza.shockwave.util.sign.SignUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyShortVideoListFragment extends BaseLoadFragment<MyShortVideoPage> implements MyShortVideoListAdapter.OnVideoActionListener, EditModeListener, BooleanCallback {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.linear_delete_layout)
    LinearLayout linearDeleteLayout;
    @BindView(R.id.select_all)
    Button selectAll;
    @BindView(R.id.delete)
    Button delete;
    /**
     * Page cursor for the next request; 1 means the first page, afterwards it holds the server's
     * next_cursor.
     */
    private int cursor = 1;
    /**
     * Mirrors whether the delete bar is shown, so onResult only reacts to real changes.
     */
    private boolean editMode = false;
    private MyShortVideoListAdapter adapter;
    /**
     * The confirmation dialog currently showing, kept so it can be dismissed before a new one
     * opens and when the view is destroyed.
     */
    private Dialog dialog;

    public static MyShortVideoListFragment newInstance() {
        Bundle args = new Bundle();
        MyShortVideoListFragment fragment = new MyShortVideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_short_video_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        adapter = new MyShortVideoListAdapter(getActivity());
        adapter.setListener(this);
        adapter.setSelectionCallback(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void loadData() {
        showLoadingState();
        // The uid comes from the stored profile, so a signed-in profile must exist before loading.
        int uid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
        // Numbers are sent as strings here; "15" is the page size, and the fragment itself
        // receives the result.
        ApiFactory.getCachedIntertvZgwSpApi(getActivity()).getShortVideoList(uid + "", Config.getAppId(), cursor + "", "15", AppConstants.REQUEST_PARAM, this);
    }

    @Override
    protected void onDataLoaded(MyShortVideoPage myShortVideoPage) {
        hideEmptyView();
        List<MyShortVideoPage.MyShortVideo> videos = myShortVideoPage.getData().getList();
        // On an empty first page the adapter is not touched and only the empty message is shown.
        if (cursor == 1) {
            if (videos != null && videos.size() != 0) {
                adapter.replaceAll(videos);
            } else {
                showEmptyMessage("您还未上传过视频");
            }
        } else {
            // A page whose items are all already in the adapter returns early, leaving the cursor
            // where it was and the activity's edit flag unchanged.
            if (cursor <= 1 || adapter.containsAll(videos)) {
                return;
            }
            adapter.addAll(videos);
        }
        cursor = myShortVideoPage.getData().getNext_cursor();
        ((MyVideoActivity) getActivity()).setEditEnabled(adapter.getItemCount() > 0);
    }

    @Override
    public void onRefresh() {
        // Reset before super.onRefresh so the reload fetches the first page and replaces the list.
        cursor = 1;
        super.onRefresh();
    }

    @Override
    public void onLastItemBound() {
        if (cursor > 1) {
            loadData();
        }
    }

    @Override
    public void onItemClick(MyShortVideoPage.MyShortVideo item) {
        Program program = item.toProgram();
        ProgramLauncher.launchProgram(getActivity(), program);
    }

    @Override
    public void onResult(boolean result) {
        // Does nothing on an empty list or when the requested mode equals the current one, which
        // avoids replaying the slide animation.
        if (adapter != null && adapter.getItemCount() > 0 && editMode != result) {
            linearDeleteLayout.setVisibility(result ? View.VISIBLE : View.GONE);
            linearDeleteLayout.setAnimation(result ? AnimationUtils.loadAnimation(getActivity(), R.anim.delete_edit_slide_in_from_bottom) : AnimationUtils.loadAnimation(getActivity(), R.anim.delete_edit_slide_out_from_bottom));
            adapter.setEditMode(result);
            editMode = result;
            // Leaving edit mode resets the select-all label for the next time.
            if (!editMode) {
                selectAll.setText("全选");
            }
        }
    }

    @OnClick(R.id.select_all)
    void selectAllClick() {
        int count = adapter.getSelectedCount();
        // Toggles by current selection: with nothing selected every item is selected and the
        // button offers to cancel, otherwise all are cleared.
        adapter.setAllSelected(count == 0);
        selectAll.setText(count == 0 ? "全部取消" : "全选");
    }

    @OnClick(R.id.delete)
    void deleteClick() {
        if (adapter != null) {
            if (adapter != null && adapter.getSelectedCount() > 0) {
                List<String> list = adapter.getSelectedVideoIds();
                StringBuilder builder = new StringBuilder();
                for (int index = 0; index < list.size(); index++) {
                    // Joins ids with commas and no trailing comma, e.g. ids "7", "9" and "12"
                    // become "7,9,12".
                    builder.append(list.get(index)).append(index == list.size() - 1 ? "" : ",");
                }
                confirmDelete(builder.toString());
            } else {
                ToastUtil.showToast(getActivity(), "您还没有勾选要删除的视频！");
            }
        }
    }

    private void confirmDelete(final String ids) {
        // Any earlier dialog is closed first, so at most one confirmation is on screen.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = DialogUtils.showTwoButtonDialog(getActivity(), "取消", "确定", "是否删除所选视频？", new DialogUtils.ConfirmListener() {
            @Override
            public void onPositive() {
                dialog.dismiss();
            }

            @Override
            public void onNegative() {
                // The delete request is sent from onNegative, while onPositive only closes the
                // dialog.
                deleteVideos(ids);
                dialog.dismiss();
            }
        });
    }

    private void deleteVideos(String ids) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("ids", ids);
        // The map of app id and ids is signed before sending; the untyped Callback means the
        // response is cast to ErrorMessage by hand.
        ApiFactory.getCachedOpenApi(getActivity()).deleteShortVideo(SignUtil.signParams(getActivity(), params, true), new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleResponse((ErrorMessage) o, response);
                    }

                    public void handleResponse(ErrorMessage o, Response response) {
                        if ("0".equals(o.getErrorCode())) {
                            // After a successful delete the list restarts from page 1, the
                            // selected rows are removed at once, and edit mode is turned off both
                            // in the activity and here.
                            cursor = 1;
                            adapter.deleteSelected();
                            loadData();
                            ((MyVideoActivity) getActivity()).setEditMode(false);
                            onResult(false);
                        } else {
                            ToastUtil2.showToast(getActivity(), o.getErrorMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        ToastUtil2.showToast(getActivity(), "删除操作失败，请重试！");
                    }
                }
        );
    }

    @Override
    public void onDownloadStateChanged(boolean isDownloading) {
        if (getActivity() != null) {
            // When not downloading, edit mode and the delete bar are dropped and the empty message
            // shown; the event is posted either way.
            if (!isDownloading) {
                editMode = false;
                linearDeleteLayout.setVisibility(View.GONE);
                linearDeleteLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.delete_edit_slide_out_from_bottom));
                showEmptyMessage("暂无数据");
            }
            EventBus.getDefault().post(new EventUpdateDownloadState(false, isDownloading));
        }
    }

    @Override
    public void onSelectedCountChanged(int counts) {
        // Keeps both labels in step with the selection, e.g. 3 selected gives "删除(3)" and a
        // cancel-all label.
        if (counts > 0) {
            delete.setText("删除(" + counts + ")");
            selectAll.setText("全部取消");
        } else {
            delete.setText("删除");
            selectAll.setText("全选");
        }
    }

    @Override
    public void onDestroyView() {
        // Closing the dialog here stops it from outliving the fragment's view.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroyView();
    }

}
