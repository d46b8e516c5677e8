/*
 * Renders a RecyclerView of mixed RecyclerItems and picks each row's layout and holder from the
 * number the item reports through getType(). onCreateViewHolder inflates a layout for that number.
 * onBindViewHolder looks the number up again and casts both the item and the holder to match it,
 * so each item's getType() must agree with its class. Program rows show a title, a subtitle or
 * description, and a cover image with a VIP badge, and they open the program on tap.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.LinkInfoItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramSelectItem;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderTitle;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows a list mixing title rows (view type 3, backed by LinkInfoItem) and program rows (view type
 * 12, backed by ProgramSelectItem); the item's own getType() decides which.
 */
public class MyGaldeZaAdapter extends BaseRecyclerAdapter<RecyclerItem> {

    public MyGaldeZaAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stays null for any view type other than 3 or 12, so every item must report
        // one of those two types.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        switch (viewType) {
            case 3: {
                view = inflater.inflate(R.layout.recycler_item_title, parent, false);
                holder = new HolderTitle(view);
                break;
            }
            case 12: {
                view = inflater.inflate(R.layout.list_item_program, parent, false);
                holder = new ProgramListViewHolder(view);
                break;
            }

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Getting the view type from the item again keeps the casts of item and holder in step
        // with what onCreateViewHolder built for this position.
        switch (getItemViewType(position)) {
            case 3: {
                LinkInfoItem infoItem = (LinkInfoItem) getItem(position);
                HolderTitle viewHolder = (HolderTitle) holder;
                viewHolder.bind(infoItem);
                break;
            }
            case 12: {
                ProgramSelectItem selectItem = (ProgramSelectItem) getItem(position);
                ProgramListViewHolder viewHolder = (ProgramListViewHolder) holder;
                viewHolder.bind(position,selectItem);
                break;
            }
            default: {
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The numbers 3 and 12 used above come from the items' own getType() implementations.
        return getItem(position).getType();
    }

    public class ProgramListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.sub_title)
        TextView subTitle;
        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(R.id.item_layout)
        LinearLayout itemLayout;
        @BindView(R.id.catalog)
        LinearLayout catalog;

        public ProgramListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int postion, final ProgramSelectItem item) {
            Program program = item.getProgram();
            title.setText(program.getTitle());
            // The catalog section is always hidden in this list.
            catalog.setVisibility(View.GONE);
            // The description is used when the subtitle is null or empty; for example, subtitle ""
            // with desc "Live now" shows "Live now".
            subTitle.setText(TextUtils.isEmpty(program.getSubTitle()) ? program.getDesc() : program.getSubTitle());
            // TextUtils.isEmpty also covers null, so Uri.parse is never handed null.
            image.setImageURI(Uri.parse(TextUtils.isEmpty(program.getImg()) ? "" : program.getImg()));
            // The badge depends on both the VIP flag and the program type.
            ProgramDisplayHelper.setVipBadge(program.getVipFlag(), program.getType(), image);
            // Each bind sets a new listener that replaces the one from the holder's previous item,
            // so a recycled row launches the program it now shows.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProgramLauncher.launchProgram(context, item.getProgram());
                }
            });
        }

    }
}
