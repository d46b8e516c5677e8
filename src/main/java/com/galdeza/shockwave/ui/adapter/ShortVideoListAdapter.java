/*
 * Feeds a staggered-grid RecyclerView from a mixed list. A SearchChannelListItem becomes a search
 * header (view type 0) that spans every column, and any other entry becomes a MyShortVideo card
 * (view type 12) whose image height follows the video's aspect ratio. getItemViewType alone
 * decides the kind, and both create and bind follow its answer. Binding the last position asks for
 * more data.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.MyShortVideoPage;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderSearch;
import com.galdeza.shockwave.ui.adapter.recycler.item.SearchChannelListItem;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.galdeza.shockwave.util.DensityUtil;
import com.galdeza.shockwave.util.DeviceUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ShortVideoListAdapter extends BaseRecyclerAdapter<Object> {

    private OnVideoActionListener listener;

    private Context context5;

    public ShortVideoListAdapter(Context context) {
        super(context);
        context5 = context;
    }

    public void setListener(OnVideoActionListener listener) {
        this.listener = listener;
    }

    private void setFullSpanForType(int position, int type, View view) {
        // Does something only when the view type matches. It replaces the view's layout params
        // with full-width, wrap-content ones marked full-span, so the view covers every column.
        if (getItemViewType(position) == type) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
        }
    }


    @Override
    public int getItemViewType(int position) {

        // Any item that is not a search item maps to 12 and is later cast to MyShortVideo, so only
        // those two kinds may be placed in the list.
        if (getItem(position) instanceof SearchChannelListItem){
            return 0;
        } else {
            return 12;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0){
            return new HolderSearch(LayoutInflater.from(context5).inflate(R.layout.layout_search, parent, false));
        } else {
            return new HolderShortVideoList(LayoutInflater.from(context5).inflate(R.layout.list_item_short_video, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == 0) {
            ((HolderSearch) viewHolder).bindData((SearchChannelListItem) getItem(position));
            setFullSpanForType(position, 0, ((HolderSearch) viewHolder).search_layout);
        } else {
            ((HolderShortVideoList) viewHolder).bind((MyShortVideoPage.MyShortVideo) getItem(position), listener);
        }

        // Fires onLoadMore whenever the last position is bound, for example position 9 of 10. It
        // can fire again when that row is rebound.
        if (listener != null && position == getItemCount() - 1) {
            listener.onLoadMore();
        }
    }

    @Override
    public void replaceAll(List<Object> items) {
        // A null list is ignored and the current data stays. An empty list clears everything.
        if (items != null) {
            data.clear();
            data.addAll(items);
            notifyDataSetChanged();
        }
    }


    @Override
    public void addAll(List<Object> items) {
        if (items != null) {
            // Each appended item gets its own insert notice at its new last index. For example,
            // adding 3 items to 10 notifies 10, 11 and 12, so existing cards keep their place.
            for (int i = 0; i < items.size(); i++) {
                data.add(items.get(i));
                notifyItemInserted(data.size() - 1);
            }
        }
    }

    public interface OnVideoActionListener<M> {
        void onVideoSelected(M myShortVideo);

        void onLoadMore();
    }


    public class HolderShortVideoList extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(R.id.header)
        SimpleDraweeView header;
        @BindView(R.id.nickName)
        TextView nickName;
        @BindView(R.id.layout)
        View layout;
        @BindView(R.id.video_title)
        TextView videoTitle;

        private int columnWidth;
        private Context context;


        public HolderShortVideoList(View view) {
            super(view);
            ButterKnife.bind(this, view);
            context = view.getContext();
            // The column is half of the smaller screen dimension minus 8dp. For example, with a
            // minimum of 1080 and 8dp converting to 24, the width is (1080 - 24) / 2 = 528.
            columnWidth = (DeviceUtils.getMinScreenSize(view.getContext()) - DensityUtil.dpToPx(context, 8.0F)) / 2;
        }

        public void bind(final MyShortVideoPage.MyShortVideo video, final OnVideoActionListener listener) {
            // Without a picture key or either dimension, the image falls back to a fixed 100dp
            // height.
            if (TextUtils.isEmpty(video.getPicKey()) || TextUtils.isEmpty(video.getHeight()) || TextUtils.isEmpty(video.getWidth())) {
                image.getLayoutParams().height = DensityUtil.dpToPx(context, 100.0F);
            } else {
                // Keeps the aspect ratio by multiplying before the integer division. For example,
                // a height of 1280 and a width of 720 in a 528 column give 1280 * 528 / 720 = 938.
                image.getLayoutParams().height = Integer.valueOf(video.getHeight()) * columnWidth / Integer.valueOf(video.getWidth());
            }
            image.setImageURI(Uri.parse(TextUtils.isEmpty(video.getPicKey()) ? "" : video.getPicKey()));
            header.setImageURI(Uri.parse(TextUtils.isEmpty(video.getSmallImg()) ? "" : video.getSmallImg()));
            nickName.setText(video.getNickName());
            videoTitle.setText(video.getName());
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onVideoSelected(video);
                    }
                }
            });
        }
    }

}
