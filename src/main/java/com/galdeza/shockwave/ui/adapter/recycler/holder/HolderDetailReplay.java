/*
 * Shows a titled horizontal strip of programs from a ProgramListTitleItem and tracks which program
 * is playing. bind flags the program at currentIndex as playing, registers this holder on the item
 * as its PlayAutoIndex, fills the adapter and scrolls to that program. When next_video is called
 * through that interface, it clears the old flag and moves currentIndex to the program whose media
 * id matches. The next bind then flags the new program. The "more" row opens RecommentListActivity
 * and passes the whole program list as JSON.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.app.Activity;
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
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.PlayAutoIndex;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.RecommentListActivity;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramListTitleItem;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.google.gson.Gson;

public class HolderDetailReplay extends HolderBase<ProgramListTitleItem> implements PlayAutoIndex{

        @BindView(R.id.recyclerview)
        protected RecyclerView recyclerView;
        @BindView(R.id.view_title)
        protected TextView title;
        @BindView(R.id.view_more)
        RelativeLayout view_more;
        @BindView(R.id.view_more_text)
        TextView view_more_text;
        @BindView(R.id.next_image)
        ImageView next_image;
        private HolderDetailReplayAdapter adapter;
        /**
         * Keeps its value across binds of this holder. bind resets it to 0 only when the item has
         * no PlayAutoIndex yet.
         */
        private int currentIndex = 0;//当前播放角标
    public HolderDetailReplay(View itemView) {
        super(itemView);
        // All three parts of the "more" row are shown for every item, because bind writes the
        // program count into view_more_text.
        view_more.setVisibility(View.VISIBLE);
        view_more_text.setVisibility(View.VISIBLE);
        next_image.setVisibility(View.VISIBLE);

        adapter = new HolderDetailReplayAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    /**
     * The view's context must be an Activity, or the cast throws. The intent carries the title,
     * flag 1 and the Gson JSON of the programs, and uses request code 1. item is the one set by
     * the last bind.
     */
    @OnClick(R.id.view_more)
    public void viewMoreClick(View v) {
        ((Activity)v.getContext()).startActivityForResult(
                new Intent(v.getContext(),RecommentListActivity.class)
                        .putExtra("title",item.getTitle())
                        .putExtra("flag",1)
                        .putExtra("jsonData",new Gson().toJson(item.getPrograms())), 1);

    }
    @Override
    public void bind(ProgramListTitleItem item) {
        this.item = item;
        // The check runs before the item is registered below. On the first bind of an item,
        // getPlayAutoIndex is null and the index becomes 0. When the item is bound again, it
        // already holds a PlayAutoIndex, so an index of 3 left by next_video stays 3.
        currentIndex = item.getPlayAutoIndex() == null ?  0 :currentIndex;
        // The size check keeps an empty list, or an index past the end, from throwing. In that
        // case no program is flagged.
        if(item.getPrograms().size() >currentIndex ){
            item.getPrograms().get(currentIndex).setPlayState(true);
        }
        // Registering here lets later next_video calls update this holder's currentIndex.
        item.setPlayAutoIndex(this);
        title.setText(item.getTitle());
        adapter.replaceAll(item.getPrograms());
        // The count is turned into a String so that setText does not take the int as a resource
        // id.
        view_more_text.setText(item.getPrograms().size()+"");
        recyclerView.scrollToPosition(currentIndex);
    }

    /**
     * Inflates recycler_item_recommend_item for each program and leaves the binding to
     * HolderReplayItem.bindProgram.
     */
    private static class HolderDetailReplayAdapter extends BaseRecyclerAdapter<Program> {

        public HolderDetailReplayAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_recommend_item, parent, false);
            return new HolderReplayItem(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((HolderReplayItem) holder).bindProgram(getItem(position));
        }
    }

    /**
     * Clears the flag at the old index first. If no program matches mediaId, currentIndex stays
     * the same and no program remains flagged. If several programs match, the last one in the list
     * wins. The new program is only flagged at the next bind.
     */
    @Override
    public void next_video(String mediaId) {
        item.getPrograms().get(currentIndex).setPlayState(false);
        for(Program program:item.getPrograms()){
            if(program.getMediaId().equals(mediaId)){
                currentIndex = item.getPrograms().indexOf(program);//记录当前播放角标
            }
        }
    }
}
