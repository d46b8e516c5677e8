/*
 * Builds a single-choice grid from two parallel lists: paths for the listener and display names
 * for the adapter. They are kept at matching indexes, so a clicked position maps straight to its
 * path.
 */
package com.rd.xpkuisdk;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.rd.xpkuisdk.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The font grid of the picture editor: the default font, then the downloaded .ttf files.
 */
public class FontGridHelper {
    private final GridView grid;
    private final ArrayList<String> paths = new ArrayList<>();

    public interface OnFontSelectedListener {
        /** path is the font file, or the default font's name for the first entry. */
        void onFontSelected(String path, int position);
    }

    public FontGridHelper(GridView grid, final OnFontSelectedListener listener) {
        this.grid = grid;
        ArrayList<String> names = new ArrayList<>();
        // Entry 0 is the default font's name from resources, used as both its path and its label.
        paths.add(grid.getContext().getString(R.string.default_ttf));
        names.add(paths.get(0));
        // A missing or unreadable folder makes listFiles return null, leaving only the default
        // entry; file order is whatever listFiles returns.
        File[] files = new File(PathUtils.getAssetCachePath("ttf", "")).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().endsWith(".ttf")) {
                paths.add(files[i].getAbsolutePath());
                // The label drops the .ttf text, so Song.ttf shows as Song.
                names.add(files[i].getName().replace(".ttf", ""));
            }
        }
        grid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        grid.setAdapter(new ArrayAdapter<>(grid.getContext(), android.R.layout.simple_list_item_single_choice, names));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // listener is called without a null check, so it must not be null.
                listener.onFontSelected(paths.get(position), position);
            }
        });
    }

    public void setCheckedPosition(int position) {
        // Positions past the end are ignored.
        if (position < paths.size()) {
            grid.setItemChecked(position, true);
        }
    }

    public void recycle() {
        grid.setAdapter(null);
        paths.clear();
    }
}
