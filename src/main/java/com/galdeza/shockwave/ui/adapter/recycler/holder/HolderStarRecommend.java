/*
 * Shows a horizontal strip of related videos and opens the player when one is tapped. The
 * constructor sets a fixed title, hides the divider and wires a nested adapter to the RecyclerView
 * once. bindData then only hands the item's program list to that adapter. The adapter's replaceAll
 * also copies every program into the static programs list, which all instances of this holder
 * share and each new instance resets, so it holds whichever list was created or bound last.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.PlayerActivity;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramSearchItem;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关视频
 */
public class HolderStarRecommend extends HolderBase<ProgramSearchItem> {


    @BindView(R.id.view_title)
    protected TextView title;

    @BindView(R.id.recyclerview)
    protected RecyclerView recyclerView;

    @BindView(R.id.view_more_text)
    TextView view_more_text;
    @BindView(R.id.next_image)
    ImageView next_image;
    protected static List<Program> programs;

    @BindView(R.id.view_line)
    protected View view_line;

    @BindView(R.id.view_more)
    RelativeLayout view_more;

    public HolderStarRecommend(View itemView) {
        super(itemView);
        // Each new holder replaces the shared list with an empty one, which drops what an earlier
        // holder had copied there.
        programs = new ArrayList<>();
        // title and view_line are used right after super returns, so their bindings must already
        // be in place by then.
        title.setText("相关视频");
        view_line.setVisibility(View.GONE);

        adapter = new HolderStarRecommendAdapter(context);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(adapter);
        // Turns a tap on a program into a player launch, passing the program's ids, title, type
        // and position as string extras.
        adapter.setOnItemClickListener(new HolderStarRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String docId, String title, String mediaId, String roomId, String type, String pos) {
                Intent intent = new Intent(context, PlayerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("docID", docId);
                intent.putExtra("title", title);
                intent.putExtra("mediaID", mediaId);
                intent.putExtra("roomID", roomId);
                intent.putExtra("type", type);
                intent.putExtra("pos", pos);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public void bindData(ProgramSearchItem programSearchItem) {
        // Only the adapter's data changes on rebind; the layout manager, adapter and listener set
        // in the constructor are reused.
        this.item = programSearchItem;
        adapter.replaceAll(programSearchItem.getPrograms());
    }

    private HolderStarRecommendAdapter adapter;

    private static class HolderStarRecommendAdapter extends BaseRecyclerAdapter<Program> {
        private OnItemClickListener listener;

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        private interface OnItemClickListener {
            void onItemClick(View view, String docId, String title, String mediaId, String roomId, String type, String pos);
        }

        public HolderStarRecommendAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each program cell uses the recommend item layout, inflated without attaching so the
            // RecyclerView can add it itself.
            return new HolderStarRecommendItem(LayoutInflater.from(context).inflate(R.layout.recycler_item_recommend_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            HolderStarRecommendItem recommendItem = (HolderStarRecommendItem) holder;
            recommendItem.bindData(getItem(position));
            // With no listener set, cells get no click handler; the holder's constructor sets the
            // listener right after creating the adapter.
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position captured at bind time is read again at click time, so the
                        // values come from whatever item sits at that index when the tap happens.
                        listener.onItemClick(holder.itemView, getItem(position).getDocID(),
                                getItem(position).getTitle(),
                                getItem(position).getMediaId(),
                                getItem(position).getRoomId(),
                                getItem(position).getType(),
                                getItem(position).getPos());
                    }
                });
            }
        }

        @Override
        public void replaceAll(List<Program> items) {
            super.replaceAll(items);
            // The size check only skips clearing an empty list; the list is then refilled in the
            // same order as items.
            if (programs != null && programs.size() > 0) {
                programs.clear();
            }
            for (Program program : items) {
                programs.add(program);
            }
        }
    }


}
