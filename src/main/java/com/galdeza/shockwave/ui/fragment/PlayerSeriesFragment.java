/*
 * Shows a grid of series episodes taken from arguments and highlights the current one. The user
 * can pick another episode that has a video path. Picking posts an EventSelectionSeries with the
 * chosen index on the default EventBus and pops the back stack. The adapter reports the count
 * argument as its size, and each cell's ViewHolder reads the fragment's selectedIndex and
 * seriesItems when binding and on clicks.
 */
package com.galdeza.shockwave.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.SeriesItem;
import com.galdeza.shockwave.model.eventbus.EventSelectionSeries;
import com.galdeza.shockwave.ui.adapter.SimpleListAdapter;
import com.galdeza.shockwave.ui.base.BaseBindFragment;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class PlayerSeriesFragment extends BaseBindFragment{

    @BindView(R.id.views)
    protected GridView vViews;

    /**
     * Index of the episode shown as current; compared with each cell position to highlight it and
     * to ignore re-selecting it.
     */
    private int selectedIndex=0;
    private List<SeriesItem> seriesItems;
    private SeriesAdapter adapter;
    /**
     * Number of cells in the grid; getCount returns this instead of the list size, so getItem is
     * asked for positions 0 to count minus 1.
     */
    private int count=0;

    /**
     * These values are kept in arguments, so a fragment the system recreates has them too, and are
     * read when the view is created.
     */
    public static PlayerSeriesFragment newInstance(int selectedIndex, List<SeriesItem> seriesItems,int count){
        PlayerSeriesFragment listFragment=new PlayerSeriesFragment();
        Bundle args=new Bundle();
        // The cast requires the list passed in to be Serializable, such as an ArrayList; any other
        // list type throws ClassCastException here.
        args.putSerializable("seriesItems",(Serializable) seriesItems);
        args.putInt("selectedIndex",selectedIndex);
        args.putInt("count",count);
        listFragment.setArguments(args);
        return listFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_series;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unchecked cast: the list is expected to hold the SeriesItem objects stored by
        // newInstance.
        seriesItems=(List<SeriesItem>) getSerializableArg("seriesItems");
        selectedIndex=getIntArg("selectedIndex");
        count=getIntArg("count");

        adapter=new SeriesAdapter(seriesItems);

        vViews.setAdapter(adapter);
    }

    @OnClick(R.id.close)
    protected void close(){
        FragmentManager manager = getFragmentManager();
        // With an empty back stack the tap does nothing.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }

    @OnClick(R.id.layout)
    protected void click(){

    }

    private class SeriesAdapter extends SimpleListAdapter<SeriesItem> {

        public SeriesAdapter(List<SeriesItem> seriesItems) {
            addAll(seriesItems,false);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell is inflated once and then reused; the holder stored as its tag avoids
            // repeating the view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_series, parent, false);
                convertView.setTag(new ViewHolder(convertView));
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();

            // Every call rebinds, because a recycled cell may still show the previous position's
            // number, colour and background.
            holder.bind(position, getItem(position));

            return convertView;
        }

        @Override
        public int getCount() {
            return count;
        }
    }

    /**
     * Non-static so bind and onClick can read the fragment's selectedIndex and seriesItems and
     * call close.
     */
    protected class ViewHolder{

        @BindView(R.id.text)
        protected TextView text;
        @BindView(R.id.view)
        protected View view;

        public ViewHolder(View view){
            ButterKnife.bind(this,view);
        }

        public void bind(int position,SeriesItem item){
            text.setText(""+item.getNumber());
            // The position is stored on the text view so onClick can tell which item this cell
            // shows.
            text.setTag(position);
            // Example with selectedIndex 2: cell 2 with a path gets the selected background and
            // ff4e51 text, and cell 3 with a path gets the normal background and gray text.
            view.setBackgroundResource(selectedIndex==position?R.drawable.bg_series_sel:R.drawable.bg_series_nor);
            // An item without a video path is drawn black with black text whatever the selection,
            // overriding the background set just above.
            if(!item.getVideoPath().hasPath()){
                text.setTextColor(Color.BLACK);
                view.setBackgroundResource(R.drawable.bg_series_black);
            }else if(position==selectedIndex){
                text.setTextColor(getResources().getColor(R.color.ff4e51));
            }else{
                text.setTextColor(getResources().getColor(R.color.config_gray_color));
            }
        }

        @OnClick(R.id.view)
        protected void onClick(){
            // Reads back the position stored by bind; the tag is an Integer that the cast unboxes.
            int index=(int)text.getTag();
            // Ignores taps on the episode already selected and on items with no video path; only a
            // different, playable item posts the event and closes the grid.
            if(selectedIndex!=index && seriesItems.get(index).getVideoPath().hasPath()){
                EventBus.getDefault().post(new EventSelectionSeries(index));
                close();
            }
        }
    }
}
