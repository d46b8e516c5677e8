/*
 * Shows the user's uploaded videos with their approval status and supports a delete mode in which
 * rows show checkboxes. Checked rows collect in selectedVideos, each change reported to
 * selectionListener as a count; deleteSelected sends the selected ids to the upload API in one
 * comma-joined request and, on success, clears the selection and tells actionListener.
 * actionListener also receives taps on approved videos and a signal when the last row is bound.
 * Both listeners must be set before binding or selecting, since several calls use them without a
 * null check.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.UploadedVideoInfo;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.galdeza.shockwave.ui.widget.interaction.ErrorHandlingCallback;
import com.galdeza.shockwave.util.EditModeListener;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class VideoUploadedAdapter extends BaseRecyclerAdapter<UploadedVideoInfo>implements
        CompoundButton.OnCheckedChangeListener {

    /**
     * When false the checkboxes are hidden; turning it off also drops the selection.
     */
    private boolean deleteMode = false;

    // 已选择的视频列表
    private List<UploadedVideoInfo> selectedVideos = new ArrayList<>();

    public VideoUploadedAdapter(Context context) {
        super(context);
    }


    private EditModeListener selectionListener;

    public void setSelectionListener(EditModeListener listener) {
        selectionListener = listener;
    }

    /**
     * 选择/取消选择所有视频
     */
    public void selectAll(boolean selectAll) {
        //设置被选择的个数
        if (selectAll) {
            // Reports the full count first, then adds every row not yet selected; contains uses
            // UploadedVideoInfo's equals, so no row is added twice.
            selectionListener.onSelectedCountChanged(getItemCount());
            for (int i = 0; i < getItemCount(); i++) {
                UploadedVideoInfo video = getItem(i);
                if (!selectedVideos.contains(video)) {
                    selectedVideos.add(video);
                }
            }

        } else {
            selectionListener.onSelectedCountChanged(0);
            selectedVideos.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 获取已选视频个数
     */
    public int getSelectedCount() {
        return (selectedVideos != null && selectedVideos.size() > 0) ? selectedVideos.size() : 0;
    }

    public void deleteSelected() {
        //如果已经选择了要删除的视频，在可以进行删除操作，否则进行提示
        if (selectedVideos != null && selectedVideos.size() > 0) {
            // Puts a comma after every id, e.g. two videos give "u1,u2,".
            String Uuids = "";
            for (int i = 0; i < selectedVideos.size(); i++) {
                Uuids = Uuids + selectedVideos.get(i).getVideo_uuid() + ",";
            }
            deleteVideos(Uuids);
        } else {
            ToastUtil.showToast(context,"您还没有勾选要删除的节目！");
        }
    }

    //删除已上传的视频
    private void deleteVideos(String uuids) {
        // Posts the id string with the value 2; a response code of 100 counts as success, while
        // any other code or a network failure shows a failure toast and keeps the selection.
        ApiFactory.getUploadApi(AppConstants.apiUrl)
                .setVideoType("APP_ID_PLACEHOLDER", uuids, "APP_SECRET_PLACEHOLDER", 2, new ErrorHandlingCallback<ErrorMessage>() {
                    @Override
                    public void onSuccess(ErrorMessage errorMessage) {
                        if (errorMessage.getCode() == 100) {
                            clearSelection();
                            if (actionListener != null) actionListener.onVideosDeleted();
                            if (actionListener != null)
                                selectionListener.onDownloadStateChanged(getItemCount() > 0);
                        } else {
                            ToastUtil2.showToast(context,"删除失败");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastUtil2.showToast(context,"删除失败");
                    }
                });
    }

    /**
     * 删除之后清空已有记录
     */
    private void clearSelection() {
        selectedVideos.clear();
        selectionListener.onSelectedCountChanged(0);
        notifyDataSetChanged();
    }

    /**
     * 设置删除模式
     */
    public void setDeleteMode(boolean mode) {
        // Only a real change rebinds; leaving delete mode forgets the selection, so entering it
        // again starts with nothing checked.
        if (deleteMode != mode) {
            deleteMode = mode;
            if (!deleteMode) selectedVideos.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UploadedViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_uploaded_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        UploadedViewHolder viewHolder = (UploadedViewHolder) holder;
        final UploadedVideoInfo video = getItem(position);

        // Maps the server state to a label and colour: 600 approved, 206 rejected, 303 and 304
        // transcoding failed, and any other value shown as still pending approval.
        int state = video.getState();
        switch (state) {
            case 600:
                viewHolder.download_state.setText("审核通过");
                viewHolder.download_state.setTextColor(context.getResources().getColor(R.color.upload_pass));
                break;
            case 206:
                viewHolder.download_state.setText("审核未过");
                viewHolder.download_state.setTextColor(context.getResources().getColor(R.color.ff4e51));
                break;
            case 303:
            case 304:
                viewHolder.download_state.setText("转码失败");
                viewHolder.download_state.setTextColor(context.getResources().getColor(R.color.config_gray_color));
                break;
            default:
                viewHolder.download_state.setText("审核中...");
                viewHolder.download_state.setTextColor(context.getResources().getColor(R.color.config_gray_color));
                break;
        }
        viewHolder.title.setText(video.getTitle());
        if (viewHolder.creatTime != null) {
            String time = video.getCreate_time();
            // An empty time, or one whose only '.' is its first character, shows nothing;
            // otherwise everything from the last '.' on is cut, e.g. "12:30:45.0" becomes
            // "12:30:45". A time with no '.' is kept whole.
            if (TextUtils.isEmpty(time) || time.lastIndexOf(".") == 0) {
                time = "";
            } else if (time.lastIndexOf(".") > 0) {
                // 去掉小数秒部分
                time = time.substring(0, time.lastIndexOf("."));
            }
            viewHolder.creatTime.setText(time);
        }
        // A null or empty preview path becomes an empty string before parsing, so Uri.parse never
        // gets null.
        viewHolder.image.setImageURI(Uri.parse(android.text.TextUtils.isEmpty(video.getPreview_image()) ? "" : video.getPreview_image()));
        viewHolder.deleteCheck.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        // The listener and tag are set before setChecked, so the change fired while restoring a
        // recycled checkbox applies to this row's video, not the one it showed before; the
        // restored state matches the selection, so it adds or removes nothing.
        viewHolder.deleteCheck.setOnCheckedChangeListener(this);
        viewHolder.deleteCheck.setTag(video);//注意：此处为CheckBox设置tag，为了在监听中获取它
        //已选中该节目，则设置为true
        viewHolder.deleteCheck.setChecked(selectedVideos.contains(video));

        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only approved videos (state 600) react to a tap.
                if(video.getState()==600){
                    actionListener.onVideoClicked(video);
                }
            }
        });

        // Binding the last position tells the listener the end of the list has been shown.
        if (position == getItemCount() - 1) {
            actionListener.onLastItemBound();
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag holds the row's video; adding and removing go through contains, so the list
        // never holds duplicates. The count is then reported, and when every row is checked it
        // equals getItemCount.
        if (isChecked) {
            if (!selectedVideos.contains(buttonView.getTag()))
                selectedVideos.add((UploadedVideoInfo) buttonView.getTag());
        } else {
            if (selectedVideos.contains(buttonView.getTag()))
                selectedVideos.remove(buttonView.getTag());
        }

        if (selectedVideos.size() == getItemCount()) {
            selectionListener.onSelectedCountChanged(getItemCount());
        } else {
            selectionListener.onSelectedCountChanged(selectedVideos.size());
        }
    }


    public class UploadedViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.checkbox)
        CheckBox deleteCheck;

        @BindView(R.id.image)
        SimpleDraweeView image;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.creat_time)
        TextView creatTime;

        @BindView(R.id.download_state)
        TextView download_state;

        @BindView(R.id.item_layout)
        View itemLayout;


        public UploadedViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView, failing if the layout lacks one of the
            // ids.
            ButterKnife.bind(this, itemView);
        }
    }


    private UploadedActionListener actionListener;

    public void setActionListener(UploadedActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Callbacks to the hosting screen: the end of the list was reached, a deletion finished, or an
     * approved video was tapped.
     */
    public interface UploadedActionListener {

        void onLastItemBound();

        void onVideosDeleted();

        void onVideoClicked(UploadedVideoInfo video);
    }
}
