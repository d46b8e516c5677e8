/*
 * Lists the programs of one category between a header and an end row. Position 0 is always a
 * ClassificationHeaderView bound with the category id, filter key and sort key. The last position
 * is an end row showing a NoMoreDataItem's text, and the positions in between are program cards.
 * Item taps and the binding of the last position are reported to OnItemActionListener.
 * headerLoadPending is passed to the header on each bind, and it is cleared after a header bind or
 * an item tap.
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
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderProgramEnd;
import com.galdeza.shockwave.ui.adapter.recycler.item.NoMoreDataItem;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.galdeza.shockwave.ui.view.ClassificationHeaderView;
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class ClassificationAdapter extends BaseRecyclerAdapter<Program> {
    private final int TYPE_HEADER = 1;
    private final int TYPE_ITEM = 2;
    private String categoryId;
    private String filterKey;
    private String sortKey;
    /**
     * Starts true, so the first header bind passes true. setHeaderLoadPending(true) makes the next
     * header bind pass true again.
     */
    private boolean headerLoadPending = true;
    private OnItemActionListener itemListener;

    public ClassificationAdapter(Context context, String categoryId, OnItemActionListener itemListener, String filterKey, String sortKey) {
        super(context);
        this.categoryId = categoryId;
        this.itemListener = itemListener;
        this.filterKey = filterKey;
        this.sortKey = sortKey;
    }

    public void setHeaderLoadPending(boolean headerLoadPending) {
        this.headerLoadPending = headerLoadPending;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only TYPE_HEADER, TYPE_ITEM or 62, and each of these gets its own
        // holder here.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                holder = new HeaderViewHolder(new ClassificationHeaderView(context));
                break;
            case TYPE_ITEM:
                holder = new ClassificationItemViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_program, parent, false));
                break;
            case 62:
                holder = new HolderProgramEnd(LayoutInflater.from(context).inflate(R.layout.recycler_item_detail_comment_end, parent, false));
                break;
        }
        return holder;
    }

    @SuppressWarnings("all")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                ((HeaderViewHolder) viewHolder).headerView.bind(categoryId, headerLoadPending, filterKey, sortKey);
                // Clearing the flag after binding means a later rebind of the header, such as
                // after scrolling it back into view, passes false unless
                // setHeaderLoadPending(true) runs in between.
                headerLoadPending = false;
                break;
            case TYPE_ITEM:
                final Program program = getItem(position);
                ClassificationItemViewHolder holder = (ClassificationItemViewHolder) viewHolder;
                holder.title.setText(program.getTitle());
                holder.image.setImageURI(Uri.parse(TextUtils.isEmpty(program.getImg()) ? "" : program.getImg()));
                ProgramDisplayHelper.setVipBadge(program.getVipFlag(),program.getType(),holder.image);
                holder.sub_title.setText(program.getSubTitle());
                holder.catalog.setVisibility(View.GONE);
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap clears the flag as well, so a header rebind after an item tap
                        // passes false.
                        itemListener.onItemClick(position);
                        headerLoadPending = false;
                    }
                });
                break;
            // The last entry in data must be a NoMoreDataItem for this cast to succeed. The case
            // then falls into default, which only breaks.
            case 62:
                ((HolderProgramEnd) viewHolder).setTitle(((NoMoreDataItem) getItem(position)).getText());
            default:
                break;
        }
        // onReachEnd fires every time the last position is bound, including repeats when it
        // scrolls away and back. itemListener is used without a null check.
        if (position == data.size() - 1) {
            itemListener.onReachEnd();
        }
    }

    // first position is the header, last position the end-of-list footer (type 62)
    @Override
    public int getItemViewType(int position) {
        // With 5 entries in data, position 0 is the header, positions 1 to 3 are programs and
        // position 4 is the end row. The first and last entries still occupy slots in data. With a
        // single entry, position 0 is the header and no end row appears.
        return position == 0 ? TYPE_HEADER : position == data.size() - 1 ? 62 : TYPE_ITEM;
    }

    public class ClassificationItemViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.title)
        TextView title;
        @Nullable
        @BindView(R.id.sub_title)
        TextView sub_title;
        @Nullable
        @BindView(R.id.image)
        SimpleDraweeView image;
        @Nullable
        @BindView(R.id.item_layout)
        LinearLayout itemLayout;
        @Nullable
        @BindView(R.id.catalog)
        LinearLayout catalog;


        public ClassificationItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * The header view is kept typed so onBindViewHolder can call its bind method without a
         * cast.
         */
        ClassificationHeaderView headerView;

        public HeaderViewHolder(ClassificationHeaderView view) {
            super(view);
            headerView = view;
        }
    }

    public interface OnItemActionListener {
        void onItemClick(int position);

        void onReachEnd();
    }
}
