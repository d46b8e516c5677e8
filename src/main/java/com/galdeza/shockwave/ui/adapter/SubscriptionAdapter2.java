/*
 * Grid adapter for subscription channels laid out three per row: each cell's image is sized from
 * the device's smaller screen side, and a corner badge marks items for adding or removing
 * depending on channelMode. getOffsetForPosition turns an item count into a pixel height using the
 * same row height, so both depend on itemWidth and itemHeight set once in the constructor.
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
import com.galdeza.shockwave.dao.SubscriptionItem;
import com.galdeza.shockwave.ui.base.SimpleListAdapter;
import com.galdeza.shockwave.util.DensityUtil;
import com.galdeza.shockwave.util.DeviceUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SubscriptionAdapter2 extends SimpleListAdapter<SubscriptionItem> {

    public static final int CHANNEL_MODE_EDIT = 1;
    public static final int CHANNEL_MODE_MANAGE = 2;

    private int itemWidth = 0;
    private int itemHeight = 0;
    private Context context;
    private int channelMode;

    public SubscriptionAdapter2(Context context, List<SubscriptionItem> items, int channelMode) {
        this.channelMode = channelMode;
        this.context = context;
        // Splits the smaller screen side minus 12dp into three columns, then takes 8dp off each
        // cell; the height keeps a 113:74 width-to-height ratio. E.g. 1080px at 3x density:
        // (1080-36)/3-24 = 324 wide, and 324*74/113 = 212 high.
        itemWidth = (DeviceUtils.getMinScreenSize(context) - DensityUtil.dpToPx(context, 12)) / 3 - DensityUtil.dpToPx(context, 8);
        itemHeight = itemWidth * 74 / 113;
        addAll(items);
    }

    public void addItem(SubscriptionItem item) {
        if (items != null) {
            items.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * The index form shifts the item at pos and those after it one place right.
     */
    public void addItem(SubscriptionItem item, int pos) {
        if (items != null) {
            items.add(pos, item);
        }
        notifyDataSetChanged();
    }

    public List<SubscriptionItem> getItems() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.subscription_layout_item, parent, false);
        }
        String image = getItem(position).getImg();
        convertView.findViewById(R.id.subscription_item_image).getLayoutParams().width = itemWidth;
        convertView.findViewById(R.id.subscription_item_image).getLayoutParams().height = itemHeight;
        ((SimpleDraweeView)  convertView.findViewById(R.id.subscription_item_image)).setImageURI(Uri.parse(TextUtils.isEmpty(image) ? "" : image));

        ((TextView) convertView.findViewById(R.id.subscription_item_text)).setText(getItem(position).getTitle());
        // Hidden items stay in the list but are drawn GONE, so positions still count them.
        convertView.setVisibility(getItem(position).getShow() ? View.VISIBLE : View.GONE);
        //频道模式 编辑模式隐藏 首条记录的角标，其他模式都显示
        boolean addFlag = false == (channelMode == CHANNEL_MODE_EDIT && position == 0);
        convertView.findViewById(R.id.channel_add).setVisibility(addFlag ? View.VISIBLE : View.GONE);
        //频道模式 编辑模式显示“-”角标，管理模式显示“+”角标
        boolean backRes = channelMode == CHANNEL_MODE_MANAGE;
        convertView.findViewById(R.id.channel_add).setBackgroundResource(backRes ? R.drawable.channel_add : R.drawable.channel_remove);
        return convertView;
    }

    /**
     * Returns the height of the rows needed to hold tabAllPos items, three per row, each row being
     * itemHeight plus 40dp. E.g. 7 items: 7/3 = 2 rows plus 1 for the remainder = 3 rows; with
     * 212px rows and 40dp = 120px that is 3 * 332 = 996px. A multiple of 3 adds no partial row.
     */
    public int getOffsetForPosition(int tabAllPos) {
        int row = (tabAllPos / 3);
        int offset = row + (tabAllPos % 3 == 0 ? 0 : 1);
        return offset * (itemHeight + DensityUtil.dpToPx(context, 40));
    }
}
