/*
 * Main multi-type list adapter: each RecyclerItem's type number selects one of fourteen layouts
 * and holder classes, ranging from the search bar and banner to program rows, interaction rows and
 * ads. onCreateViewHolder builds the holder for a type. onBindViewHolder switches on the same
 * number, casts the item to the subclass that type implies, and passes it to the holder. A compact
 * flag fixed at construction is forwarded to the program rows of types 5, 6 and 51.
 * DetailProgramAdapter extends this class and reuses its getItemViewType with its own type
 * numbers.
 */
package com.galdeza.shockwave.ui.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.adapter.recycler.item.BannerItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.CheckableProgramItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.LinkInfoItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramArrayItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramSelectItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramListItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.SingleProgramItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.MarqueeBannerItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.TextItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.HintItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.SearchChannelListItem;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderBanner;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderImage;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderInteraction;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderItemAd;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderMarquee;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderProgramHorizontal;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderProgramLive;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderProgramNews;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderProgramSingle;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderProgramTwo;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderProgramVertical;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderSearch;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderTitle;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderPlaceholder;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;

public class RecyclerViewAdapter extends BaseRecyclerAdapter<RecyclerItem> {
    /**
     * Set only by the constructor and read only when binding types 5, 6 and 51.
     */
    private boolean compact=false;
    public RecyclerViewAdapter(Context context) {
        super(context);
    }
    public RecyclerViewAdapter(Context context,boolean isCompact) {
        super(context);
        compact=isCompact;
    }
    @Override
    public int getItemViewType(int position) {
        // Items built with the no-argument RecyclerItem constructor report 0 here and therefore
        // get the search row.
        return getItem(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The inflater is looked up from the inherited context on every create call rather than
        // cached.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v;
        switch (viewType) {
            case 0:
                v = inflater.inflate(R.layout.layout_search, parent, false);
                holder = new HolderSearch(v);
                break;
            case 1:
                v = inflater.inflate(R.layout.recycler_item_banner, parent, false);
                holder = new HolderBanner(v);
                break;
            case 2:
                v = inflater.inflate(R.layout.recycler_item_marquee, parent, false);
                holder = new HolderMarquee(v);
                break;
            case 3:
                v = inflater.inflate(R.layout.recycler_item_title, parent, false);
                holder = new HolderTitle(v);
                break;
            case 4:
                v = inflater.inflate(R.layout.recycler_item_image, parent, false);
                holder = new HolderImage(v);
                break;
            case 5:
                v = inflater.inflate(R.layout.recycler_item_program_single, parent, false);
                holder = new HolderProgramSingle(v);
                break;
            case 6:
                v = inflater.inflate(R.layout.recycler_item_program_two, parent, false);
                holder = new HolderProgramTwo(v);
                break;
            case 7:
                v = inflater.inflate(R.layout.recycler_item_program_horizontal, parent, false);
                holder = new HolderProgramHorizontal(v);
                break;
            case 8:
                v = inflater.inflate(R.layout.recycler_item_program_live, parent, false);
                holder = new HolderProgramLive(v);
                break;
            case 9:
                v = inflater.inflate(R.layout.recycler_item_program_news, parent, false);
                holder = new HolderProgramNews(v);
                break;
            // The placeholder holder is given an empty view. Type 10 also has no bind case below, so
            // binding leaves it unchanged.
            case 10:
                holder = new HolderPlaceholder(new View(context));
                break;
            case 11:
                v = inflater.inflate(R.layout.recycler_item_interaction,parent,false);
                holder = new HolderInteraction(v);
                break;

            case 51:
                v = inflater.inflate(R.layout.recycler_item_program_vertical,parent,false);
                holder = new HolderProgramVertical(v);
                break;
            // The braces scope this case's own view variable; the shared v is not assigned here.
            case 64: {
                View view = inflater.inflate(R.layout.recycler_item_ad,parent,false);
                holder = new HolderItemAd(view);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each item's class must agree with its type number. For example, types 6 and 51 both
        // expect a ProgramArrayItem while type 5 expects a ProgramSelectItem; a mismatch throws
        // ClassCastException at the cast.
        switch (getItemViewType(position)) {
            case 0:
                ((HolderSearch) holder).bindData((SearchChannelListItem) getItem(position));
                break;
            case 1:
                ((HolderBanner) holder).bindData((BannerItem) getItem(position));
                break;
            case 2:
                ((HolderMarquee) holder).setData((MarqueeBannerItem) getItem(position));
                break;
            case 3:
                ((HolderTitle) holder).bind((LinkInfoItem) getItem(position));
                break;
            case 4:
                ((HolderImage) holder).bind((ProgramItem) getItem(position));
                break;
            case 5:
                ((HolderProgramSingle) holder).bindWithLiveMode((ProgramSelectItem) getItem(position),compact);
                break;
            case 6:
                ((HolderProgramTwo) holder).bindWithLiveMode((ProgramArrayItem) getItem(position),compact);
                break;
            case 7:
                ((HolderProgramHorizontal) holder).bindData((ProgramListItem) getItem(position));
                break;
            case 8:
                ((HolderProgramLive) holder).bindData((TextItem) getItem(position));
                break;
            case 9:
                ((HolderProgramNews) holder).bindData((HintItem) getItem(position));
                break;
            case 11:
                ((HolderInteraction) holder).setData((CheckableProgramItem) getItem(position));
                break;
            case 51:
                ((HolderProgramVertical) holder).bindDataWithLive((ProgramArrayItem) getItem(position),compact);
                break;
            // As the last case, it needs no break because nothing follows it.
            case 64: {
                ((HolderItemAd)holder).setData((SingleProgramItem) getItem(position));
            }
        }
    }
}
