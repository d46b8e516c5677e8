/*
 * Shows each folder name as one text row of the platform's simple_list_item_1 layout, using the
 * list as given.
 */
package com.rd.xpkuisdk.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The album's folder list (the "all" entries come first, added by the fragment's list header). */
public class BucketAdapter extends ArrayAdapter<String> {
    public BucketAdapter(Context context, List<String> bucketNames, boolean videos) {
        super(context, android.R.layout.simple_list_item_1, bucketNames);
    }
}
