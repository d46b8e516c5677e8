/*
 * Shows the user's short videos in a RecyclerView with an edit mode, in which each row's checkbox
 * selects its video by id. The selected ids live in selectedVideoIds, which binding, the checkbox
 * callback, select-all and deletion all share, and each change reports the new count to the
 * EditModeListener. Leaving edit mode clears the selection. Binding the last row calls
 * onLastItemBound on the action listener.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.MyShortVideoPage;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderMyShortVideoList;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.galdeza.shockwave.util.EditModeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 短视频列表
 */
public class MyShortVideoListAdapter extends BaseRecyclerAdapter<MyShortVideoPage.MyShortVideo> implements CompoundButton.OnCheckedChangeListener {

    private OnVideoActionListener listener;
    private EditModeListener selectionCallback;
    private boolean editMode = false;
    /**
     * Selection is keyed by video id rather than position, so it survives row recycling and item
     * removal.
     */
    private List<String> selectedVideoIds = new ArrayList<>();

    public MyShortVideoListAdapter(Context context) {
        super(context);
    }

    public void setListener(OnVideoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_my_short_video, parent, false);
        return new HolderMyShortVideoList(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyShortVideoPage.MyShortVideo item = data.get(position);
        // The holder binds the row content and returns its checkbox so the adapter can drive
        // selection.
        CheckBox select = ((HolderMyShortVideoList) holder).bindItem(item, editMode, listener);
        select.setVisibility(editMode ? View.VISIBLE : View.GONE);
        select.setOnCheckedChangeListener(this);
        // The tag is set to this row's id before setChecked. When recycling flips the box,
        // onCheckedChanged sees the new id, finds the list already in agreement, and only reports
        // the count again.
        select.setTag(item.getVideoId());
        select.setChecked(selectedVideoIds.contains(item.getVideoId()));
        if (position == getItemCount() - 1) {
            if (listener != null) {
                listener.onLastItemBound();
            }
        }
    }

    //全选
    public void setAllSelected(boolean isSelected) {
        if (isSelected) {
            if (selectionCallback != null) {
                // The full item count is reported before the ids are actually added.
                selectionCallback.onSelectedCountChanged(getItemCount());
            }
            for (int i = 0; i < getItemCount(); i++) {
                String videoId = getItem(i).getVideoId();
                // Skipping ids that are already present prevents duplicates, so the list size
                // matches the number of selected rows.
                if (!selectedVideoIds.contains(videoId)) {
                    selectedVideoIds.add(videoId);
                }
            }
        } else {
            if (selectionCallback != null) {
                selectionCallback.onSelectedCountChanged(0);
            }
            selectedVideoIds.clear();
        }
        notifyDataSetChanged();
    }

    //已选数量
    public int getSelectedCount() {
        return selectedVideoIds != null && selectedVideoIds.size() > 0 ? selectedVideoIds.size() : 0;
    }

    //已选视频ID
    public List<String> getSelectedVideoIds() {
        // This returns the live list itself, so a caller's changes alter the selection state.
        return selectedVideoIds;
    }

    //删除
    public void deleteSelected() {
        // The loop walks backwards so each removal does not shift the indices still to be visited;
        // with rows 1 and 3 of 4 selected, removing 3 first leaves row 1 at index 1.
        for (int i = data.size() - 1; i >= 0; i--) {
            if (selectedVideoIds.contains(data.get(i).getVideoId())) {
                removeItem(i);
            }
        }
        selectedVideoIds.clear();
        //已选中0个
        selectionCallback.onSelectedCountChanged(0);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!selectedVideoIds.contains(buttonView.getTag())) {
                selectedVideoIds.add((String) buttonView.getTag());
            }
        } else {
            if (selectedVideoIds.contains(buttonView.getTag())) {
                selectedVideoIds.remove(buttonView.getTag());
            }
        }
        // Both branches report selectedVideoIds.size(), since the two values are equal when every
        // row is selected.
        if (selectedVideoIds.size() == getItemCount()) {
            if (selectionCallback != null) {
                selectionCallback.onSelectedCountChanged(getItemCount());
            }
        }else{
            if (selectionCallback != null) {
                selectionCallback.onSelectedCountChanged(selectedVideoIds.size());
            }
        }
    }

    public void setSelectionCallback(EditModeListener selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    public void setEditMode(boolean isEditMode) {
        // Only a real change of mode clears the selection or redraws; a call with the current mode
        // does nothing.
        if (this.editMode != isEditMode) {
            this.editMode = isEditMode;
            if (!editMode) {
                //取消勾选
                selectedVideoIds.clear();
            }
            // The redraw shows or hides every row's checkbox and, after a clear, unchecks them
            // all.
            notifyDataSetChanged();
        }
    }

    public interface OnVideoActionListener {
        void onItemClick(MyShortVideoPage.MyShortVideo item);

        void onLastItemBound();
    }
}
