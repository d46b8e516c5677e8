/*
 * Drives a feed in which row 0 is a search bar and every later row is a video card, chosen by
 * position alone and not by the item. Row 0 still reads item 0 and converts it with
 * toRecyclerSearch, so the data list must hold an entry there for the search bar. Video cards show
 * a title, an image with a VIP badge and up to two comments. They route share, play and card taps,
 * plus a load-more request, to one OnVideoListener, which must be set before binding reaches the
 * last row or a tap happens.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.ChannelNewsComments;
import com.galdeza.shockwave.model.ChannelNewsProgram;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderSearch;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class VideoListAdapter extends BaseRecyclerAdapter<ChannelNewsProgram> {
    private OnVideoListener listener;
    /**
     * Smaller screen side in pixels, read once; the video container is made half this tall.
     */
    private int screenWidth;
    public VideoListAdapter(Context context) {
        super(context);
        screenWidth=DeviceUtils.getMinScreenSize(context);
    }

    public void setListener(OnVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 0 and 9 are built, and getItemViewType never yields any other value.
        RecyclerView.ViewHolder holder=null;
        // view types: 0 search bar, 9 video item
        switch (viewType){
            case 0:
                holder=new HolderSearch(LayoutInflater.from(context).inflate(R.layout.layout_search, parent, false));
                break;
            case 9:
                holder=new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_news, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        switch (getItemViewType(position)) {
            case 0:
                ((HolderSearch) viewHolder).bindData(getItem(position).toRecyclerSearch());
                break;
            case 9://短视频
                final MyViewHolder holder = (MyViewHolder) viewHolder;
                final ChannelNewsProgram program = getItem(position);
                // Fresh params on each bind give full width and a height of half the screen side,
                // so a 1080px side gives 540.
                holder.player_container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 2));
                holder.title.setText(program.getTitle());
                holder.image.setImageURI(Uri.parse(TextUtils.isEmpty(program.getImg()) ? "" : program.getImg()));
                // The badge depends on both the VIP flag and the program type.
                ProgramDisplayHelper.setVipBadge(program.getVipFlag(), program.getType(), holder.image);
                List<ChannelNewsComments> comments = program.getComments();
                // Every branch sets both comment slots because holders are reused: a card that
                // last showed two comments must hide the second again when bound to a program with
                // one. Comments beyond the second are not shown.
                if(comments!=null&&comments.size()>0){
                    holder.comment_layout_1.setVisibility(View.VISIBLE);
                    // Each line reads the nick, a colon, then the content.
                    holder.comment_1.setText(comments.get(0).getNick() + ":" + comments.get(0).getContent());
                    holder.avatar_1.setImageURI(Uri.parse(TextUtils.isEmpty(comments.get(0).getFacepath()) ? "" : comments.get(0).getFacepath()));
                    if(comments.size()==1){
                        holder.comment_layout_2.setVisibility(View.GONE);
                    }else {
                        holder.comment_layout_2.setVisibility(View.VISIBLE);
                        holder.comment_2.setText(comments.get(1).getNick() + ":" + comments.get(1).getContent());
                        holder.avatar_2.setImageURI(Uri.parse(TextUtils.isEmpty(comments.get(1).getFacepath()) ? "" : comments.get(1).getFacepath()));
                    }
                }else {
                    holder.comment_layout_1.setVisibility(View.GONE);
                    holder.comment_layout_2.setVisibility(View.GONE);
                }
                // Each click handler keeps the position this card was bound at and hands it to the
                // listener.
                holder.share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onShare(position);
                    }
                });
                holder.play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onPlay(position);
                    }
                });
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(position);
                    }
                });
                //加载更多监听
                if(position==data.size()-1){
                    // The last index is data.size() - 1, and this runs on every bind of it. Row 0
                    // takes the search branch, so a list holding only the search entry never asks
                    // for more.
                    listener.onLoadMore();
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-zero position is a video card, whatever its program's own type.
        return position == 0 ? 0 : 9;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.play)
        ImageView play;
        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(R.id.share)
        ImageView share;
        @BindView(R.id.item_layout)
        LinearLayout itemLayout;

        @BindView(R.id.comment_layout_1)
        LinearLayout comment_layout_1;
        @BindView(R.id.avatar_1)
        SimpleDraweeView avatar_1;
        @BindView(R.id.comment_1)
        TextView comment_1;

        @BindView(R.id.comment_layout_2)
        LinearLayout comment_layout_2;
        @BindView(R.id.avatar_2)
        SimpleDraweeView avatar_2;
        @BindView(R.id.comment_2)
        TextView comment_2;

        @BindView(R.id.player_container)
        RelativeLayout player_container;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Callers must implement all four callbacks, and the adapter invokes each without a null check
     * on the listener.
     */
    public interface OnVideoListener{
        void onShare(int position);

        void onPlay(int position);

        void onItemClick(int position);

        void onLoadMore();
    }
}
