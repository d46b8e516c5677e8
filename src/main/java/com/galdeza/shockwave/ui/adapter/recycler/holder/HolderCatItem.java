/*
 * Shows up to six category tags in a two-column grid nested in one row of an outer list. The
 * constructor sets up the inner RecyclerView once with its grid layout, adapter and item
 * decoration, and setItems only replaces the adapter's data. Tapping a tag cell opens
 * NetHotClassificationListActivity with the tag text as its "title" extra.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.NetHotClassificationListActivity;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.galdeza.shockwave.util.CatItemItemDecoration;

import java.util.List;

public class HolderCatItem extends RecyclerView.ViewHolder {


    @BindView(R.id.catItemRecyclerView)
    RecyclerView recyclerView;


    /**
     * Created once per holder and kept across binds; setItems only swaps its data.
     */
    private HolderCatItemAdapter adapter;

    public HolderCatItem(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        adapter = new HolderCatItemAdapter(context);
        // Two columns, so the six-item cap fills at most three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CatItemItemDecoration(context));
    }


    public void setItems(List<String> items) {
        // Swaps the whole list through the inherited replaceAll.
        adapter.replaceAll(items);
    }


    static class HolderCatItemAdapter extends BaseRecyclerAdapter<String> {
        /**
         * Context used to inflate the tag cells.
         */
        private Context context2;

        public HolderCatItemAdapter(Context context) {
            super(context);
            this.context2 = context;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context2).inflate(R.layout.cat_item_item, parent, false);
            HolderCatItemItem holder = new HolderCatItemItem(view);
            return holder;
        }

        /**
         * Binds the tag text and sets a new click listener on every bind; each listener keeps the
         * position from the bind that created it.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((HolderCatItemItem) holder).bindTag(getItem(position));
            ((HolderCatItemItem) holder).title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the intent from the inherited context field and passes the tag at the
                    // bound position under "title".
                    Intent intent = new Intent(context,NetHotClassificationListActivity.class);
                    intent.putExtra("title",getItem(position));
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Caps the count at six. For example, 10 tags show the first 6, and 4 tags show all 4.
            return data.size() <= 6 ? data.size() : 6;
        }
    }
}
