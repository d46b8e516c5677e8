/*
 * Binds a search header row: the search text shows the item's title as a hint and, when the item
 * has channels, a strip of tappable channel labels is rebuilt on each bind. Tapping the search
 * button opens SearchActivity with the current hint as an extra; tapping a channel label opens its
 * classification using the channel id and name stored by the last bind.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.SearchChannelItem;
import com.galdeza.shockwave.ui.SearchActivity;
import com.galdeza.shockwave.ui.adapter.recycler.item.SearchChannelListItem;
import com.galdeza.shockwave.util.ProgramLauncher;

public class HolderSearch extends HolderBase<SearchChannelListItem> {
    @BindView(R.id.search_layout)
    public View search_layout;
    @BindView(R.id.search_text)
    protected TextView search_text;
    @BindView(R.id.classification_layout)
    protected LinearLayout classification_layout;

    /**
     * These three are rewritten by each bindData and read later by the click handlers, so a click
     * uses the latest bound item; before any bind they are null.
     */
    private String placeHolder;
    private String channelId;
    private String channelName;

    public HolderSearch(View view) {
        super(view);
    }

    @OnClick(R.id.search_btn)
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                // Passes the hint from the last bind under the "placeHolder" key.
                Intent intent = new Intent(view.getContext(), SearchActivity.class);
                intent.putExtra("placeHolder", placeHolder);
                view.getContext().startActivity(intent);
                break;
        }
    }

    @Override
    public void bindData(SearchChannelListItem searchChannelListItem) {
        // The description is taken as the channel id and the subtitle as the channel name.
        channelId = searchChannelListItem.getDescription();
        channelName = searchChannelListItem.getSubtitle();
        placeHolder = searchChannelListItem.getTitle();
        search_text.setText(placeHolder);

        boolean hasChanels = searchChannelListItem.hasChannels();
        classification_layout.setVisibility(hasChanels ? View.VISIBLE : View.GONE);
        // Old labels are removed before new ones are added, so a recycled holder never shows the
        // previous item's channels or duplicates them.
        classification_layout.removeAllViews();

        if(hasChanels) {
            List<SearchChannelItem> channelItemList = searchChannelListItem.getChannels();

            for(SearchChannelItem item : channelItemList) {
                // Inflated against the container without attaching, so the container's layout
                // params apply, then added explicitly below.
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_search_channel_item, classification_layout, false);
                textView.setText(item.getName());
                // The tag carries the item so one listener shape serves every label; channelId and
                // channelName are read from fields at tap time, not captured at bind.
                textView.setTag(item);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchChannelItem channelItem = (SearchChannelItem) v.getTag();
                        ProgramLauncher.openClassification(getContext(), channelId, channelName, channelItem);
                    }
                });

                classification_layout.addView(textView);
            }
        }
    }
}
