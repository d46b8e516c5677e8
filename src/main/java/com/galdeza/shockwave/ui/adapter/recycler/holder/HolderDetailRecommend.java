/*
 * Shows a horizontal strip of recommended videos for a detail page and tracks which one is
 * playing. bindData marks the entry at the current play index as playing, registers the holder as
 * the item's PlayAutoIndex, fills a nested adapter and scrolls to that entry. next_video later
 * moves the index to the entry with a given media id. Whenever its data is replaced, the nested
 * adapter also rebuilds a static Program list from the same details. The "more" link opens
 * RecommentListActivity with the items serialized as JSON.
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
import com.galdeza.shockwave.model.MVodDetail;
import com.galdeza.shockwave.model.PlayAutoIndex;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.RecommentListActivity;
import com.galdeza.shockwave.ui.adapter.recycler.item.VodListItem;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HolderDetailRecommend extends HolderBase<VodListItem> implements PlayAutoIndex {

    @BindView(R.id.view_title)
    protected TextView title;
    @BindView(R.id.recyclerview)
    protected  RecyclerView recyclerView;
    @BindView(R.id.view_more)
    RelativeLayout view_more;
    @BindView(R.id.view_more_text)
    TextView view_more_text;
    @BindView(R.id.next_image)
    ImageView next_image;

    /**
     * Index into the item's detail list; it is kept across binds once the item has a PlayAutoIndex
     * and reset to 0 otherwise.
     */
    private int playIndex = 0;
    private HolderDetailRecommendAdapter adapter;
    /**
     * Static, so every instance of this holder shares it; each constructor replaces it with a new
     * list, and the adapter's replaceAll refills it.
     */
    protected static List<Program> programs;
    public HolderDetailRecommend(View itemView) {
        super(itemView);
        programs = new ArrayList<>();
        // The more link, its count text and its arrow are made visible once here rather than on
        // every bind.
        view_more.setVisibility(View.VISIBLE);
        view_more_text.setVisibility(View.VISIBLE);
        next_image.setVisibility(View.VISIBLE);
        adapter=new HolderDetailRecommendAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }
    @OnClick(R.id.view_more)
    public void viewMoreClick(View v){
        List<Program> itemPrograms = new ArrayList<>();
        // Each detail becomes a Program, and the list is serialized with Gson under jsonData; flag
        // 1 and request code 1 go to startActivityForResult. The click assumes a prior bind and an
        // Activity context.
        for (MVodDetail vodDetail : item.getVodDetails()) {
            itemPrograms.add(vodDetail.toProgram());
        }
        ((Activity)v.getContext()).startActivityForResult(new Intent(v.getContext(), RecommentListActivity.class).putExtra("title", item.getTitle()).putExtra("flag",1).putExtra("jsonData",new Gson().toJson(itemPrograms)),1);
    }

    @Override
    public void bindData(VodListItem item) {
        this.item=item;
        // start from the first entry until the item has a play index listener
        this.playIndex = null == item.getPlayAutoIndex() ? 0 : this.playIndex;
        // The bounds check skips marking when the list is empty or shorter than the kept index.
        if(item.getVodDetails().size() > this.playIndex){
            item.getVodDetails().get(playIndex).setPlayState(true);
        }
        // Registered after the index is chosen, so the next bind of this item keeps playIndex
        // instead of resetting it.
        item.setPlayAutoIndex(this);
        title.setText(item.getTitle());
        adapter.replaceAll(item.getVodDetails());
        // The count is the number of details, turned into text by string concatenation.
        view_more_text.setText(""+item.getVodDetails().size());
        recyclerView.scrollToPosition(playIndex);
    }

    @Override
    public void next_video(String mediaId) {
        // Clears the flag on the current entry first. If no entry matches mediaId, playIndex stays
        // the same and no entry is marked; the new entry's flag is set by bindData on the next
        // bind.
        item.getVodDetails().get(playIndex).setPlayState(false);
        for (MVodDetail vodDetail:item.getVodDetails()) {
            if(vodDetail.getMediaId().equals(mediaId)){
                playIndex = item.getVodDetails().indexOf(vodDetail);
            }
        }
    }

    /**
     * A static nested adapter, so it reaches the outer programs list but no holder instance.
     */
    private static class HolderDetailRecommendAdapter extends BaseRecyclerAdapter<MVodDetail> {

        public HolderDetailRecommendAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_item_recommend_item, parent, false);
            // Each row is a HolderRecommendItem, filled through bindVod rather than bindData.
            return new HolderRecommendItem(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HolderRecommendItem holderRecommendItem = (HolderRecommendItem) holder;
            MVodDetail obj = getItem(position);
            holderRecommendItem.bindVod((obj));
        }

        @Override
        public void replaceAll(List<MVodDetail> mList) {
            super.replaceAll(mList);
            // The shared list is cleared and refilled in the same order as the adapter's data, so
            // an index into one matches the other.
            if(programs != null && programs.size()>0){
                programs.clear();
            }
            for(MVodDetail vodDetail : mList){
                Program program = vodDetail.toProgram();
                programs.add(program);
            }
        }
    }
}
