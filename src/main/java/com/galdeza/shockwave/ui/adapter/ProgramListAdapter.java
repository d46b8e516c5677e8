/*
 * Shows a paged list of programs in a RecyclerView, ending with a marker row. Each entry's
 * getRecyclerViewItemType gives the view type: 62 marks the NoMoreDataItem end row, and any other
 * value a normal program row. Binding the last program row asks the OnProgramActionListener to
 * load more. Only the first row shows the section heading.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.net.Uri;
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
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 节目列表
 */
public class ProgramListAdapter extends BaseRecyclerAdapter {

    private OnProgramActionListener listener;

    public ProgramListAdapter(Context context) {
        super(context);
    }

    @Override
    public Object getItem(int position) {
        return getProgram(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 62 is the type the end entry reports; it gets the end layout, and every other type gets
        // a program row.
        if (viewType == 62) {
            return new HolderProgramEnd(LayoutInflater.from(context).inflate(R.layout.recycler_item_detail_comment_end, parent, false));
        } else {
            return new ProgramListViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_program, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 62) {
            // The end entry lives in the same list and is read through getProgram, then cast to
            // NoMoreDataItem for the text it shows.
            NoMoreDataItem text = (NoMoreDataItem) getProgram(position);
            ((HolderProgramEnd) holder).setTitle(text.getText());
        } else {
            final ProgramListViewHolder holderProgram = (ProgramListViewHolder) holder;
            final Program program = getProgram(position);
            holderProgram.title.setText(program.getTitle());
            holderProgram.subTitle.setText(program.getSubTitle());
            // A null or empty image address becomes an empty Uri.
            holderProgram.image.setImageURI(Uri.parse(TextUtils.isEmpty(program.getImg()) ? "" : program.getImg()));
            // The VIP flag and program type are handed to ProgramDisplayHelper together with the
            // image view that carries the badge.
            ProgramDisplayHelper.setVipBadge(program.getVipFlag(), program.getType(), holderProgram.image);
            holderProgram.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reports the position captured when this row was bound.
                    listener.onItemClick(position);
                }
            });

            // Binding the last row starts the next page load, and this happens each time that row
            // is bound. When the end entry is last, its own branch runs instead, so no further
            // load is requested.
            if (position == getItemCount() - 1) {
                listener.onLoadMore();
            }
            // The heading appears only above the first row; other rows hide it, because recycled
            // holders may still show it.
            if (position == 0) {
                holderProgram.catalog.setVisibility(View.VISIBLE);
            } else {
                holderProgram.catalog.setVisibility(View.GONE);
            }
        }
    }

    public Program getProgram(int position) {
        return (Program) super.getItem(position);
    }

    /**
     * The view type comes from the data entry itself, so a mixed list of programs and the end
     * entry picks layouts per position.
     */
    @Override
    public int getItemViewType(int position) {
        return getProgram(position).getRecyclerViewItemType();
    }

    public class ProgramListViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.sub_title)
        TextView subTitle;
        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(R.id.item_layout)
        LinearLayout itemLayout;
        @BindView(R.id.catalog)
        LinearLayout catalog;

        public ProgramListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnProgramActionListener(OnProgramActionListener l) {
        listener = l;
    }

    public interface OnProgramActionListener {
        void onLoadMore();

        void onItemClick(int position);
    }

}
