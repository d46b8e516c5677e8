/*
 * Lists order items as rows showing title and creation time. It asks its listener for more data
 * whenever the last row is bound, which leaves paging to the caller.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.OrderItem;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;

public class UsageRecordAdapter extends BaseRecyclerAdapter<OrderItem> {
    /**
     * Must be set before the last row can be bound, since it is called without a null check.
     */
    private OnLoadMoreListener listener;

    public UsageRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_usage_record,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        OrderItem item = data.get(position);
        holder.title.setText(item.getTitle());
        holder.date.setText(getItem(position).getCreateTime());
        //加载更多监听
        if(position==data.size()-1){
            // Fires on every bind of the last row, including rebinds after scrolling back, so the
            // listener has to ignore repeat requests. With a single item, binding row 0 already
            // triggers it.
            listener.onLoadMore();
        }
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.date)
        TextView date;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    public interface OnLoadMoreListener{
        void onLoadMore();
    }
    public void setListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

}
