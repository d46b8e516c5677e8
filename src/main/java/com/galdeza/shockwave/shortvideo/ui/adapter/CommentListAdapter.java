/*
 * Shows comments in a RecyclerView, one row each with avatar, nick, time and text. The adapter
 * owns a single ArrayList: setComments replaces its contents and addComments appends to it, each
 * followed by notifyDataSetChanged so the whole list redraws. onCreateViewHolder and
 * onBindViewHolder delegate to createHolder and bindHolder, which inflate the row layout and fill
 * the holder's views.
 */
package com.galdeza.shockwave.shortvideo.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdeza.libs.util.comment.model.CommentItem;
import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter {
    private Context context;

    private List<CommentItem> comments;
    /**
     * Scratch fields overwritten on every bind; they hold only the last bound row's values.
     */
    private String nick;
    private String createdAt;
    private String content;

    private String facePath;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever makes CommentViewHolder.
        bindHolder((CommentViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CommentListAdapter(Context context) {
        this.context = context;
        // Created here and never replaced, so later calls always find a list.
        comments = new ArrayList<>();
    }

    public CommentViewHolder createHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.short_video_comment_list_item, parent, false);
        return new CommentViewHolder(view);
    }

    public void bindHolder(CommentViewHolder holder, int position) {
        nick = comments.get(position).getNick();
        createdAt = comments.get(position).getCreated_at();
        content = comments.get(position).getContent();
        facePath = comments.get(position).getFacepath();
        // A null face path becomes an empty URI string.
        holder.headImage.setImageURI(Uri.parse(facePath == null ? "" : facePath));
        // A null nick shows a single space, while the other null fields show an empty string.
        holder.nameView.setText(nick == null ? " " : nick);
        holder.timeView.setText(createdAt == null ? "" : createdAt);
        holder.contentView.setText(content == null ? "" : content);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public void setComments(List<CommentItem> comments) {
        if (this.comments != null) {
            this.comments.clear();
        }
        // Copies the items into the owned list instead of keeping the caller's list, so later
        // changes to that list do not show.
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    public void addComments(List<CommentItem> comments) {
        // Appends at the end without filtering out duplicates.
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView timeView;
        public TextView contentView;
        public SimpleDraweeView headImage;

        public CommentViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.user_name);
            timeView = (TextView) itemView.findViewById(R.id.user_time);
            contentView = (TextView) itemView.findViewById(R.id.user_content);
            headImage = (SimpleDraweeView) itemView.findViewById(R.id.user_head_img);
        }
    }
}
