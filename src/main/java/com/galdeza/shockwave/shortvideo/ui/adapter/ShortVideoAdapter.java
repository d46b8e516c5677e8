/*
 * Binds a list of short videos to rows showing name, description and cover image, and reports row
 * taps through OnItemClickListener. The adapter is itself the click listener for every row.
 * bindHolder stores each row's position in its view tag, and onClick reads it back to tell the
 * listener which item was tapped. The list passed to the constructor is kept by reference, so
 * changes the caller makes show only after a notify call.
 */
package com.galdeza.shockwave.shortvideo.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.shortvideo.network.model.ShortVideoInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ShortVideoAdapter extends RecyclerView.Adapter implements View.OnClickListener {


    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Null until setOnItemClickListener is called; taps before then are ignored.
     */
    private OnItemClickListener clickListener;


    private Context context;
    private List<ShortVideoInfo> videos;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((VideoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ShortVideoAdapter(Context context, List<ShortVideoInfo> videos) {
        this.context = context;
        this.videos = videos;
    }

    public VideoViewHolder createHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.short_video_item, parent, false);
        VideoViewHolder videoViewHolder = new VideoViewHolder(view);
        // One listener, the adapter itself, serves every row.
        view.setOnClickListener(this);
        return videoViewHolder;
    }

    public void bindHolder(VideoViewHolder holder, int position) {

        holder.nameView.setText(videos.get(position).getName());
        holder.descriptionView.setText(videos.get(position).getDescription());
        // Set again on each bind because holders are reused for other positions, so a recycled row
        // reports its current position.
        holder.itemView.setTag(position);
        holder.coverView.setImageURI(Uri.parse(videos.get(position).getPicKey()));

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            // The Integer cast relies on the tag set in bindHolder.
            clickListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView descriptionView;
        public SimpleDraweeView coverView;


        public VideoViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.video_name);
            descriptionView = (TextView) itemView.findViewById(R.id.video_description);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.cover_image);
        }
    }
}
