/*
 * Shows play-history records as rows and, in edit mode, lets the user tick rows for deletion.
 * onBindViewHolder tags each row layout with its position for onClick and each checkbox with its
 * History for onCheckedChanged, so one pair of listeners serves every row. The selectedItems list
 * is the shared state: checkbox changes, setAllSelected and setEditMode change it, deleteSelected
 * reads it, and changes are reported through SelectionListener, which must be set before rows are
 * bound or selections change. A tap outside edit mode writes the saved playback position to
 * preferences and then launches the program.
 */
package com.galdeza.shockwave.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.dao.History;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.DialogUtils;
import com.galdeza.shockwave.util.HistoryHelper;
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.galdeza.shockwave.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the play history list, with a multi-select delete mode.
 */
public class HistoryListAdapter extends BaseRecyclerAdapter<History>
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Controls checkbox visibility and whether a row tap launches playback.
     */
    private boolean editMode;
    /**
     * History records currently ticked; membership is tested with contains, so it relies on
     * History equality, and every addition is guarded so no record appears twice.
     */
    private List<History> selectedItems = new ArrayList<>();
    /**
     * Kept in a field so the dialog's own callbacks can dismiss it.
     */
    private Dialog deleteDialog;
    private SelectionListener selectionListener;

    public HistoryListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_program, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
        final History history = data.get(position);
        // A null or empty URL becomes an empty URI string instead of being parsed.
        viewHolder.image.setImageURI(Uri.parse(TextUtils.isEmpty(history.getImageURL()) ? "" : history.getImageURL()));
        viewHolder.title.setText(history.getTitle());
        viewHolder.sub_title.setText(history.getSubTitle());
        ProgramDisplayHelper.setVipBadge(history.getVipFlag(), history.getType(), viewHolder.image);
        viewHolder.itemLayout.setOnClickListener(this);
        // onClick reads this tag back to find the History to play.
        viewHolder.itemLayout.setTag(position);
        viewHolder.deleteCheck.setVisibility(editMode ? View.VISIBLE : View.GONE);
        viewHolder.deleteCheck.setOnCheckedChangeListener(this);
        // The tag is replaced before setChecked below, so when a recycled box changes state the
        // callback acts on this row's record, not the previous row's; since the checked value
        // mirrors selectedItems, the callback then leaves the list as it is and only reports the
        // count.
        viewHolder.deleteCheck.setTag(history);
        // Only the first row shows the catalog view.
        viewHolder.catalog.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        viewHolder.deleteCheck.setVisibility(editMode ? View.VISIBLE : View.GONE);
        viewHolder.deleteCheck.setChecked(selectedItems.contains(history));
        // Tells the listener when the final row has been bound.
        if (position == (data.size() - 1)) {
            selectionListener.onLastItemBound();
        }
    }

    /**
     * Leaving edit mode drops all selections; the full refresh rebinds every row so the checkboxes
     * appear or hide.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Selecting all adds each non-null item not already present, so repeated calls add no
     * duplicates; deselecting reports zero and empties the list. The refresh rebinds the rows so
     * their checkboxes follow selectedItems.
     */
    public void setAllSelected(boolean selectAll) {
        if (selectAll) {
            selectionListener.onSelectedCountChanged(selectedItems.size());
            for (int i = 0; i < data.size(); i++) {
                History history = getItem(i);
                if (history != null && !selectedItems.contains(history)) {
                    selectedItems.add(history);
                }
            }
        } else {
            selectionListener.onSelectedCountChanged(0);
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns 0 for a null or empty list, otherwise its size.
     */
    public int getSelectedCount() {
        return selectedItems != null && selectedItems.size() > 0 ? selectedItems.size() : 0;
    }

    /**
     * type is passed through to HistoryHelper unchanged. With 5 rows and 5 ticked the confirmation
     * dialog is shown; with 3 of 5 the records are deleted at once; with none a toast asks the
     * user to tick items first.
     */
    public void deleteSelected(int type) {
        if (selectedItems != null && selectedItems.size() > 0) {
            if (selectedItems.size() == getItemCount()) {
                showDeleteAllConfirm(type);
            } else {
                deleteRecords(type);
            }
        } else {
            ToastUtil.showToast(context, "您还没有勾选要删除的节目！");
        }
    }

    private void showDeleteAllConfirm(final int type) {
        String cancel = "取消";
        String confirm = "确定";
        String message = "是否删除全部播放记录？";
        // Deletion runs only from onNegative; onPositive just closes the dialog.
        deleteDialog = DialogUtils.showTwoButtonDialog(context, cancel, confirm, message, new DialogUtils.ConfirmListener() {
            @Override
            public void onPositive() {
                deleteDialog.dismiss();
            }

            @Override
            public void onNegative() {
                deleteRecords(type);
                deleteDialog.dismiss();
            }
        });
    }

    private void deleteRecords(int type) {
        // Hands over the live selection list; it is not cleared here.
        HistoryHelper.deleteHistory(context, type, selectedItems);
    }


    /**
     * Forwards to the listener's onSelectAllRequested without touching the adapter's own state.
     */
    public void notifySelectionCleared() {
        selectionListener.onSelectAllRequested();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The tag is the History set in onBindViewHolder; the contains checks keep the list free
        // of duplicates and make repeated events harmless.
        if (isChecked) {
            if (!selectedItems.contains(compoundButton.getTag())) {
                selectedItems.add((History) compoundButton.getTag());
            }
        } else {
            if (selectedItems.contains(compoundButton.getTag())) {
                selectedItems.remove(compoundButton.getTag());
            }
        }
        // Either branch reports the current number of ticked records, e.g. 2 ticked out of 7 rows
        // reports 2.
        if (selectedItems.size() == data.size()) {
            selectionListener.onSelectedCountChanged(data.size());
        } else {
            selectionListener.onSelectedCountChanged(selectedItems.size());
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Row holder whose fields are filled by ButterKnife.bind from the row layout and cleared by
     * its view binding's unbind.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.delete_check)
        CheckBox deleteCheck;
        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.sub_title)
        TextView sub_title;
        @BindView(R.id.item_layout)
        LinearLayout itemLayout;
        @BindView(R.id.catalog)
        LinearLayout catalog;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onClick(View v) {
        // In edit mode taps do nothing here; the checkbox handles selection.
        if (!editMode) {
            int position = (int) v.getTag();
            History program = getItem(position);
            // The resume values are stored before the program is launched.
            savePlayPosition(program);
            ProgramLauncher.launchProgram(context, new Program(program.getDocID(), program.getMediaId(),
                    program.getTitle(), program.getType()));
        }
    }

    private String buildPlayerKey(String mediaId, String episode) {
        // For mediaId "m1" and episode "3" this yields "player_m1_3".
        return "player_" + mediaId + "_" + episode;
    }

    // The stored position has the form "episode:seconds".
    private void savePlayPosition(History history) {
        // Example: "3:90" splits into "3" and "90", storing 90000 milliseconds under
        // player_<mediaId>_3 and 3 under TV_Series_<mediaId>. A position without a colon stores
        // nothing; a non-numeric part makes Integer.valueOf throw NumberFormatException.
        String position = history.getPosition();
        if (position.contains(":")) {
            String[] split = position.split(":");
            AppPreferences pref = AppPreferences.getInstance(context);
            pref.putInt(buildPlayerKey(history.getMediaId(), split[0]), Integer.valueOf(split[1]) * 1000);
            pref.putInt("TV_Series_" + history.getMediaId(),Integer.valueOf(split[0]));
        }
    }

    /**
     * onSelectedCountChanged receives the number of ticked records, onSelectAllRequested is raised
     * only from notifySelectionCleared, and onLastItemBound fires when the final row is bound.
     */
    public interface SelectionListener {

        void onSelectedCountChanged(int count);

        void onSelectAllRequested();

        void onLastItemBound();
    }
}
