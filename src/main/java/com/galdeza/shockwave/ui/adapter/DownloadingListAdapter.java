/*
 * Lists the downloads held by the shared DownloadManager in a RecyclerView, showing each one's
 * live progress and state, and lets the user pick rows to delete in an edit mode. Rows are read
 * from the manager by position on every count and every bind, so the adapter keeps no list of its
 * own apart from the selection. Each bound holder installs a listener on its Download. Those
 * callbacks post their view updates to the row's view and drop them once the row has been recycled
 * to show another download. Selection changes, deletions and finished downloads are reported
 * through the EditModeListener, which must be set before any of these happen.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.dao.Download;
import com.galdeza.shockwave.download.DownloadError;
import com.galdeza.shockwave.download.DownloadManager;
import com.galdeza.shockwave.download.OkDownloadListener;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.galdeza.shockwave.util.EditModeListener;
import com.galdeza.shockwave.util.FormatUtil;
import com.galdeza.shockwave.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadingListAdapter extends BaseRecyclerAdapter implements CompoundButton.OnCheckedChangeListener {
    private boolean editMode = false; // 是否处于编辑模式
    /**
     * Holds Download objects rather than positions. Membership goes by the objects' equals, and a
     * contains check before each add keeps duplicates out.
     */
    private List<Download> selectedItems = new ArrayList<>();// 选中的项
    private DownloadManager downloadManager;
    private EditModeListener selectListener;

    @Override
    public Object getItem(int position) {
        return getDownload(position);
    }

    public DownloadingListAdapter(Context context) {
        super(context);
        downloadManager = DownloadManager.getInstance(context);
    }

    @Override
    public int getItemCount() {
        // The count is asked of the manager each time, so a delete or refresh changes it without
        // any copy here needing an update.
        return downloadManager == null ? 0 : downloadManager.getCount();
    }

    public Download getDownload(int position) {
        return downloadManager.getDownload(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not follow a download when earlier rows are
        // removed.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadItemViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_caching_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DownloadItemViewHolder itemViewHolder = (DownloadItemViewHolder) holder;
        Download download = downloadManager.getDownload(position);
        itemViewHolder.deleteCheck.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The listener and tag are set before setChecked. When a recycled box flips state, the
        // resulting onCheckedChanged therefore sees this row's download, not the one it showed
        // before.
        itemViewHolder.deleteCheck.setOnCheckedChangeListener(this);
        itemViewHolder.deleteCheck.setTag(download);
        itemViewHolder.deleteCheck.setVisibility(editMode ? View.VISIBLE : View.GONE);
        itemViewHolder.deleteCheck.setChecked(selectedItems.contains(download));
        itemViewHolder.deleteCheck.setChecked(selectedItems.contains(download));

        itemViewHolder.bind(download);

    }


    /**
     * Only a real change rebinds the rows. Leaving edit mode drops the selection, so checkboxes
     * come back unchecked.
     */
    public void setEditMode(boolean editMode) {
        if (this.editMode != editMode) {
            this.editMode = editMode;
            if (!this.editMode) {
                selectedItems.clear();
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Selecting all reports the full item count and adds each current download once, skipping any
     * already chosen. Deselecting reports zero and clears the list. Both branches rebind every row
     * so the checkboxes match.
     */
    public void selectAll(boolean m_isSelectedAll) {

        if (m_isSelectedAll) {
            selectListener.onSelectedCountChanged(getItemCount());
            for (int i = 0; i < getItemCount(); i++) {
                Download download = getDownload(i);
                if (!selectedItems.contains(download)) {
                    selectedItems.add(download);
                }
            }
        } else {
            selectListener.onSelectedCountChanged(0);
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    public int getSelectedCount() {

        return selectedItems != null && selectedItems.size() > 0 ? selectedItems.size() : 0;
    }


    /**
     * Deletes each chosen download through the manager, then reads the count again so the listener
     * learns whether any downloads are left. With nothing chosen, it only shows a toast.
     */
    public void deleteSelected() {
        if (selectedItems != null && selectedItems.size() > 0) {

            for (int i = 0; i < selectedItems.size(); i++) {
                downloadManager.delete(selectedItems.get(i));
            }
            int count = getItemCount();

            selectListener.onDownloadStateChanged(count > 0 ? true : false);
            selectedItems.clear();
            selectListener.onSelectedCountChanged(0);
            notifyDataSetChanged();

        } else {
            ToastUtil.showToast(context, "您还没有勾选要删除的节目！");
        }
    }

    public void setSelectListener(EditModeListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * One row. It remembers which Download it shows so that callbacks arriving later can tell
     * whether they still belong to it.
     */
    public class DownloadItemViewHolder extends RecyclerView.ViewHolder {

        private Download download;

        public DownloadItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public void bind(Download episodeDownload) {
            // Set before the listener is attached, because the listener's callbacks compare their
            // captured download against this field.
            this.download = episodeDownload;
            title.setText(episodeDownload.getTitle());
            image.setImageURI(Uri.parse(TextUtils.isEmpty(episodeDownload.getImg())?"":episodeDownload.getImg()));
            // Progress and both texts start blank; the listener attached below fills them in as
            // events arrive.
            download_pb.setMax(100);
            download_pb.setProgress(0);
            download_text.setText("");
            download_state.setText("");
            attachDownloadListener();

        }

        /**
         * 将下载监听者添加给下载对象，并按当前状态同步下载
         */
        private void attachDownloadListener() {
            // Captured once per attachment, so each callback can check that the row still shows
            // the download the callback was created for.
            final Download listened = download;
            download.setOkDownloadListener(new OkDownloadListener() {
                @Override
                public void onStart() {
                    setStateText(listened, "缓存中");

                }

                @Override
                public void onProgress(int progress, long currentLength, long totalLength) {
                    download_state.post(new Runnable() {
                        @Override
                        public void run() {
                            // A recycled row that is now bound to another download ignores this
                            // update.
                            if (listened != download) return;
                            download_state.setText("缓存中");
                            download_text.setText(FormatUtil.formatFileSize(currentLength) + "/" + FormatUtil.formatFileSize(totalLength));
                            download_pb.setProgress(progress);
                        }

                    });
                }

                @Override
                public void onError(DownloadError e) {
                    // Codes 8 and 9 each get their own message; any other code gets the generic
                    // retry message.
                    if (e.getCode() == 8) {
                        setStateText(listened, "剩余存储空间不足");
                    } else if (e.getCode() == 9) {
                        setStateText(listened, "网络异常，请连接重试");
                    } else {
                        setStateText(listened, "下载失败，请重试");
                    }

                }

                @Override
                public void onPrepare() {
                    setStateText(listened, "缓存中");

                }

                @Override
                public void onPause() {
                    download_state.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listened != download) return;
                            download_state.setText("已暂停");
                            // If no progress event has arrived yet, progress is estimated from the
                            // bytes already on disk. For example, 50 of 200 bytes gives 50 * 100 /
                            // 200 = 25. The estimate is skipped when the total length is not
                            // positive, which avoids dividing by zero.
                            if (download_pb.getProgress() <= 0) {
                                long length = (new File(download.getFileSavePath())).length();
                                if (download.getFileLength() > 0L) {
                                    download_pb.setProgress((int) (length * 100L / download.getFileLength()));
                                }
                            }

                        }

                    });

                }

                @Override
                public void onFinish() {
                    // Refreshes the manager before the posted rebind below, so the list reads the
                    // updated downloads.
                    DownloadManager.refresh(context);
                    download_state.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listened == download) download_state.setText("已完成");

                            // Runs even when the row has been recycled, because the list as a
                            // whole has changed.
                            selectListener.onDownloadStateChanged(getItemCount() > 0 ? true : false);
                            notifyDataSetChanged();
                        }

                    });

                }

                @Override
                public void onCancel() {

                }
            });

            // After binding, a download in state 1 is handed to pauseDownload and one in state 2
            // to startDownload; any other state triggers no call.
            switch (download.getState()) {
                case 1:
                    downloadManager.pauseDownload(download);
                    break;
                case 2:
                    downloadManager.startDownload(download);
                    break;
            }
        }


        /**
         * Posts the text change to the view's thread so listener callbacks can call this from any
         * thread; it is dropped once the recycled row shows another download than owner.
         */
        private void setStateText(final Download owner, final String state) {

            download_state.post(new Runnable() {
                @Override
                public void run() {
                    if (owner == download) {
                        download_state.setText(state);
                    }
                }
            });
        }

        @BindView(R.id.checkbox)
        CheckBox deleteCheck;

        @BindView(R.id.image)
        SimpleDraweeView image;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.download_state)
        TextView download_state;

        @BindView(R.id.download_text)
        TextView download_text;

        @BindView(R.id.item_layout)
        View itemLayout;

        @BindView(R.id.download_pb)
        ProgressBar download_pb;

        @OnClick(R.id.item_layout)
        void itemClick(View view) {

            // A tap does the opposite of binding: state 1 starts the download, state 2 pauses it,
            // and other states do nothing.
            switch (download.getState()) {
                case 1:
                    downloadManager.startDownload(download);
                    break;
                case 2:
                    downloadManager.pauseDownload(download);
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The tag is the row's Download, set in onBindViewHolder. Removal goes by equals, so
        // removing a tag that is not in the list does nothing.
        if (isChecked) {
            if (!selectedItems.contains(buttonView.getTag()))
                selectedItems.add((Download) buttonView.getTag());
        } else {
            if (selectedItems.contains(buttonView.getTag()))
                selectedItems.remove(buttonView.getTag());
        }
        // Reports the number selected after every change, including changes caused by setChecked
        // while a row is being bound.
        if (selectedItems.size() == getItemCount()) {
            selectListener.onSelectedCountChanged(getItemCount());
        } else {
            selectListener.onSelectedCountChanged(selectedItems.size());
        }


    }


}
