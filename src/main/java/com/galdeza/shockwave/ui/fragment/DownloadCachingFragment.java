/*
 * Lists downloads still in progress and lets the user select and delete them in edit mode. Edit
 * mode is switched from outside through onResult. The adapter, which gets this fragment as its
 * select listener, reports back through onDownloadStateChanged and onSelectedCountChanged. The
 * fragment keeps the delete bar, the button labels and the empty text in step with those reports.
 */
package com.galdeza.shockwave.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.eventbus.EventUpdateDownloadState;
import com.galdeza.shockwave.ui.adapter.DownloadingListAdapter;
import com.galdeza.shockwave.ui.base.BaseBindFragment;
import com.galdeza.shockwave.util.BooleanCallback;
import com.galdeza.shockwave.util.EditModeListener;
import com.galdeza.shockwave.util.StorageUtils;

import de.greenrobot.event.EventBus;

/**
 * 缓存中: the running and queued downloads, with the same edit/delete bar as
 * DownloadCachedFragment (same layout).
 */
public class DownloadCachingFragment extends BaseBindFragment implements EditModeListener, BooleanCallback {
    private DownloadingListAdapter adapter;
    private TextView empty;
    private Button selectAll;
    private Button delete;
    private View deleteLayout;

    public static DownloadCachingFragment newInstance() {
        return new DownloadCachingFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_download;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        empty = (TextView) view.findViewById(R.id.empty);
        selectAll = (Button) view.findViewById(R.id.select_all);
        delete = (Button) view.findViewById(R.id.delete);
        deleteLayout = view.findViewById(R.id.linear_delete_layout);
        ((TextView) view.findViewById(R.id.download_system_info)).setText(StorageUtils.getStorageInfo(getActivity()));
        adapter = new DownloadingListAdapter(getActivity());
        adapter.setSelectListener(this);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.download_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        // The delete bar starts hidden; only onResult(true) shows it.
        deleteLayout.setVisibility(View.GONE);
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the current selection: with nothing selected it selects all and shows
                // 全部取消; with any selected it clears all and shows 全选. For example, 2 selected
                // leads to selectAll(false).
                int count = adapter.getSelectedCount();
                adapter.selectAll(count == 0);
                selectAll.setText(count == 0 ? "全部取消" : "全选");
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes only the rows the adapter currently has marked as selected.
                adapter.deleteSelected();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row each time the fragment resumes and recomputes the empty text from the
        // new count.
        adapter.notifyDataSetChanged();
        empty.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResult(boolean isEdit) {
        // Edit mode is ignored while there are no rows, so an empty list never shows the delete
        // bar; leaving edit mode also resets the select-all label.
        if (adapter.getItemCount() > 0) {
            deleteLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            adapter.setEditMode(isEdit);
            if (!isEdit) {
                selectAll.setText("全选");
            }
        }
    }

    @Override
    public void onDownloadStateChanged(boolean hasItems) {
        // When the list becomes empty, the delete bar is hidden and the empty text shown; in
        // either case the new state is posted on the EventBus with false as its first argument.
        if (!hasItems) {
            deleteLayout.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }
        EventBus.getDefault().post(new EventUpdateDownloadState(false, hasItems));
    }

    @Override
    public void onSelectedCountChanged(int count) {
        // Labels follow the count: 3 selected gives 删除(3) and 全部取消, while 0 gives 删除 and 全选.
        delete.setText(count > 0 ? "删除(" + count + ")" : "删除");
        selectAll.setText(count > 0 ? "全部取消" : "全选");
    }
}
