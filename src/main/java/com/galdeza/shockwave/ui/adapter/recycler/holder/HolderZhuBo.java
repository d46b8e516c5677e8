/*
 * Holder that embeds a three-column grid of programs inside one row of an outer list. The
 * constructor binds the inner RecyclerView and attaches a nested adapter, and setPrograms passes a
 * new list to that adapter's replaceAll. The adapter inflates HolderZhuBoItem cells, sizes each
 * image as a square fitted to a third of the narrower screen side, and launches the tapped
 * program.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.galdeza.shockwave.util.DensityUtil;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.ProgramLauncher;

import java.util.List;

public class HolderZhuBo extends RecyclerView.ViewHolder {

    HolderZhuBoAdapter adapter;
    @BindView(R.id.zhu_bo_recyclerview)
    RecyclerView zhuBoRecyclerView;

    public HolderZhuBo(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        adapter = new HolderZhuBoAdapter(context);
        GridLayoutManager lm = new GridLayoutManager(context, 3);
        zhuBoRecyclerView.setLayoutManager(lm);
        zhuBoRecyclerView.setAdapter(adapter);
    }

    public void setPrograms(List<Program> programs) {
        adapter.replaceAll(programs);
    }

    static class HolderZhuBoAdapter extends BaseRecyclerAdapter<Program> {
        private int itemSize = 0;
        private Context context2;

        public HolderZhuBoAdapter(Context context) {
            super(context);
            context2 = context;
            // Integer pixel arithmetic: with a 1080 px narrower side and 10 dp equal to 30 px,
            // (1080 - 30) / 3 - 30 gives 320 px per cell.
            itemSize = (DeviceUtils.getMinScreenSize(context) - DensityUtil.dpToPx(context, 10.0F)) / 3 - DensityUtil.dpToPx(context, 10.0F);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context2).inflate(R.layout.zhubo_item_layout, parent, false);
            return new HolderZhuBoItem(view);
        }

        /**
         * The casts hold because onCreateViewHolder only creates HolderZhuBoItem; width and height
         * are set on every bind so recycled cells keep the square size.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((HolderZhuBoItem) holder).bind(getItem(position));
            ((HolderZhuBoItem) holder).zhuBoImg.getLayoutParams().height = itemSize;
            ((HolderZhuBoItem) holder).zhuBoImg.getLayoutParams().width = itemSize;
            ((HolderZhuBoItem) holder).zhuBoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Launches with the adapter's stored context and the item at the captured
                    // position.
                    ProgramLauncher.launchProgram(context2, getItem(position));
                }
            });
        }
    }
}
