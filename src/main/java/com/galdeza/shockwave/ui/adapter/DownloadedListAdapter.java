/*
 * Lists downloaded programs and switches between a play mode and a select mode. In play mode a tap
 * opens the local player for that download. In select mode each row's checkbox adds its Download
 * to selectedDownloads or removes it, and every change reports the count to the EditModeListener.
 * deleteSelected removes each selected entry from the database (keyed by title) and from storage,
 * then reloads the list and reports whether any downloads remain. setSelectionListener must be
 * called before selectAll, any checkbox change or a delete, because those call the listener
 * without a check.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.dao.Download;
import com.galdeza.shockwave.dao.DownloadDao;
import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.download.DownloadManager2;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.LocalMediaPlayerActivity;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.galdeza.shockwave.util.EditModeListener;
import com.galdeza.shockwave.util.StorageUtils;
import com.galdeza.shockwave.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已下载列表
 */
public class DownloadedListAdapter extends BaseRecyclerAdapter<Download> implements CheckBox.OnCheckedChangeListener {

    /**
     * Decides whether checkboxes are visible and whether a tap opens the player.
     */
    private boolean selectMode = false;
    private Context mContext;
    /**
     * Holds Download objects, not positions. Each add is preceded by a contains check, so an item
     * is not added twice.
     */
    private List<Download> selectedDownloads;
    private EditModeListener selectionListener; //回调监听(selectCount)
    /**
     * Fetched once in the constructor and used for every delete.
     */
    private DownloadDao downloadDao;

    public DownloadedListAdapter(Context context) {
        super(context);
        this.mContext = context;
        selectedDownloads = new ArrayList<>();
        downloadDao = GreenDaoHelper.getInstance(mContext).getDownloadDao();
    }

    /**
     * With true, reports the full item count and adds every item not yet selected. With false,
     * reports 0 and empties the selection. Rebinding then sets each checkbox to match.
     */
    public void selectAll(boolean isAll) {
        if (isAll) {
            selectionListener.onSelectedCountChanged(getItemCount());//回显数量=总条目
            for (int i = 0; i < getItemCount(); i++) {
                Download data = getItem(i);
                if (!selectedDownloads.contains(data)) {
                    selectedDownloads.add(data);
                }
            }
        } else {
            selectionListener.onSelectedCountChanged(0);
            selectedDownloads.clear();
        }
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedDownloads != null && selectedDownloads.size() > 0 ? selectedDownloads.size() : 0;
    }

    public void deleteSelected() {
        if (selectedDownloads != null && selectedDownloads.size() > 0) {
            for (int i = 0; i < selectedDownloads.size(); i++) {
                downloadDao.deleteByKey(selectedDownloads.get(i).getTitle());
                StorageUtils.deleteFile(new File(selectedDownloads.get(i).getFileSavePath()));
            }
            // Reloads from DownloadManager2 rather than removing rows one by one, so the list
            // matches what storage still holds.
            List<Download> allDownlaod = DownloadManager2.queryDownloads(mContext, 3);
            // True only when at least one download remains; a null result counts as none.
            selectionListener.onDownloadStateChanged(allDownlaod != null && allDownlaod.size() > 0);
            replaceAll(allDownlaod);
            selectedDownloads.clear();
            selectionListener.onSelectedCountChanged(0);//回显数量归0
            notifyDataSetChanged();
        } else {
            // Shown when nothing is selected; the list and listener are left untouched.
            ToastUtil.showToast(mContext, "您还没有勾选要删除的节目！");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        if (checked) {
            if (!selectedDownloads.contains(view.getTag())) {
                selectedDownloads.add((Download) view.getTag());
            }
        } else {
            if (selectedDownloads.contains(view.getTag())) {
                selectedDownloads.remove(view.getTag());
            }
        }
        // Both branches report the current selection size, since the two numbers are equal in the
        // first branch.
        if (selectedDownloads.size() == getItemCount()) {
            selectionListener.onSelectedCountChanged(getItemCount());
        } else {
            selectionListener.onSelectedCountChanged(selectedDownloads.size());
        }

    }

    public void setSelectionListener(EditModeListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Does nothing when the mode is unchanged. Leaving select mode drops the selection without
     * calling onSelectedCountChanged. The rebind shows or hides every checkbox.
     */
    public void setSelectMode(boolean selectMode) {
        if (this.selectMode != selectMode) {
            this.selectMode = selectMode;
            if (!this.selectMode) {
                selectedDownloads.clear();
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_program, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        final Download download = getItem(position);
        holder.image.setImageURI(Uri.parse(TextUtils.isEmpty(download.getImg()) ? "" : download.getImg()));
        holder.title.setText(download.getTitle());
        holder.sub_title.setText(download.getDesc());
        // Stores the bound position on the row container.
        holder.itemLayout.setTag(position);
        holder.deleteCheck.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The listener and tag are set before setChecked. When a recycled checkbox changes state,
        // the callback fired by setChecked therefore updates this row's Download, not the previous
        // one's.
        holder.deleteCheck.setOnCheckedChangeListener(this);
        holder.deleteCheck.setTag(download);
        // Always hidden: this list has no section headers.
        holder.catalog.setVisibility(View.GONE);
        holder.deleteCheck.setChecked(selectedDownloads.contains(download));
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored in select mode; only the checkbox responds then.
                if (!selectMode) {
                    Download item = getItem(position);
                    // Builds a local-video Program from the download's ids, title and saved file
                    // path, and passes it to the player as the "program" extra.
                    Program program = new Program().getLocalProgram(item.getDocId(), item.getMediaId(), item.getTitle(), AppConstants.TYPE_LOCAL_VIDEO, item.getFileSavePath());
                    mContext.startActivity(new Intent(mContext, LocalMediaPlayerActivity.class)
                            .putExtra("program", program));
                }
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.delete_check)
        CheckBox deleteCheck;
        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.sub_title)
        TextView sub_title;
        @BindView(R.id.catalog)
        View catalog;
        @BindView(R.id.item_layout)
        View itemLayout;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
