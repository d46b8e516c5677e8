/*
 * Shows a program album as a titled horizontal list with a program count and a "more" entry, and
 * tracks which program is playing. The holder sets itself as the ProgramGroupItem's PlayAutoIndex.
 * next_video then moves currentIndex to the program whose media id matches, and the next bindAlbum
 * marks that program as playing and scrolls to it. The "more" click hands the whole program list,
 * serialized to JSON with Gson, to RecommentListActivity.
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
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramGroupItem;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.google.gson.Gson;

/**
 * 专辑View
 */
public class HolderDetailAlbum extends HolderBase<ProgramGroupItem> implements PlayAutoIndex {
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.view_title)
    protected TextView title;
    @BindView(R.id.view_more)
    RelativeLayout view_more;
    @BindView(R.id.view_more_text)
    TextView view_more_text;
    @BindView(R.id.next_image)
    ImageView next_image;
    /**
     * Position of the program marked as playing. It is kept across binds while the item already
     * has a PlayAutoIndex and reset to 0 otherwise.
     */
    private int currentIndex = 0;

    private HolderDetailAlbumAdapter adapter;

    /**
     * Uses the bound views and the inherited context right after super returns, to show the "more"
     * views and set up a horizontal list with its own adapter.
     */
    public HolderDetailAlbum(View itemView) {
        super(itemView);
        view_more.setVisibility(View.VISIBLE);
        view_more_text.setVisibility(View.VISIBLE);
        next_image.setVisibility(View.VISIBLE);
        adapter = new HolderDetailAlbumAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void bindAlbum(ProgramGroupItem programGroupItem) {
        this.item = programGroupItem;
        // An item bound for the first time has no PlayAutoIndex, so the index restarts at 0. A
        // rebound item keeps whatever index next_video left.
        currentIndex = programGroupItem.getPlayAutoIndex() == null ? 0 : currentIndex;
        // The size check skips marking when the list is empty or the index is past the end,
        // avoiding an IndexOutOfBoundsException.
        if (programGroupItem.getPrograms().size() > currentIndex)
            programGroupItem.getPrograms().get(currentIndex).setPlayState(true);
        // Registering here is what lets the item's player call next_video on this holder later.
        programGroupItem.setPlayAutoIndex(this);
        adapter.replaceAll(programGroupItem.getPrograms());
        title.setText(programGroupItem.getContext());
        view_more_text.setText(programGroupItem.getPrograms().size()+"");
        recyclerView.scrollToPosition(currentIndex);
    }

    /**
     * The view's context must be an Activity or the cast throws. The list goes out as JSON under
     * "jsonData" with flag 2, and the result returns to that Activity with request code 1.
     */
    @OnClick(R.id.view_more)
    public void viewMoreClick(View v) {
        ((Activity) v.getContext()).startActivityForResult(new Intent(v.getContext(), RecommentListActivity.class).
                putExtra("title", item.getContext()).
                putExtra("flag", 2).putExtra("jsonData", new Gson().toJson(item.getPrograms())), 1);
    }

    @Override
    public void next_video(String model) {
        item.getPrograms().get(currentIndex).setPlayState(false);
        for (Program program : item.getPrograms()) {
            if (program.getMediaId().equals(model)) {
                currentIndex = item.getPrograms().indexOf(program);
            }
        }
    }

    /**
     * Adapter for the horizontal list: each Program gets a HolderAlbumItem inflated from
     * recycler_item_recommend_item and filled through bindProgram.
     */
    private static class HolderDetailAlbumAdapter extends BaseRecyclerAdapter<Program> {


        public HolderDetailAlbumAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_recommend_item, parent, false);
            return new HolderAlbumItem(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((HolderAlbumItem) holder).bindProgram(getItem(position));
        }
    }
}
