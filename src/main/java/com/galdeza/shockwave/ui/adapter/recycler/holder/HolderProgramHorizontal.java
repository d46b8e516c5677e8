/*
 * Shows a list item's programs as a horizontally scrolling row nested inside an outer list row.
 * The constructor gives recyclerView a horizontal LinearLayoutManager and one inner adapter. Each
 * bindData call hands the item's programs to that adapter, which inflates and binds one
 * HolderProgramVerticalItem per program.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramListItem;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;

public class HolderProgramHorizontal extends HolderBase<ProgramListItem> {

    @BindView(R.id.item_recycler_view)
    protected RecyclerView recyclerView;

    /**
     * Built once per holder and reused for every bind. Field initializers run after
     * super(itemView) returns, so this reads context as HolderBase leaves it.
     */
    private ProgramVerticalAdapter adapter = new ProgramVerticalAdapter(context);

    public HolderProgramHorizontal(View itemView) {
        super(itemView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(ProgramListItem item) {

        adapter.replaceAll(item.getPrograms());

    }

    private class ProgramVerticalAdapter extends BaseRecyclerAdapter<Program> {

        public ProgramVerticalAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_program_vertical_item, parent, false);
            HolderProgramVerticalItem holder = new HolderProgramVerticalItem(view);
            return holder;
        }

        /**
         * The cast holds because onCreateViewHolder only ever builds HolderProgramVerticalItem.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((HolderProgramVerticalItem) holder).bindProgram(getItem(position));
        }
    }

}
