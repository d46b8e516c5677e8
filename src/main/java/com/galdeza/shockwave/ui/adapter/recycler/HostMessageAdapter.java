/*
 * Shows host messages newest first, using a single layout. The user name and icon URL given to the
 * constructor are passed to every HolderHostMessage it creates. addItem places each new HostItem
 * at the head of the data list.
 */
package com.galdeza.shockwave.ui.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.adapter.recycler.item.HostItem;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderHostMessage;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;

public class HostMessageAdapter extends BaseRecyclerAdapter<HostItem> {
    private LayoutInflater inflater;
    private String iconUrl;
    private String userName;

    public HostMessageAdapter(Context context,String userName,String iconUrl) {
        super(context);
        this.iconUrl=iconUrl;
        this.userName=userName;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HolderHostMessage holder=null;
        View view;
        switch (viewType){
            // Only type 41 is handled, so every HostItem added here must carry that type.
            case 41:
                view=inflater.inflate(R.layout.recycler_item_host_message,parent,false);
                holder=new HolderHostMessage(view,userName,iconUrl);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HostItem item = getItem(position);
        switch (getItemViewType(position)){
            case 41:
                ((HolderHostMessage)holder).bind(item);
                break;
        }
    }

    // Newest messages are inserted at the top of the list.
    @Override
    public void addItem(HostItem data){
        // A null item is dropped without any notification to the list.
        if(data!=null){
            this.data.add(0,data);
            // Notifying a single insertion lets RecyclerView animate one new row instead of
            // redrawing everything. Every existing row's position moves down by one.
            notifyItemInserted(0);
        }
    }
}
