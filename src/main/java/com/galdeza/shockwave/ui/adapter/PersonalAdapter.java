/*
 * Lists personal-center entries in a RecyclerView, using each PersonalContent's item type as the
 * view type. Type 0 is a header with an avatar, 1 a normal entry with a value, and 2 a logout
 * button. Entries are grouped by their item letter: a heading opens each group, dividers separate
 * entries inside it, and a bottom line closes it. Taps go to the listener given to
 * setOnItemActionListener, as an item name or as a logout call.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.PersonalContent;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 个人中心列表
 */
public class PersonalAdapter extends BaseRecyclerAdapter<PersonalContent> {

    private OnPersonalActionListener listener;

    public PersonalAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // The view type is the item type returned by getItemViewType, so each type gets its own
        // layout but shares one holder whose bindings are all optional.
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(context).inflate(
                        R.layout.list_item_persional_header, parent, false);
                break;
            case 1:
                itemView = LayoutInflater.from(context).inflate(
                        R.layout.list_item_persional, parent, false);
                break;
            case 2:
                itemView = LayoutInflater.from(context).inflate(R.layout.user_logout_layout, parent, false);
                break;
        }
        return new PersionalViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PersonalContent content = getData().get(position);
        final PersionalViewHolder holderPersion = (PersionalViewHolder) holder;
        // Logout rows only wire the button; they have no name, content or group lines to set.
        if (content.getItemType() == 2) {
            holderPersion.btn_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLogoutClick();
                }
            });
        } else {
            holderPersion.name.setText(content.getItemName());
            switch (content.getItemType()) {
                case 0:
                    // For the header, the item content holds the avatar image address, and empty
                    // content becomes an empty Uri.
                    holderPersion.headImg.setImageURI(Uri.parse(TextUtils.isEmpty(content.getItemContent()) ? "" : content.getItemContent()));
                    break;
                case 1:
                    holderPersion.content.setText(content.getItemContent());
                    // Compares with the previous entry's letter. The same letter means the row
                    // continues a group, so the heading is hidden and an inner divider shown; a
                    // new letter shows the heading instead. E.g. letters A, A, B give heading,
                    // divider, heading.
                    String preLetter = getData().get(position - 1).getItemLetter();
                    if (content.getItemLetter().equals(preLetter)) {
                        holderPersion.catalog.setVisibility(View.GONE);
                        holderPersion.divider.setVisibility(View.VISIBLE);
                    } else {
                        holderPersion.catalog.setVisibility(View.VISIBLE);
                        holderPersion.divider.setVisibility(View.GONE);
                    }
                    break;
            }

            // The last row always gets a bottom line. Otherwise the line shows only when the next
            // row starts a different group, e.g. for letters A, A, B it appears under the second A
            // only.
            if (position == (getItemCount() - 1)) {
                holderPersion.configBottomLine.setVisibility(View.VISIBLE);
            } else {
                String firstletter = getData().get(position + 1).getItemLetter();
                if (!content.getItemLetter().equals(firstletter)) {
                    holderPersion.configBottomLine.setVisibility(View.VISIBLE);
                } else {
                    holderPersion.configBottomLine.setVisibility(View.GONE);
                }
            }

            holderPersion.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item name, not the position, is passed as the key identifying the tapped
                    // entry.
                    listener.onItemClick(content.getItemName());
                }
            });
        }
    }

    /**
     * Using the item type as the view type means RecyclerView reuses holders only between rows of
     * the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return getData().get(position).getItemType();
    }

    public class PersionalViewHolder extends RecyclerView.ViewHolder {


        @Nullable
        @BindView(R.id.item_layout)
        View itemLayout;
        @Nullable
        @BindView(R.id.head_img)
        SimpleDraweeView headImg;
        @Nullable
        @BindView(R.id.name)
        TextView name;
        @Nullable
        @BindView(R.id.divider)
        View divider;
        @Nullable
        @BindView(R.id.content)
        TextView content;
        @Nullable
        @BindView(R.id.config_bottom_line)
        View configBottomLine;
        @Nullable
        @BindView(R.id.catalog)
        LinearLayout catalog;
        @Nullable
        @BindView(R.id.btn_logout)
        TextView btn_logout;

        public PersionalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemActionListener(OnPersonalActionListener l) {
        listener = l;
    }

    public interface OnPersonalActionListener {

        void onItemClick(String key);

        void onLogoutClick();
    }
}
