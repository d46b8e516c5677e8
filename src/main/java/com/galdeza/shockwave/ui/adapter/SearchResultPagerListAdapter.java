/*
 * Turns a list of Program entries into search-result rows in a RecyclerView. Each holder inflates
 * one row layout, and each bind fills the title, subtitle, image and badge for that row. A single
 * optional listener, set through setListener, hears about row clicks and about the binding of the
 * final row, so the host can open a program or fetch another page. The catalog header is visible
 * only on the first row.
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
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchResultPagerListAdapter extends BaseRecyclerAdapter<Program> {

    private OnProgramClickListener listener;

    public SearchResultPagerListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_program, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        final Program item = data.get(position);
        holder.title.setText(item.getTitle());
        holder.subTitle.setText(item.getSubTitle());
        // A null or empty image string is swapped for an empty string before parsing, so Uri.parse
        // never receives null.
        holder.image.setImageURI(Uri.parse(TextUtils.isEmpty(item.getImg()) ? "" : item.getImg()));
        ProgramDisplayHelper.setVipBadge(item.getVipFlag(), item.getType(), holder.image);
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onProgramClick(data.get(position));
                }
            }
        });
        // Binding the last row fires onLastItemBound, for example position 19 when there are 20
        // items. Rows are rebound while scrolling, so the same last row can trigger this more than
        // once.
        if (listener != null && position == data.size() - 1) {
            listener.onLastItemBound();
        }

        // Both branches set visibility because holders are recycled. A holder that showed the
        // header at position 0 would otherwise keep showing it at a later position.
        if (position == 0)
            holder.catalog.setVisibility(View.VISIBLE);
        else
            holder.catalog.setVisibility(View.GONE);

    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.sub_title)
        TextView subTitle;
        @BindView(R.id.item_layout)
        LinearLayout item_layout;
        @BindView(R.id.catalog)
        LinearLayout catalog;


        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    public void setListener(OnProgramClickListener listener) {
        this.listener = listener;
    }

    /**
     * onProgramClick receives the Program of the tapped row. onLastItemBound carries no data and
     * only signals that the final row was bound.
     */
    public interface OnProgramClickListener {

        void onProgramClick(Program program);

        void onLastItemBound();
    }

}
