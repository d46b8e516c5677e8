/*
 * Builds ListView rows for message center items and reuses row views through a holder kept in each
 * view's tag. A row's red dot is hidden when the item's status is "1" or when its position was
 * marked through markPositionClicked. Clicks are tracked by position, not by item, and they last
 * only as long as this adapter.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.MyMessageItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 消息中心 ListView 的适配器
 */
public class MyMessageAdapter extends SimpleListAdapter<MyMessageItem> {

    private Context context;
    /**
     * This list can hold duplicate positions, which contains() handles without trouble.
     */
    private List<Integer> clickedPositions;

    class MessageViewHolder {
        SimpleDraweeView image;
        TextView title;
        TextView desc;
        TextView time;
        View redPoint;
    }

    public MyMessageAdapter(Context context) {
        this.context = context;
        clickedPositions = new ArrayList<>();
    }

    public void markPositionClicked(int position) {
        clickedPositions.add(position);
        // The redraw makes the clicked row's red dot disappear at once.
        notifyDataSetChanged();
    }

    public boolean isPositionClicked(int position) {
        return clickedPositions.contains(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        MyMessageItem item = getItem(position);
        // Only a new row inflates and looks up its child views; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new MessageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_message, null);
            convertView.setTag(holder);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.redPoint = convertView.findViewById(R.id.redPoint);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        holder.image.setImageURI(Uri.parse(TextUtils.isEmpty(item.getIcon()) ? "" : item.getIcon()));
        holder.title.setText(item.getTitle());
        holder.desc.setText(item.getDescription());
        holder.time.setText(item.getTime());
        // getStatus() must not be null here. Status "0" at an unclicked position shows the dot,
        // while status "1" or a clicked position hides it.
        holder.redPoint.setVisibility(item.getStatus().equals("1") || clickedPositions.contains(position) ? View.GONE : View.VISIBLE);

        return convertView;
    }

    /**
     * This relies on MyMessageItem's equals and ignores order and repeats; an empty argument list
     * returns true.
     */
    public boolean containsAllItems(List<MyMessageItem> items) {
        return getItems().containsAll(items);
    }

}
