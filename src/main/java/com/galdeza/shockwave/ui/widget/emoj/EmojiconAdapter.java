/*
 * Feeds a fixed array of Emojicon items to a RecyclerView. Each holder gets one inflated
 * list_item_emojicon row, and HolderEmoji renders each item and handles its taps.
 */
package com.galdeza.shockwave.ui.widget.emoj;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.galdeza.shockwave.ui.widget.emoj.modio.Emojicon;

import java.util.Arrays;

public class EmojiconAdapter extends BaseRecyclerAdapter<Emojicon> {

    private boolean useSystemDefaults = false;
    private LayoutInflater inflater;

    public EmojiconAdapter(Context context, Emojicon[] data, boolean useSystemDefaults) {
        super(context);
        // Arrays.asList wraps the array in a fixed-size list backed by it, so the adapter reflects
        // the array's current elements.
        this.data = Arrays.asList(data);
        this.useSystemDefaults = useSystemDefaults;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_emojicon, parent, false);
        return new HolderEmoji(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast below relies on every holder coming from onCreateViewHolder, which only builds
        // HolderEmoji.
        Emojicon emojicon = getItem(position);
        ((HolderEmoji)viewHolder).bindEmojicon(emojicon);
    }
}
