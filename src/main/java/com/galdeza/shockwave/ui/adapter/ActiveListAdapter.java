/*
 * Shows Program items as rows with a title, subtitle, status text, image and VIP badge, and
 * reports row taps by position. The context and the item list come from BaseRecyclerAdapter. The
 * holder's view fields are filled by ButterKnife through the generated binding class.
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

public class ActiveListAdapter extends BaseRecyclerAdapter<Program> {

    public ActiveListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActiveListViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_active, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ActiveListViewHolder holder = (ActiveListViewHolder) viewHolder;
        final Program program = getItem(position);
        holder.title.setText(program.getTitle());
        holder.subTitle.setText(program.getSubTitle());
        holder.status.setText(program.getStatusText());
        // Status 1 puts the status view into its selected state, and any other value clears it.
        // Both branches are needed because recycled holders keep the state of the row they showed
        // before.
        if (program.getStatus() == 1) {
            holder.status.setSelected(true);
        } else {
            holder.status.setSelected(false);
        }
        // A null or empty image string is turned into an empty URI instead of being parsed as is.
        holder.image.setImageURI(Uri.parse(TextUtils.isEmpty(program.getImg()) ? "" : program.getImg()));
        ProgramDisplayHelper.setVipBadge(program.getVipFlag(),program.getType(),holder.image);
        // The listener captures the position at bind time. setItemClickListener must have been
        // called before a row is tapped, since the callback is invoked without a null check.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position);
            }
        });
        // Only the row at position 0 shows the catalog block; every other row hides it with GONE.
        holder.catalog.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

    }

    public class ActiveListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.subTitle)
        TextView subTitle;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(R.id.item_layout)
        LinearLayout itemLayout;
        @BindView(R.id.catalog)
        LinearLayout catalog;

        public ActiveListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * This field is null until setItemClickListener is called.
     */
    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }
}
