/*
 * Shows a settings-style list whose first kind of row (item type 0) is a profile header and whose
 * other rows (type 1) are menu entries. The header shows the signed-in user's avatar, nickname and
 * coin count, or a login prompt when no user is signed in. Entry rows get an icon and title, a
 * section header when their letter differs from the row above, a divider only on the last row, a
 * description only on the wallet entry and a red dot only on the messages entry. The data's item
 * type drives both getItemViewType and the layout choice in onCreateViewHolder. A tap on any row
 * passes its item name to the registered listener.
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
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.ConfigContent;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

public class ConfigAdapter extends BaseRecyclerAdapter<ConfigContent> {

    /**
     * Must be registered through setOnItemClickListener before any row is tapped, because onClick
     * calls it without a check.
     */
    private OnItemClickListener clickListener;

    public ConfigAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        // viewType is the item's own type from getItemViewType: 0 inflates the header layout and 1
        // inflates the entry layout.
        switch (viewType) {
            case 0: {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_config_header, parent, false);
            }
            break;
            case 1: {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_config, parent, false);
            }
            break;
        }
        return new ConfigViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Captured as final so the click listener below reports the name of the row as it was when
        // bound.
        final ConfigContent content = getData().get(position);
        final String itemName = content.getItemName();
        int itemType = content.getItemType();
        ConfigViewHolder holder = (ConfigViewHolder) viewHolder;
        switch (itemType) {
            case 0: {
                // The profile is read at bind time, so the header shows a changed login state only
                // after it is rebound.
                UserProfile userProfile = UserAccountManager.getInstance(context).getProfile();
                // A uid of 0 is treated as "not signed in".
                if (userProfile.getUid() != 0) {
                    // TextUtils.isEmpty also covers null, so Uri.parse is never handed null.
                    holder.headImg.setImageURI(Uri.parse(TextUtils.isEmpty(userProfile.getAvatar())? "": userProfile.getAvatar()));
                    holder.tvNickname.setText(userProfile.getNickname());
                    holder.point.setText("中国币：" + userProfile.getChina_coin());
                } else {
                    holder.tvNickname.setText("点击登录");
                    holder.point.setText("登录后可享受云同步及更多福利哦！");
                    holder.headImg.setImageURI(Uri.parse(""));
                }
                break;
            }
            case 1: {
                holder.img.setImageResource(content.getItemIcon());
                holder.title.setText(content.getItemName());
                // Needs a row before every type-1 row, which the header at position 0 supplies.
                // Example: previous letter "A" and current "A" hides the section header; previous
                // "A" and current "B" shows it.
                String letter = getData().get(position - 1).getItemLetter();
                if (content.getItemLetter().equals(letter)) {
                    holder.catalog.setVisibility(View.GONE);
                } else {
                    holder.catalog.setVisibility(View.VISIBLE);
                }

                // Only the final row of the whole list shows the bottom divider; for 5 rows that
                // is position 4.
                if (position == getItemCount() - 1) {
                    holder.bottom_divider.setVisibility(View.VISIBLE);
                } else {
                    holder.bottom_divider.setVisibility(View.GONE);
                }
                //判断我的钱包item是否显示描述
                if (content.getItemName().equals("我的钱包")) {
                    holder.desc.setVisibility(View.VISIBLE);
                    holder.desc.setText(context.getString(R.string.my_config_money_desc));
                } else {
                    // Hidden explicitly because holders are recycled; a holder that last showed
                    // the wallet entry would otherwise keep its description.
                    holder.desc.setVisibility(View.GONE);
                }
                //判断我的消息item是否显示小红点
                if (content.getItemName().equals("我的消息")) {
                    // On the messages entry the dot follows the content's own flag.
                    holder.redPoint.setVisibility(content.isShowRedPoint() ? View.VISIBLE : View.GONE);
                } else {
                    // Reset for every other entry, for the same recycling reason as the
                    // description.
                    holder.redPoint.setVisibility(View.GONE);
                }
            }
            break;
        }
        // Set for both row types, so tapping the header also reports that row's item name.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(itemName);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The value must be 0 or 1 to match the cases in onCreateViewHolder and onBindViewHolder.
        return getData().get(position).getItemType();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String itemName);
    }

    /**
     * One holder serves both layouts. Views missing from a layout stay null, so each bind branch
     * touches only the fields that belong to its own layout.
     */
    public class ConfigViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_layout)
        RelativeLayout itemLayout;
        @BindView(R.id.head_img)
        SimpleDraweeView headImg;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.point)
        TextView point;
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.catalog)
        LinearLayout catalog;
        @BindView(R.id.bottom_divider)
        View bottom_divider;
        @BindView(R.id.redPoint)
        View redPoint;

        public ConfigViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
