/*
 * Displays InteractionCheckGroup items, choosing the row holder by whether the group is involved:
 * involved groups bind through InteractionCheckResultHolder, the rest through
 * InteractionCheckHolder. Both kinds inflate the same row layout; only the holder class differs.
 * onBindViewHolder recomputes the type from the same item, so its cast matches the holder created
 * for that type.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.InteractionCheckGroup;
import com.galdeza.shockwave.ui.adapter.recycler.holder.interaction.InteractionCheckHolder;
import com.galdeza.shockwave.ui.adapter.recycler.holder.interaction.InteractionCheckResultHolder;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;

/**
 * Adapter to display interaction check.
 */
public class InteractionCheckAdapter extends BaseRecyclerAdapter<InteractionCheckGroup> {

    /**
     * Created once in the constructor and reused for every row.
     */
    private LayoutInflater inflater;

    public InteractionCheckAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        InteractionCheckGroup group = getItem(position);
        // For example, an involved group gets type 1 and therefore the result holder.
        return group.isInvolved() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = inflater.inflate(R.layout.recycler_interaction_check, parent, false);
        // getItemViewType yields only 0 or 1, so these two cases cover every type it produces.
        switch (viewType) {
            case 0:
                viewHolder = new InteractionCheckHolder(view);
                break;
            case 1:
                viewHolder = new InteractionCheckResultHolder(view);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        InteractionCheckGroup group = getItem(position);
        switch (getItemViewType(position)) {
            case 0:
                InteractionCheckHolder checkHolder = (InteractionCheckHolder) viewHolder;
                checkHolder.bindGroup(group);
                break;
            case 1:
                InteractionCheckResultHolder resultHolder = (InteractionCheckResultHolder) viewHolder;
                resultHolder.bindGroup(group);
                break;
            default:
                break;
        }
    }
}
