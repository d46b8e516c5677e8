/*
 * Lists the filter names from x_rd_filters in a GridView. A tap records the index as the current
 * filter, checks that cell and asks the editor to refresh the preview with it. The grid is built
 * here with four columns unless a subclass supplied one beforehand.
 */
package com.rd.xpkuisdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.rd.xpkuisdk.R;

/**
 * The filters as a grid; picking one previews it at once.
 */
public class FilterGridFragment extends BaseEditFragment {
    public static int currentFilter;
    protected GridView grid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (grid == null) {
            grid = new GridView(inflater.getContext());
            grid.setNumColumns(4);
        }
        grid.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.x_rd_filters)));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectFilter(position);
                editor.refreshPreview(position);
            }
        });
        // A supplied grid that already sits in the screen's layout can't also be this page's view,
        // so the page then returns the empty base layout while the grid keeps working in place.
        return grid.getParent() == null ? grid : super.onCreateView(inflater, container, savedInstanceState);
    }

    public void selectFilter(int filter) {
        currentFilter = filter;
        if (grid != null) {
            grid.setItemChecked(filter, true);
        }
    }
}
