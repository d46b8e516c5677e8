/*
 * Lists finished downloads, with an edit mode for selecting and deleting them. onActivityCreated
 * sets up the adapter once the views are bound, and onResume requeries the downloads each time the
 * screen returns. Edit mode is switched from outside through onResult, and the adapter reports
 * selection counts and download state back through the two callbacks. hasItems keeps the last
 * known result for hasDownloads, and a change in download state is posted on the default EventBus.
 */
package com.galdeza.shockwave.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.dao.Download;
import com.galdeza.shockwave.download.DownloadManager2;
import com.galdeza.shockwave.model.eventbus.EventUpdateDownloadState;
import com.galdeza.shockwave.ui.adapter.DownloadedListAdapter;
import com.galdeza.shockwave.ui.base.BaseBindFragment;
import com.galdeza.shockwave.util.BooleanCallback;
import com.galdeza.shockwave.util.EditModeListener;
import com.galdeza.shockwave.util.StorageUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DownloadCachedFragment extends BaseBindFragment implements EditModeListener, BooleanCallback {
    @BindView(R.id.download_list)
    RecyclerView downloadList;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.select_all)
    Button selectAll;
    @BindView(R.id.delete)
    Button delete;
    @BindView(R.id.linear_delete_layout)
    LinearLayout linearDeleteLayout;
    @BindView(R.id.download_system_info)
    TextView downloadSystemInfo;
    private DownloadedListAdapter adapter;
    /**
     * Current edit mode; onResult acts only when the requested mode differs from it.
     */
    private boolean editMode = false;
    /**
     * Whether items are present, taken from the last reload or from the adapter's state callback.
     */
    private boolean hasItems = false;

    public static DownloadCachedFragment newInstance() {
        DownloadCachedFragment downloadFragment = new DownloadCachedFragment();

        return downloadFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_download;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    private void initViews() {
        downloadSystemInfo.setText(StorageUtils.getStorageInfo(getActivity()));

        adapter = new DownloadedListAdapter(getActivity());
        adapter.setSelectionListener(this);

        downloadList.setLayoutManager(new LinearLayoutManager(getActivity()));
        downloadList.setAdapter(adapter);

        // The delete bar starts hidden and appears only in edit mode.
        linearDeleteLayout.setVisibility(View.GONE);

        empty.setBackgroundResource(R.drawable.cached_empty);
    }

    @Override
    public void onResume() {
        super.onResume();

        reloadData();
    }

    public void reloadData() {
        // A null or empty result shows the empty view, and the adapter receives the result as it
        // is.
        List<Download> downloads = DownloadManager2.queryDownloads(getActivity(), 3);

        if (downloads != null && downloads.size() > 0) {
            empty.setVisibility(View.GONE);
            hasItems = true;
        } else {
            empty.setVisibility(View.VISIBLE);
            hasItems = false;
        }

        adapter.replaceAll(downloads);
    }

    @Override
    public void onResult(boolean isEdit) {
        // Ignored while the list is empty or before initViews has created the adapter. Leaving
        // edit mode also resets the select-all label.
        if (adapter != null && adapter.getItemCount() > 0) {
            if (editMode != isEdit) {
                linearDeleteLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                linearDeleteLayout.setAnimation(isEdit ? AnimationUtils.loadAnimation(getActivity(), R.anim.delete_edit_slide_in_from_bottom) : AnimationUtils.loadAnimation(getActivity(), R.anim.delete_edit_slide_out_from_bottom));
                adapter.setSelectMode(isEdit);
                editMode = isEdit;

                if (!editMode) {
                    selectAll.setText("全选");
                }
            }
        }
    }

    @OnClick(R.id.select_all)
    void selectAllClick() {
        // Works as a toggle. With nothing selected, every item is selected and the label switches
        // to its cancel text. With, say, 3 selected, all are cleared and the label returns to
        // select-all.
        int count = adapter.getSelectedCount();
        adapter.selectAll(count == 0);
        selectAll.setText(count == 0 ? "全部取消" : "全选");
    }

    @OnClick(R.id.delete)
    void deleteClick() {
        adapter.deleteSelected();
    }

    @Override
    public void onDownloadStateChanged(boolean downloadActive) {
        if (getActivity() == null) return;
        if (!downloadActive) {
            editMode = false;
            linearDeleteLayout.setVisibility(View.GONE);
            linearDeleteLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.delete_edit_slide_out_from_bottom));
            empty.setVisibility(View.VISIBLE);
        }
        hasItems = downloadActive;
        EventBus.getDefault().post(new EventUpdateDownloadState(false, hasItems));
    }

    @Override
    public void onSelectedCountChanged(int count) {
        // The delete label carries the count in parentheses; for example, 2 selected gives (2)
        // after the label text.
        if (count > 0) {
            delete.setText("删除(" + count + ")");
            selectAll.setText("全部取消");
        } else {
            delete.setText("删除");
            selectAll.setText("全选");
        }
    }

    /**
     * Returns the cached flag without requerying.
     */
    public boolean hasDownloads() {
        return hasItems;
    }
}
