/*
 * Shows a ranking list in a RecyclerView, one row per NetHotRankingItem, with a rank badge,
 * avatar, nickname and follow button. setItems stores the viewing user's id along with the data.
 * Each row's bind compares that id with the item's user id and hides the follow button on the
 * user's own row. Clicks on the avatar or the follow button are turned back into a row position
 * through the view's tag. That position is passed to the OnItemActionListener set by
 * setOnItemActionListener.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.NetHotRankingItem;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 排行榜列表
 */
public class NetHotRankingListAdapter extends BaseRecyclerAdapter {

    /**
     * Id of the user viewing the list; bind compares it as a string with each item's user id.
     */
    private int currentUserId;
    private NetHotRankingListAdapter.OnItemActionListener listener;

    public NetHotRankingListAdapter(Context context) {
        super(context);
    }

    /**
     * Delegates to getRankingItem, which calls super.getItem, so this override does not recurse
     * into itself.
     */
    @Override
    public Object getItem(int position) {
        return getRankingItem(position);
    }

    /**
     * The user id is stored before the list is replaced, so bind uses the id that came with these
     * items.
     */
    public void setItems(List<NetHotRankingItem> topicItems, int userId) {
        currentUserId = userId;
        super.replaceAll(topicItems);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every row inflates the same layout and holder.
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.list_item_net_hot_focus, parent, false);
        return new FocusListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FocusListViewHolder holderFocal = (FocusListViewHolder) holder;
        // The adapter position doubles as the zero-based rank and as the click tag.
        holderFocal.bind(getRankingItem(position), position);

    }

    public NetHotRankingItem getRankingItem(int position) {
        return (NetHotRankingItem) super.getItem(position);
    }


    public class FocusListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(R.id.listNum)
        TextView listNum;
        @BindView(R.id.nickName)
        TextView nickName;
        @BindView(R.id.focusStatus)
        TextView focusStatus;

        public FocusListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(NetHotRankingItem item, int tab) {
            // A null or empty image address becomes an empty Uri instead of reaching Uri.parse as
            // null.
            image.setImageURI(Uri.parse(TextUtils.isEmpty(item.getSmallImg()) ? "" : item.getSmallImg()));
            // The position stored as the tag is what onClick reads to tell which row was tapped.
            image.setTag(tab);
            // Ranks one to three use their own badge drawables with no text. From the fourth row
            // on, the number itself is printed on the generic badge, e.g. position 3 shows "4".
            if (tab == 0) {
                listNum.setText("");
                listNum.setBackgroundResource(R.drawable.net_hot_list_num1);
            } else if (tab == 1) {
                listNum.setText("");
                listNum.setBackgroundResource(R.drawable.net_hot_list_num2);
            } else if (tab == 2) {
                listNum.setText("");
                listNum.setBackgroundResource(R.drawable.net_hot_list_num3);
            } else {
                listNum.setText(String.valueOf(tab + 1));
                listNum.setBackgroundResource(R.drawable.net_hot_list_num4);
            }
            nickName.setText(item.getNickName());
            // The user id is compared as text, so an id of 42 matches only an item user id of
            // exactly "42"; a match means the row is the viewer's own and gets no follow button.
            if (String.valueOf(currentUserId).equals(item.getUserId())) {
                //自己
                focusStatus.setVisibility(View.GONE);
            } else {
                //他人
                focusStatus.setVisibility(View.VISIBLE);
                // Only the exact string "true" counts as followed, which gives the followed label
                // in yellow. Anything else, null included, shows the "+关注" prompt in grey.
                focusStatus.setText("true".equals(item.getIsCare()) ? "已关注" : "+关注");
                focusStatus.setTextColor("true".equals(item.getIsCare()) ? Color.rgb(255, 208, 21) : Color.rgb(150, 151, 151));
                // The tag is set only for other users' rows, because the button is hidden on the
                // viewer's own row.
                focusStatus.setTag(tab);
            }
        }

        @OnClick({R.id.image, R.id.focusStatus})
        void onClick(View view) {
            // Both clickable views carry the row position as an Integer tag set in bind; the cast
            // unboxes it.
            int tab = (int) view.getTag();
            switch (view.getId()) {
                case R.id.image:
                    if (listener != null)
                        listener.onImageClick(tab);
                    break;
                case R.id.focusStatus:
                    if (listener != null)
                        listener.onFocusClick(tab);
                    break;
            }
        }
    }


    public void setOnItemActionListener(OnItemActionListener l) {
        listener = l;
    }

    /**
     * Both callbacks receive the row position, which is also the zero-based rank.
     */
    public interface OnItemActionListener {
        void onImageClick(int position);

        void onFocusClick(int position);
    }
}
