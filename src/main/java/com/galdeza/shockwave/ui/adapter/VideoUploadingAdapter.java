/*
 * Lists videos being uploaded, each row showing title, thumbnail, progress and file size, and
 * keeps a map from video id to list index so callers can find the row for a progress update by id.
 * The constructor builds that map, and updateVideo, setVideos and removeVideo each rebuild it
 * before notifying the RecyclerView, so ids and positions stay aligned. Each bound row also
 * subscribes to its video's progress callback and updates itself directly, ignoring callbacks once
 * the row shows another video.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.dao.UploadingVideo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoUploadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is kept, not copied; setVideos and removeVideo change it in place.
     */
    private List<UploadingVideo> videos;
    private UploadingClickListener listener;

    //视频ID到列表位置的映射
    private Map<Long, Integer> positionById = new HashMap<>();


    private Context context;

    /**
     * Builds the id index from the starting list; with duplicate ids the later index wins, since
     * put overwrites.
     */
    public VideoUploadingAdapter(Context context, List<UploadingVideo> videos, UploadingClickListener listener) {
        this.videos = videos;
        this.context = context;
        positionById.clear();
        for (int i = 0; i < videos.size(); i++) {
            positionById.put(videos.get(i).getId(), i);
        }
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UploadingViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_caching_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UploadingViewHolder uploadingViewHolder = (UploadingViewHolder) holder;
        UploadingVideo video = videos.get(position);
        uploadingViewHolder.bind(video);
    }

    /**
     * 通过ID查询对应视频的当前位置
     *
     * @param id 视频的ID
     * @return 对应的位置
     */
    public int getPositionById(long id) {
        // Returns -1 for an id not in the list.
        return positionById.containsKey(id) ? positionById.get(id) : -1;
    }

    /**
     * 在指定位置更新视频
     *
     * @param video    更新后的视频
     * @param position 要更新的位置
     */
    public void updateVideo(UploadingVideo video, int position) {
        // A null video leaves the row unchanged and sends no notification.
        if (video != null) {
            videos.set(position, video);
            rebuildIndex();
            notifyItemChanged(position);
        }
    }

    /**
     * 重建positionById索引
     */
    private void rebuildIndex() {
        positionById.clear();
        for (int i = 0; i < videos.size(); i++) {
            positionById.put(videos.get(i).getId(), i);
        }
    }

    public void setVideos(List<UploadingVideo> videos) {
        if (videos != null) {
            // Passing the adapter's own list skips the copy, since clearing it first would also
            // empty the source; the index is still rebuilt to pick up changes made to it from
            // outside.
            if (videos != this.videos) {
                this.videos.clear();
                this.videos.addAll(videos);
            }
            rebuildIndex();
            notifyDataSetChanged();
        }
    }

    /**
     * 将视频移除
     *
     * @param position 要移除的位置
     */
    public void removeVideo(int position) {
        // Removing shifts later rows up one, so the index is rebuilt before notifying.
        videos.remove(position);
        rebuildIndex();
        notifyItemRemoved(position);
    }

    public UploadingVideo getVideo(int position) {
        return videos.get(position);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    public class UploadingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        SimpleDraweeView image;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.download_state)
        TextView download_state;

        @BindView(R.id.download_text)
        TextView download_text;

        @BindView(R.id.download_pb)
        ProgressBar download_pb;

        @BindView(R.id.item_layout)
        View itemLayout;

        private UploadingVideo boundVideo;


        public UploadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public void bind(UploadingVideo video) {

            // boundVideo records which video this holder shows now; the listener below compares
            // against it, so a recycled holder ignores progress from the video it showed before.
            boundVideo = video;
            final UploadingVideo listenedVideo = video;
            video.setListener(new UploadingVideo.ChangePercentListener() {

                @Override
                public void changePercent(Integer percent) {
                    if (boundVideo != listenedVideo) {
                        return;
                    }
                    download_pb.setProgress(percent);
                    // A percent of -1 marks a failed upload; any other value is shown as in
                    // progress.
                    if (percent == -1) {
                        download_state.setText("上传失败");
                    } else {
                        download_state.setText("上传中");
                    }
                }
            });


            title.setText(video.getTitle());
            image.setImageURI(Uri.parse("file://" + video.getImage()));
            download_pb.setProgress(video.getPercent());
            if (video.getPercent() == -1) {
                download_state.setText("上传失败");
            } else {
                download_state.setText("上传中");
            }

            // Sizes under one whole megabyte use "0.00" to keep the leading zero that ".00" would
            // drop: 524288 bytes show as "0.50M" and 5242880 bytes as "5.00M".
            if (video.getFileSize() / 1024 / 1024 < 1) {
                download_text.setText(new DecimalFormat("0.00").format(video.getFileSize() / 1024f / 1024f) + "M");
            } else {
                download_text.setText(new DecimalFormat(".00").format(video.getFileSize() / 1024f / 1024f) + "M");
            }
        }

        @OnClick(R.id.item_layout)
        protected void onClick() {
            // getLayoutPosition is read at tap time, so it reflects removals made since the row
            // was bound.
            if (listener != null)
                listener.onVideoClicked(videos.get(getLayoutPosition()));
        }

    }

    public interface UploadingClickListener {
        void onVideoClicked(UploadingVideo video);
    }

}
